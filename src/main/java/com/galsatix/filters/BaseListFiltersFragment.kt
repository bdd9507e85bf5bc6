/*
 * Drives a trip list screen: a paged SummaryViewAdapter of trips and period summaries sits inside
 * a ConcatAdapter with alert, sync, permission and upgrade cards, under a horizontal bar of filter
 * chips for purpose, date range and favourite places. Chip choices and swipes edit the
 * FilterParams object owned by the fragment-scoped SummaryViewModel (exposed as filterParams), and
 * refreshData pushes those params into that model, which reloads pages that the collectors submit
 * to the adapter. The activity-scoped TripListViewModel carries classification, deletion, merging,
 * tagging and totals, and its LiveData drives progress, dialogs, local row updates and the
 * animated deduction total. Local edits act on summaryAdapter.snapshot() positions, marking rows
 * removed or redrawing them rather than rebuilding the pages. setupViewModels must run before
 * anything reads tripListViewModel, and the card adapters are created before setupRecyclerView
 * places them in the ConcatAdapter.
 */
package com.galsatix.filters

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.Navigation
import androidx.paging.ItemSnapshotList
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.SnapshotsManager
import com.galsatix.manager.UserPreferences
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.Item
import com.galsatix.models.Place
import com.galsatix.models.SubscriptionSegment
import com.galsatix.models.Transaction
import com.galsatix.models.Trip
import com.galsatix.reports.ItemFilter
import com.galsatix.reports.ItemsFilterAdapter
import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.OnItemSelectedListener
import com.galsatix.reports.OnResetListener
import com.galsatix.reports.OptionsSelectorDialog
import com.galsatix.summaryview.Summary
import com.galsatix.summaryview.SummaryDetailOperationViewModel
import com.galsatix.summaryview.SummaryViewAdapter
import com.galsatix.summaryview.SummaryViewLoadStateAdapter
import com.galsatix.summaryview.SummaryViewModel
import com.galsatix.trip.TagDialogFragment
import com.galsatix.trip.TripFeedbackDialogFragment
import com.galsatix.ui.BaseAlertCard
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.adapters.AlertCardsAdapter
import com.galsatix.ui.adapters.BaseListAdapter
import com.galsatix.ui.adapters.PermissionsAdapter
import com.galsatix.ui.adapters.PremiumUpgradeCardAdapter
import com.galsatix.ui.adapters.SyncCardAdapter
import com.galsatix.ui.adapters.TripsAdapter
import com.galsatix.ui.fragments.BaseListFragment
import com.galsatix.ui.fragments.MomentOfJoyFragment
import com.galsatix.ui.fragments.SwipePurposeOverlayDirection
import com.galsatix.ui.fragments.TripsFragment
import com.galsatix.usecase.IsTaxSeason
import com.galsatix.utils.GeneralHelper
import com.galsatix.utils.HowToSwipeHelper
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.getFirstSwipeMomentOfJoyForPersonal
import com.galsatix.utils.getFirstSwipeMomentOfJoyForWork
import com.galsatix.utils.getTimeInFormat
import com.galsatix.utils.paywall.PaywallPlacement
import com.galsatix.utils.paywall.navigateToPaywall
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.viewmodel.ReportSelectionViewModel
import com.galsatix.viewmodel.TripListViewModel
import com.galsatix.viewmodel.TripViewModel
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONObject
import timber.log.Timber
import java.util.Calendar
import java.util.Locale
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Subclasses supply the BaseListAdapter required by BaseListFragment. That adapter still serves
 * for the item name, hiding the balloon, re-inserting failed items and the swipe tutorial, while
 * the rows on screen come from summaryAdapter.
 */
