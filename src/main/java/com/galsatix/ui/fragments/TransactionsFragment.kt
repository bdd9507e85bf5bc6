/*
 * Shows the user's transactions in a list topped by alert cards (empty states, bank-login renewal,
 * upgrade prompt), and lets the user classify rows by swiping, tag them, delete them and run batch
 * actions. Work goes through an activity-scoped TransactionsListViewModel. The fragment calls its
 * load, update and batch methods, and LiveData observers react by redrawing rows from the
 * InstanceData cache, showing progress or errors, or starting Plaid bank linking. Filter state
 * lives both in the view model and in InstanceData, and the purpose filter is mapped between
 * displayed labels and the fixed keys "All" and "Unclassified". setupRecyclerView must run before
 * anything touches alertCardsAdapter, which is why onViewCreated calls it before the observers and
 * the alert checks.
 */
package com.galsatix.ui.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.ConcatAdapter
import butterknife.BindView
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.UserPreferences
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.Item
import com.galsatix.models.Transaction
import com.galsatix.trip.TagDialogFragment
import com.galsatix.ui.BaseAlertCard
import com.galsatix.ui.RenewBankAccountAlertCard
import com.galsatix.ui.UpgradeToPremiumAlertCard
import com.galsatix.ui.adapters.AlertCardsAdapter
import com.galsatix.ui.adapters.TransactionsAdapter
import com.galsatix.utils.HowToSwipeHelper
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.getFirstSwipeMomentOfJoyForPersonal
import com.galsatix.utils.getFirstSwipeMomentOfJoyForWork
import com.galsatix.utils.hasAProgram
import com.galsatix.utils.paywall.PaywallPlacement
import com.galsatix.utils.paywall.navigateToPaywall
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.viewmodel.ReportSelectionViewModel
import com.galsatix.viewmodel.SelectViewModel
import com.galsatix.viewmodel.TransactionViewModel
import com.galsatix.viewmodel.TransactionsListViewModel
import com.plaid.link.Plaid
import com.plaid.link.configuration.LinkTokenConfiguration
import com.plaid.link.result.LinkSuccess
import org.json.JSONObject
import timber.log.Timber

/**
 * Starts the base list with an empty TransactionsAdapter; rows are filled later from the view
 * model's cached items by loadItemsFromInstanceData.
 */
class TransactionsFragment : BaseListFragment<Transaction, TransactionsAdapter>(TransactionsAdapter(ArrayList())) {

    /**
     * Taken from the activity in onViewCreated, so filter, selection and dismissed-card state
     * outlive this fragment's view.
     */
    private lateinit var transactionsListViewModel: TransactionsListViewModel
    /**
     * Supplies the card rows placed above the transactions through the ConcatAdapter built in
     * setupRecyclerView; its cards list is edited or replaced directly, and each change is
     * followed by a notify call.
     */
    private lateinit var alertCardsAdapter: AlertCardsAdapter

    /**
     * Single-line top bar that onViewCreated swaps in for the base class's topBarContainer.
     */
    @BindView(R.id.top_bar_container_single_line)
    lateinit var topBarTransactions: View

    /**
     * History range passed to createInstitutionUser after a bank is linked. The history dialog's
     * buttons set it to "all", "last30" or "none", and the value is kept between dialogs.
     */
    private var lastHistory: String? = "all"

    companion object {
        /**
         * Bundle key under which navigateToItemDetail stores the chosen transaction as JSON.
         */
        const val TRANSACTION = "TRANSACTION"
        private val IS_PERFORMING_ACTION = "IS_PERFORMING_ACTION"
        var currentTab = "all"
    }

    /**
     * String resource used as the item name in the locked-item and empty-list messages.
     */
    override fun getItemName(): Int =
        R.string.transactions

    /**
     * A LiveData that has no value yet counts as not loading.
     */
    override val isLoadingItems: Boolean
        get() = transactionsListViewModel.isLoadingItems().value ?: false

    override val filterParams: FilterParams
        get() = transactionsListViewModel.filterParams

    override fun getPurposeFilter(): String? =
        transactionsListViewModel.filterPurposeButtonCurrentValue

    override fun isFilteringMode(): Boolean =
        transactionsListViewModel.isFilteringMode

    /**
     * Stored on the activity-scoped view model rather than in a field, so it survives the view
     * being recreated.
     */
    override var isBackAsCancel: Boolean
        get() = transactionsListViewModel.isCancel
        set(value) {
            transactionsListViewModel.isCancel = value
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated so that any override in this class that reads the
        // lateinit field finds it set; the activity scope shares the instance with other fragments
        // of the same activity.
        transactionsListViewModel =  ViewModelProviders.of(requireActivity()).get(TransactionsListViewModel::class.java)

        super.onViewCreated(view, savedInstanceState)
        // Hides the base top bar and makes topBarContainer point at the single-line bar, so later
        // base-class uses of topBarContainer act on this bar.
        topBarContainer?.setVisibility(View.GONE)
        topBarTransactions.setVisibility(View.VISIBLE)
        topBarContainer = topBarTransactions

        // Must come before the observers and showAlertIfNeeded, because both use the lateinit
        // alertCardsAdapter created in setupRecyclerView.
        setupRecyclerView()
        setupViewModelObservers()

        changeTitle("")

        // Restores the purpose filter and filter parameters saved on the user, then draws the rows
        // already cached before any server call.
        setFilters(InstanceData.getUser()?.transactionsFilterPurposeCurrentValue, InstanceData.getUser()?.transactionsFilterParams)
        loadItemsFromInstanceData()
        showEmptyStateIfNeeded()
        // Runs after the empty-state check because showEmptyStateIfNeeded replaces or clears the
        // whole card list; done the other way round, it would drop a renewal or upgrade card added
        // here.
        showAlertIfNeeded()

        // The emitted number chooses the message explaining that locked items were skipped: 1 for
        // delete, 2 for classify, 3 for update. Any other value shows nothing.
        transactionsListViewModel.isLockedItemsNotOperated().observe(viewLifecycleOwner, Observer<Int> { lockedItemsNotOperatedType ->
            val itemNameMessage = getString(getItemName())?.lowercase()

            when (lockedItemsNotOperatedType) {
                1 -> {
                    UIHelper.showDialog(
                        requireContext(), getString(R.string.items_not_deleted, itemNameMessage),
                        getString(R.string.locked_items_not_deleted, itemNameMessage)
                    )
                }
                2 -> {
                    UIHelper.showDialog(
                        requireContext(), getString(R.string.items_not_classified, itemNameMessage),
                        getString(R.string.locked_items_not_classified, itemNameMessage)
                    )
                }
                3 -> {
                    UIHelper.showDialog(
                        requireContext(), getString(R.string.items_not_updated, itemNameMessage),
                        getString(R.string.locked_items_not_updated, itemNameMessage)
                    )
                }
            }
        })

        // Adds the tags picked in the tag dialog to the loaded transactions
        activity?.supportFragmentManager?.setFragmentResultListener(
            "tag_dialog_request", this
        ) { _: String, bundle: Bundle ->
            bundle.get("selected_items")?.takeIf { it is List<*> }?.let { selectedItems ->
                if (transactionsListViewModel.isFromBatch.value == true) {
                    // Tracked only when the view model's isFromBatch is true, a flag that
                    // openTagDialog passes to setData when it is called from the batch tag action.
                    CloudEventManager.getInstance().track("Batch Tags Added")
                    CloudEventManager.getInstance().track("Added Tags To Transaction")
                }

                (transactionsListViewModel.transactions.value as? ArrayList<*>)?.let { allItems ->
                    transactionsListViewModel.addTagsToTransactions(
                        allItems as List<Transaction>,
                        selectedItems as List<String>
                    )
                }

                // Called after addTagsToTransactions, so the data stored by openTagDialog is
                // released only once it has been used.
                transactionsListViewModel.clearData()
            }
        }
    }

