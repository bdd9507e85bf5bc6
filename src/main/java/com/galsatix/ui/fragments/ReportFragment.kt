/*
 * Drives the detail screen for one expense report, whether it already exists or has not been
 * created yet. The activity-scoped ReportViewModel holds the report, its trips and transactions,
 * and the selected tab. The fragment calls it to load, save, update, submit, unsubmit, share and
 * remove items. It reacts through LiveData observers, registered in onCreateView, that refresh the
 * header, the list, dialogs and navigation. The list is a single ConcatAdapter of alert cards,
 * trips and transactions; only the current tab's list holds items, and the cards show an empty
 * state. Actions on a report with no token first create it, and the create observer resumes any
 * pending add-to-report navigation.
 */
package com.galsatix.ui.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.bumptech.glide.Glide
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.models.Report
import com.galsatix.ui.BaseAlertCard
import com.galsatix.ui.SwipeItemTouchHelper
import com.galsatix.ui.SwipeToRemoveTouchHelperCallback
import com.galsatix.ui.adapters.AlertCardsAdapter
import com.galsatix.ui.adapters.TransactionsAdapter
import com.galsatix.ui.adapters.TripsAdapter
import com.galsatix.utils.UIHelper
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.viewmodel.ReportEventsViewModel
import com.galsatix.viewmodel.ReportViewModel
import com.galsatix.viewmodel.TransactionsListViewModel
import com.galsatix.viewmodel.TripListViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

/**
 * Relies on the parent for the alertDialog field, progress and confirmation helpers,
 * getGalsatixActivity and the unsaved-changes check. The parent's isStateChanged is extended here
 * with a comparison of the report name.
 */
class ReportFragment : UnSavedStateOnBackFragment<Report>() {