abstract class BaseListFiltersFragment(
    adapter: BaseListAdapter<Trip, RecyclerView.ViewHolder>
) : BaseListFragment<Trip, RecyclerView.ViewHolder>(adapter) {

    /**
     * Horizontal strip of filter chips; initFilters gives it its layout manager and filterAdapter.
     */
    @BindView(R.id.filter_list)
    @JvmField
    var filterList: RecyclerView? = null
    /**
     * Paged adapter whose snapshot() is the position space for every swipe, selection, delete and
     * refresh in this class. Summary and Trip items share it, so positions are cast with as? Trip
     * before use. It is nulled in onDestroyView, which turns later callbacks into no-ops.
     */
    internal var summaryAdapter: SummaryViewAdapter? = null

    protected var filterAdapter: ItemsFilterAdapter<ItemFilter, FilterViewHolder>? = null
    protected var alertCardsHeaderAdapter: AlertCardsAdapter? = null
    protected var syncCardAdapter: SyncCardAdapter? = null
    protected var permissionsAdapter: PermissionsAdapter? = null
    internal var premiumUpgradeCardAdapter: PremiumUpgradeCardAdapter? = null
    protected var alertCardsFooterAdapter: AlertCardsAdapter? = null
    var lastTripSelected: Trip? = null
    /**
     * Held so that a new deduction total can cancel an animation still running from the previous
     * value.
     */
    private var animator: ValueAnimator? = null
    /**
     * Set once the automatic how-to-swipe tooltip has been shown, so it is not shown again while
     * this fragment instance lives; forced shows ignore it.
     */
    private var howToSwipeShowed: Boolean = false

    @BindView(R.id.team_top_bar_label)
    lateinit var teamTopBarLabel: TextView

    @BindView(R.id.team_top_bar)
    lateinit var topBarTeams: View

    @BindView(R.id.down_arrow)
    lateinit var teamTopBarDownArrow: ImageView

    @BindView(R.id.back)
    lateinit var teamTopBarBack: ImageView

    /**
     * Fragment-scoped model built through SummaryViewModelFactory with this fragment. It owns the
     * FilterParams that filterParams returns, the refresh-pending flag, the removed-item ids and
     * the back-as-cancel flag.
     */
    internal val model: SummaryViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SummaryViewModelFactory(this@BaseListFiltersFragment).create(modelClass)
        }
    }
    /**
     * Activity-scoped and shared with the other screens of the activity. It is assigned in
     * setupViewModels, so any read before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var tripListViewModel: TripListViewModel

    override fun getViewModel(): ReportSelectionViewModel<Trip> {
        return tripListViewModel
    }

    /**
     * The order matters: tripListViewModel is bound before the superclass setup, and everything
     * below reads it. The header, sync and footer card adapters are created before
     * setupRecyclerView puts them into the ConcatAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViewModels()
        super.onViewCreated(view, savedInstanceState)
        initFilters()
        setupAlertCardsHeaderAdapter()
        setupSyncCardAdapter()
        setupAlertCardsFooterAdapter()
        setupRecyclerView()
        setupViewModelObservers()
        // Clears the loading flag that setupViewModels raised, so the load-state listener can show
        // empty states once pages settle.
        tripListViewModel.isLoadingItems().value = false
        purposeFilterContainer?.visibility = View.GONE

        // Result of the delete form opened by onDeleteOrFeedback. The deleted trip is located in
        // the current snapshot by tokenId.
        activity?.supportFragmentManager?.setFragmentResultListener("delete_action_key", this) { _, bundle ->

            val current = summaryAdapter
            val deletedTrip = bundle.getSerializable("current_trip_key") as? Trip

            deletedTrip?.let { deleted ->
                val deletedPos = current?.snapshot()
                    ?.indexOfFirst { trip -> trip?.tokenId == deleted.tokenId } ?: -1

                // deletedPos is -1 when there is no adapter or the trip is not loaded; then
                // neither the list nor the view model is touched. Otherwise the row is first
                // marked removed locally, and the view model then receives the trip with the same
                // position.
                if (deletedPos >= 0) {
                    removeItemAt(deletedPos, deleted)

                    tripListViewModel.removeTrip(deleted to deletedPos)
                }
            }
        }

        // The feedback form only needs a confirmation here; the list is not changed.
        activity?.supportFragmentManager?.setFragmentResultListener("feedback_action_key", this) { _, _ ->
            showAutoDismissibleConfirmation()
        }
    }

    /**
     * Drops every adapter after the view is gone so that none keeps the destroyed views; code that
     * runs later through the ?. chains then does nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        filterAdapter = null
        alertCardsHeaderAdapter = null
        alertCardsFooterAdapter = null
        permissionsAdapter = null
        premiumUpgradeCardAdapter = null
        summaryAdapter = null
        syncCardAdapter = null
    }

    /**
     * Only the select-items action stays in the menu; filtering goes through the chip bar instead.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.action_filter_selected).isVisible = false
        menu.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_more_actions).isVisible = false
        menu.findItem(R.id.action_select_items).isVisible = true
    }

    /**
     * Returns true, after showing a dialog, only when summaryAdapter exists and holds no items.
     * With a null adapter itemCount is null, the comparison fails and false is returned. The
     * message suggests going for a drive when the user never had a trip; otherwise it names the
     * current purpose filter.
     */
    override fun showEmptyListDialog(): Boolean {
        if (summaryAdapter?.itemCount == 0) {
            alertDialog =
                if (InstanceData.getUser()?.hadAtleastOneTrip == true) {
                    UIHelper.showDialog(
                        requireContext(), getString(
                            R.string.dialog_title_no_items_found,
                            getString(getItemName())
                        ),
                        getString(R.string.no_items_for_selection, getPurposeFilter(), getString(getItemName()))
                    )
                } else {
                    UIHelper.showDialog(
                        requireContext(), getString(R.string.dialog_title_no_items_found,
                            getString(getItemName())),
                        getString(R.string.no_trips_for_selection_go_for_drive)
                    )
                }
            return true
        }
        return false
    }

    /**
     * Recomputes the batch bar from the whole snapshot on every selection change: all buttons are
     * first disabled, then re-enabled by the count. Example: with three rows and two of them
     * selected, classify, tags and delete are enabled at the first selected row, merge at the
     * second, the select-all box is unchecked and "2 selected" is shown.
     */
    override fun onItemSelected() {
        enableBatchOperationsButtons(false, false, false, false)
        val adapterData = summaryAdapter?.snapshot() ?: listOf()

        // Set when any row is unselected, removed or a null placeholder; the select-all checkbox
        // is then unchecked, since not every row is selected.
        var not: Boolean? = null
        var numberOfSelected = 0
        // Buttons are enabled as the running count of selected items reaches 1 and then 2
        adapterData.forEach {
            if (it == null || !it.isSelected || it.isRemoved) {
                not = true
            } else {
                numberOfSelected++

                if (numberOfSelected == 2) {
                    enableBatchOperationsButtons(merge = true)
                }

                if (numberOfSelected == 1) {
                    enableBatchOperationsButtons(classify = true, addTags = true, delete = true)
                }
            }
        }

        not?.let {
            selectDeselectAllCheck?.isChecked = false
        }

        showItemsCount(numberOfSelected)
    }

    /**
     * Cancelling reuses the back callback, so leaving selection mode behaves the same as pressing
     * back; with no callback registered nothing happens.
     */
    override fun batchOperationCancelClicked() {
        backPressedCallback?.handleOnBackPressed()
    }










    /**
     * Submits the model's pages to the summary adapter for as long as the view is created.
     */
    private suspend fun recyclerViewStateFirst(scope: CoroutineScope) = PostsCollector(this).load()

    /**
     * Updates the list when a refresh of the summary adapter completes.
     */
    private suspend fun recyclerViewStateSecond(scope: CoroutineScope) = RefreshStateCollector(this).load()

    /**
     * Builds the summary adapter with its callbacks, then assembles the ConcatAdapter in display
     * order. That order is: header alert cards, the sync card, the permissions card when hosted by
     * GalsatixActivity, the premium upgrade card when a user exists, the footer alert cards (empty
     * states), then the load-state header, the summary rows and the load-state footer.
     * super.setupRecyclerView runs only after concatAdapter is assembled.
     */
    override fun setupRecyclerView() {
        var summaryWithLoadStates: ConcatAdapter? = null
        summaryAdapter =
            SummaryViewAdapter(InstanceData.getUser()?.isTeamMember ?: false).apply {
                // Summary cards open the period detail and trip cards open the trip detail; other
                // item types are ignored.
                onItemClicked = {
                    when (it.first) {
                        is Summary -> {
                            Timber.d("Summary clicked - ${it.first}")
                            navigateToPeriodDetail(it.first as Summary)
                        }

                        is Trip -> {
                            navigateToItemDetail(it.first as Trip)
                        }
                    }
                }
                // The card's purpose button opens the purpose chooser. TripHelper splits a chosen
                // label into purpose and income source, which are applied like a swipe at the
                // card's position; a null purpose is ignored. The trailing lambda forces the
                // how-to-swipe tooltip.
                onTripPurposeClicked = { tripStringPair ->
                    onPurposeItemButtonClicked(tripStringPair.first, { tripPurpose ->
                        CloudEventManager.getInstance().track(
                            "Trip Card Button Classify",
                            "purpose",
                            tripPurpose
                        )
                        val purposeAndIncomeSource = TripHelper.getPurposeAndIncomeSource(tripPurpose)
                        val incomeSource: String? = purposeAndIncomeSource.incomeSource
                        val purpose: String? = purposeAndIncomeSource.purpose

                        purpose?.let { tripValue ->
                            onTripSwiped(
                                tripStringPair.first, tripValue, incomeSource, tripStringPair.second
                            )
                        }
                    }) { view?.let { showHowToSwipeTooltip(it, true) } }
                }
                onItemSelected = {
                    onItemSelected()
                }
                // Returns a ConcatAdapter of header, this adapter and footer; its children are
                // added one by one to concatAdapter further down instead of nesting it.
                summaryWithLoadStates = withLoadStateHeaderAndFooter(
                    header = SummaryViewLoadStateAdapter(this),
                    footer = SummaryViewLoadStateAdapter(this)
                )
            }

        // Each collector suspends for as long as it collects, so the two run in separate
        // coroutines. repeatOnLifecycle(CREATED) keeps them running while the view exists and
        // cancels them when it is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                recyclerViewStateFirst(this)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                recyclerViewStateSecond(this)
            }
        }

        // Mirrors the paging refresh state onto the spinners. Clearing model.refreshData before
        // calling showEmptyStateIfNeeded matters: that method returns null without changing
        // anything while the flag is set, so empty states appear only once the refresh started by
        // refreshData has settled.
        summaryAdapter?.addLoadStateListener { loadState ->

            val isLoading = loadState.refresh is LoadState.Loading
            swipeRefreshLayout?.isRefreshing = isLoading
            headerProgressBar?.isVisible = isLoading
            if (!isLoading) {
                model.refreshData = false
            }
            // Empty-state checks also wait until the view model's own loading flag is off, so a
            // list still being fetched is not treated as empty.
            if (loadState.refresh is LoadState.NotLoading && tripListViewModel.isLoadingItems.value != true) {
                showEmptyStateIfNeeded()
            }
            // Added only for a failed refresh that the view model has not already flagged as a
            // network error.
            if (loadState.refresh is LoadState.Error && model.networkError.value != true) {
                addEmptyState(22)
            }
        }

        (InstanceData.getUser())?.let { user ->
            val tripsCount: Int = user.freeTripsRemaining ?: 0
            // The upgrade card is built only when a user is loaded. A missing free-trip count
            // becomes 0, and the tax-season copy is chosen by IsTaxSeason for today's date.
            val segmentEnum: SubscriptionSegment? = user.subscription?.segmentEnum
            val taxSeason: IsTaxSeason = IsTaxSeason()
            val updatePaywallSeasonCopy: Boolean = taxSeason.execute(todayCalendar = Calendar.getInstance())
            val onCallToActionClicked = {
                navigateToPaywall(activity, PaywallPlacement.TRIPS, "From Trips Alert Card")
            }
            premiumUpgradeCardAdapter = PremiumUpgradeCardAdapter(context = context, freeTripsRemaining = tripsCount, isTaxSeason = updatePaywallSeasonCopy, currentSegment = segmentEnum, onPremiumUpgradeCardClicked = onCallToActionClicked)
        }

        if (activity is GalsatixActivity) {
            // The permissions card is added only when hosted by an GalsatixActivity.
            permissionsAdapter = PermissionsAdapter(activity as GalsatixActivity)
        }

        // Starts with the two adapters that are always present; the optional ones are appended
        // after them, so their order on screen follows the addAdapter calls below.
        concatAdapter = ConcatAdapter(
            alertCardsHeaderAdapter, syncCardAdapter
        )

        permissionsAdapter?.let { concatAdapter?.addAdapter(it) }
        premiumUpgradeCardAdapter?.let { concatAdapter?.addAdapter(it) }

        alertCardsFooterAdapter?.let { concatAdapter?.addAdapter(it) }

        // summaryWithLoadStates is set inside apply above, so the elvis fallback, which adds
        // summaryAdapter alone, runs only if that assignment did not happen.
        summaryAdapter?.let { summaryAdapter ->
            summaryWithLoadStates?.adapters?.forEach { concatAdapter?.addAdapter(it) } ?: concatAdapter?.addAdapter(summaryAdapter)
            summaryAdapter.onItemUnmerged = {
                unmergeTrip(it)
            }
            summaryAdapter.onVehicleUpdated = {
                tripListViewModel.updateVehicle(it)
            }
            summaryAdapter.onFeedback = {
                onDeleteOrFeedback(it.first, isDeleteForm = false, isFeedbackForm = true)
            }
        }
        super.setupRecyclerView()
        // The tag dialog opens only when the team has not switched tags off: a null team counts as
        // enabled, and with no user nothing happens. onPopulateFirstItem is left empty.
        summaryAdapter?.listener = object : SummaryViewAdapter.TripsAdapterListener {
            override fun onSelectTagAction(trip: Trip) {
                InstanceData.getUser()?.let { user ->
                    if (user.team?.tagsEnabled == false) {
                        showTagsDisabledDialog(context)
                    } else {
                        openTagDialog(arrayListOf<Item>(trip))
                    }
                }
            }

            override fun onPopulateFirstItem(view: View) {}
        }

        // Deleting from a card removes nothing here. Locked trips get a dialog; others go through
        // deleteItem to the delete form, whose result listener in onViewCreated updates the list.
        summaryAdapter?.onItemDeleted = {
            it.first?.let { value ->
                if (value.isLocked == true) {
                    UIHelper.showItemLockedDialog(context, adapter.itemName)
                } else {
                    deleteItem(Pair(value, it.second))
                }
            }
        }

        summaryAdapter?.onItemNotesChanged = {
            it.first?.let { item ->
                onUpdateNote(item, it.second)
            }
        }

        // The report is taken from a Transaction or a Trip, whichever the item is, and its fields
        // are sent with the analytics event even when null. Locked items only show the locked
        // dialog; others get the overlay and then the add or edit flow.
        summaryAdapter?.onAddOrEditReportClicked = {
            val report = (it.first as? Transaction)?.report ?: (it.first as? Trip)?.report
            val itemType: String = requireContext().getString(adapter.itemName)
            CloudEventManager.getInstance().track(
                "Clicked Choose Report",
                "channel" to "${itemType} card",
                "report_id" to report?.tokenId,
                "report_identifier" to report?.id,
                "item_type" to itemType,
                "report_status" to report?.status,
                "report_name" to report?.name,
                "report_total" to report?.amount,
                "mileage_total" to report?.mileageTotal,
                "expense_total" to report?.expenseTotal,
                "date_range" to report?.dateRange
            )
            if (it.first.isLocked == true) {
                showItemLockedDialog(requireContext(), adapter.itemName, it.first)
            } else {
                showReportOverlay(it)
                onAddOrEditReportClicked(it, null)
            }
        }
    }





    /**
     * An automatic show requires all of these: not shown yet in this instance, at least two
     * launches, no bank integration on screen, the purpose value "Unclassified" and a non-empty
     * list adapter. forceShow skips every one of them. Without a context nothing is shown and the
     * flag stays false.
     */
    private fun showHowToSwipeTooltip(view: View, forceShow: Boolean) {
        if (howToSwipeShowed && !forceShow) return

        val instance = UserPreferences.getInstance(context)
        if (forceShow || (instance.noOfLaunches >= 2 && !this.isShowingBankIntegration && (tripListViewModel.filterPurposeButtonCurrentValue == "Unclassified") && (adapter.itemCount > 0))) {
            context?.let { context ->
                howToSwipeShowed = true
                val shownAndConsumed =
                    HowToSwipeHelper.showTooltipVideo(
                        forceShow,
                        getGalsatixActivity(),
                        InstanceData.getUser(),
                        instance,
                        false,
                    )

                // Only automatic shows save preferences and show the in-list teaching hint; a
                // forced show leaves the stored tutorial state untouched.
                if (!forceShow) {
                    UserPreferences.getInstance(context)?.setBoolean(
                        "SHOW_SWIPE_TUTORIAL",
                        false,
                    )

                    (adapter as? TripsAdapter)?.showHowToTeach(view, context)
                    HowToSwipeHelper.setShowedPreferences(instance, shownAndConsumed)
                }
            }
        }
    }
    /**
     * pair.first is a snapshot position, and rows that are not Trips are ignored. When work labels
     * exist and the user does not have more than one business purpose, the first label is applied
     * at once. Otherwise the purpose overlay opens to the right, its last argument true for users
     * outside a team. The event is tracked before either branch.
     */
    override fun onItemSwipedRight(pair: Pair<Int, Boolean>, from: String?) {
        val trip = summaryAdapter?.snapshot()?.get(pair.first) as? Trip
        if (trip != null) {
            val params = JSONObject()
            params.put("trip id", trip.tokenId)
            params.put("mileage_total", trip.miles.toFloat())
            params.put(
                "trips",
                purposeFilterTextView?.text.toString()
                    .lowercase(),
            )
            from?.let {
                params.put("from", from)
            }
            val user = InstanceData.getUser()
            val workPurposes =
                user?.let { UIHelper.getWorkPurposesLabels(requireContext(), it) }

            CloudEventManager.getInstance().track("Swiped Work", params)

            if (workPurposes != null && workPurposes.size > 0 && InstanceData.getUser()?.hasMoreThanOneBusinessPurposes() == false) {
                Timber.d("onItemSwipedRight ${pair.first}")
                val purpose = workPurposes[0]
                // The label may combine a purpose and an income source; TripHelper splits them,
                // and nothing happens when no purpose results.
                val newPurpose = TripHelper.getPurposeAndIncomeSource(purpose)
                val incomeSource = newPurpose.incomeSource
                val newPurposeStr = newPurpose.purpose
                newPurposeStr?.let {
                    showMomentOfJoy(isForWork = true)
                    onTripSwiped(trip, newPurposeStr, incomeSource, pair.first)
                }

            } else {
                Timber.d("onItemSwipedRight ${pair.first}")
                InstanceData.getUser()?.let { showPurposeOverlay(pair.first, SwipePurposeOverlayDirection.RIGHT, !it.isTeamMember()) }
            }
        }
    }

    /**
     * A long swipe opens the left purpose overlay only when the user has more than one personal
     * purpose; any other left swipe classifies the trip right away as the localized personal
     * purpose. The tracked event name follows the branch: "Swiped Other" for the overlay, "Swiped
     * Personal" otherwise.
     */
    override fun onItemSwipedLeft(pair: Pair<Int, Boolean>, from: String?) {
        if (context == null) return
        val trip = summaryAdapter?.snapshot()?.get(pair.first) as? Trip
        if (trip != null) {
            val isLongSwipe = pair.second
            var event = "Swiped Other"
            if (isLongSwipe && InstanceData.getUser()?.getPersonalPurposes()?.size!! > 1) {
                Timber.d("onItemSwipedLeft isLongSwipe %d", pair.first)
                showPurposeOverlay(pair.first, SwipePurposeOverlayDirection.LEFT, false)
            } else {
                Timber.d("onItemSwipedLeft isShortSwipe %d", pair.first)
                event = "Swiped Personal"
                val personalPurpose = resources.getString(R.string.str_personal)
                showMomentOfJoy(isForWork = false)
                onTripSwiped(trip, personalPurpose, null, pair.first)
            }

            CloudEventManager.getInstance().track(
                event,
                "trip id" to trip.tokenId,
                "mileage_total" to trip.miles,
                "trips" to purposeFilterTextView?.text.toString()
                    .lowercase(),
                "from" to from,
            )
        }
    }

    /**
     * Translates the purpose button value into query fields, mutating the given object in place; a
     * null argument gets fresh defaults. Both the localized labels and the English keys
     * "Unclassified" and "All" are accepted. Example: "Unclassified" sets uncategorized true and
     * clears purpose and income source, "All" clears all three, and any other label is split by
     * TripHelper into purpose and income source.
     */
    override fun setFilterParams(filterParams: FilterParams?) {
        var params = filterParams
        if (params == null) params = getDefaultFilterParams()
        if ((tripListViewModel.filterPurposeButtonCurrentValue == getString(R.string.str_unclassified)) || (tripListViewModel.filterPurposeButtonCurrentValue == "Unclassified")) {
            params.uncategorized = true
            params.purpose = null
            params.incomeSource = null
        } else if ((tripListViewModel.filterPurposeButtonCurrentValue == getString(R.string.all_trips)) || (tripListViewModel.filterPurposeButtonCurrentValue == "All")
        ) {
            params.uncategorized = null
            params.purpose = null
            params.incomeSource = null
        } else {
            params.uncategorized = null
            val purposeAndIncome =
                TripHelper.getPurposeAndIncomeSource(tripListViewModel.filterPurposeButtonCurrentValue)
            params.purpose = purposeAndIncome.purpose
            params.incomeSource = purposeAndIncome.incomeSource
        }
        // The same object is stored globally and on the view model, so later changes to it show in
        // both places.
        InstanceData.setFilterParams(params)
        tripListViewModel.filterParams = params
    }

    /**
     * The view model keeps the shown label, while InstanceData gets the English key for the two
     * built-in choices. Example: the localized unclassified label is stored there as
     * "Unclassified", and a custom purpose is stored unchanged. A null argument falls back to
     * getDefaultPurpose().
     */
    override fun setPurposeFilter(purposeFilter: String?): String {
        val purpose = purposeFilter ?: getDefaultPurpose()

        InstanceData.setFilterPurposeButtonCurrentValue(
            if (purpose == getString(R.string.str_unclassified)) "Unclassified" else if (purpose == getString(R.string.all_trips)) "All" else purpose)

        tripListViewModel.filterPurposeButtonCurrentValue = purpose
        return purpose
    }

    override fun onPurposePopupMenuItemSelected(title: String) {
        setFilters(title, filterParams)
        refreshData(filterParams)
    }

    /**
     * The options are the two built-in entries followed by every purpose label; inserting at index
     * 0 twice puts unclassified first and all trips second. An option is selected when its label
     * equals the current button value.
     */
    override fun createPurposeSelector(itemFilter: Pair<ItemFilter, Int>): OptionsSelectorDialog {
        val filterValue = tripListViewModel.filterPurposeButtonCurrentValue
        val options: MutableList<ItemsFilterOption> = arrayListOf()
        val customPurposes = InstanceData.getUser()?.customPurposes ?: emptyList()
        val purposeList = UIHelper.getAllPurposesLabels(requireContext(), InstanceData.getUser())
        purposeList.add(0, getString(R.string.all_trips))
        purposeList.add(0, getString(R.string.str_unclassified))
        purposeList.forEach {
            val isSelected = (filterValue == it)
            options.add(ItemsFilterOption(it, isSelected, iconId = UIHelper.getPurposeIcon(requireContext(), it, customPurposes)))
        }

        return OptionsSelectorDialog.newInstance(options = ArrayList(options), titleString = getString(R.string.filter_purposes), listener = object : OnItemSelectedListener<ItemsFilterOption> {
            override fun onItemSelected(item: ItemsFilterOption) {
                // Built-in labels are converted to their English keys before the filter is
                // applied, while the chip keeps the displayed label. The chip is marked customized
                // when the label differs from the type-1 default.
                var purpose = item.name
                if (purpose == getString(R.string.all_trips)) purpose = "All"
                else if (purpose == getString(R.string.str_unclassified)) purpose = "Unclassified"
                onPurposePopupMenuItemSelected(purpose)
                updateFilterItem(item.name, itemFilter.second!!, item.name != getDefaultFilterOption(1))
            }
        })
    }

    /**
     * Raising isRefreshing makes refreshData skip its unchanged-params shortcut and stamps the
     * params as a user refresh; the flag is lowered right after the call returns.
     */
    override fun loadItemsFromServer() {
        isRefreshing = true
        refreshData(filterParams)
        isRefreshing = false
    }


    /**
     * Resets every filter to its default: the clear chip (type 7) is removed, the purpose chip
     * returns to its default option, the date range is reset and both places are cleared. The list
     * is refreshed with these params, and setFilterStates then rebuilds the chips from them.
     */
    override fun onClearFilterButtonClicked() {
        Timber.d("TripsFragment.onClearFilterButtonClicked")
        val filterParams = filterParams
        filterParams.select_all = false
        val selectAllFilter = filterAdapter?.filters?.firstOrNull { it.type == 7 }
        if (selectAllFilter != null) {
            filterAdapter?.filters?.remove(selectAllFilter)
        }
        // Type 1 is the purpose filter, type 2 the date filter
        filterAdapter?.filters?.forEach {
            when (it.type) {
                1 -> {
                    it.value = getDefaultFilterOption(1)
                    if ((it.value == getString(R.string.str_unclassified)) || (it.value == "Unclassified")) {
                        filterParams.uncategorized = true
                        filterParams.purpose = null
                        filterParams.incomeSource = null
                    } else if ((it.value == getString(R.string.all_trips)) || (it.value == "All")
                    ) {
                        filterParams.uncategorized = null
                        filterParams.purpose = null
                        filterParams.incomeSource = null
                    } else {
                        filterParams.uncategorized = null
                        val purposeAndIncome =
                            TripHelper.getPurposeAndIncomeSource(tripListViewModel.filterPurposeButtonCurrentValue)
                        filterParams.purpose = purposeAndIncome.purpose
                        filterParams.incomeSource = purposeAndIncome.incomeSource
                    }
                }
                2 -> filterParams.resetDateFilter()
            }
        }
        filterParams.endPlace = null
        filterParams.endPlaceTokenId = null
        filterParams.startPlace = null
        filterParams.startPlaceTokenId = null

        refreshData(filterParams)
        setFilterStates(filterParams)
    }

    /**
     * Select-all is recorded on the params so that batch actions can act on the server total, and
     * the adapter marks every loaded row.
     */
    override fun setSelectAllFilterParam(selectAll: Boolean) {
        Timber.d("TripsFragment.setSelectAllFilterParam")
        filterParams.select_all = selectAll
        summaryAdapter?.setSelectOrDeselectAll(selectAll)
        selectDeselectAllCheck?.visibility = View.VISIBLE
        val isSelectDeselectVisible =
            selectDeselectAllCheck?.visibility == View.VISIBLE
        // While everything is selected, merge, tags and delete are turned off; showItemsCount
        // below then applies its own enabling for the shown count.
        if (isSelectDeselectVisible && selectAll) {
            enableBatchOperationsButtons(merge = false, addTags = false, delete = false)
        }
        // Selecting all shows the server-side total of the first loaded item; deselecting shows zero.
        val itemsCount = if (selectAll) {
            summaryAdapter?.snapshot()?.firstOrNull()?.totalResultsCount ?: 0
        } else {
            0
        }
        showItemsCount(itemsCount)
    }



    /**
     * All observers are bound to the view lifecycle, so they are dropped with the view and
     * registered again on the next onViewCreated.
     */
    private fun setupViewModelObservers() {
        Timber.d("TripsFragment.setupViewModelObservers")
        // refreshTrip copies a changed trip into its row after a short delay, and the unclassified
        // badge follows.
        tripListViewModel.refreshItem.observe(viewLifecycleOwner, {
            refreshTrip(it.first, it.second)
            updateUnclassifiedCount()
        })
        // After a load the list jumps to the top and is refreshed; refreshData may still return
        // early when the params are unchanged and no refresh is requested.
        tripListViewModel.didLoadItems.observe(viewLifecycleOwner, {
            stopSwipeRefreshLayout()
            if (it) {
                recyclerView?.scrollToPosition(0)
                refreshData(filterParams)
                headerProgressBar?.visibility = View.GONE
            }
        })
        tripListViewModel.isLoadingItems.observe(viewLifecycleOwner, {
            if (it) headerProgressBar?.visibility = View.VISIBLE else headerProgressBar?.visibility = View.GONE
        })
        tripListViewModel.isProcessingUserRequest.observe(viewLifecycleOwner, {
            if (it) showProgressProcessing() else dismissProgress()
        })
        tripListViewModel.remoteAPIError.observe(viewLifecycleOwner, {
            dismissProgress()
            stopSwipeRefreshLayout()
            context?.let { context ->
                alertDialog = UIHelper.showDialog(
                    context,
                    it.title,
                    it.message,
                    getString(R.string.ok)
                ) { _, _ -> }
            }
        })
        tripListViewModel.totalTripsDeductions.observe(viewLifecycleOwner, {
            setTripDeduction(it)
        })
        // Only a true value is saved; false and null leave the stored tracking switch as it is.
        tripListViewModel.isAutoDetectEnabled.observe(viewLifecycleOwner, { autoDetect ->
            if (autoDetect != null) {
                if (autoDetect) UserPreferences.getInstance(requireContext())?.saveAutomaticTrackingSwitchState(true)
            }
        })
        tripListViewModel.isLoadingUserTotals.observe(viewLifecycleOwner, { })
        // The value names the operation that skipped locked items, as its strings show: 1 delete,
        // 2 classify, 3 update. Any other value shows nothing.
        tripListViewModel.isLockedItemsNotOperated.observe(viewLifecycleOwner, {
            val itemName = getString(getItemName())?.lowercase()
            when (it) {
                1 -> {
                    UIHelper.showDialog(requireContext(),
                        getString(R.string.items_not_deleted, itemName),
                        getString(R.string.locked_items_not_deleted, itemName))
                }
                2 -> {
                    UIHelper.showDialog(requireContext(),
                        getString(R.string.items_not_classified, itemName),
                    getString(R.string.locked_items_not_classified, itemName))
                }
                3 -> {
                    UIHelper.showDialog(requireContext(),
                        getString(R.string.items_not_updated, itemName),
                    getString(R.string.locked_items_not_updated, itemName))
                }
            }
        })
        tripListViewModel.isShowProgress.observe(viewLifecycleOwner, {
            if (it) showProgressProcessing() else dismissProgress()
        })
        // Loaded totals trigger the deductions request, the work miles hook and the unclassified
        // badge.
        tripListViewModel.didLoadUserTotals.observe(viewLifecycleOwner, {
            if (it) {
                tripListViewModel.getTotalTripDeductions()
                headerProgressBar?.visibility = View.GONE
                updateWorkMiles()
                updateUnclassifiedCount()
            }
        })
        // A failed remove or update puts the trip back into the list if it still matches the
        // filters; a successful update only redraws it.
        tripListViewModel.removeItemFailed.observe(viewLifecycleOwner, { addOrIgnoreTripFromList(it) })
        tripListViewModel.updateItemFailed.observe(viewLifecycleOwner, { addOrIgnoreTripFromList(it) })
        tripListViewModel.updateItemSucceeded.observe(viewLifecycleOwner, { updateItemLocally(it) })
        // When a batch finishes, selection mode is left, a confirmation is shown and the list is
        // reloaded with a forced refresh.
        tripListViewModel.isPerformingBatchOperation.observe(viewLifecycleOwner, {
            if (it) showProgressProcessing() else {
                dismissProgress()
                showOrHideSelectionOptions(false)
                showAutoDismissibleConfirmation()
                loadItemsFromServer()
            }
        })
        tripListViewModel.itemSelected.observe(viewLifecycleOwner, { onItemSelected() })
        tripListViewModel.reportsFetched.observe(viewLifecycleOwner, {
            if (it != null) {
                showAddOrEditReportOptions(it.first, it.second)
            }
        })
        // Set after the observer above is registered, so it fires right away on every view
        // creation and loads deductions, work miles and the badge.
        tripListViewModel.didLoadUserTotals.value = true
        tripListViewModel.currentUnclassifiedCount.observe(viewLifecycleOwner, { updateUnclassifiedCount() })
    }

    // Animates the shown deduction total from its current value to the new one in ten steps
    open fun setTripDeduction(it: Float?) {
        Timber.d("totalTripsDeductions=" + it)
        // Any running animation is cancelled first, even when the new value is null, which leaves
        // the text as it was.
        animator?.cancel()
        if (it == null) {
            return
        }
        val numberToGet = it.toFloat()
        val tv = valueTextView!!
        // Reads the shown amount by keeping only its digits and dividing by 100. Example:
        // "$1,234.50" gives 123450 and then 1234.5. Text with no digits falls back to 0.
        val currentNumber =
            valueTextView?.text?.replace("[^0-9]".toRegex(), "")
                .also { text -> Timber.d(text) }
                ?.toFloatOrNull()
                ?.div(100) //Divide by 100 because the full amount includes cents
                ?: 0F
        // Example: from 1234.5 to 1300.0 the distance is 65.5, so each of the ten frames adds 6.55
        // and frame k shows 1234.5 + 6.55·k over 500 ms.
        val distanceToGo = numberToGet - currentNumber
        val frameCount = 10
        val intermediateStepFloat = distanceToGo / frameCount
        // A total below one cent hides both the amount and its label on every frame; any other
        // total keeps them visible.
        val isZeroDeduction = numberToGet < 0.01F
        animator = ValueAnimator.ofInt(0, frameCount).also {
            Timber.d("Animator:$it")
            it.duration = 500
            it.addUpdateListener { animation ->
                tv.text = TripHelper.format(
                    context?.getString(R.string.money_format_pattern_two_decimal_points),
                    currentNumber + intermediateStepFloat *
                        (animation.animatedValue as? Int ?: frameCount)
                )
                if (isZeroDeduction) {
                    tv.visibility = View.GONE
                    deductionLabel?.visibility= View.GONE
                } else {
                    tv.visibility = View.VISIBLE
                    deductionLabel?.visibility = View.VISIBLE
                }
            }

            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                // Float steps can end a fraction off the target, so the final text is reformatted
                // from the exact target whenever the parsed value differs.
                override fun onAnimationEnd(animation: Animator) {
                    val valueText = tv.text?.toString()
                    val actualValue =
                        valueText?.replace("[^0-9]".toRegex(), "")?.toFloatOrNull()
                            ?.div(100) // Divide by 100 because the full amount includes cents
                    if (actualValue != numberToGet) {
                        tv.text = TripHelper.format(
                            context?.getString(R.string.money_format_pattern_two_decimal_points),
                            numberToGet
                        )
                    }
                    it.cancel()
                }

                override fun onAnimationCancel(animation: Animator) {
                    val valueText = tv.text?.toString()
                    val actualValue =
                        valueText?.replace("[^0-9]".toRegex(), "")?.toFloatOrNull()
                            ?.div(100) // Divide by 100 because the full amount includes cents
                    // Same as on end: a cancelled run still leaves the exact target shown. No
                    // cancel() here: it would notify this listener again, without end.
                    if (actualValue != numberToGet) {
                        tv.text = TripHelper.format(
                            context?.getString(R.string.money_format_pattern_two_decimal_points),
                            numberToGet
                        )
                    }
                }

                override fun onAnimationStart(animation: Animator) {}

            })
            it.start()
        }
    }

    /**
     * Re-inserts a trip whose server operation failed, but only when it still matches the current
     * filters; an out-of-range position appends it instead.
     */
    private fun addOrIgnoreTripFromList(pair: Pair<Trip, Int>) {
        val trip = pair.first
        val pos = pair.second
        if (!tripListViewModel.isMatchFilters(trip)) {
            return
        }
        try {
            adapter.add(pos, trip)
        } catch (e: IndexOutOfBoundsException) {
            adapter.add(trip)
        }
        showEmptyStateIfNeeded()
    }

    /**
     * Deleting opens the form dialog; the list changes only when its result arrives.
     */
    override fun deleteItem(pair: Pair<out Trip, Int>) {
        onDeleteOrFeedback(pair.first as Trip, true, false)
    }

    /**
     * Opens one dialog in delete or feedback mode; its results come back through the listeners
     * registered in onViewCreated.
     */
    private fun onDeleteOrFeedback(trip: Trip, isDeleteForm: Boolean, isFeedbackForm: Boolean) {
        val commuteDialogFragment = TripFeedbackDialogFragment.newInstance(trip, isFeedbackForm, isDeleteForm)
        activity?.supportFragmentManager?.let { commuteDialogFragment.show(it, "CommuteDialogFragment") }
    }




    /**
     * Rebuilds chip values from the params. The purpose chip prefers the income source, then the
     * purpose, then unclassified or all by the uncategorized flag, and also updates the view
     * model's button value and badge. Example for places: a start place alone gives value "1" and
     * marks the chip customized, while no place gives the default label. Finally the clear chip
     * and the top bar filter icon follow the params.
     */
    protected open fun setFilterStates(filterParams: FilterParams) {
        Timber.d("setFilterStates called")
        filterAdapter?.filters?.forEach { filterItem ->
            // filter types: 1 = purpose, 2 = date range, 8 = places
            when (filterItem.type) {
                1 -> {
                    var purpose: String? = filterParams.incomeSource
                    if (purpose == null)
                        purpose = filterParams.purpose
                    if (purpose == null)
                        purpose = if (filterParams.uncategorized == true) getString(
                            R.string.str_unclassified
                        ) else getString(R.string.all_trips)
                    filterItem.value = purpose
                    tripListViewModel.filterPurposeButtonCurrentValue = purpose
                    filterItem.countInt = tripListViewModel.currentUnclassifiedCount.value
                    filterItem.isCustomized = filterItem.value != getDefaultFilterOption(filterItem.type)
                    Timber.d("setFilterStates purpose=" + filterItem.value)
                }
                2 -> {
                    filterItem.value =
                        filterParams.dateRange ?: getDefaultFilterOption(filterItem.type)
                    filterItem.isCustomized = filterItem.value != getDefaultFilterOption(filterItem.type)
                    Timber.d("setFilterStates date=" + filterItem.value)
                }
                8 -> {
                    var selectedCount = 0
                    if (filterParams.startPlaceTokenId != null)
                        selectedCount++
                    if (filterParams.endPlaceTokenId != null)
                        selectedCount++
                    filterItem.value =
                        if (selectedCount > .0) selectedCount.toString() else getDefaultFilterOption(
                            filterItem.type
                        )
                    filterItem.isCustomized = selectedCount > 0
                    Timber.d("setFilterStates places=" + filterItem.value)
                }
            }
        }
        addClearButtonIfNeeded()
        filterAdapter?.notifyDataSetChanged()

        var count = 0
        if (filterParams.startPlaceTokenId != null)
            count++
        if (filterParams.endPlaceTokenId != null)
            count++
        val placeFilter = topSelectionContainer?.findViewById(R.id.filter) as ImageView?
        placeFilter?.setImageResource(if (count > 0) R.drawable.ic_filter_selected else R.drawable.ic_filter_outline)
    }

    /**
     * Asks for confirmation before unmerging; a null pair does nothing.
     */
    private fun unmergeTrip(pair: Pair<Trip, Int>?) {
        pair?.let { tripPair ->
            alertDialog = UIHelper.showBatchOperationConfirmation(
                context, getString(R.string.unmerge_trip_title),
                getString(R.string.unmerge_trip_description), getString(R.string.unmerge_trip),
                false
            ) {
                showProgress(R.string.unmerging)
                tripListViewModel.unmergeTrip(tripPair)
            }
        }
    }

    /**
     * Counts a swipe as classifying an unclassified trip when the trip's purpose is null or
     * "unclassified" in any case. It reads the purpose before the view model applies the new one,
     * which is why onTripSwiped calls it first.
     */
    private fun updateUnclassifiedSwipeCountIfNeeded(trip: Trip) {
        if (trip.purpose != null) {
            if (trip.purpose!!.lowercase(Locale.getDefault()) == "unclassified") {
                tripListViewModel.unclassifiedSwipeCount =
                    tripListViewModel.unclassifiedSwipeCount + 1
            }
        } else {
            tripListViewModel.unclassifiedSwipeCount =
                tripListViewModel.unclassifiedSwipeCount + 1
        }
        UserPreferences.getInstance(context).setUserSwippedTrip(true)
        updateUnclassifiedCount()
    }

    /**
     * Does nothing until a count is known; then the same number goes to the purpose chip and to
     * the trips entry of the navigation menu.
     */
    private fun updateUnclassifiedCount() {
        tripListViewModel.currentUnclassifiedCount.value?.let { unclassifiedCount ->
            // the purpose filter carries the unclassified badge
            filterAdapter?.filters?.firstOrNull { it.type == 1 }
                ?.let {
                    it.countInt = unclassifiedCount
                }
            getGalsatixActivity()?.setMenuCounter(R.id.nav_trips, unclassifiedCount)
            filterAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The detail screen reads its summary and params from an activity-scoped view model filled
     * here before navigating. Raising the loading flag makes the load-state listener here skip
     * empty-state checks while it stays true.
     */
    private fun navigateToPeriodDetail(summary: Summary) {
        Timber.d("navigateToPeriodDetail " + summary.typeAsString + " " + summary.tripCount)
        CloudEventManager.getInstance().track(
            "Clicked Summary Card",
            "from" to summary.typeAsString,
            "type" to if (summary.tripCount == 0) "empty" else "not empty"
        )
        view?.let {
            val detailViewModel = ViewModelProviders.of(requireActivity())
                .get(SummaryDetailOperationViewModel::class.java)
            detailViewModel.summary = summary
            detailViewModel.filterParams =
                detailViewModel.summary?.let { periodSummary -> getFilterParams(periodSummary) }
                    ?: getDefaultFilterParams()
            tripListViewModel.isLoadingItems().value = true
            Navigation.findNavController(it).navigate(R.id.nav_summary_detail)
        }
    }

    /**
     * Builds params for one pay period: defaults without grouping, unclassified for individual
     * users and all trips for team members, with the summary's dates. As a side effect it rebuilds
     * this fragment's chips from getInitialFilters and writes the purpose into the first chip and
     * into the view model's button value.
     */
    protected fun getFilterParams(summary: Summary): FilterParams {
        val defaultFilterParams = getDefaultFilterParams()
        var purposeValue: String? = null
        defaultFilterParams.groupBy = null
        InstanceData.getUser()?.let { user ->
            if (user.isTeamMember) {
                defaultFilterParams.uncategorized = null
                purposeValue = getString(R.string.all_trips)
            } else {
                defaultFilterParams.uncategorized = true
                purposeValue = getString(R.string.str_unclassified)
            }
        }
        defaultFilterParams.setFilterParamsForPayPeriod(summary.startDate, summary.endDate)
        filterAdapter?.replaceAll(getInitialFilters())
        purposeValue?.let {
            updateFilterItem(it, 0, it != getDefaultFilterOption(1))
            tripListViewModel.filterPurposeButtonCurrentValue = it
        }
        return defaultFilterParams
    }

    /**
     * Shows or hides the chip strip together with the top bar's filter and select buttons.
     */
    open fun showFiltersBar(show: Boolean) {
        filterList?.visibility = if (show) View.VISIBLE else View.GONE
        topSelectionContainer?.findViewById<View>(R.id.filter)?.visibility = if (show) View.VISIBLE else View.GONE
        topSelectionContainer?.findViewById<View>(R.id.select_multiple)?.visibility = if (!show) View.GONE else View.VISIBLE
    }

    /**
     * The trip goes to the detail screen as Gson JSON under "TRIP", after the activity-scoped
     * TripViewModel is reset and given the current report. A null trip still navigates, with an
     * empty bundle.
     */
    override fun navigateToItemDetail(trip: Trip?) {
        view?.let {
            val bundle = Bundle()

            trip?.let {
                lastTripSelected = trip
                val viewModel =
                    ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(TripViewModel::class.java)
                viewModel.reset()
                viewModel.currentReport = tripListViewModel.currentReport
                bundle.putString("TRIP", RequestManager.getGson().toJson(trip))
            }
            Navigation.findNavController(it).navigate(R.id.nav_trip, bundle)
        }
    }

    /**
     * Keeps the row when the list shows all trips (no purpose and no uncategorized flag) or when
     * the new purpose and income source both equal the filter's; otherwise the row leaves the
     * list. Example: under the unclassified filter (uncategorized true), a swipe to personal
     * removes the row.
     */
    private fun removeOrKeepSwipedTripInList(trip: Trip, pos: Int, newPurpose: String?, newIncomeSource: String?) {
        if ((model.filterParams.purpose == null && model.filterParams.uncategorized == null)
            || (model.filterParams.purpose == newPurpose && newIncomeSource == model.filterParams.incomeSource)
        ) {
            FirebaseCrashlytics.getInstance().log("BaseListFiltersFragment: removeOrKeepSwipedTripInList $pos")
            summaryAdapter?.notifyItemChanged(pos, trip)
            Timber.d("onTripSwiped: trip updated %s", newPurpose)
        } else {
            Timber.d("onTripSwiped: trip removed")
            removeItemAt(pos, trip)
        }
        showEmptyStateIfNeeded()
    }

    /**
     * The paged data itself is left unchanged, and removal is recorded instead: the tokenId goes
     * into model.removedItems and the row is flagged isRemoved, which onItemSelected treats as
     * unselected. Without a trip or tokenId nothing is recorded, yet the adapter is still redrawn;
     * an out-of-range position is only logged.
     */
    private fun removeItemAt(pos: Int, trip: Trip?) {
        FirebaseCrashlytics.getInstance().log("BaseListFiltersFragment: removeItemAt $pos")
        Timber.d("removeItemAt $pos")
        trip?.tokenId?.let {
            model.removedItems.add(it)
            val size = summaryAdapter?.snapshot()?.size ?: 0
            if (pos in 0..size - 1) {
                val item = summaryAdapter?.snapshot()?.get(pos)
                (item as? Trip)?.isRemoved = true
                Timber.d("added to removedItems track $it")
            } else {
                FirebaseCrashlytics.getInstance()
                    .log("BaseListFiltersFragment: index out of bounds for size $size")
                Timber.d("index out of bounds for size $size")
            }
        }
        summaryAdapter?.notifyDataSetChanged()
        showEmptyStateIfNeeded()
    }

    /**
     * Only redraws: a trip not found in the snapshot, or one that no longer matches the filters,
     * is left as it is.
     */
    override fun updateItemLocally(pair: Pair<out Item, Int>) {
        val trip = pair.first as Trip
        val index = indexOfTripInList(trip)
        if (index != -1 && tripListViewModel.isMatchFilters(trip)) {
            FirebaseCrashlytics.getInstance().log("BaseListFiltersFragment: updateItemLocally $index")
            summaryAdapter?.notifyItemChanged(index, trip)
            Timber.d("onTripSwiped updateItemLocally: trip updated %s", trip.purpose)
        }
    }

    /**
     * Looks the trip up with indexOf, so the match depends on Trip equality; the size, purpose and
     * income source are read only for logging. Returns -1 without an adapter.
     */
    private fun indexOfTripInList(trip: Trip): Int {
        val size = summaryAdapter?.snapshot()?.size
        val purpose = trip.purpose
        val incomeSource = trip.incomeSource
        Timber.d("indexOfTripInList size=$size - $purpose - $incomeSource")
        return summaryAdapter?.snapshot()?.indexOf(trip) ?: -1
    }

    /**
     * Trips without a tokenId are ignored. The swipe count is updated before the view model
     * changes the purpose, and the row is updated or removed locally before the request is sent,
     * with a haptic tap on the total.
     */
    private fun onTripSwiped(trip: Trip?, newPurpose: String?, newIncomeSource: String?, pos: Int) {
        if (trip?.tokenId == null) {
            return
        }
        adapter.hideBalloon()
        updateUnclassifiedSwipeCountIfNeeded(trip)
        removeOrKeepSwipedTripInList(trip, pos, newPurpose, newIncomeSource)
        valueTextView?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        tripListViewModel.updateSwipedTrip(Pair(trip, pos), newPurpose, newIncomeSource)
    }

    /**
     * Shows the moment-of-joy screen only on the first work or the first personal classification,
     * and clears the matching preference before navigating. Without a user it returns before
     * clearing, so the next swipe tries again.
     */
    private fun showMomentOfJoy(isForWork: Boolean) {
        val userPreferences = UserPreferences.getInstance(context)
        val isFirstTimeClassifyForWork = userPreferences.getBoolean("FIRST_TIME_CLASSIFY_TRIP_FOR_WORK", true)
        val isFirstTimeClassifyForPersonal = userPreferences.getBoolean("FIRST_TIME_CLASSIFY_TRIP_FOR_PERSONAL", true)

        if ((isForWork && isFirstTimeClassifyForWork) || (!isForWork && isFirstTimeClassifyForPersonal)) {
            val user = InstanceData.getUser() ?: return
            if (isForWork)
                userPreferences.setBoolean("FIRST_TIME_CLASSIFY_TRIP_FOR_WORK", false)
            else
                userPreferences.setBoolean("FIRST_TIME_CLASSIFY_TRIP_FOR_PERSONAL", false)
            val bundle = Bundle()
            val momentOfJoy = if (isForWork)
                user.getFirstSwipeMomentOfJoyForWork(true)
            else
                user.getFirstSwipeMomentOfJoyForPersonal(true)
            bundle.putSerializable(MomentOfJoyFragment.MOMENT_OF_JOY, momentOfJoy)

            val shownEvent = if (isForWork)
                "First_Trip_Work_Swipe_MOJ_Shown"
            else
                "First_Trip_Personal_Swipe_MOJ_Shown"
            bundle.putSerializable(MomentOfJoyFragment.SHOWN_EVENT, shownEvent)

            recyclerView?.let {
                Navigation.findNavController(it).navigate(R.id.nav_moment_of_joy, bundle)
            }
        }
    }

    /**
     * Waits 500 ms, then copies the new data into the existing snapshot object only if the same
     * trip is still at that position. A shorter list, or another trip there, means nothing
     * changes.
     */
    private fun refreshTrip(trip: Trip, pos: Int) {
        summaryAdapter?.let { adapter ->
            recyclerView?.postDelayed({
                if (adapter.itemCount <= pos) {
                    return@postDelayed
                }
                val item = adapter.snapshot()[pos]
                if (item?.tokenId.equals(trip.tokenId))
                    (adapter.snapshot()[pos] as Trip).apply {
                        assign(trip)
                        FirebaseCrashlytics.getInstance()
                            .log("BaseListFiltersFragment: refreshTrip $pos")
                        adapter.notifyItemChanged(pos, trip)
                    }
            }, 500)
        }
    }

    /**
     * Zero disables every batch action and shows "0 selected"; any other count is shown and the
     * actions passed as true are re-enabled.
     */
    private fun showItemsCount(count: Int) {
        itemsCount?.visibility = View.VISIBLE
        if (count == 0) {
            enableBatchOperationsButtons(false, false, false, false)
            itemsCount?.text = resources.getString(R.string.x_selected, 0)
        } else {
            itemsCount?.text = resources.getString(R.string.x_selected, count)
            enableBatchOperationsButtons(true, null, true, null)
        }
    }

    open fun goToAddTrip() {
        val bundle = Bundle()
        bundle.putBoolean("ARGUMENT_CONTEXT", true)
        getGalsatixActivity()?.navigateToAddTrip(bundle)
    }

    /**
     * Uses the activity as owner, so the list model is shared with the other fragments of the
     * activity; the loading flag raised here is cleared at the end of onViewCreated.
     */
    open fun setupViewModels() {
        Timber.d("setupViewModels called")
        tripListViewModel =
            ViewModelProviders.of(requireActivity()).get(TripListViewModel::class.java)
        tripListViewModel.isLoadingItems().value = true
    }




    /**
     * Builds the chip adapter from getInitialFilters and routes chip taps by type. Each branch
     * returns a dialog to show or null for none; the clear chip acts directly and returns null.
     */
    protected fun initFilters() {
        // Creates the view holder for each filter chip
        filterAdapter = ItemsFilterAdapter(getInitialFilters(), FilterItemCreator())
        addClearButtonIfNeeded()
        filterAdapter?.onItemSelected = { filterType ->
            val options = arrayListOf<ItemsFilterOption>()
            CloudEventManager.getInstance().track("Trips Clicked Filter", "Item Filter", filterType.first.value)
            when (filterType.first.type) {
                // Date range filter
                2 -> {
                    createDateFilter(filterType, options)
                }

                // Purpose filter
                1 -> {
                    createPurposeSelector(filterType)
                }

                // Clear filters button
                7 -> {
                    onClearFilterButtonClicked()
                    null
                }

                // Places filter
                8 -> {
                    createPlacesFilterSelector(filterType)
                }

                else -> null
            }?.let { optionsFragment ->
                activity?.let { optionsFragment.show(it.supportFragmentManager, "OptionsSelectorDialog") }
            }
        }
        filterList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        filterList?.adapter = filterAdapter
    }


    /**
     * The places model is activity-scoped, so this fragment's earlier observers are removed before
     * a new one is added, keeping one callback per change. A chosen pair updates the chip, the
     * place ids and names, and the list. If places already holds a value, LiveData hands it to the
     * new observer once the view is active.
     */
    private fun createPlacesFilterSelector(filterType: Pair<ItemFilter, Int>): FilterPlacesDialogFragment {
        CloudEventManager.getInstance().track("Filter Favorite Place")
        val placesModel = ViewModelProvider(requireActivity())[FilterByPlacesViewModel::class.java]
        placesModel.setPlaces(filterParams.startPlace, filterParams.endPlace)
        placesModel.places.removeObservers(viewLifecycleOwner)
        placesModel.places.observe(viewLifecycleOwner) { result ->

            val startPlace = result.first
            val endPlace = result.second
            val filterCounts = getPlacesFilterCount(startPlace, endPlace)

            updateFilterItem(
                filterValue = if (filterCounts > 0) filterCounts.toString()
                else getDefaultFilterOption(filterType.first.type),
                position = filterType.second,
                isCustomized = filterCounts > 0
            )
            val filterTypes = arrayListOf<String>()
            if (startPlace != null) filterTypes.add("start")
            if (endPlace != null) filterTypes.add("end")

            CloudEventManager.getInstance().track("Filter Favorite Place", "type" to filterTypes.joinToString())

            // filterParams is model.filterParams, so these writes and those in
            // getPlacesFilterCount act on the same object.
            model.filterParams.startPlaceTokenId = startPlace?.tokenId
            model.filterParams.endPlaceTokenId = endPlace?.tokenId
            model.filterParams.startPlaceName = startPlace?.name
            model.filterParams.endPlaceName = endPlace?.name
            setFilterParams(filterParams)
            refreshData(model.filterParams)
        }
        return FilterPlacesDialogFragment()
    }

    /**
     * Returns 0 to 2, one per chosen place. As a side effect it writes or clears each place and
     * its tokenId in filterParams.
     */
    fun getPlacesFilterCount(startPlace: Place?, endPlace: Place?): Int {
        var filterCounts = 0

        if (startPlace != null) {
            filterCounts += 1
            filterParams.startPlaceTokenId = startPlace.tokenId
            filterParams.startPlace = startPlace
        } else {
            filterParams.startPlaceTokenId = null
            filterParams.startPlace = null
        }
        if (endPlace != null) {
            filterCounts += 1
            filterParams.endPlaceTokenId = endPlace.tokenId
            filterParams.endPlace = endPlace
        } else {
            filterParams.endPlaceTokenId = null
            filterParams.endPlace = null
        }
        return filterCounts
    }

    /**
     * Skips the reload when no user refresh is running, no forced refresh is pending and the
     * params equal the ones last loaded. Otherwise selection mode is left, refreshData is raised
     * so that empty states wait, the adapter is cleared with empty paging data and the model
     * reloads. The summary chart is requested only when the view model asks for a list refresh.
     */
    open fun refreshData(filterParams: FilterParams) {
        Timber.d("refreshData")
        if (!isRefreshing && !tripListViewModel.isListRefreshRequired && FilterParams.areEqual(model.currentFilterParams, filterParams)) {
            return
        }
        filterParams.isRefreshing = this.isRefreshing

        if (tripListViewModel.isSelectionMode) {
            backPressedCallback?.handleOnBackPressed()
        }
        model.refreshData = true
        model.filterParams = filterParams
        summaryAdapter?.submitData(this@BaseListFiltersFragment.lifecycle, PagingData.empty())
        model.refresh(filterParams)

        if (tripListViewModel.isListRefreshRequired) {
            tripListViewModel.getSummaryChart(this.filterParams)
        }
    }


    /**
     * Offers fixed English keys, turned into labels by getDateRange; an option is selected when
     * the chip value equals that key's display label. A custom choice opens the date picker, while
     * the others set the range on the params and refresh. Reset restores the default date filter
     * and chip.
     */
    private fun createDateFilter(filterType: Pair<ItemFilter, Int>, options: ArrayList<ItemsFilterOption>): OptionsSelectorDialog {
        val dateRanges = arrayListOf("This Week",
                "This Month",
                "This Year",
                "Last Week",
                "Last Month",
                "Last Year",
                "Custom")

        dateRanges.forEach {
            getDateRange(it)?.let { name ->
                options.add(ItemsFilterOption(name = name, selected = filterType.first.value == getDateRangeDisplayLabel(it)))
            }
        }
        return OptionsSelectorDialog.newInstance(options, getString(R.string.filter_date_range),
                listener = object : OnItemSelectedListener<ItemsFilterOption> {
                    override fun onItemSelected(item: ItemsFilterOption) {
                        getDateRangeType(item.name)?.let {
                            if (it == "Custom") {
                                CloudEventManager.getInstance().track("Filter Dates", "type" to "custom")

                                showDateRangePickerWithDefault(item = item, itemFilter = filterType)
                            } else {
                                CloudEventManager.getInstance().track("Filter Dates", "type" to item.name)

                                // The key sets the range, and its display label becomes both the
                                // stored dateRange and the chip text.
                                model.filterParams.setDateRangeItem(it)
                                model.filterParams.dateRange = getDateRangeDisplayLabel(it)
                                updateFilterItem(
                                        filterValue = model.filterParams.dateRange ?: item.name,
                                        position = filterType.second,
                                        isCustomized = it != getDefaultFilterOption(filterType.first.type)
                                )
                                setFilterParams(model.filterParams)
                                refreshData(model.filterParams)
                            }
                        }
                    }
                }, onResetListener = object : OnResetListener {
            override fun onReset() {
                model.filterParams.resetDateFilter()
                updateFilterItem(
                        filterValue = getDefaultFilterOption(filterType.first.type),
                        position = filterType.second,
                        isCustomized = false
                )
                refreshData(model.filterParams)
            }
        })

    }

    /**
     * Labels shown on the chip and stored in params: both year choices show the actual range from
     * FilterParams instead of a word. Unknown input shows the current range if a start day is set,
     * else the custom label.
     */
    private fun getDateRangeDisplayLabel(item: String?): String {
        return when (item) {
            "This Week" -> getString(R.string.this_week)
            "This Month" -> getString(R.string.this_month)
            "This Year" -> FilterParams.thisYearDateRange()
            "Last Week" -> getString(R.string.last_week)
            "Last Month" -> getString(R.string.last_month)
            "Last Year" -> FilterParams.lastYearDateRange()
            "Custom" -> getString(R.string.custom)
            else -> if (!filterParams.startDay.isNullOrEmpty()) filterParams.getCurrentDateRange() else getString(R.string.custom)
        }
    }

    /**
     * Preselects the stored range; missing values default to January of this year for the start
     * and to today for the end. Stored days are moved back one day for the picker, and picked days
     * forward one day before saving, so the two conversions mirror each other. Confirming updates
     * the chip, the top bar label, the list and the chart.
     */
    open fun showDateRangePickerWithDefault(item: ItemsFilterOption?, itemFilter: Pair<ItemFilter, Int>?) {
        val cal = Calendar.getInstance()
        val startCal = Calendar.getInstance()
        startCal?.set(filterParams.startYear?.toInt() ?: Calendar.getInstance().get(Calendar.YEAR),
                filterParams.startMonth?.toInt() ?: Calendar.JANUARY,
                filterParams.startDay?.toInt()?.minus(1) ?: 1)

        cal?.set(filterParams.endYear?.toInt() ?: Calendar.getInstance().get(Calendar.YEAR),
                filterParams.endMonth?.toInt() ?: Calendar.getInstance().get(Calendar.MONTH),
                filterParams.endDay?.toInt()?.minus(1)
                        ?: Calendar.getInstance().get(Calendar.DATE))

        val builder = MaterialDatePicker.Builder.dateRangePicker()
                .setSelection(androidx.core.util.Pair(startCal?.timeInMillis, cal?.timeInMillis))
        val picker = builder.build()
        picker.show(activity?.supportFragmentManager!!, "DateRangePicker")

        picker.addOnPositiveButtonClickListener {
            val dateStr = picker.headerText
            cal?.timeInMillis = picker.selection?.second!!
            startCal?.timeInMillis = picker.selection?.first!!
            cal?.add(Calendar.DATE, 1)
            startCal?.add(Calendar.DATE, 1)
            model.filterParams.setStartAndEndDate(startCal!!, cal!!)
            item?.let {
                updateFilterItem(
                        filterValue = dateStr ?: it.name,
                        position = itemFilter?.second ?: 1,
                        isCustomized = true
                )
            }
            // The top bar shows the chosen range as two "MMM dd" dates.
            teamTopBarLabel.text = "${startCal.getTimeInFormat("MMM dd")} - ${cal.getTimeInFormat("MMM dd")}"
            refreshData(model.filterParams)
            tripListViewModel.getSummaryChart(model.filterParams)
        }
    }


    /**
     * Ignores positions past the end. Customizing a chip adds the clear chip. Resetting one
     * removes the chip at position 0 when at most one chip is still customized and position 0
     * holds the empty-valued clear chip.
     */
    protected fun updateFilterItem(filterValue: String, position: Int, isCustomized: Boolean) {

        filterAdapter?.let { adapter ->
            if (adapter.itemCount <= position) return@updateFilterItem

            val filter: ItemFilter = adapter.filters[position]
            filter.value = filterValue
            filter.isCustomized = isCustomized
            adapter.notifyItemChanged(position)

            if (isCustomized)
                addClearFilterButton()
            else {
                val count = adapter.filters.count { item -> item.isCustomized }
                if (count <= 1 && adapter.filters[0].value.isEmpty())
                    adapter.removeAt(0)
            }

        }
    }

    protected fun addClearButtonIfNeeded() {
        Timber.d("addClearButtonIfNeeded called")
        if (filterAdapter?.filters?.any { it.isCustomized } == true) {
            addClearFilterButton()
        }
    }

    /**
     * The clear chip always sits at position 0 and is inserted only when absent, which shifts the
     * other chips by one.
     */
    private fun addClearFilterButton() {
        filterAdapter?.let { adapter ->
            // Type 7 is the clear filters button
            if (adapter.filters[0].type != 7) {
                adapter.add(0, ItemFilter(type = 7, ""))
                filterList?.scrollToPosition(0)
            }
        }
    }

    /**
     * Labels used as option names in the date selector; unlike getDateRangeDisplayLabel, the year
     * choices use their word labels.
     */
    private fun getDateRange(item: String?): String? {
        return when (item) {
            "This Week" -> getString(R.string.this_week)
            "This Month" -> getString(R.string.this_month)
            "This Year" -> getString(R.string.this_year)
            "Last Week" -> getString(R.string.last_week)
            "Last Month" -> getString(R.string.last_month)
            "Last Year" -> getString(R.string.last_year)
            "Custom" -> getString(R.string.custom)
            else -> if (!filterParams.startDay.isNullOrEmpty()) filterParams.getCurrentDateRange() else getString(R.string.custom)
        }
    }




    /**
     * Reverse of getDateRange; any label not matched, including the custom one and a shown date
     * range, maps to "Custom".
     */
    private fun getDateRangeType(dataRange: String): String {
        return when (dataRange) {
            getString(R.string.this_week) -> "This Week"
            getString(R.string.last_week) -> "Last Week"
            getString(R.string.last_year) -> "Last Year"
            getString(R.string.this_year) -> "This Year"
            getString(R.string.last_month) -> "Last Month"
            getString(R.string.this_month) -> "This Month"
            else -> "Custom"
        }
    }


    /**
     * Collects the selected loaded trips; under select-all, validateBatchAction may replace their
     * count with the server total.
     */
    override fun showAddTags() {
        context?.let { context ->
            val selectedTrips = arrayListOf<Item>()
            summaryAdapter?.snapshot()?.forEach { trip ->
                if (trip is Trip && trip.isSelected) {
                    selectedTrips.add(trip)
                }
            }
            validateBatchAction(context, selectedTrips.size) {
                openTagDialog(selectedTrips, true)
            }
        }
    }

    /**
     * Each time the dialog opens, a new result listener replaces any earlier one for the same key,
     * so only the latest trip list receives the tags. An empty or missing tag list does nothing,
     * and null tags are dropped.
     */
    protected fun openTagDialog(trips: ArrayList<Item>, fromBatch: Boolean = false) {
        val dialog = TagDialogFragment.newInstance(trips)
        activity?.supportFragmentManager?.setFragmentResultListener("tag_dialog_request", this) { requestKey, bundle ->
            val resultTags = bundle.get("selected_items") as? List<String?>
            if (resultTags?.isNotEmpty() == true) {
                showProgress(R.string.processing)
                if (fromBatch) {
                    CloudEventManager.getInstance().track("Batch Tags Added")
                    CloudEventManager.getInstance().track("Added Tags To Trip")
                }
                tripListViewModel.addTagsToTrips(ArrayList(trips.filterIsInstance<Trip>()), resultTags.filterNotNull().toMutableList())
            }
        }
        dialog?.show(activity?.supportFragmentManager ?: return, "OptionsSelectorDialog")
    }

    /**
     * The classify dialog's selector receives the effective count and the selected loaded trips.
     */
    override fun showPurposes(action: String?) {
        context?.let { context ->
            val selectedTrips = arrayListOf<Item>()
            summaryAdapter?.snapshot()?.forEach { trip ->
                if (trip is Trip && trip.isSelected) {
                    selectedTrips.add(trip)
                }
            }
            validateBatchAction(context, selectedTrips.size) {
                val allClassifyOptions = getAllClassifyOptions()
                val optionsDialog = OptionsSelectorDialog.newInstance(
                    options = allClassifyOptions,
                    titleString = getString(R.string.classify_trips),
                    listener = PurposeSelector(this, context, it, ArrayList(selectedTrips.filterIsInstance<Trip>()), action)
                )
                optionsDialog.show(activity?.supportFragmentManager ?: return@validateBatchAction, "OptionsSelectorDialog")
            }
        }
    }


    /**
     * Under select-all the count comes from the first row's totalResultsCount instead of the local
     * selection. Example: select-all with 57 results calls action(57), while a count of zero shows
     * the choose-one dialog and skips the action.
     */
    private fun validateBatchAction(context: Context, selectedCount: Int, action: (selectedCount: Int) -> Unit) {
        var effectiveCount = selectedCount
        if (tripListViewModel.filterParams.select_all == true) {
            effectiveCount = summaryAdapter?.snapshot()?.firstOrNull()?.totalResultsCount ?: 0
        }
        if (effectiveCount == 0) {
            alertDialog = UIHelper.showDialog(context, R.string.classify_trips, R.string.choose_at_least_one)
        } else {
            action(effectiveCount)
        }
    }

    /**
     * Maps a filter type to its current value in the params or to its default; unknown types give
     * an empty string. Example for type 8: with start and end places both set it gives "2".
     */
    fun getInitialFilterOption(filterType: Int): String {
        // The view model is touched before the filter params are read
        getViewModel()
        val filters = filterParams
        val initialFilterOption = when (filterType) {
            0 -> filters.itemType ?: getDefaultFilterOption(filterType)
            1 -> filters.incomeSource ?: filters.purpose ?: getDefaultFilterOption(filterType)
            2 -> filters.dateRange ?: getDefaultFilterOption(filterType)
            3 -> filters.startPlaceName ?: getDefaultFilterOption(filterType)
            4 -> filters.endPlaceName ?: getDefaultFilterOption(filterType)
            8 -> {
                // Number of favorite places chosen as start and end
                var placesCount = if (filters.startPlaceTokenId != null) 1 else 0
                if (filters.endPlaceTokenId != null) {
                    placesCount++
                }
                if (placesCount > 0) placesCount.toString() else getDefaultFilterOption(filterType)
            }
            6 -> filters.category ?: getDefaultFilterOption(filterType)
            5 -> filters.institution_account_name ?: getDefaultFilterOption(filterType)
            else -> ""
        }
        return initialFilterOption.orEmpty()
    }


    /**
     * Team members default to all trips; everyone else, and an unknown user, default to
     * unclassified. Unknown types give an empty string.
     */
    protected fun getDefaultFilterOption(itemFilter: Int): String {
        return when (itemFilter) {
            1 -> {
                InstanceData.getUser()?.let {
                    if (it.isTeamMember) {
                        getString(R.string.all_trips)
                    } else {
                        getString(R.string.str_unclassified)
                    }
                } ?: getString(R.string.str_unclassified)
            }
            2 -> getString(R.string.select_date_title)
            3 -> getString(R.string.choose_start_place)
            4 -> getString(R.string.choose_end_place)
            5 -> getString(R.string.choose_bank_account)
            6 -> getString(R.string.choose_category)
            8 -> getString(R.string.favorite_places)
            else -> ""
        }
    }


    /**
     * Team members get only the purpose chip; other users get one chip per
     * TripsFragment.TRIPS_FILTER type, with the purpose chip carrying the uncategorized trips
     * count. Each chip is customized when its value differs from its default. With no user the
     * list is empty.
     */
    open fun getInitialFilters(): ArrayList<ItemFilter> {
        val itemsFilters = arrayListOf<ItemFilter>()

        InstanceData.getUser()?.let { user ->
            if (user.isTeamMember) {
                val initialFilterOption = getInitialFilterOption(1)
                initialFilterOption.let {
                    itemsFilters.add(ItemFilter(
                        1, initialFilterOption,
                        isCustomized = !initialFilterOption.equals(getDefaultFilterOption(1), ignoreCase = false),
                        countInt = null
                    ))
                }
            } else {
                TripsFragment.TRIPS_FILTER.forEach {
                    val initialFilterOption = getInitialFilterOption(it)
                    if (it == 1) {
                        itemsFilters.add(ItemFilter(
                            it, initialFilterOption,
                            isCustomized = !initialFilterOption.equals(getDefaultFilterOption(it), ignoreCase = false),
                            countInt = user.totalUncategorizedTripsCount
                        ))
                    } else {
                        itemsFilters.add(ItemFilter(
                            it, initialFilterOption,
                            isCustomized = !initialFilterOption.equals(getDefaultFilterOption(it), ignoreCase = false)
                        ))
                    }
                }
            }
        }

        return itemsFilters
    }

    /**
     * Top bar variant of the places filter: it shows the choice on the filter icon and reloads
     * through loadItemsFromServer, which forces the refresh even when the params are unchanged.
     */
    open fun onFilter() {
        Timber.d("TripsFragment.onFilter")
        CloudEventManager.getInstance().track("Filter Favorite Place")
        val filterByPlacesViewModel = ViewModelProvider(requireActivity())[FilterByPlacesViewModel::class.java]
        filterByPlacesViewModel.setPlaces(
            filterParams.startPlace,
            filterParams.endPlace
        )
        filterByPlacesViewModel.places.removeObservers(viewLifecycleOwner)
        filterByPlacesViewModel.places.observe(viewLifecycleOwner) { places ->
            Timber.d("filterByPlacesViewModel.places.observe is called")

            val placesBothFiltersCount = getPlacesFilterCount(places.first, places.second)
            topSelectionContainer?.findViewById<ImageView>(R.id.filter)?.setImageResource(
                if (placesBothFiltersCount > 0) R.drawable.ic_filter_selected else R.drawable.ic_filter_outline
            )
            setFilterParams(filterParams)
            loadItemsFromServer()

        }
        FilterPlacesDialogFragment().show(activity?.supportFragmentManager ?: return, "OptionsSelectorDialog")
    }

    /**
     * A new callback is created on every call and registered with this fragment as its lifecycle
     * owner. Back then hides the selection options, clears the back-as-cancel flag, removes the
     * callback from the activity and disables it.
     */
    override fun showSelectionOptionsAndAddBackCallback() {
        showOrHideSelectionOptions(true)
        backPressedCallback = object : OnBackPressedCallback(true /* default to enabled */) {
            override fun handleOnBackPressed() {
                Timber.d("handleOnBackPressed")
                showOrHideSelectionOptions(false)
                if (isBackAsCancel) {
                    isBackAsCancel = false
                }
                galsatixActivity?.removeOnBackPressedCallback(this)
                if (isEnabled){
                    isEnabled = false
                }
            }
        }

        backPressedCallback?.let {
            requireActivity().onBackPressedDispatcher.addCallback(this, it)
        }
    }

    /**
     * Applies selection mode to the whole screen: row checkboxes, the upgrade card, the count, the
     * batch bar and the menu. The select-all checkbox appears only under the uncategorized filter.
     * Leaving the mode resets the batch buttons and count text, and isSelectionMode tells
     * refreshData to leave selection before reloading.
     */
    override fun showOrHideSelectionOptions(isShowOptions: Boolean) {
        summaryAdapter?.let { if (summaryAdapter != null) summaryAdapter?.setShouldShowSelectOption(isShowOptions) }
        premiumUpgradeCardAdapter?.let {
            it.hidePremiumUpgradeCard = isShowOptions
            it.notifyDataSetChanged()
        }
        itemsCount?.visibility = if (isShowOptions) View.VISIBLE else View.GONE
        if (filterParams.uncategorized == true) {
            selectDeselectAllCheck?.visibility = if (isShowOptions) View.VISIBLE else View.GONE
        } else {
            selectDeselectAllCheck?.visibility = View.GONE
        }
        batchOperationActions?.visibility = if (isShowOptions) View.VISIBLE else View.GONE
        if (isShowOptions.not()) {
            backPressedCallback?.isEnabled = false
            itemsCount?.visibility = View.GONE
            batchOperationDelete?.visibility = View.VISIBLE
            batchOperationMerge?.visibility = View.VISIBLE
            batchOperationAddTags?.visibility = View.VISIBLE
            itemsCount?.text = ""
            batchOperationClassify?.visibility = View.VISIBLE
            enableBatchOperationsButtons(false, false, false, false)
        }
        currentMenu?.let {
            it.findItem(R.id.action_filter_selected).isVisible = false
            it.findItem(R.id.action_filter).isVisible = false
            it.findItem(R.id.action_more_actions).isVisible = false
            it.findItem(R.id.action_select_items).isVisible = !isShowOptions
            it.findItem(R.id.action_more_actions_selected)?.isVisible = isShowOptions
        }
        tripListViewModel.isSelectionMode = isShowOptions
        if (isShowOptions.not()) {
            selectDeselectAllCheck?.visibility = View.GONE
        }
        // The tags button stays visible unless the user's team has switched tags off.
        InstanceData.getUser()?.let { user ->
            batchOperationAddTags?.visibility = if (user.team == null || user.team?.tagsEnabled != false) View.VISIBLE else View.GONE
            when {

                // Team members keep the top bar and only swap the select icon; other users hide
                // the totals bar while selecting.
                user.isTeamMember -> {

                    // Update top bar icon
                    topSelectionContainer?.findViewById<ImageView>(R.id.select_multiple)?.setImageResource(
                        if (isShowOptions) R.drawable.ic_select_green else R.drawable.ic_select_outline
                    )

                    // toolbar
                    currentMenu?.let {
                        it.findItem(R.id.action_select_items).isVisible = false
                        it.findItem(R.id.action_more_actions_selected)?.isVisible = false
                    }
                }

                else -> {
                    showTopBar(!isShowOptions)
                }
            }
        }
    }

    override fun getPurposeFilter(): String? {
        return tripListViewModel.filterPurposeButtonCurrentValue
    }




    /**
     * Returns null without changes while a refresh is pending. An empty list gets one footer card,
     * chosen by grouping, team membership, missing location or activity permissions, the absence
     * of trips and whether the unclassified filter is applied with no chip customized; the
     * permission checks come before the trip checks. A non-empty list drops any footer cards.
     */
    internal open fun showEmptyStateIfNeeded(): Boolean? { //null = no need to do anything, false = not empty (finished job), true = empty (finished job)
        Timber.d("showEmptyStateIfNeeded")

        if (model.refreshData == true)
            return null

        if ((summaryAdapter?.itemCount ?: 0) == 0) {
            val filterParams: FilterParams = model.filterParams
            if (filterParams.groupBy == null) {
                if (InstanceData.getUser()?.isTeamMember == true) {
                    if (InstanceData.getUser()?.trips?.isEmpty() == true) {
                        addEmptyState(15)
                    } else if (filterParams.purpose == "Unclassified" && filterAdapter != null && filterAdapter?.filters?.get(0)?.type != 7) {
                        // Reached when the purpose is "Unclassified" and chip 0 is not the clear
                        // chip, so no filter is customized.
                        addEmptyState(23)
                    } else {
                        addEmptyState(26)
                    }
                } else if (GeneralHelper.isLocationPermissionGranted(requireContext()).not() && GeneralHelper.isPhysicalActivityPermissionGranted(requireContext()).not()) {
                    addEmptyState(28)
                } else if (GeneralHelper.isLocationPermissionGranted(requireContext()).not()) {
                    addEmptyState(29)
                } else if (GeneralHelper.isPhysicalActivityPermissionGranted(requireContext()).not()) {
                    addEmptyState(30)
                } else if (InstanceData.getUser()?.trips?.isEmpty() == true) {
                    addEmptyState(21)
                } else if (filterParams.purpose == "Unclassified" && filterAdapter != null && filterAdapter?.filters?.get(0)?.type != 7) {
                    addEmptyState(24)
                } else {
                    addEmptyState(25)
                }
            } else if (filterParams.groupBy == "month") {
                addEmptyState(18)
            } else if (filterParams.groupBy == "week") {
                addEmptyState(19)
            } else if (filterParams.groupBy == "day") {
                addEmptyState(17)
            } else {
                addEmptyState(16)
            }
            return true
        }

        if (alertCardsFooterAdapter?.cards?.isNotEmpty() == true) {
            removeAllCardsFromFooterAdapter()
        } else {
            return null // no need to do anything
        }

        return false
    }

     /**
      * Replaces whatever footer cards exist with a single card, so only one empty state shows at a
      * time.
      */
     internal open fun addEmptyState(@BaseAlertCard.CardType cardType: Int) {
        Timber.d("BaseListFiltersFragment.addEmptyState")
        alertCardsFooterAdapter?.cards = arrayListOf(BaseAlertCard(cardType))
        alertCardsFooterAdapter?.notifyDataSetChanged()

    }

     internal fun removeAllCardsFromFooterAdapter() {
        alertCardsFooterAdapter?.cards = arrayListOf()
        alertCardsFooterAdapter?.notifyDataSetChanged()

    }

    /**
     * Constant false, unlike the view model's isLoadingItems LiveData used elsewhere.
     */
    override val isLoadingItems: Boolean = false

    /**
     * Returns true in both cases; with an empty list only the empty-list dialog is shown.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onSelectMultiple(): Boolean {
        if (showEmptyListDialog()) return true
        CloudEventManager.getInstance().track("Clicked Select Multiple", "type" to "trips")
        isBackAsCancel = true
        showSelectionOptionsAndAddBackCallback()
        premiumUpgradeCardAdapter?.hidePremiumUpgradeCard = true
        premiumUpgradeCardAdapter?.notifyDataSetChanged()
        return true
    }

    /**
     * Counts only loaded trips whose isSelected is set, and deletes them after a confirmation.
     */
    override fun deleteSelectedItems() {
        val tripsList = summaryAdapter?.snapshot()?.items?.filterIsInstance<Trip>()?.filter { it.isSelected } ?: listOf()

        if (tripsList.isEmpty()) {
            alertDialog = UIHelper.showDialog(context, R.string.choose_at_least_one, R.string.ok)
            return
        }

        alertDialog = UIHelper.showBatchOperationConfirmation(context,
                resources.getQuantityString(R.plurals.delete_x_trips, tripsList.size, tripsList.size),
                resources.getQuantityString(R.plurals.delete_x_trips_description, tripsList.size, tripsList.size),
                getString(R.string.delete_forever), true) {

            showProgress(R.string.deleting)
            tripListViewModel.deleteTrips(tripsList)
        }
    }

    @OnClick(R.id.multi_action_button4)
     fun batchOperationMergeClicked() {

        mergeSelectedTrips()
    }

    /**
     * Merging needs at least two selected loaded trips.
     */
    private fun mergeSelectedTrips() {
        val tripsList = summaryAdapter?.snapshot()?.items?.filterIsInstance<Trip>()?.filter { it.isSelected } ?: listOf()

        if (tripsList.size <= 1) {
            alertDialog = UIHelper.showDialog(context, R.string.choose_at_least_one, R.string.ok)
            return
        }

        alertDialog = UIHelper.showBatchOperationConfirmation(context,
                getString(R.string.merge_x_trips, tripsList.size),
                getString(R.string.merge_x_trips_description, tripsList.size),
                getString(R.string.merge_trips), false) {
            showProgress(R.string.merging)
            tripListViewModel.mergeTrips(tripsList)
        }

    }

    /**
     * Saves a note that was edited but not yet sent, taking only the first trip whose note differs
     * from oldNotes, with position 0. The toolbar is restored before the superclass pauses.
     */
    override fun onPause() {
        val adapter: TripsAdapter? = adapter as? TripsAdapter
        adapter?.trips?.firstOrNull { it.oldNotes != null && it.oldNotes != it.notes }?.let {
            tripListViewModel.updateItemNote(Pair(it, 0))
        }

        toolbar?.findViewById<View>(R.id.tab)?.visibility = View.GONE
        toolbar?.visibility = View.VISIBLE
        super.onPause()
    }

    /**
     * Hook for subclasses; nothing happens here.
     */
    open fun updateWorkMiles() {
    }

    /**
     * The footer cards act through the same clear, reload and add-trip paths as the rest of the
     * screen.
     */
    open fun setupAlertCardsFooterAdapter() {
        alertCardsFooterAdapter = AlertCardsAdapter(arrayListOf())
        alertCardsFooterAdapter?.onClearFilterButtonClicked = { onClearFilterButtonClicked() }
        alertCardsFooterAdapter?.onRefreshClicked = { loadItemsFromServer() }
        alertCardsFooterAdapter?.onAddTripClicked = { goToAddTrip() }
    }

    open fun setupAlertCardsHeaderAdapter() {
        val cards = arrayListOf<BaseAlertCard?>()

        alertCardsHeaderAdapter = AlertCardsAdapter(cards, null)
    }

    open fun setupSyncCardAdapter() {
        syncCardAdapter = SyncCardAdapter(mutableListOf())
    }

    protected fun showTopBar(show: Boolean) {
        valueTextView?.visibility = if (show) View.VISIBLE else View.GONE
        deductionLabel?.visibility = if (show) View.VISIBLE else View.GONE
        workMilesValue?.visibility = if (show) View.VISIBLE else View.GONE
        workMilesLabel?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Backed by the model, so the flag lives as long as the fragment's view model rather than only
     * this view.
     */
    override var isBackAsCancel: Boolean
        get() = model.isCancel
        set(isbackAsCancel) {
            model.isCancel = isbackAsCancel
        }

    override fun getItemName(): Int = R.string.trips

    /**
     * Returns the model's own object, so callers that mutate it change the model's params
     * directly.
     */
    override val filterParams: FilterParams
        get() = model.filterParams

    /**
     * After returning to the screen, a trip the view model reports as updated is reconciled 500 ms
     * later. It is kept and refreshed when it still matches the current purpose filter (or all
     * trips) and marked removed otherwise; trips not in the list are ignored.
     */
    override fun onResume() {
        super.onResume()
        galsatixActivity?.hideDrawerIcon()
        SnapshotsManager.getInstance().setup(activity)

        showEmptyStateIfNeeded()

        tripListViewModel.updatedTrip?.let { orgUpdatedTrip->
            val unSummaryAdapter = summaryAdapter ?: return
            recyclerView?.postDelayed({
                val indexOfTrip = indexOfTripInList(orgUpdatedTrip)
                if (indexOfTrip < 0) return@postDelayed
                // if tab is all and current trip in "all" tab
                if ((model.filterParams.purpose == null && model.filterParams.uncategorized == null) || (model.filterParams.purpose == orgUpdatedTrip.purpose && orgUpdatedTrip.incomeSource == model.filterParams.incomeSource) || (model.filterParams.purpose == "All")) {
                    if (unSummaryAdapter.snapshot()[indexOfTrip]?.tokenId == orgUpdatedTrip.tokenId) {
                        (unSummaryAdapter.snapshot()[indexOfTrip] as Trip).assign(orgUpdatedTrip)
                        FirebaseCrashlytics.getInstance().log("BaseListFiltersFragment: on resume refreshTrip $indexOfTrip")
                        unSummaryAdapter.notifyItemChanged(indexOfTrip, orgUpdatedTrip)
                    }

                } else {
                    removeItemAt(indexOfTrip, orgUpdatedTrip)
                }
            }, 500)
        }
    }

    /**
     * The overlay is hidden first, and a null choice only closes it. A "Work" purpose shows the
     * moment of joy, any other is tracked as Swiped Other, and the trip at that position is then
     * classified; an out-of-range position or a non-trip row does nothing.
     */
    override fun onSwipeOverlayPurposeSelected(pos: Int, incomeSource: String?) {
        hidePurposeOverlay()
        if (incomeSource == null) return
        val purposeAndIncomeSource: TripHelper.PurposeAndIcomeSource = TripHelper.getPurposeAndIncomeSource(incomeSource)
        val purpose = purposeAndIncomeSource.purpose
        val incomeSourceId: String? = purposeAndIncomeSource.incomeSource
        purpose?.let { _ ->
            (summaryAdapter?.snapshot()?.getOrNull(pos) as? Trip)?.let { trip->
                if (purpose == "Work") {

                    showMomentOfJoy(true)
                } else {
                    val properties = JSONObject()
                    properties.put("type", "trip")
                    properties.put("purpose", incomeSource)
                    CloudEventManager.getInstance().track("Swiped Other", properties)
                }
                onTripSwiped(trip, purpose, incomeSourceId, pos)
            }
        }
    }

    /**
     * Redraws the row after the overlay is dismissed without a choice.
     */
    override fun onPurposeOrIncomeSourceSelectionCanceled(pos: Int) {
        super.onPurposeOrIncomeSourceSelectionCanceled(pos)
        FirebaseCrashlytics.getInstance().log("BaseListFiltersFragment: onPurposeOrIncomeSourceSelectionCanceled " + pos)
        summaryAdapter?.notifyItemChanged(pos)
    }

    /**
     * Pages come from the summary adapter's collectors, so nothing is loaded here.
     */
    override fun loadNextPageFromServer(startingAfterTokenId: String?) {

    }

    override fun showFilterDialog() {
    }

    /**
     * Hook for subclasses; nothing happens here.
     */
    open fun setCacheState(filterParams: FilterParams, snapshot: ItemSnapshotList<Item>) {
    }
}
