/*
 * Shows the user's reports in a RecyclerView that stacks an alert-card adapter above the report
 * adapter. The data comes from a ReportsListViewModel shared at activity scope. onCreateView binds
 * the views and fills the deposit card and the report-frequency line from the cached user.
 * onViewCreated then gets the view model, builds the list and its swipe-to-delete, registers
 * observers and starts a refreshing load. Load results are copied from InstanceData into the
 * adapter, and the empty-state card is toggled after that. A delete removes the row locally first
 * and then asks the view model to remove it; the report is reinserted if the view model reports a
 * failure.
 */
package com.galsatix.ui.fragments.reports

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.Report
import com.galsatix.models.ReportKind
import com.galsatix.models.titleFromLocale
import com.galsatix.ui.BaseAlertCard
import com.galsatix.ui.SwipeItemTouchHelper
import com.galsatix.ui.SwipeToRemoveTouchHelperCallback
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.adapters.AlertCardsAdapter
import com.galsatix.ui.adapters.ReportsAdapter
import com.galsatix.ui.fragments.BaseListFragment
import com.galsatix.utils.UIHelper
import com.galsatix.utils.getReportNavDirection
import com.galsatix.utils.hasReportSchedule
import com.galsatix.viewmodel.ReportViewModel
import com.galsatix.viewmodel.ReportsListViewModel
import java.util.Locale
import timber.log.Timber

class ReportsFragment : BaseListFragment<Report, ReportsAdapter.ViewHolder>(ReportsAdapter(ArrayList())) {

    companion object {
        const val REPORT = "REPORT"

        /**
         * Returns false only when resources is null; otherwise it paints the "solid" layer and the
         * text and returns true. Hex strings arrive without "#", so "FF0000" and "FFFFFF" give a
         * red fill with white text. A null or empty color, or a parse failure, falls back to
         * text_primary fill and white text. The view's background must be a LayerDrawable whose
         * R.id.solid layer is a GradientDrawable.
         */
        fun applyColor(resources: Resources?, color: String?, textColor: String?, view: TextView): Boolean {
            if(resources == null) return false
             var c: Int
             var t: Int
            if(!color.isNullOrEmpty()) {
                try{
                     // Both values are parsed in one try, so a bad or null textColor (parsed as
                     // "#null") also discards a valid color and falls back for both.
                     c = Color.parseColor("#$color")
                     t = Color.parseColor("#$textColor")
                } catch (e: IllegalArgumentException) {
                    CloudEventManager.getInstance().trackCatch(Exception("Bad color format received from server $color"))
                    c = resources.getColor(R.color.text_primary)
                    t = resources.getColor(R.color.white)
                }
            } else {
                c = resources.getColor(R.color.text_primary)
                t = resources.getColor(R.color.white)
            }
            val bg = view.background as LayerDrawable
            val solid = bg.findDrawableByLayerId(R.id.solid)
            (solid as GradientDrawable).setColor(c)
            view.setTextColor(t)
            return true
        }
    }

    /**
     * These views are bound by ButterKnife.bind in onCreateView, so reading them before that call
     * throws.
     */
    @BindView(R.id.setup_deposit_card)
    lateinit var setupDepositCard: CardView

    @BindView(R.id.setup_deposit_text)
    lateinit var setupDepositButton: TextView

    @BindView(R.id.icon)
    lateinit var reportIcon: ImageView

    @BindView(R.id.report_frequency)
    lateinit var reportFrequency: TextView

    /**
     * Assigned in onViewCreated from the activity's ViewModelProvider, so other fragments of the
     * same activity share this instance.
     */
    private lateinit var reportsListVieModel: ReportsListViewModel

    /**
     * Holds the empty-state card shown above the reports; it is created in setupRecyclerView, and
     * showEmptyStateIfNeeded must not run before that.
     */
    private lateinit var alertCardsAdapter: AlertCardsAdapter