    /**
     * After the base class changes the select-all flag, the view model's params go through
     * setFilterParams again. This keeps the purpose fields, the filtering mode and the
     * InstanceData copy in step.
     */
    override fun setSelectAllFilterParam(selectAll: Boolean) {
        super.setSelectAllFilterParam(selectAll)
        setFilterParams(transactionsListViewModel.filterParams)
    }

    private fun showAlertIfNeeded() {
        // Removes any card of type 8 before deciding again, so one left from an earlier call is
        // not kept next to a newly added one.
        val indexOf = alertCardsAdapter.cards.indexOfFirst { it?.cardType == 8 }
        if (indexOf != -1) {
            alertCardsAdapter.cards.removeAt(indexOf)
            alertCardsAdapter.notifyItemRemoved(indexOf)
        }

        val user = InstanceData.getUser()
        // Only the first linked institution that has a login expiration can produce a renewal
        // card.
        val institutionUser = user
            ?.institutionUsers?.firstOrNull { it.loginExpiration != null }
        // The renewal card also needs an institution name and a token id, and 8 must not be in
        // alertCardsRemoved, the set the close handlers fill when the user dismisses a card.
        if ((institutionUser != null
            && institutionUser.institution_name != null
            && institutionUser.token_id != null)
            && !transactionsListViewModel.alertCardsRemoved.contains(8)
        ) {
            // Inserted at position 0. The return that follows means a renewal card and an upgrade
            // card are never added in the same call.
            val card = RenewBankAccountAlertCard(institutionUser.institution_name!!, institutionUser.token_id!!)
            alertCardsAdapter.cards.add(0, card)
            CloudEventManager.getInstance().track("Txn_${card.name}_Showed")
            alertCardsAdapter.notifyDataSetChanged()
            return
        }

        val paywalledFeatures = user?.paywalledFeatures
        // The upgrade card is shown only to users without unlimited mileage tracking who are not
        // grandfathered, have a known freeTripsRemaining and have no program; the trips left are
        // passed to the card.
        if (user != null
            && paywalledFeatures != null
            && !paywalledFeatures.isUnlimitedMileageTrackingEnabled()
            && !user.isGrandfather
            && user.freeTripsRemaining != null
            && !user.hasAProgram()
        ) {
            // Skipped once 6 is in alertCardsRemoved, which onPermissionsCloseButtonClicked adds
            // when that card is closed.
            if (!transactionsListViewModel.alertCardsRemoved.contains(6)) {
                val card = UpgradeToPremiumAlertCard(user.freeTripsRemaining!!)
                alertCardsAdapter.cards.add(0, card)
                CloudEventManager.getInstance().track("Txn_${card.name}_Showed")
                alertCardsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Replaces the row only if pos is in range and the row there has the same tokenId. Example:
     * pos 4 with 3 rows returns at once, and a different transaction at pos 4 is left untouched.
     */
    private fun refreshItem(item: Transaction, pos: Int) {
        if (adapter.itemCount <= pos) return
        if (adapter.items.get(pos)?.tokenId.equals(item.tokenId)) {
            adapter.items[pos] = item
            // The data is swapped immediately, but the change notification runs 500 ms later on
            // the RecyclerView's handler, and only if the RecyclerView exists.
            recyclerView?.postDelayed({
                adapter.notifyItemChanged(pos)
            }, 500)
        }
    }

    override fun onResume() {
        super.onResume()
        galsatixActivity?.hideDrawerIcon()
    }

    /**
     * The base class updates its own paging state first, then the view model fetches the page that
     * follows startingAfterTokenId.
     */
    override fun loadNextPageFromServer(startingAfterTokenId: String?) {
        super.loadNextPageFromServer(startingAfterTokenId)
        transactionsListViewModel.loadNextPageFromServer(startingAfterTokenId)
    }

    /**
     * Unticks every row before the base class clears the filter, so no selection carries over into
     * the unfiltered list.
     */
    override fun onClearFilterButtonClicked() {
        adapter.items.forEach { item ->
            item?.isSelected = false
        }
        adapter.notifyDataSetChanged()
        super.onClearFilterButtonClicked()
    }

    /**
     * Rebuilds the list from the view model's cached items, then updates the menu counter and the
     * empty state. In filtering mode it also switches the screen to its selection layout and shows
     * a results count.
     */
    private fun loadItemsFromInstanceData() {
        val instanceItems = transactionsListViewModel.loadItemsFromInstanceData()

            // A null cache is only logged; the list is then drawn empty.
            if (instanceItems == null) {
                Timber.d("loadItemsFromInstanceData=null")
            }

        val itemsFromInstanceData = instanceItems ?: ArrayList()
        adapter.clear()
        adapter.items.addAll(itemsFromInstanceData)
        adapter.notifyDataSetChanged()

        reflectTransactionsCounter()
        Timber.i("action=loadItemsFromInstanceData %s", itemsFromInstanceData)

        // true means an empty-state card is showing; false or null means rows exist or the card
        // list was left unchanged.
        val isEmploy = showEmptyStateIfNeeded()

        // Outside filtering mode the normal list layout stays as it is.
        if (!transactionsListViewModel.isFilteringMode) {
            return
        }

        showSelectionOptionsAndAddBackCallback()

        if (adapter != null) {
            // Rows hide their checkbox containers while a filter is active.
            adapter.shouldShowCheckboxContainer = false
            adapter.notifyDataSetChanged()
        }
        itemsCount!!.setVisibility(View.VISIBLE)
        batchOperationDelete?.setVisibility(View.GONE)
        batchOperationMerge?.setVisibility(View.GONE)
        batchOperationActions?.setVisibility(View.VISIBLE)
        // An empty result shows a count of 0 and disables the batch buttons. Otherwise the count
        // is the first row's totalResultsCount, not the number of loaded rows: 25 rows loaded with
        // totalResultsCount 140 shows 140. A null count leaves the text unchanged.
        if (isEmploy == true) {
            itemsCount!!.setText(
                resources.getQuantityString(
                    R.plurals.found_x_transactions,
                    0,
                    0
                )
            )
            enableBatchOperationsButtons(false)
            return
        } else {
            itemsFromInstanceData.firstOrNull()?.totalResultsCount?.let { count ->
                itemsCount!!.setText(
                    resources.getQuantityString(
                        R.plurals.found_x_transactions,
                        count,
                        count
                    )
                )
            }
        }

        enableBatchOperationsButtons(true)
    }

    /**
     * Connects the view model's LiveData to the UI. Each observer is bound to viewLifecycleOwner,
     * so it stops with the view and is attached again when onViewCreated runs.
     */
    private fun setupViewModelObservers() {
        // Single-row updates arrive as a (transaction, position) pair; the counter is refreshed
        // because the row's classification may have changed.
        transactionsListViewModel.refreshItem.observe(viewLifecycleOwner,Observer {
            refreshItem(it.first, it.second)
            reflectTransactionsCounter()
        })

        // The refresh spinner stops either way. A successful full load redraws from the cache and
        // scrolls back to the top.
        transactionsListViewModel.didLoadItems.observe(viewLifecycleOwner, Observer { didLoadItems ->
            stopSwipeRefreshLayout()
            if (didLoadItems) {
                loadItemsFromInstanceData()
                recyclerView?.scrollToPosition(0)
                headerProgressBar?.setVisibility(View.GONE)
            }
        })

        // A loaded page redraws the whole list from the cache without scrolling. The empty state
        // is checked again even when nothing loaded.
        transactionsListViewModel.didLoadMoreItems.observe(viewLifecycleOwner, Observer { didLoadMoreItems ->
            if (didLoadMoreItems) {
                loadItemsFromInstanceData()
                headerProgressBar?.setVisibility(View.GONE)
            }
            showEmptyStateIfNeeded()
        })

        transactionsListViewModel.isLoadingItems().observe(viewLifecycleOwner, Observer { isLoadingItems ->
            if (isLoadingItems) {
                headerProgressBar?.setVisibility(View.VISIBLE)
            } else {
                // Makes the toolbar clickable again once loading ends.
                toolbar!!.setClickable(true)
                headerProgressBar?.setVisibility(View.GONE)
            }
        })

        transactionsListViewModel.isProcessingUserRequest().observe(viewLifecycleOwner, Observer { isProcessingUserRequest ->
            if (isProcessingUserRequest) {
                showProgressProcessing()
            } else {
                dismissProgress()
            }
        })


        transactionsListViewModel.isLoadingMoreItems().observe(viewLifecycleOwner, Observer { isLoadingMoreItems ->
            if (isLoadingMoreItems) {
                showLoadingMoreView()
            } else {
                hideLoadingMoreView()
            }
        })


        // Ends progress, selection mode and the refresh spinner before showing the server's title
        // and message.
        transactionsListViewModel.remoteAPIError.observe(viewLifecycleOwner, Observer { remoteAPIError ->
            dismissProgress()

            showOrHideSelectionOptions(false)
            stopSwipeRefreshLayout()
            context?.let {
                alertDialog = UIHelper.showDialog(
                    it,
                    remoteAPIError.title,
                    remoteAPIError.message,
                    getString(R.string.ok)
                ) { _, _ -> }
            }
        })


        // A failed removal or update sends the row back through addOrIgnoreTripFromList, which
        // reinserts it at its old position only if it still matches the filters.
        transactionsListViewModel.removeItemFailed.observe(
            viewLifecycleOwner,
            Observer<Any> { itemPair -> addOrIgnoreTripFromList(itemPair as Pair<Transaction, Int>) })

        transactionsListViewModel.updateItemFailed.observe(
            viewLifecycleOwner,
            Observer<Any> { itemPair -> addOrIgnoreTripFromList(itemPair as Pair<Transaction, Int>) })

        // A successful update replaces the matching row in place through updateItemLocally.
        transactionsListViewModel.updateItemSucceeded.observe(viewLifecycleOwner, Observer<Any> { itemPair ->
            updateItemLocally(itemPair as Pair<Transaction, Int>)

        })

        // When a batch operation finishes, selection mode closes, a confirmation is shown and the
        // whole list is reloaded from the server.
        transactionsListViewModel.isPerformingBatchOperation.observe(viewLifecycleOwner, Observer { isPerformingBatchOperation ->
            if (isPerformingBatchOperation) {
                showProgressProcessing()
            } else {
                dismissProgress()
                showOrHideSelectionOptions(false)
                showAutoDismissibleConfirmation()
                loadItemsFromServer()
            }
        })

        transactionsListViewModel.isShowProgress().observe(viewLifecycleOwner, Observer { isIt ->
            if (isIt)
                showProgressProcessing()
            else
                dismissProgress()
        })

        // When a filter-scoped operation finishes, the active filter is cleared as well, which
        // also unticks every row.
        transactionsListViewModel.isPerformingFilterOperation().observe(viewLifecycleOwner, Observer {
            if (it) {
                showProgressProcessing()
            } else {
                dismissProgress()
                showAutoDismissibleConfirmation()
                onClearFilterButtonClicked()
            }
        })

        transactionsListViewModel.itemSelected.observe(viewLifecycleOwner, Observer {
            onItemSelected()
        })

        transactionsListViewModel.reportsFetched.observe(viewLifecycleOwner, Observer { response ->
            response?.let {
                showAddOrEditReportOptions(it.first, it.second)
            }
        })


        // A non-empty link token starts Plaid Link; an empty one is ignored.
        transactionsListViewModel.linkTokenCreated?.observe(viewLifecycleOwner, Observer { linkToken ->
            if (linkToken.isNotEmpty()) {
                onLinkTokenSuccess(linkToken)
            }
        })

        // Re-runs the alert check, so a renewed login can remove or replace the renewal card.
        transactionsListViewModel.updateRenewBankLogin?.observe(viewLifecycleOwner, Observer { shouldUpdateRenewAlert ->
            if(shouldUpdateRenewAlert){
                showAlertIfNeeded()
            }
        })

        transactionsListViewModel.onErrorSessionExpired?.observe(viewLifecycleOwner, Observer { errorSessionExpired ->
            alertDialog = UIHelper.showDialog(requireContext(),
                R.string.error_title,
                R.string.invalid_link_token_error_message,
                R.string.got_it)
        })

        // After a successful link, the user picks how much history to import before the
        // institution user is created.
        transactionsListViewModel.onCreateInstitutionUser?.observe(viewLifecycleOwner, Observer {
            showTransactionHistoryDialog(it)
        })
    }

    /**
     * Builds a Plaid Link configuration from the token and opens Link from this fragment using the
     * application context. The result is handed to the view model's plaidResultHandler in
     * onActivityResult.
     */
    private fun onLinkTokenSuccess(linkToken: String) {
        val configuration = LinkTokenConfiguration.Builder()
        .token(linkToken).build()
        val app = GalsatixApplication.getInstance()
        Plaid.create(app, configuration).open(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing handler counts as not handled; unhandled results are only logged.
        val isHandled = transactionsListViewModel.plaidResultHandler?.onActivityResult(requestCode, resultCode, data) ?: false
        if(!isHandled){
            Timber.i("Not handled")
        }
    }


    /**
     * Shows a loading dialog, then asks the view model to start renewing the login for this token
     * id.
     */
    private fun onRenewBankAccount(tokenId :String){
        showProgress(R.string.loading)
        transactionsListViewModel.onRenewBankAccount(tokenId)
    }

    /**
     * Puts a row back after a failed removal or update. Despite the name, the item is a
     * transaction.
     */
    private fun addOrIgnoreTripFromList(item: Pair<Transaction, Int>) {
        val trip = item.first
        val pos = item.second
        // Rows that no longer match the current filters are not put back.
        if (transactionsListViewModel.isMatchFilters(trip)) {
            try {
                adapter.add(pos, trip)
            } catch (exception: IndexOutOfBoundsException) {
                adapter.add(trip)
            }
            showEmptyStateIfNeeded()
        } else {
            return
        }
    }

    /**
     * Builds the card adapter and its button callbacks, places it before the transactions adapter,
     * and then lets the base class finish the setup and attaches the row listener.
     */
    override fun setupRecyclerView() {
        alertCardsAdapter = AlertCardsAdapter(ArrayList())

        alertCardsAdapter.onClearFilterButtonClicked = {
            onClearFilterButtonClicked()
        }

        // Acts only while the view exists. It asks for a link token, and the token's arrival is
        // handled by the linkTokenCreated observer.
        alertCardsAdapter.onConnectBankButtonClicked = {
            if (view != null) {
                showProgressProcessing()
                transactionsListViewModel.createLinkToken(null)
                CloudEventManager.getInstance().track("Txn_Empty_State_Clicked_Add_Bank")
            }
        }

        // Resets TransactionViewModel in this fragment's scope before opening the transaction
        // screen with TRANSACTION_TYPE set to true.
        alertCardsAdapter.onAddTransactionButtonClicked = {
            view?.let { view ->
                ViewModelProvider(this).get(TransactionViewModel::class.java).reset()
                val bundle = Bundle()
                bundle.putBoolean(TransactionFragment.TRANSACTION_TYPE, true)
                Navigation.findNavController(view).navigate(R.id.nav_transaction, bundle)
                CloudEventManager.getInstance().track("Txn_Empty_State_Clicked_Add_Transaction")
            }
        }

        // A null token id does nothing.
        alertCardsAdapter.onRenewBankAccountButtonClicked = { linkTokenId ->
            if(linkTokenId != null) {
                onRenewBankAccount(linkTokenId)
            }
        }

        // Only permissionType 6 leads to the paywall. Every click is tracked, and any exception is
        // reported through trackCatch instead of being thrown.
        alertCardsAdapter.onPermissionsFixButtonClicked = { (card, pos) ->
            try {
                if (card.permissionType == 6){
                    navigateToPaywall(activity, PaywallPlacement.TRIPS, "From Transactions")
                }
                CloudEventManager.getInstance().track("Txn_" + card.name + "Clicked_CTA")
            } catch (exception: Exception) {
                CloudEventManager.getInstance().trackCatch(exception)
            }
        }

        // Closing removes the card and records its permissionType in alertCardsRemoved, which
        // showAlertIfNeeded checks before adding a card again.
        alertCardsAdapter.onPermissionsCloseButtonClicked = { (card, pos) ->
            alertCardsAdapter.cards.removeAt(pos)
            alertCardsAdapter.notifyDataSetChanged()
            transactionsListViewModel.alertCardsRemoved.add(card.permissionType)
            CloudEventManager.getInstance().track("Txn_" + card.name + "Clicked_X")
        }

        // Same as the permission close handler, but records the card's cardType instead of a
        // permissionType.
        alertCardsAdapter.onCloseButtonClicked = { (card, pos) ->
            alertCardsAdapter.cards.removeAt(pos)
            alertCardsAdapter.notifyDataSetChanged()
            transactionsListViewModel.alertCardsRemoved.add(card.cardType)
            CloudEventManager.getInstance().track("Txn_" + card.name + "Clicked_X")
        }


        // The alert cards come first, so they render above the transaction rows in a single
        // RecyclerView.
        concatAdapter = ConcatAdapter(alertCardsAdapter, adapter)

        super.setupRecyclerView()

        (adapter as? TransactionsAdapter?)?.run {
            // Classifying from a row's purpose button takes the same path as a swipe, through
            // onTransactionSwiped. A label that yields no purpose stops before any update.
            listener = object : TransactionsAdapter.TransactionAdapterListener {
                override fun onTransactionPurposeClicked(item: Transaction, pos: Int) {
                    onPurposeItemButtonClicked(item = item, purposeSelected = { purpose ->
                        CloudEventManager.getInstance()
                            .track("Transaction Card Button Classify", "purpose", purpose)
                        val (purpose, incomeSource) = TripHelper.getPurposeAndIncomeSource(purpose)
                        purpose ?: return@onPurposeItemButtonClicked
                        onTransactionSwiped(item, purpose, incomeSource, pos)
                    }, proTipClicked = {
                        view?.let {
                            showHowToSwipeTooltip()
                        }
                    })
                }

                override fun onSelectTagAction(item: Transaction) {
                    // Opens the tag dialog for this single transaction, with fromBatch left false.
                    openTagDialog(arrayListOf<Item>(item))
                }
            }
        }
    }

    private fun showHowToSwipeTooltip() {
        context?.let {
            // Shows the how-to-swipe tooltip only while a context exists.
            HowToSwipeHelper.showTooltipVideo(true, galsatixActivity, InstanceData.getUser(), UserPreferences.getInstance(context)!!, true)
        }
    }

    /**
     * Resets TransactionViewModel in this fragment's scope, then passes the item as Gson JSON
     * under TRANSACTION. A null item opens the screen without one.
     */
    override fun navigateToItemDetail(item: Transaction?) {
        view?.let { view ->
            ViewModelProvider(this).get(TransactionViewModel::class.java).reset()
            val bundle = Bundle()
            if (item != null) bundle.putString(TRANSACTION, RequestManager.getGson().toJson(item))
            Navigation.findNavController(view).navigate(R.id.nav_transaction, bundle)
        }
    }

    /**
     * On "yes", the row leaves the list at once and the removal is then sent to the view model. A
     * failure comes back through removeItemFailed, which can reinsert the row.
     */
    override fun deleteItem(item: Pair<out Transaction, Int>) {
        alertDialog = UIHelper.showYesNoDialogWithCancel(
            requireContext(),
            R.string.delete,
            R.string.dialog_transaction_delete_confirm,
            R.string.yes,
            { dialog, which ->
                val pos = item.second as Int
                adapter.removeAt(pos)
                transactionsListViewModel.removeItem(item)
            },
            { dialog, which -> })
    }

    /**
     * Finds the row with equals. A row that is not found, or that no longer matches the filters,
     * is left as it is.
     */
    override fun updateItemLocally(trip: Pair<out Item, Int>) {
        val trip = trip.first as Transaction
        val indexOf = adapter.items.indexOf(trip)
        if (indexOf != -1 && transactionsListViewModel.isMatchFilters(trip)) {
            adapter.items[indexOf] = trip
            adapter.notifyItemChanged(indexOf)
            Timber.d("onTripSwiped updateItemLocally: trip updated %s", trip.purpose)
        }
    }

    /**
     * Decides whether a just-classified row stays under the current purpose filter. Example: with
     * the filter set to "Personal", a swipe to "Work" with no income source fails both match
     * checks and the row is removed. With the filter set to "All", the row is only redrawn.
     */
    private fun removeOrKeepSwipedItemInList(
        pos: Int,
        newPurpose: String?,
        newIncomeSource: String?
    ) {
        // The comparisons ignore case, so "all" and "All" both count as no purpose filter.
        if (transactionsListViewModel.filterPurposeButtonCurrentValue?.lowercase() != "All".lowercase()) {
            if (newPurpose?.lowercase() == transactionsListViewModel.filterPurposeButtonCurrentValue?.lowercase()) {
                // updates item if new purpose matches filter
                adapter.notifyItemChanged(pos)
                Timber.d("onTripSwiped: trip updated %s", newPurpose)
            } else if (newIncomeSource?.lowercase() == transactionsListViewModel.filterPurposeButtonCurrentValue?.lowercase()) {
                // updates item if new income source matches filter
                adapter.notifyItemChanged(pos)
                Timber.d("onTripSwiped: trip updated %s", newPurpose)
            } else if (newPurpose?.lowercase() != transactionsListViewModel.filterPurposeButtonCurrentValue?.lowercase()) {
                // remove item from UI if new purpose doesn't match filter
                Timber.d("onTripSwiped: trip removed")
                adapter.removeAt(pos)
            }
        } else {
            adapter.notifyItemChanged(pos)
            Timber.d("onTripSwiped: trip updated %s", newPurpose)
        }

        // Checked after any removal, so classifying the last row shows an empty-state card.
        showEmptyStateIfNeeded()
    }

    /**
     * The overlay closes first. A null purpose means nothing was chosen, and the row is left
     * unchanged.
     */
    override fun onSwipeOverlayPurposeSelected(pos: Int, purpose: String?) {
        hidePurposeOverlay()
        purpose ?: return
        val (newPurpose, incomeSource) = TripHelper.getPurposeAndIncomeSource(purpose)
        // "Work" can trigger the first-swipe moment of joy; any other purpose is tracked as
        // "Swiped Other" along with the purpose that was picked.
        adapter?.let { adapter ->
            adapter.itemAt(pos)?.let { item ->
                if (newPurpose == "Work") showMomentOfJoy(true, item)
                else {
                    val thisParam = JSONObject();
                    thisParam.put("type", "transaction")
                    thisParam.put("purpose", purpose);
                    CloudEventManager.getInstance().track("Swiped Other", thisParam)
                }
                onTransactionSwiped(item, newPurpose, incomeSource, pos);
            }
        }

    }

    /**
     * Applies the chosen purpose together with the current params, then reloads from the server;
     * the adapter is cleared by loadItemsFromServer.
     */
    override fun onPurposePopupMenuItemSelected(title: String) {
        super.onPurposePopupMenuItemSelected(title)
        setFilters(title, transactionsListViewModel.filterParams)
        loadItemsFromServer()
    }

    /**
     * InstanceData stores the fixed key ("Unclassified" or "All") for the two localized labels and
     * any other title unchanged, while the view model keeps the title as displayed.
     */
    override fun setPurposeFilter(title: String?): String {
        var purposeTitle = super.setPurposeFilter(title)
        purposeTitle?.let { purposeTitle ->
            InstanceData.setTransactionsFilterPurposeButtonCurrentValue(
                when (purposeTitle) {
                    getString(R.string.str_unclassified) -> "Unclassified"
                    getString(R.string.all_transactions) -> "All"
                    else -> purposeTitle
                }
            )

            transactionsListViewModel.filterPurposeButtonCurrentValue = purposeTitle
        }
        return purposeTitle
    }

    /**
     * Fills the filter's purpose fields from the view model's purpose value, compared here with
     * the localized labels. Example: the str_unclassified label sets uncategorized to true and
     * clears purpose and incomeSource. Any other label is split by TripHelper into a purpose and
     * an income source.
     */
    override fun setFilterParams(filter: FilterParams?) {
        // With no params given, the defaults from getDefaultFilterParams are used.
        val filter = filter ?: getDefaultFilterParams()
        when (transactionsListViewModel.filterPurposeButtonCurrentValue) {
            getString(R.string.str_unclassified) -> {
                filter.uncategorized = true
                filter.purpose = null
                filter.incomeSource = null
            }
            getString(R.string.all_transactions) -> {
                filter.uncategorized = null
                filter.purpose = null
                filter.incomeSource = null
            }
            else -> {
                filter.uncategorized = null
                val (_purpose, _incomeSource) = TripHelper.getPurposeAndIncomeSource(
                    transactionsListViewModel.filterPurposeButtonCurrentValue
                )
                filter.purpose = _purpose
                filter.incomeSource = _incomeSource
            }
        }
        // Selection options are toggled only when filtering mode actually changes, so repeated
        // calls in the same state leave the bars alone.
        val isFilteringMode = filter.isTransactionsFilterParametersSet()
        if (isFilteringMode != transactionsListViewModel.isFilteringMode) {
            transactionsListViewModel.isFilteringMode = isFilteringMode
            showOrHideSelectionOptions(isFilteringMode)
            if (isFilteringMode) {
                batchOperationDelete?.setVisibility(View.VISIBLE)
                batchOperationMerge?.setVisibility(View.VISIBLE)
            }
        }
        // Saved to both InstanceData and the view model, so onViewCreated can restore it and later
        // loads use it.
        InstanceData.setTransactionsFilterParams(filter)
        transactionsListViewModel.filterParams = filter
    }


    /**
     * Clears the rows and shows the refresh spinner until the didLoadItems observer stops it.
     */
    override fun loadItemsFromServer() {
        super.loadItemsFromServer()
        swipeRefreshLayout?.isRefreshing = true
        adapter.clear()
        transactionsListViewModel.loadItemsFromServer(isRefreshing = false)
    }

    /**
     * Pushes the user's uncategorized count to the navigation menu badge. A negative count is
     * first written back as 0, so the badge and the stored value never show less than 0.
     */
    fun reflectTransactionsCounter() {
        InstanceData.getUser()?.let { user ->
            if (user.total_uncategorized_transactions_count < 0) {
                user.total_uncategorized_transactions_count = 0
            }
            galsatixActivity?.let {
                it.setMenuCounter(
                    R.id.nav_transactions,
                    user.total_uncategorized_transactions_count
                )
            }
        }
    }

    /**
     * Picks the card shown above the rows. Returns null while a page is loading or when nothing
     * changed, true when an empty-state card is shown, and false when a non-empty list cleared the
     * cards or the after-swipe card was shown.
     */
    private fun showEmptyStateIfNeeded(): Boolean? {
        if (transactionsListViewModel.isLoadingMoreItems().value == true) {
            return null
        }
        val isEmpty = adapter.items.filterNotNull().isEmpty()
        // The "Unclassified" and "All" filters get their own empty states, but only outside
        // filtering mode. Other empty lists fall through to card 6.
        if ((transactionsListViewModel.filterPurposeButtonCurrentValue == "Unclassified" || transactionsListViewModel.filterPurposeButtonCurrentValue == "All") && isEmpty) {
            if (!transactionsListViewModel.isFilteringMode) {
                // If the list emptied after swipes in this session, card 1 replaces the cards, the
                // counter resets to 0 and the promotional prompts are checked. Example: three
                // swipes that empty "Unclassified" show card 1 once, and the next empty check
                // shows card 7.
                if (transactionsListViewModel.unclassifiedSwipeCount > 0) {
                    alertCardsAdapter.cards = arrayListOf(BaseAlertCard(1))
                    alertCardsAdapter.notifyDataSetChanged()
                    transactionsListViewModel.unclassifiedSwipeCount = 0
                    showPromotionalPromptsIfNeeded()
                    return false;
                } else {
                    CloudEventManager.getInstance().track("Visited Transactions Empty State")
                    alertCardsAdapter.cards = arrayListOf(BaseAlertCard(7))
                    alertCardsAdapter.notifyDataSetChanged()
                }
                return true
            }
        }
        if (isEmpty) {
            alertCardsAdapter.cards = arrayListOf(BaseAlertCard(6))
            alertCardsAdapter.notifyDataSetChanged()
            return true
        }
        // A non-empty list removes any cards, including a renewal or upgrade card; onViewCreated
        // calls showAlertIfNeeded afterwards for this reason.
        if (alertCardsAdapter.cards.size > 0) {
            alertCardsAdapter.cards = ArrayList()
            alertCardsAdapter.notifyDataSetChanged()
            return false
        }
        return null
    }

    /**
     * Swiping right means work. A user with at most one business purpose gets the first work label
     * applied directly, along with the moment-of-joy check. A user with more sees the purpose
     * overlay instead.
     */
    override fun onItemSwipedRight(pair: Pair<Int, Boolean>, from: String?) {
        val pos = pair.first as Int
        val item = adapter.itemAt(pos)
        val options: List<String>? =
            UIHelper.getWorkPurposesLabels(requireContext(), InstanceData.getUser())

        val thisParam = JSONObject()
        // Tracks the filter label shown at the time of the swipe, lowercased.
        val strPurpose: String? = purposeFilterTextView?.getText().toString().lowercase()
        thisParam.put("transactions", strPurpose)
        CloudEventManager.getInstance().track("Swiped Transaction Work", thisParam)
        val shouldShowSwipe = options != null && !InstanceData.getUser()?.hasMoreThanOneBusinessPurposes()!!
        if (shouldShowSwipe) {
            Timber.d("onItemSwipedRight %d", pos)
            val (_purpose, _incomeSource) = TripHelper.getPurposeAndIncomeSource(
                options!!.get(0)
            )
            // If the label yields no purpose, no classification happens, but the moment-of-joy
            // check still runs.
            if (_purpose != null) {
                onTransactionSwiped(item, _purpose, _incomeSource, pos);
            }
            showMomentOfJoy(true, item)
        } else {
            Timber.d("onItemSwipedRight %d", pos)
            showPurposeOverlay(pos, SwipePurposeOverlayDirection.RIGHT)
        }
    }

    /**
     * Swiping left means personal. A short swipe, or a long swipe by a user with at most one
     * personal purpose, classifies the row as personal at once. Only a long swipe with more than
     * one personal purpose opens the overlay.
     */
    override fun onItemSwipedLeft(pair: Pair<Int, Boolean>, from: String?) {
        context ?: return
        val pos = pair.first as Int
        val isLongSwipe = pair.second as Boolean
        adapter?.let { adapter ->
            adapter.itemAt(pos)?.let { item ->
                val shouldShowOverlay =
                    isLongSwipe && InstanceData.getUser()?.getPersonalPurposes()?.size!! > 1
                val eventName: String
                if (!shouldShowOverlay) {
                    Timber.d("onItemSwipedLeft isShortSwipe %d", pos)
                    onTransactionSwiped(
                        item,
                        resources.getString(R.string.str_personal), null, pos
                    )
                    showMomentOfJoy(false, item)
                    eventName = "Swiped Transaction Personal"
                } else {
                    Timber.d("onItemSwipedLeft isLongSwipe %d", pos)
                    showPurposeOverlay(pos, SwipePurposeOverlayDirection.LEFT, false)
                    eventName = "Swiped Transaction Other"
                }
                val strPurpose: String? = purposeFilterTextView?.getText().toString().lowercase()
                CloudEventManager.getInstance().track(
                    eventName,
                    "transactions",
                    strPurpose
                )
            }
        }
    }

    /**
     * Shows the first-swipe screen only for negative amounts, once per direction. Example: the
     * first work swipe on a -12.50 transaction sets FIRST_TIME_CLASSIFY_EXPENSE_FOR_WORK to false
     * and navigates; later work swipes skip it. A positive amount never triggers it.
     */
    private fun showMomentOfJoy(forWork: Boolean, item: Transaction?) {
        item ?: return
        if (item.amount < 0) {
            val prefs = UserPreferences.getInstance(context)
            val isFirstSwipe = if (forWork) {
                prefs.getBoolean("FIRST_TIME_CLASSIFY_EXPENSE_FOR_WORK", true)
            } else {
                prefs.getBoolean("FIRST_TIME_CLASSIFY_EXPENSE_FOR_PERSONAL", true)
            }

            // The preference is cleared before navigating, so a second swipe in quick succession
            // does not open the screen twice.
            if (isFirstSwipe) {
                InstanceData.getUser()?.let { user ->
                    if (forWork) {
                        prefs.setBoolean("FIRST_TIME_CLASSIFY_EXPENSE_FOR_WORK", false)
                    } else {
                        prefs.setBoolean("FIRST_TIME_CLASSIFY_EXPENSE_FOR_PERSONAL", false)
                    }
                }

                InstanceData.getUser()?.let { user ->
                    val args = Bundle()
                    val moment = if (forWork) {
                        user.getFirstSwipeMomentOfJoyForWork(false)
                    } else {
                        user.getFirstSwipeMomentOfJoyForPersonal(false)
                    }

                    args.putSerializable(MomentOfJoyFragment.MOMENT_OF_JOY, moment)
                    val showEvent = if (forWork) {
                        "First_Expense_Work_Swipe_MOJ_Shown"
                    } else {
                        "First_Expense_Personal_Swipe_MOJ_Shown"
                    }
                    args.putSerializable(MomentOfJoyFragment.SHOWN_EVENT, showEvent)
                    recyclerView?.let { recyclerView ->
                        Navigation.findNavController(recyclerView).navigate(R.id.nav_moment_of_joy, args)
                    }
                }
            }
        }
    }

    /**
     * Applies a classification in a fixed order: count a previously unclassified row, update or
     * remove the row in the list, then ask the view model to save. A null purpose updates the list
     * but sends nothing to the view model.
     */
    private fun onTransactionSwiped(
        item: Transaction?,
        newPurpose: String?,
        newIncomeSource: String?,
        pos: Int
    ) {
        // Runs before updateSwipedTransaction, so it reads the purpose the item had before the
        // swipe.
        updateUnclassifiedSwipeCountIfNeeded(item!!)
        removeOrKeepSwipedItemInList(pos, newPurpose, newIncomeSource)
        newPurpose?.let { purpose ->
            valueTextView?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            transactionsListViewModel.updateSwipedTransaction(Pair(item, pos), purpose, newIncomeSource)
        }
    }


    /**
     * The view model saves the note only when the base class didn't handle it. The return value is
     * true when the note was sent here.
     */
    override fun onUpdateNote(item: Transaction, pos: Int): Boolean {
        if (!super.onUpdateNote(item, pos)) {
            transactionsListViewModel.updateItemNote(Pair(item, pos))
            return true
        }
        return false
    }

    private fun updateUnclassifiedSwipeCountIfNeeded(item: Transaction) {
        // A transaction without a purpose counts as unclassified
        val purpose = item.purpose
        // The count is read by showEmptyStateIfNeeded to choose the after-swipe card once the list
        // runs empty.
        if (purpose == null || purpose.lowercase() == "unclassified") {
            transactionsListViewModel.unclassifiedSwipeCount = transactionsListViewModel.unclassifiedSwipeCount + 1 }
    }

    /**
     * Merge stays hidden whatever the base class shows, and the bottom bar is hidden while
     * selection options are visible.
     */
    override fun showOrHideSelectionOptions(show: Boolean) {
        super.showOrHideSelectionOptions(show)
        batchOperationMerge?.setVisibility(View.GONE)
        showBottomBar(!show)
    }

    /**
     * Collects the ticked rows. With none ticked it shows a hint; otherwise it asks for
     * confirmation, with the count in plural strings, before the view model deletes them.
     */
    override fun deleteSelectedItems() {
        val itemsSelected = ArrayList<Transaction>()
        adapter.items.forEach {
            if (it != null && it.isSelected) itemsSelected.add(it)
        }
        if (itemsSelected.size <= 0) {
            alertDialog = UIHelper.showDialog(context, R.string.choose_at_least_one, R.string.ok)
            return
        }
        alertDialog = UIHelper.showBatchOperationConfirmation(
            requireContext(),
            resources!!.getQuantityString(
                R.plurals.delete_x_transactions_title,
                itemsSelected.size,
                itemsSelected.size
            ),
            resources!!.getQuantityString(
                R.plurals.delete_x_transactions_description,
                itemsSelected.size,
                itemsSelected.size
            ),
            getString(R.string.delete_forever),
            true,
        ) {
            showProgress(R.string.deleting)
            transactionsListViewModel.delete(itemsSelected as List<Transaction>)
        }
    }

    /**
     * Works out how many items a batch action covers and runs it, or shows a hint when that number
     * is 0. Example: 3 ticked rows in filtering mode with totalResultsCount 40 gives 40. If
     * select_all is set, the user's uncategorized count replaces that number.
     */
    private fun validateBatchAction(context: Context, itemsCount: Int, action: (Int) -> Unit) {
        var resultsCount = itemsCount
        if (isFilteringMode()) {
            resultsCount = adapter.items.firstOrNull()?.totalResultsCount ?: 0
        }

        if (transactionsListViewModel.filterParams.select_all == true) {
            resultsCount = InstanceData.getUser()?.total_uncategorized_transactions_count ?: 0
        }

        if (resultsCount == 0) {
            alertDialog = UIHelper.showDialog(
                context,
                R.string.classify_trips,
                R.string.choose_at_least_one
            )
            return
        }

        action(resultsCount)
    }


    /**
     * Collects the ticked rows and, once validated, opens the tag dialog in batch mode.
     */
    override fun showAddTags() {
        context?.let { context ->
            val itemsSelected = ArrayList<Item>()
            adapter.items.forEach {
                if (it != null && it.isSelected) itemsSelected.add(it)
            }

            validateBatchAction(context, itemsSelected.size) {
                openTagDialog(itemsSelected, fromBatch = true)
            }
        }

    }


    /**
     * Stores the items and the batch flag in the view model before showing the dialog, so the
     * fragment result listener set in onViewCreated can apply the chosen tags to them.
     */
    private fun openTagDialog(transactions: ArrayList<Item>, fromBatch: Boolean = false) {
        val selectorFragment = TagDialogFragment.newInstance(transactions)

        transactionsListViewModel.setData(transactions, fromBatch)
        activity?.let { activity ->
            selectorFragment?.show(activity.supportFragmentManager, "OptionsSelectorDialog")
        }
    }

    /**
     * Shows a list of every purpose label. Picking one opens a confirmation that uses the count
     * from validateBatchAction, which can be the filter total rather than the number of ticked
     * rows. Confirming classifies the ticked rows.
     */
    override fun showPurposes(from: String?) {
        context?.let { context ->
            val itemsSelected = ArrayList<Transaction>()
            adapter.items.forEach {
                if (it != null && it.isSelected) itemsSelected.add(it)
            }

            validateBatchAction(context, itemsSelected.size) { count ->
            val builder = AlertDialog.Builder(context)
            val arrayAdapter = ArrayAdapter<String>(
                context,
                R.layout.dialog_single_choice
            )
            arrayAdapter.addAll(UIHelper.getAllPurposesLabels(context, InstanceData.getUser()))
            builder.setPositiveButton(R.string.cancel) { dialog, which -> dialog.dismiss() }
            builder.setAdapter(
                arrayAdapter
            ) { di, i1 ->
                val item = arrayAdapter.getItem(i1)
                alertDialog = UIHelper.showBatchOperationConfirmation(
                    requireContext(),
                    resources!!.getQuantityString(
                        R.plurals.classify_x_transactions_title,
                        count,
                        count
                    ),
                    resources!!.getQuantityString(
                        R.plurals.classify_x_transactions_description,
                        count,
                        count,
                        item
                    ),
                    resources!!.getQuantityString(
                        R.plurals.classify_x_transactions,
                        count,
                        count
                    ),
                    true,
                ) {
                    showProgress(R.string.processing)
                    transactionsListViewModel.classify(itemsSelected as List<Transaction>, item)
                }
            }
            builder.show()
        }
    }
    }

    /**
     * Opens the filter dialog with the current params and the purpose key shown as its localized
     * label.
     */
    override fun showFilterDialog() {
        CloudEventManager.getInstance().track("Clicked Filter", "type" to "transactions")
        this.alertDialog = FilterTransactionsDialog.show(
            galsatixActivity!!,
            false,
            transactionsListViewModel.filterParams,
            when (transactionsListViewModel.filterPurposeButtonCurrentValue) {
                "Unclassified" -> getString(R.string.str_unclassified)
                "All" -> getString(R.string.all_transactions)
                else -> transactionsListViewModel.filterPurposeButtonCurrentValue!!
            },
            DialogInterface.OnDismissListener {
                // On a filter press, the params chosen in the activity-scoped SelectViewModel get
                // the current purpose and income source written into them, are applied, and a
                // server reload follows through onPurposePopupMenuItemSelected.
                if (FilterTransactionsDialog.isFilterPressed) {
                    val (_purpose, _incomeSource) = TripHelper.getPurposeAndIncomeSource(
                        transactionsListViewModel.filterPurposeButtonCurrentValue
                    )
                    val mViewModel = ViewModelProviders.of(activity!!)
                        .get(SelectViewModel<FilterParams>().javaClass).data()
                    mViewModel?.value?.run {
                        purpose = _purpose
                        incomeSource = _incomeSource
                    }
                    setFilters(FilterTransactionsDialog.purposeFilter, mViewModel?.value)
                    onPurposePopupMenuItemSelected(transactionsListViewModel.filterPurposeButtonCurrentValue!!)
                }
            }
        )
    }

    /**
     * Exposes the list view model to the base class for report selection.
     */
    override fun getViewModel(): ReportSelectionViewModel<Transaction> =
        transactionsListViewModel

    /**
     * Adds report details to the tracking event when the locked transaction belongs to a report,
     * then shows the base dialog.
     */
    override fun showItemLockedDialog(context: Context, itemName: Int, item: Transaction) {
        item.report?.let { report ->
            CloudEventManager.getInstance().track("Clicked Got it on Item not editable modal",
                "item_type" to context.getString(itemName),
                "report_id" to report.tokenId,
                "report_identifier" to report.id,
                "report_status" to report.status,
                "report_name" to report.name,
                "report_total" to report.amount.toFloat(),
                "mileage_total" to report.mileageTotal.toFloat(),
                "expense_total" to report.expenseTotal.toFloat(),
                "date_range" to report.dateRange
            )
        }
        super.showItemLockedDialog(requireContext(), itemName, item)
    }

    /**
     * Returns true only when the list is empty and the "no items" dialog was shown.
     */
    override fun showEmptyListDialog(): Boolean {
        if (adapter.items.isEmpty()) {
            alertDialog = UIHelper.showDialog(requireContext(),
                getString(R.string.dialog_title_no_items_found, getString(getItemName())),
                getString(R.string.no_items_for_selection, getPurposeFilter(), getString(getItemName()))
            )
            return true
        }
        return false
    }


    /**
     * The dialog can't be dismissed by the back key or by tapping outside, so only its three
     * buttons close it. Each button sets lastHistory and cancels, and cancelling runs the dismiss
     * listener, which sends the token, the institution id and the chosen range.
     */
    private fun showTransactionHistoryDialog(it: LinkSuccess) {
        (activity ?: return).let { activity ->
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_transaction_history)
            dialog.setOnDismissListener { _ ->
                showProgressProcessing()
                val publicToken = it.publicToken
                val institutionId = it.metadata.institution?.id
                val lastHistory = lastHistory!!
                transactionsListViewModel.createInstitutionUser(publicToken, institutionId, lastHistory)
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            dialog.findViewById<Button>(R.id.b12)!!.setOnClickListener {
                lastHistory = "all"
                CloudEventManager.getInstance().track("Import History Selected All Past")
                dialog.cancel()
            }
            dialog.findViewById<Button>(R.id.b30)!!.setOnClickListener {
                lastHistory = "last30"
                CloudEventManager.getInstance().track("Import History Selected Last 30")
                dialog.cancel()
            }
            dialog.findViewById<Button>(R.id.bfuture)!!.setOnClickListener {
                lastHistory = "none"
                CloudEventManager.getInstance().track("Import History Selected Just Future")
                dialog.cancel()
            }

            dialog.show()
        }
    }


    /**
     * Shows or hides the filter and multi-select controls in the top selection bar together.
     */
    fun showFiltersBar(show: Boolean) {
        topSelectionContainer?.findViewById<View>(R.id.filter)
            ?.setVisibility(if (show) View.VISIBLE else View.GONE)
        topSelectionContainer?.findViewById<View>(R.id.select_multiple)
            ?.setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    /**
     * Hides those controls while selection options are active, so a filter can't be changed
     * mid-selection.
     */
    override fun showSelectionOptionsAndAddBackCallback() {
        super.showSelectionOptionsAndAddBackCallback()
        showFiltersBar(false)
    }
}