    /**
     * The views below are bound by ButterKnife in onCreateView and released in onDestroyView. They
     * must not be touched outside the view's lifetime.
     */
    @BindView(R.id.items_list)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.status)
    lateinit var reportStatus: TextView

    @BindView(R.id.report_amount)
    lateinit var reportAmount: TextView

    @BindView(R.id.report_name)
    lateinit var reportName: TextView

    @BindView(R.id.report_tab)
    lateinit var reportTab: TabLayout

    @BindView(R.id.activity_container)
    lateinit var activityContainer: View

    @BindView(R.id.last_activity)
    lateinit var lastActivity: TextView

    @BindView(R.id.banner)
    lateinit var banner: View

    @BindView(R.id.banner_text)
    lateinit var bannerText: TextView

    /**
     * The arrow and the unread events indicator are shown as a pair. updateReport always makes
     * exactly one of them visible.
     */
    @BindView(R.id.arrow)
    lateinit var arrow: View

    @BindView(R.id.unread_events_indicator)
    lateinit var unreadEventsIndicator: View

    @BindView(R.id.date_range)
    lateinit var reportDateRange: TextView

    /**
     * Scoped to the activity, so the report, item lists and tabPosition outlive this fragment's
     * view. Other screens that ask the activity for the same class see the same instance.
     */
    private lateinit var reportVieModel: ReportViewModel
    private lateinit var tripsAdapter: TripsAdapter
    private lateinit var transactionsAdapter: TransactionsAdapter
    private lateinit var alertCardsAdapter: AlertCardsAdapter
    private lateinit var concatAdapter: ConcatAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Kept so onDestroyView can release the ButterKnife bindings made for the current view.
     */
    private var unbinder: Unbinder? = null
    /**
     * Holds 0 or the resource id R.id.go_to_trips or R.id.go_to_transactions, set by goToTrips or
     * goToTransactions. It is never reset to 0 here. Once set, every later isReportCreated event
     * repeats that navigation instead of confirming and leaving the screen.
     */
    private var isAddToReportFlowProcessed = 0
    /**
     * Captured in onPrepareOptionsMenu, so updateReport can change the Unsubmit and Save items
     * after the menu exists. It stays null until the menu is first prepared.
     */
    private var currentMenu: Menu? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_report, container, false)

        // Binding the fragment
        unbinder = ButterKnife.bind(this, view)


        // Called before the observers below are registered. Every observer reads reportVieModel,
        // so the order matters.
        reportVieModel =
            ViewModelProviders.of(requireActivity()).get(ReportViewModel::class.java)

        // LiveData only delivers to an observer once its owner is at least STARTED. That happens
        // after onViewCreated has run setupRecyclerView, so the lateinit adapters used by
        // loadItems are ready here. The refresh spinner stops whether or not items were loaded.
        reportVieModel.didLoadItems.observe(viewLifecycleOwner, Observer { didLoadItems ->
            stopSwipeRefreshLayout()
            if (didLoadItems) {
                // The tab listener exists by now, so selecting a different tab also runs
                // onTabSelected. Selecting the already selected tab only reaches onTabReselected,
                // which does nothing, so loadItems is called directly below as well.
                val tab = reportTab.getTabAt(reportVieModel.tabPosition)
                tab?.select()
                loadItems()
                recyclerView.scrollToPosition(0)
                updateReport()
            }
        })

        // Pagination results only update the amount and the list, not the whole header. The
        // empty-state check runs even when nothing new arrived, so the card reflects the end of
        // loading.
        reportVieModel.didLoadMoreItems.observe(viewLifecycleOwner, Observer { didLoadMoreItems ->
            if (didLoadMoreItems) {
                // The total is reformatted with two fraction digits, because appended pages can
                // change the report amount.
                reportAmount.text = UIHelper.getCurrencyFormat(2).format(reportVieModel.report?.amount)
                loadItems()
            }
            showEmptyStateIfNeeded()
        })

        reportVieModel.isReportUnsubmitted.observe(viewLifecycleOwner, Observer { isReportCreated2 ->
            if (isReportCreated2) {
                showAutoDismissibleConfirmation()
            }
        })
        // After a name update, both the header and the current tab's list are redrawn from the
        // view model.
        reportVieModel.isReportUpdated.observe(viewLifecycleOwner, Observer { isReportCreated2 ->
            if (isReportCreated2) {
                updateReport()
                loadItems()
            }
        })

        // A successful submit confirms and leaves the screen, and submitReportClicked relies on
        // this. That method itself never navigates after calling submit.
        reportVieModel.isReportSubmitted.observe(viewLifecycleOwner, Observer { isReportCreated2 ->
            if (isReportCreated2) {
                showAutoDismissibleConfirmation()
                Navigation.findNavController(view).navigateUp()
            }
        })

        // A null or empty link is ignored. Otherwise the link goes to the system clipboard as
        // plain text under the label "REPORT LINK", and a success dialog tells the user.
        reportVieModel.isLinkGenerated.observe(viewLifecycleOwner, Observer { link ->
            if (link != null && link.isNotEmpty()) {
                val clipboard =
                    requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip =
                    ClipData.newPlainText("REPORT LINK", link)
                clipboard.setPrimaryClip(clip)
                alertDialog = UIHelper.showSuccess(
                    context,
                    R.string.link_copied_title, R.string.link_copied_message
                )
            }
        })


        // Reached after createReport asked the view model to save a new report. If an
        // add-to-report flow started the save, the same goTo method runs again; with a report now
        // present, createReport returns false and the method navigates. Otherwise the screen
        // confirms and navigates up.
        reportVieModel.isReportCreated.observe(viewLifecycleOwner, Observer { isReportCreated2 ->
            if (isReportCreated2) {

                if (isAddToReportFlowProcessed != 0) {

                    when (isAddToReportFlowProcessed) {
                        R.id.go_to_trips -> {
                            goToTrips()
                        }
                        R.id.go_to_transactions -> {
                            goToTransactions()
                        }
                    }

                } else {
                    showAutoDismissibleConfirmation()
                    Navigation.findNavController(view).navigateUp()
                }

            }
        })

        // Progress display is driven only by this flag, except in the unsubmit dialog, which also
        // shows it directly before calling unsubmit.
        reportVieModel.isShowProgress.observe(viewLifecycleOwner, Observer { isShowProgress ->
            if (isShowProgress) {
                showProgressProcessing()
            } else {
                dismissProgress()
            }
        })

        // Any remote error dismisses progress and stops the refresh spinner before showing the
        // error's title and message. Screens never stay stuck in a loading state. The dialog is
        // skipped when the fragment has no context.
        reportVieModel.remoteAPIError.observe(viewLifecycleOwner, Observer {
            dismissProgress()
            stopSwipeRefreshLayout()
            context?.let { context ->
                alertDialog = UIHelper.showDialog(
                    context,
                    it.title,
                    it.message,
                    getString(R.string.ok),
                    { _, _ -> }
                )
            }
        })

        // Restores the tab saved in the view model. The selection listener is only attached in
        // onViewCreated, so this does not trigger loadItems or analytics.
        val tab = reportTab.getTabAt(reportVieModel.tabPosition)
        tab?.select()


        // Required so onPrepareOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true)

        hideFab()

        return view
    }

    /**
     * Copies every header field, banner, badge, button and menu visibility from the view model's
     * report onto the views. Nothing happens while the report is null. It runs after a full load
     * and after an update.
     */
    private fun updateReport() {
        reportVieModel.report?.let { report ->

            if (report.isLocked == true) {
                reportName.isEnabled = false
            }

            // Banner colours arrive without a leading "#", so one is prepended. The given resource
            // colours are passed as fallbacks to the UIHelper colour helpers.
            if (report.banner != null) {
                report.banner?.let { banner ->
                    this.banner.visibility = View.VISIBLE
                    bannerText.text = banner.text
                    UIHelper.applyBackgroundColor(
                        this.banner,
                        "#" + banner.backgroundColor,
                        R.color.default_color
                    )
                    UIHelper.applyTextColor(bannerText, "#" + banner.textColor, R.color.white)
                }
            } else {
                banner.visibility = View.GONE
            }



            reportName.text = report.name
            // The date range is shown only when both ends exist. Otherwise the previous text is
            // left unchanged.
            if (report.fromDate != null && report.toDate != null) {
                reportDateRange.text = report.fromDate + " - " + report.toDate
            }
            reportAmount.text = UIHelper.getCurrencyFormat(2).format(report.amount)
            ReportsFragment.applyColor(
                context?.resources,
                report.statusColor,
                report.statusTextColor,
                reportStatus
            )
            reportStatus.text = report.status

            if (report.isLocked == true) {
                reportName.isEnabled = false
            }

            lastActivity.text = report.lastActivity

            // A null count and a count of 0 or less both show the arrow. Only a positive count
            // swaps in the unread indicator; for example, 3 unread shows the dot and hides the
            // arrow.
            if (report.unreadReportEventsCount == null) {
                arrow.visibility = View.VISIBLE
                unreadEventsIndicator.visibility = View.GONE
            } else {
                report.unreadReportEventsCount?.let { unreadReportEventsCount ->
                    if (unreadReportEventsCount > 0) {
                        arrow.visibility = View.GONE
                        unreadEventsIndicator.visibility = View.VISIBLE
                    } else {
                        arrow.visibility = View.VISIBLE
                        unreadEventsIndicator.visibility = View.GONE
                    }
                }
            }

            // Looked up by id, so a layout without the button skips this block. "Submit" keeps the
            // button's current text and takes precedence over "Resubmit", which relabels it.
            // Neither action hides the button.
            val button = requireView().findViewById<Button>(R.id.submit_report)
            if (button != null) {
                if (report.allowedActions.contains("Submit")) {
                    button.visibility = View.VISIBLE
                    // The shared button container is only ever made visible in this method, never
                    // hidden. Once any action button shows, the container stays shown.
                    requireView().findViewById<LinearLayout>(R.id.button_container)?.let { container ->
                        container.visibility = View.VISIBLE
                    }
                } else if (report.allowedActions.contains("Resubmit")) {
                    button.visibility = View.VISIBLE
                    button.setText(R.string.resubmit)
                    requireView().findViewById<LinearLayout>(R.id.button_container)?.let { container ->
                        container.visibility = View.VISIBLE
                    }
                } else {
                    button.visibility = View.GONE
                }
            }

            // Sharing is offered only when the server lists "Share" among the allowed actions. Its
            // click is handled by shareReportClicked.
            val shareButton = requireView().findViewById<LinearLayout>(R.id.share_report)
            if (shareButton != null) {
                if (report.allowedActions.contains("Share")) {
                    shareButton.visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.button_container)?.let { container ->
                        container.visibility = View.VISIBLE
                    }
                } else {
                    shareButton.visibility = View.GONE
                }
            }


            // Adding items is offered for any report whose isLocked is not true, including null.
            // The related swipe-to-remove block in setupRecyclerView uses the same test.
            val addToReportButton = requireView().findViewById<TextView>(R.id.add_to_report)
            if (addToReportButton != null) {
                if (report.isLocked == true) {
                    addToReportButton.visibility = View.GONE
                } else {
                    addToReportButton.visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.button_container)?.let { container ->
                        container.visibility = View.VISIBLE
                    }
                }
            }


            // The activity row is shown only for a non-empty activity list. This method never
            // hides it again.
            if (report.activity != null && report.activity!!.isNotEmpty()) {
                activityContainer.visibility = View.VISIBLE
            }


            // Unsubmit follows the server's allowed actions, and Save follows the lock. If the
            // menu has not been prepared yet, onPrepareOptionsMenu applies the Save rule on its
            // own.
            currentMenu?.let { menu ->
                menu.findItem(R.id.action_unsubmit)?.let {
                    it.isVisible = report.allowedActions.contains("Unsubmit")
                }
                menu.findItem(R.id.action_save)?.let {
                    it.isVisible = report.isLocked != true
                }
            }

        }
    }

    /**
     * Uses requireView, so it must only run while the view exists. The observers that call it are
     * tied to viewLifecycleOwner and are only active then.
     */
    private fun stopSwipeRefreshLayout() {
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        if (swipeRefreshLayout.isRefreshing) swipeRefreshLayout.isRefreshing = false
    }


    /**
     * Runs after onCreateView, so the ViewModel exists but the adapters do not. setupRecyclerView
     * must therefore come first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated called")
        setupRecyclerView()

        reportTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Stores the tab in the view model before loadItems, because loadItems and
                // showEmptyStateIfNeeded both read tabPosition to decide which list to show.
                tab?.let { tab ->
                    reportVieModel.tabPosition = tab.position
                    loadItems()

                    val report = reportVieModel.report
                    if (report != null) {
                        // Position 0 is reported as "trips" and any other position as "expenses".
                        // Nothing is tracked for a report not yet created.
                        CloudEventManager.getInstance()?.track(
                            "Clicked Report Segmented Control",
                            "Report Detail",
                            if (tab.position == 0) "trips" else "expenses",
                            report.status,
                            report.name,
                            report.tokenId,
                            null,
                            report.amount,
                            report.mileageTotal,
                            report.expenseTotal,
                            report.dateRange
                        )
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })

        // An existing report gets its header filled at once from cached data, then a refresh from
        // the server through load(). The full updateReport runs when didLoadItems fires.
        if (reportVieModel.report != null) {
            reportVieModel.report?.let { report ->

                reportName.text = report.name
                if (report.fromDate != null && report.toDate != null) {
                    reportDateRange.text = report.fromDate + " - " + report.toDate
                }

                reportAmount.text = UIHelper.getCurrencyFormat(2).format(report.amount)
                ReportsFragment.applyColor(
                    context?.resources,
                    report.statusColor,
                    report.statusTextColor,
                    reportStatus
                )
                reportStatus.text = report.status
                load()

                if (report.isLocked == true) {
                    reportName.isEnabled = false
                }

            }
        } else {
            showEmptyStateIfNeeded()
            ReportsFragment.applyColor(context?.resources, "EBEBEB", "73767D", reportStatus)
        }

        // Pull-to-refresh reloads the same report. For a report without a token, load() does
        // nothing, and the spinner stays until an observer stops it.
        requireView().findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayout)?.setOnRefreshListener {
            load()
        }

        reportName.clearFocus()

    }


    /**
     * Starts a full reload only when the report has a token. It shows the refresh spinner first,
     * which the didLoadItems and remoteAPIError observers later stop.
     */
    fun load() {
        reportVieModel.report?.tokenId?.let { tokenId ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
            reportVieModel.load(tokenId)
        }
    }

    /**
     * Unbinding after super drops the ButterKnife view references. The fragment can outlive its
     * view while on the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
    }

    /**
     * Only one list holds items at a time. ConcatAdapter renders all three adapters, so the other
     * tab's adapter is cleared rather than hidden. A null list from the view model is treated as
     * empty.
     */
    private fun loadItems() {
        if (reportVieModel.tabPosition == 0) {
            tripsAdapter.replaceAll(reportVieModel.trips ?: ArrayList())
            transactionsAdapter.clear()
        } else {
            transactionsAdapter.replaceAll(reportVieModel.transactions ?: ArrayList())
            tripsAdapter.clear()
        }
        showEmptyStateIfNeeded()
    }

    /**
     * While another page is loading, the check is skipped. This avoids flashing the empty card
     * over a list that is about to grow.
     */
    private fun showEmptyStateIfNeeded() {

        if (reportVieModel.isLoadingMoreItems.value == true) {
            return
        }

        if (reportVieModel.tabPosition == 0) {
            // Null entries in the adapter are not counted. An adapter holding only [null] counts
            // as empty and shows the card.
            if (tripsAdapter.items.filterNotNull().size == 0) {
                // Empty trips card; another card type once the report has a lock state
                val type = if (reportVieModel.report?.isLocked != null) 12 else 10
                alertCardsAdapter.setCards(arrayListOf(BaseAlertCard(type)))
            } else {
                alertCardsAdapter.cards.clear()
            }
        } else {
            if (transactionsAdapter.items.filterNotNull().size == 0) {
                // Empty expenses card; another card type once the report has a lock state
                val type = if (reportVieModel.report?.isLocked != null) 13 else 11
                alertCardsAdapter.setCards(arrayListOf(BaseAlertCard(type)))
            } else {
                alertCardsAdapter.cards.clear()
            }
        }
        // A full refresh is needed because the card list is replaced or cleared directly, without
        // item-level notifications.
        alertCardsAdapter.notifyDataSetChanged()
    }

    /**
     * Returns true only when no report existed and a save was requested, built from just the typed
     * name. Callers must stop there and let the isReportCreated observer continue.
     */
    private fun createReport(): Boolean {
        if (reportVieModel.report != null) {
            return false
        }
        val report = Report()
        report.name = reportName.text.toString()
        reportVieModel.save(report)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Order matters: tracking, then name validation, then create for a new report. Only an
            // existing report reaches the update path.
            R.id.action_save -> {

                reportVieModel.report?.let { report ->
                    CloudEventManager.getInstance()?.track(
                        "Report Clicked Save Button",
                        "Report Detail",
                        report.status,
                        report.name,
                        report.tokenId,
                        report.amount,
                        report.mileageTotal,
                        report.expenseTotal,
                        report.dateRange
                    )
                }


                if(showEmptyReportNameError()) return true

                if (createReport()) {
                    return true
                }
                reportName.clearFocus()
                // The update request is a fresh Report carrying only the existing token and the
                // edited name, not the whole cached report.
                val report = Report()
                report.tokenId = reportVieModel.report?.tokenId
                report.name = reportName.text.toString()
                reportVieModel.update(report)
                true
            }
            R.id.action_unsubmit -> {
                reportVieModel.report?.let { report ->
                    CloudEventManager.getInstance()?.track(
                        "Report Clicked Unsubmit Button",
                        "Report Detail",
                        report.status,
                        report.name,
                        report.tokenId,
                        report.amount,
                        report.mileageTotal,
                        report.expenseTotal,
                        report.dateRange
                    )
                }

                // Unsubmitting needs confirmation. The isReportUnsubmitted observer then shows the
                // confirmation.
                alertDialog = UIHelper.showDialog(
                    requireContext(),
                    R.string.unsubmit_report_confirmation_title,
                    R.string.unsubmit_report_confirmation_description,
                    R.string.unsubmit,
                    { _, _ ->

                        showProgressProcessing()
                        reportVieModel.unsubmit()

                    }
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Builds the swipe handling, the three adapters and their callbacks, then combines the
     * adapters. It must run before any observer calls loadItems or showEmptyStateIfNeeded.
     */
    private fun setupRecyclerView() {
        recyclerView.setHasFixedSize(true)
        linearLayoutManager = LinearLayoutManager(requireContext())


        recyclerView.layoutManager = linearLayoutManager

        val removeSwipeHandler = object : SwipeToRemoveTouchHelperCallback(
            context, requireContext().getString(R.string.remove),
            requireContext().getString(R.string.from_report)
        ) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, swipePosition: Float) {

                // A locked report refuses the swipe. Calling notifyItemChanged on the swiped row
                // rebinds it, so it is redrawn in place instead of staying swiped away.
                if (reportVieModel.report?.isLocked == true) {
                    alertDialog = UIHelper.showItemLockedDialog(
                        this@ReportFragment.context,
                        R.string.report
                    )

                    if (reportVieModel.tabPosition == 0) {
                        tripsAdapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
                    } else {
                        transactionsAdapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
                    }
                    return
                }

                if (reportVieModel.tabPosition == 0) {
                    // bindingAdapterPosition is the row's index within its own adapter, not within
                    // the ConcatAdapter. So with an alert card above, the first trip is still
                    // position 0 for tripsAdapter.
                    val bindingAdapterPosition = viewHolder.bindingAdapterPosition
                    val trip = tripsAdapter.itemAt(bindingAdapterPosition)
                    if (trip != null) {
                        // Removing the trip from the adapter's list without async call
                        tripsAdapter.removeAt(bindingAdapterPosition)
                        reportVieModel.remove(trip, bindingAdapterPosition)
                    }
                } else {
                    val bindingAdapterPosition = viewHolder.bindingAdapterPosition
                    val transaction = transactionsAdapter.itemAt(bindingAdapterPosition)
                    if (transaction != null) {
                        // Removing the transaction from the adapter's list without async call
                        transactionsAdapter.removeAt(bindingAdapterPosition)
                        reportVieModel.remove(transaction, bindingAdapterPosition)
                    }
                }

                // The event reports "trip" or "Expense" from tabPosition at swipe time. It is
                // tracked only when a report exists.
                reportVieModel.report?.let { report ->
                    CloudEventManager.getInstance()?.track(
                        "Removed Item From Report",
                        "Report Detail",
                        if (reportVieModel.tabPosition == 0) "trip" else "Expense",
                        report.status,
                        report.name,
                        report.tokenId,
                        null,
                        report.amount,
                        report.mileageTotal,
                        report.expenseTotal,
                        report.dateRange
                    )
                }
            }
        }

        val itemTouchHelper = SwipeItemTouchHelper(removeSwipeHandler)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        // Starts empty; showEmptyStateIfNeeded fills or clears it.
        alertCardsAdapter = AlertCardsAdapter(arrayListOf())


        tripsAdapter = TripsAdapter(arrayListOf(), false)
        // Pagination passes the date of the last loaded item to the view model. A null date
        // requests nothing more.
        tripsAdapter.setOnEndOfListReached { endTripDate ->
            endTripDate?.let {
                reportVieModel.loadTrips(it)
            }
        }

        transactionsAdapter = TransactionsAdapter(arrayListOf(), false)
        transactionsAdapter.setOnEndOfListReached { endTransactionDate ->
            endTransactionDate?.let {
                reportVieModel.loadTransactions(it)
            }

        }

        // The transaction is passed to its detail screen as Gson JSON under the key "TRANSACTION".
        // The view?.let check skips the tap if the view has gone.
        transactionsAdapter.setOnItemClicked { transaction ->
            view?.let { view ->
                val bundle = Bundle()
                bundle.putString("TRANSACTION", RequestManager.getGson().toJson(transaction))
                Navigation.findNavController(view).navigate(R.id.nav_transaction, bundle)
                CloudEventManager.getInstance().track(
                    "Clicked On a Expense",
                    "channel",
                    "Report Detail"
                )
            }
        }


        // The empty-state card's button follows the same path as the add-to-report dialog,
        // including creating the report first when needed.
        alertCardsAdapter.setOnAddTransactionsInReportButtonClicked {
            goToTransactions()

            reportVieModel.report?.let { report ->
                CloudEventManager.getInstance()?.track(
                    "Report Clicked Go to Expenses",
                    "Report Detail",
                    report.status,
                    report.name,
                    report.tokenId,
                    report.amount,
                    report.mileageTotal,
                    report.expenseTotal,
                    report.dateRange
                )
            }
        }

        alertCardsAdapter.setOnAddTripsInReportButtonClicked {
            goToTrips()

            reportVieModel.report?.let { report ->
                CloudEventManager.getInstance()?.track(
                    "Report Clicked Go to Trips",
                    "Report Detail",
                    report.status,
                    report.name,
                    report.tokenId,
                    report.amount,
                    report.mileageTotal,
                    report.expenseTotal,
                    report.dateRange
                )
            }
        }

        // Adapter order sets row order, so the empty-state or alert card always appears above the
        // trips and the transactions.
        concatAdapter = ConcatAdapter(
            alertCardsAdapter,
            tripsAdapter,
            transactionsAdapter
        )
        recyclerView.adapter = concatAdapter


        // Trips are passed to their detail screen as Gson JSON under the key "TRIP".
        tripsAdapter.setOnItemClicked { trip ->
            view?.let { view ->
                val bundle = Bundle()
                bundle.putString("TRIP", RequestManager.getGson().toJson(trip))
                Navigation.findNavController(view).navigate(R.id.nav_trip, bundle)
                CloudEventManager.getInstance().track(
                    "Clicked On a Trip",
                    "channel",
                    "Report Detail"
                )
            }
        }
    }

    /**
     * Builds a bottom sheet asking for recipients and an optional note. Sending hands the
     * non-empty email list and the note to the view model's share call.
     */
    @OnClick(R.id.share_report)
    fun shareReportClicked() {

        reportVieModel.report?.let { report ->
            CloudEventManager.getInstance()?.track(
                "Report Clicked Share Button",
                "Report Detail",
                report.status,
                report.name,
                report.tokenId,
                report.amount,
                report.mileageTotal,
                report.expenseTotal,
                report.dateRange
            )
        }

        // When getGalsatixActivity() yields null, no share sheet is shown.
        getGalsatixActivity() ?: return


        // The sheet opens fully expanded, skips the collapsed state and cannot be swiped away, so
        // it closes only through its own buttons or a dismiss.
        val confirmationDialog = BottomSheetDialog(
            requireActivity(),
            R.style.Theme_MaterialComponents_Light_BottomSheetDialog
        )
        confirmationDialog.setContentView(R.layout.dialog_share_report_confirmation)
        confirmationDialog.create()
        confirmationDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        confirmationDialog.behavior.isSkipCollapsed = true
        confirmationDialog.behavior.isHideable = false
        // Amount and name come from the views with ids amount and name in this fragment's layout,
        // so the sheet shows what the screen shows.
        confirmationDialog.findViewById<TextView>(R.id.text1)?.let {
            it.text = requireView().findViewById<TextView>(R.id.amount).text.toString()
        }
        confirmationDialog.findViewById<TextView>(R.id.text2)?.let {
            it.text = requireView().findViewById<EditText>(R.id.name).text.toString()
        }

        val removeNote = confirmationDialog.findViewById<TextView>(R.id.remove_note)
        val emailContainer = confirmationDialog.findViewById<LinearLayout>(R.id.email_container)
        val addRecipient = confirmationDialog.findViewById<TextView>(R.id.add_recipient)

        val addPersonalNote = confirmationDialog.findViewById<TextView>(R.id.add_personal_note)
        val commentMessage = confirmationDialog.findViewById<EditText>(R.id.comment_message)




        // Adding a note and removing one toggle between each other. Removing also clears the typed
        // text, so a removed note is never sent.
        addPersonalNote?.setOnClickListener {
            commentMessage?.visibility = View.VISIBLE
            addPersonalNote.visibility = View.GONE
            removeNote?.visibility = View.VISIBLE
        }
        removeNote?.setOnClickListener {
            commentMessage?.setText("")
            commentMessage?.visibility = View.GONE
            addPersonalNote?.visibility = View.VISIBLE
            removeNote.visibility = View.GONE
        }



        // Every recipient field goes into listOfEmails. The first comes from the layout, prefilled
        // with the signed-in user's email, and requires R.id.email to exist in the dialog.
        val listOfEmails = mutableListOf<TextInputLayout>()
        val emailLayout = confirmationDialog.findViewById<TextInputLayout>(R.id.email)
        emailLayout?.editText?.setText(InstanceData.user?.email)
        listOfEmails.add(emailLayout!!)

        // Each tap appends a new blank recipient field, both to the dialog and to the list read on
        // send.
        addRecipient?.setOnClickListener {
            val recipientLayout = TextInputLayout(requireContext())
            recipientLayout.addView(EditText(requireContext()))
            emailContainer?.addView(recipientLayout)
            listOfEmails.add(recipientLayout)
        }
        confirmationDialog.findViewById<View>(R.id.send_report)?.setOnClickListener {
            // Blank fields are dropped. Two fields, one filled and one empty, send a one-element
            // list.
            val emails = listOfEmails.mapNotNull { it.editText?.text?.toString() }.filter { it.isNotEmpty() }
            reportVieModel.share(emails, commentMessage?.text?.toString())
            confirmationDialog.dismiss()
        }
        // Inside the sheet, the view with id share_report only closes it without sending.
        confirmationDialog.findViewById<View>(R.id.share_report)?.setOnClickListener {
            confirmationDialog.dismiss()
        }

        confirmationDialog.show()
        alertDialog = confirmationDialog
    }


    /**
     * Offers trips or expenses through UIHelper's dialog. The dialog is kept in alertDialog so
     * goToTrips and goToTransactions can dismiss it.
     */
    @OnClick(R.id.add_to_report)
    fun addToReportClicked() {
        reportVieModel.report?.let { report ->
            CloudEventManager.getInstance()?.track(
                "Report Clicked Add Button",
                "Report Detail",
                report.status,
                report.name,
                report.tokenId,
                report.amount,
                report.mileageTotal,
                report.expenseTotal,
                report.dateRange
            )
        }

        alertDialog = UIHelper.showAddToReportDialog(
            context,
            reportTab,
            {
                goToTrips()

                reportVieModel.report?.let { report ->
                    CloudEventManager.getInstance()?.track(
                        "Report Clicked Go to Trips",
                        "Add to Report Modal",
                        report.status,
                        report.name,
                        report.tokenId,
                        report.amount,
                        report.mileageTotal,
                        report.expenseTotal,
                        report.dateRange
                    )
                }
            },
            {
                goToTransactions()

                reportVieModel.report?.let { report ->
                    CloudEventManager.getInstance()?.track(
                        "Report Clicked Go to Expenses",
                        "Add to Report Modal",
                        report.status,
                        report.name,
                        report.tokenId,
                        report.amount,
                        report.mileageTotal,
                        report.expenseTotal,
                        report.dateRange
                    )
                }
            }
        )

        // The tutorial animation loads as a GIF into the dialog's image view after the dialog has
        // been created.
        val swipeTutorial = alertDialog.findViewById<ImageView>(R.id.swipe_to_work)
        Glide.with(requireContext()).asGif().load(R.raw.swipe_tutorial_right)
            .into(swipeTutorial)
    }


    /**
     * Records the pending flow and closes any open dialog before createReport. If a new report had
     * to be created, it returns and the isReportCreated observer calls this method again. It then
     * passes the report through the activity-scoped TripListViewModel and navigates to the trips
     * list.
     */
    private fun goToTrips() {
        getGalsatixActivity()?.setFlowRootId()
        isAddToReportFlowProcessed = R.id.go_to_trips
        dismissAlertDialog()
        if (createReport()) {
            return
        }
        val tripListViewModel = ViewModelProviders.of(requireActivity()).get(TripListViewModel::class.java)
        // The trip list view model gets the report's token, total and object along with
        // showLockedTrips set to false before navigating, so the list screen is configured on
        // arrival.
        tripListViewModel.showLockedTrips = false
        tripListViewModel.reportTokenId = reportVieModel.report?.tokenId
        tripListViewModel.reportTotal = reportVieModel.report?.amount
        tripListViewModel.currentReport = reportVieModel.report
        val navController = Navigation.findNavController(requireView())
        navController.navigate(R.id.nav_trips)
    }

    /**
     * Mirrors goToTrips for transactions, setting its own flow id so the create observer resumes
     * here.
     */
    private fun goToTransactions() {
        getGalsatixActivity()?.setFlowRootId()
        isAddToReportFlowProcessed = R.id.go_to_transactions
        dismissAlertDialog()
        if (createReport()) {
            return
        }
        val transactionsListViewModel = ViewModelProviders.of(requireActivity()).get(TransactionsListViewModel::class.java)
        transactionsListViewModel.showLockedTrips = false
        transactionsListViewModel.reportTokenId = reportVieModel.report?.tokenId
        transactionsListViewModel.reportTotal = reportVieModel.report?.amount
        transactionsListViewModel.currentReport = reportVieModel.report

        val navController = Navigation.findNavController(requireView())
        navController.navigate(R.id.nav_transactions)
    }

    /**
     * Resets showLockedTrips and reportTokenId to null on both shared list view models. Screens
     * opened later outside this report no longer see this report's settings.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ViewModelProviders.of(requireActivity()).get(TripListViewModel::class.java).let { tripListViewModel ->
            tripListViewModel.showLockedTrips = null
            tripListViewModel.reportTokenId = null
        }
        ViewModelProviders.of(requireActivity()).get(TransactionsListViewModel::class.java).let { transactionsListViewModel ->
            transactionsListViewModel.showLockedTrips = null
            transactionsListViewModel.reportTokenId = null
        }
    }

    /**
     * Returns true and blocks the action when the name is empty. The app bar expands without
     * animation and the list scrolls to the top first, so the focused field and its error are on
     * screen.
     */
    private fun showEmptyReportNameError(): Boolean{
        if(reportName.text.toString().isEmpty()){
            requireView().findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true, false)
            recyclerView.scrollToPosition(0)
            reportName.requestFocus()
            reportName.error = getString(R.string.add_a_report_name)
            return true
        }
        return false
    }

    /**
     * Validates the name, then creates a new report and returns; that path goes back through
     * isReportCreated and navigateUp without submitting. Only an existing report with items
     * reaches the confirmation dialog.
     */
    @OnClick(R.id.submit_report)
    fun submitReportClicked() {

        reportVieModel.report?.let { report ->
            CloudEventManager.getInstance()?.track(
                "Report Clicked Submit Button",
                "Report Detail",
                report.status,
                report.name,
                report.tokenId,
                report.amount,
                report.mileageTotal,
                report.expenseTotal,
                report.dateRange
            )
        }

        if(showEmptyReportNameError()) return

        if (createReport()) {
            return
        }

        // Emptiness is judged from the report's own trips and transactions lists, not from the
        // adapters. Null and empty count alike.
        val isEmpty =
            reportVieModel.report?.trips.isNullOrEmpty() && reportVieModel.report?.transactions.isNullOrEmpty()
        if (isEmpty) {
            alertDialog = UIHelper.showDialog(
                requireContext(),
                R.string.empty_report,
                R.string.empty_report_description
            )
            return
        }

        getGalsatixActivity()?.let { galsatixActivity ->
            alertDialog = UIHelper.showSubmitReportDialog(
                galsatixActivity as FragmentActivity,
                requireView().findViewById<TextView>(R.id.amount).text.toString(),
                requireView().findViewById<EditText>(R.id.name).text.toString(),
                reportVieModel.report?.approver,
                {
                    // The confirm callback closes the dialog before submitting. The
                    // isReportSubmitted observer shows the result.
                    dismissAlertDialog()
                    reportVieModel.submit()
                }
            )

            // Tracks closing of the submit dialog for any dismissal, so the event fires whichever
            // way the dialog closes.
            alertDialog.setOnDismissListener {
                reportVieModel.report?.let { report ->
                    CloudEventManager.getInstance()?.track(
                        "Closed Report Modal",
                        "Confirm Report Modal",
                        report.status,
                        report.name,
                        report.tokenId,
                        report.amount,
                        report.mileageTotal,
                        report.expenseTotal,
                        report.dateRange
                    )
                }
            }
        }
    }

    /**
     * Any difference between the typed name and the report's name counts as a change. For a new
     * report the stored name is null, so even an empty field ("" versus null) reports a change.
     * Other checks go to the parent.
     */
    override fun isStateChanged(): Boolean {
        if (reportName.text.toString() != reportVieModel.report?.name) {
            return true
        }
        return super.isStateChanged()
    }

    /**
     * Hands the report to the shared ReportEventsViewModel with loading enabled, opens the
     * activity screen, then lowers the unread badge counts.
     */
    @OnClick(R.id.activity_container)
    fun onActivityClicked() {


        reportVieModel.report?.let { report ->
            CloudEventManager.getInstance()?.track(
                "Report Activity Clicked",
                "Report Detail",
                report.status,
                report.name,
                report.tokenId,
                report.amount,
                report.mileageTotal,
                report.expenseTotal,
                report.dateRange
            )
        }


        ViewModelProviders.of(requireActivity()).get(ReportEventsViewModel::class.java)
            .let { reportEventsViewModel ->
                reportEventsViewModel.report = reportVieModel.report
                reportEventsViewModel.shouldLoadMoreItems = true
                Navigation.findNavController(reportAmount).navigate(R.id.nav_report_activity)
            }


        // Subtracts this report's unread count from the user's total and updates the Reports menu
        // counter. A total of 5 and a report count of 2 gives 3. Nothing changes when either count
        // is null.
        InstanceData.user?.totalUnreadReportEventsCount?.let { totalUnreadReportEventsCount ->
            reportVieModel.report?.unreadReportEventsCount?.let { unreadReportEventsCount ->
                InstanceData.user?.totalUnreadReportEventsCount =
                    totalUnreadReportEventsCount - unreadReportEventsCount
                getGalsatixActivity()?.setMenuCounter(
                    R.id.nav_reports, totalUnreadReportEventsCount - unreadReportEventsCount
                )
            }
        }
    }

    /**
     * Every item listed here must be in the menu, because findItem results are used without a null
     * check. Unsubmit is left as inflated until updateReport sets it.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        currentMenu = menu
        menu.findItem(R.id.action_sort_alphabetically).isVisible = false
        menu.findItem(R.id.action_sort_most_recent).isVisible = false
        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_delete).isVisible = false
        menu.findItem(R.id.action_merge).isVisible = false
        menu.findItem(R.id.action_unmerge).isVisible = false
        menu.findItem(R.id.action_help).isVisible = false
        menu.findItem(R.id.action_select).isVisible = false
        menu.findItem(R.id.action_select).isVisible = false
        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_more_actions).isVisible = false
        menu.findItem(R.id.action_select_all).isVisible = false
        menu.findItem(R.id.action_filter).isVisible = false


        // Save is hidden only when isLocked is true. A null lock, as on a new report, keeps it
        // visible.
        menu.findItem(R.id.action_save)
            .isVisible = reportVieModel.report?.isLocked != true
    }

    /**
     * Tracks after the parent's handling, only when a report exists.
     */
    override fun onDiscardChanges() {
        super.onDiscardChanges()
        reportVieModel.report?.let { report ->
            CloudEventManager.getInstance()?.track(
                "Clicked Continue Editing",
                "Unsaved Changes Modal",
                report.status,
                report.name,
                report.tokenId,
                report.amount,
                report.mileageTotal,
                report.expenseTotal,
                report.dateRange
            )
        }
    }
}