    /**
     * Only an exact true counts as loading; a null LiveData value reads as false.
     */
    override val isLoadingItems: Boolean get() {
        return reportsListVieModel.isLoadingItems().value == true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView called")
        val view = inflater.inflate(R.layout.fragment_reports, container, false)
        unbinder = ButterKnife.bind(this, view)
        setHasOptionsMenu(true)
        // Registers this fragment on the application's main bus each time a view is created.
        GalsatixApplication.getMainBus().register(this)

        val user = InstanceData.getUser()
        if (user != null) {
            // Both flags must be exactly true; null on either hides the card.
            setupDepositCard.visibility = if (user.teamHasEverpayEnabled == true && user.paymentIsWaiting == true) View.VISIBLE else View.GONE
            // With a schedule, the icon and frequency line are hidden. Otherwise their look
            // depends on autoCreateReportEnabled, and when that is null they keep the layout
            // defaults.
            if(user.hasReportSchedule()) {
                reportIcon.visibility = View.GONE
                reportFrequency.visibility = View.GONE
            } else {
                user.autoCreateReportEnabled?.let {
                    if(it) {
                        reportIcon.background.setTint(resources.getColor(R.color.colorPrimaryEv))
                        // Finds the option whose code equals draftReportFrequency and shows its
                        // localized title. With no match, the raw draftReportFrequency value is
                        // shown instead.
                        val freqAsString = user.reportFrequencyOptions.firstOrNull {option -> option.code == user.draftReportFrequency }?.titleFromLocale(context) ?: user.draftReportFrequency
                        // The value is wrapped in <u> and passed through HtmlCompat so the
                        // underline renders inside the formatted string.
                        reportFrequency.text = HtmlCompat.fromHtml(getString(R.string.report_frequency, "<u>$freqAsString</u>"), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                    else {
                        reportIcon.background.setTint(resources.getColor(R.color.light_grey_color))
                        reportFrequency.text = HtmlCompat.fromHtml(getString(R.string.report_frequency, "<u>${getString(R.string.str_off)}</u>"), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                }
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requesting from requireActivity rather than this fragment makes the view model outlive
        // the fragment's view.
        reportsListVieModel = ViewModelProviders.of(requireActivity()).get(ReportsListViewModel::class.java)

        setupRecyclerView()
        setupViewModelObservers()

        // The cast yields null only when no activity is attached; in that case the first load, the
        // tracking and the deposit-button listener below never run.
        val activity = getActivity() as GalsatixActivity? ?: return
        activity.findViewById<View>(R.id.toolbar)?.setOnClickListener(null)
        // The purpose filter container lives in the activity, so it is hidden here whenever this
        // list is shown.
        purposeFilterContainer = activity.findViewById(R.id.purpose_filter_container)
        purposeFilterContainer?.let {
            it.visibility = View.GONE
            Timber.d("setupPurposeFilterInTitle added")
        }
        // Starts a refreshing load; its outcome arrives through the didLoadItems observer
        // registered just above.
        loadItemsFromServer()

        CloudEventManager.getInstance().track("Opened Reports")

        setupDepositButton.setOnClickListener {
            CloudEventManager.getInstance().track("Clicked Direct Deposit", "from" to "reports")
            Navigation.findNavController(it).navigate(R.id.nav_direct_deposit)
        }
    }

    override fun onResume() {
        super.onResume()
        getGalsatixActivity()?.hideDrawerIcon()
        changeTitle(R.string.reports)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Of these four actions, only "new" stays visible on this screen.
        menu.findItem(R.id.action_more_actions).isVisible = false
        menu.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_select).isVisible = false
        menu.findItem(R.id.action_new).isVisible = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The listener goes on the action view because taps on a custom action view do not reach
        // onOptionsItemSelected.
        menu.findItem(R.id.action_new).actionView?.setOnClickListener { getGalsatixActivity()?.navigateToNewReport() }
    }

    /**
     * Stores the report in the activity-scoped ReportViewModel before navigating, so the
     * destination reads it from there. FIXED reports open the fixed screen, while every other kind
     * opens the general one. Tracking runs only for a non-null report.
     */
    override fun navigateToItemDetail(report: Report?) {
        val view = view ?: return
        ViewModelProviders.of(requireActivity()).get(ReportViewModel::class.java).report = report
        if (ReportKind.safeValueOf(report?.kind) == ReportKind.FIXED) {
            Navigation.findNavController(view).navigate(R.id.nav_report_fixed)
        } else {
            Navigation.findNavController(view).navigate(R.id.nav_report)
        }

        report?.run {
            CloudEventManager.getInstance()?.track("Clicked Into Report",
                    "channel" to "reports list",
                    "report_status" to status,
                    "report_id" to tokenId,
                    "report_identifier" to id,
                    "report_name" to name,
                    "report_total" to amount,
                    "mileage_total" to mileageTotal,
                    "expense_total" to expenseTotal,
                    "date_range" to dateRange)
        }

    }

    /**
     * Tracks the report's details and then delegates to the base dialog, using requireContext
     * instead of the passed context.
     */
    override fun showItemLockedDialog(context: Context, itemName: Int, report: Report) {
        CloudEventManager.getInstance().track(
                "Clicked Got it on Item not editable modal",
                "item_type" to requireContext().getString(itemName),
                "report_id" to report.tokenId,
                "report_identifier" to report.id,
                "report_status" to report.status,
                "report_name" to report.name,
                "report_total" to report.amount,
                "mileage_total" to report.mileageTotal,
                "expense_total" to report.expenseTotal,
                "date_range" to report.dateRange
        )
        super.showItemLockedDialog(requireContext(), itemName, report)
    }

    /**
     * Returns a fresh default FilterParams on every read, since this list applies no filtering.
     */
    override val filterParams: FilterParams get() {
        return FilterParams()
    }

    override fun loadItemsFromServer() {
        reportsListVieModel.loadItemsFromServer(isRefreshing = true)
    }

    /**
     * The base class runs first, and then the view model fetches the page after the given token.
     */
    override fun loadNextPageFromServer(startingAfterTokenId: String?) {
        super.loadNextPageFromServer(startingAfterTokenId)
        reportsListVieModel.loadNextPageFromServer(startingAfterTokenId)
    }

    /**
     * Replaces the adapter contents with the cached list. A null result becomes an empty list, so
     * the adapter is still cleared and the empty state is shown.
     */
    private fun loadItemsFromInstanceData() {
        val items = reportsListVieModel.loadItemsFromInstanceData() ?: run {
            Timber.d("loadItemsFromInstanceData=null")
            ArrayList<Report>()
        }
        adapter.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()
        Timber.i("action=loadItemsFromInstanceData %s", items)
        showEmptyStateIfNeeded()
    }
    /**
     * Returns null while more items are loading or when nothing changed. It returns true after
     * showing the empty card, and false after removing that card. Null entries are ignored, so a
     * list holding only nulls counts as empty.
     */
    private fun showEmptyStateIfNeeded(): Boolean? {
        if (reportsListVieModel.isLoadingMoreItems().value == true) return null
        return if (adapter.items.filterNotNull().isEmpty()) {
            alertCardsAdapter.cards = arrayListOf(
                BaseAlertCard(9)
            )
            alertCardsAdapter.notifyDataSetChanged()
            true
        } else {
            if (alertCardsAdapter.cards.isNotEmpty()) {
                alertCardsAdapter.cards = arrayListOf()
                alertCardsAdapter.notifyDataSetChanged()
                false
            } else {
                null
            }
        }
    }

    /**
     * Replaces the row only if that position still holds a report with the same tokenId, which
     * guards against the list having shifted since. For example, pos 3 with itemCount 3 returns at
     * once. The redraw is posted 500 ms later.
     */
    private fun refreshItem(report: Report, pos: Int) {
        if (adapter.itemCount <= pos) return
        val item = adapter.items[pos] as? Report
        if (item?.tokenId == report.tokenId) {
            adapter.items[pos] = report
            recyclerView?.postDelayed({ adapter.notifyItemChanged(pos) }, 500)
        }
    }

    private fun setupViewModelObservers() {
        // The pair carries the updated report first and its adapter position second.
        reportsListVieModel.refreshItem.observe(viewLifecycleOwner, Observer {
            refreshItem(it.first as Report, it.second as Int)
        })
        // The refresh indicator stops on every result, but the list is only reloaded and scrolled
        // to the top on success.
        reportsListVieModel.didLoadItems.observe(viewLifecycleOwner, Observer {
            stopSwipeRefreshLayout()
            if (it) {
                loadItemsFromInstanceData()
                recyclerView?.scrollToPosition(0)
                headerProgressBar?.visibility = View.GONE
            }
        })
        // The empty-state check runs whether or not the page load succeeded.
        reportsListVieModel.didLoadMoreItems.observe(viewLifecycleOwner, Observer {
            if (it) {
                loadItemsFromInstanceData()
                headerProgressBar?.visibility = View.GONE
            }
            showEmptyStateIfNeeded()
        })
        // A true value turns the refresh indicator on, but a false value does not turn it off.
        // That happens in the didLoadItems and error observers.
        reportsListVieModel.isLoadingItems().observe(viewLifecycleOwner, Observer {
            if (it) {
                swipeRefreshLayout?.isRefreshing = true
            } else {
                toolbar?.isClickable = true
                headerProgressBar?.visibility = View.GONE
            }
        })
        reportsListVieModel.isProcessingUserRequest().observe(viewLifecycleOwner, Observer {
            if (it) showProgressProcessing() else dismissProgress()
        })

        reportsListVieModel.isLoadingMoreItems().observe(viewLifecycleOwner, Observer {
            if (it) showLoadingMoreView() else hideLoadingMoreView()
        })
        // The error dialog is skipped when the fragment has no context.
        reportsListVieModel.remoteAPIError.observe(viewLifecycleOwner, Observer {
            dismissProgress()
            stopSwipeRefreshLayout()
            context?.let { c ->
                alertDialog = UIHelper.showDialog(c, it.title, it.message, getString(R.string.ok)) { _, _ -> }
            }
        })
        // Reinserts the failed removal at its old position. If the list has shrunk below that
        // index, the report is appended instead.
        reportsListVieModel.removeItemFailed.observe(viewLifecycleOwner, Observer {
            val removedItem = it.first as Report
            val position = it.second as Int
            // Undo remove using position or add to end if IndexOutOfBoundsException error.
            try {
                adapter.add(position, removedItem)
            } catch (e: IndexOutOfBoundsException) {
                adapter.add(removedItem)
            }
            showEmptyStateIfNeeded()
        })
    }

    override fun setupRecyclerView() {
        alertCardsAdapter = AlertCardsAdapter(ArrayList())
        // Clears the shared ReportViewModel report so the destination starts a new one. Navigation
        // needs a cached user, but the tracking runs either way.
        alertCardsAdapter.onAddReportButtonClicked = {
            view?.let { v ->
                ViewModelProviders.of(requireActivity()).get(ReportViewModel::class.java).report = null
                val user = InstanceData.getUser()
                if(user != null)
                    Navigation.findNavController(v).navigate(user.getReportNavDirection())
                CloudEventManager.getInstance()?.run {
                    updateUserProperty("Has Created Report", true)
                    track("Clicked Create Report", "channel" to "report list empty state", "team" to InstanceData.getTeamName())
                }
            }
        }

        // The adapter passes the token of its last item, which becomes the cursor for the next
        // page.
        adapter.onEndOfListReached = { loadNextPageFromServer(it) }

        // The RecyclerView must already exist here; the non-null assertions throw otherwise.
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        // The swipe label is the localized "delete" string, upper-cased in the default locale.
        val swipeCallback = object : SwipeToRemoveTouchHelperCallback(context, requireContext().getString(R.string.delete).uppercase(Locale.getDefault()), "") {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, swipePosition: Float) {
                // bindingAdapterPosition is relative to the report adapter, not the ConcatAdapter,
                // so the alert cards above do not offset it.
                val pos = viewHolder.bindingAdapterPosition
                val report: Report = adapter.itemAt(pos) as? Report ?: return

                // Tracking happens before the lock check, so swipes on locked reports are recorded
                // too.
                CloudEventManager.getInstance()?.track("Delete Report",
                        "report_id" to report.tokenId,
                        "report_identifier" to report.id,
                        "channel" to "reports list",
                        "report_status" to report.status,
                        "report_name" to report.name,
                        "report_total" to report.amount,
                        "mileage_total" to report.mileageTotal,
                        "expense_total" to report.expenseTotal,
                        "date_range" to report.dateRange)

                // A locked report is not deleted. The explanation gains an extra sentence when
                // allowedActions contains "Unsubmit", and notifyItemChanged redraws the swiped row
                // back into place.
                if (report.isLocked == true) {
                    alertDialog = UIHelper.showDialog(
                            this@ReportsFragment.context,
                            getString(R.string.cannot_delete_report_title),
                            getString(R.string.cannot_delete_report_description) +
                            if(report.allowedActions?.contains("Unsubmit") == true){
                                " " + getString(R.string.cannot_delete_report_description_append)
                            } else {
                                ""
                            },
                            R.string.got_it
                        ) { _, _ -> }
                    adapter.notifyItemChanged(pos)
                    return
                }

                // Lets the dismiss listener tell a confirmed delete from any other way the dialog
                // closes.
                var removed = false
                alertDialog = UIHelper.showYesNoDialogWithCancel(
                        requireContext(),
                        getString(R.string.delete),
                        getString(R.string.dialog_delete_confirm_message, getString(adapter.itemName)),
                        getString(R.string.yes),
                        { _, _ ->
                            adapter.removeAt(pos)
                            removed = true
                            // The view model gets the original position so a failed removal can be
                            // reinserted there.
                            reportsListVieModel.removeItem(report, pos)
                            showEmptyStateIfNeeded()
                        },
                        { _, _ ->
                            adapter.notifyItemChanged(pos)
                        }
                    )
                // Any dismissal that keeps the report, including back or an outside tap, also
                // redraws the row at the swiped position.
                alertDialog.setOnDismissListener {
                    // The No button already redraws the row, so that path can redraw it twice.
                    if (!removed) adapter.notifyItemChanged(pos)
                }
            }
        }
        SwipeItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView)
        // Alert cards come first, so the empty-state card sits above the reports.
        concatAdapter = ConcatAdapter(alertCardsAdapter, adapter)
        recyclerView?.adapter = concatAdapter

        adapter.onItemClicked = {
            navigateToItemDetail(it)
        }
    }


    /**
     * Swipe handling for this list is attached in setupRecyclerView instead.
     */
    override fun setupRecyclerViewSwipe() {

    }

    override fun showFilterDialog() {
        // unsupported on Reports
    }

    override fun setSelectAllFilterParam(selectAll: Boolean) {
        // unsupported on Reports
    }

    /**
     * Always reads false, and the setter ignores its value.
     */
    override var isBackAsCancel: Boolean get() {
        // unsupported on Reports
        return false
    }

    set(isbackAsCancel) {
        // unsupported on Reports
    }

    /**
     * ButterKnife wires this click during the bind in onCreateView.
     */
    @OnClick(R.id.report_frequency)
    fun onReportFrequencyClicked() {
        CloudEventManager.getInstance().track("Reports Clicked Report Settings")
        Navigation.findNavController(reportFrequency).navigate(R.id.nav_report_frequency)
    }

    /**
     * The resource returned here is the same "reports" string used for the title in onResume.
     */
    override fun getItemName(): Int {
        return R.string.reports
    }
}
