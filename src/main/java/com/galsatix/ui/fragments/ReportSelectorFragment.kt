/*
 * Shows a report picker overlay inside the host activity's reportsContainer and lets the user
 * attach the generic item, a Trip or a Transaction, to a chosen report. It also keeps the
 * reportTotal held by the activity-scoped trip and transaction list view models in step with adds,
 * removals and edits. Subclasses supply the view model. showReportOverlay(pair) wires the overlay
 * and calls onAddOrEditReportClicked, which asks the view model to fetchReports. The
 * reportsFetched LiveData observed in onViewCreated then feeds the results back into the list.
 * Totals change only while showLockedTrips is false and the item's report token matches the view
 * model's reportTokenId.
 */
package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.Report
import com.galsatix.models.Transaction
import com.galsatix.models.Trip
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.adapters.ChooseReportAdapter
import com.galsatix.viewmodel.ReportSelectionViewModel
import com.galsatix.viewmodel.TransactionsListViewModel
import com.galsatix.viewmodel.TripListViewModel

open class ReportSelectorFragment<T> : GalsatixFragment() {
    /**
     * Created once per fragment and reused by every opening of the overlay, which is why
     * showReportOverlay clears its reports first.
     */
    private val reportsAdapter: ChooseReportAdapter = ChooseReportAdapter(ArrayList())

    /**
     * Defaults to null, and with null, observing, fetching and adding all do nothing, so a
     * subclass must override this to enable the flow.
     */
    protected open val viewModel: ReportSelectionViewModel<T>?
        get() = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner so the observer goes away with the view; null emissions are
        // skipped, and each pair carries the fetched reports and then the item pair.
        viewModel?.reportsFetched?.observe(
                viewLifecycleOwner, Observer {
            if (it != null) {
                showAddOrEditReportOptions(it.first, it.second)
            }
        })
    }

    private fun hideReportOverlay() {
        // Returns silently when the host is not a GalsatixActivity; clearing the click listener
        // stops taps on the hidden container from triggering a cancel.
        val activity = activity as? GalsatixActivity ?: return
        activity.findViewById<RelativeLayout>(R.id.reportsContainer).visibility = View.GONE
        activity.findViewById<RelativeLayout>(R.id.reportsContainer).setOnClickListener(null)
    }

    /**
     * pos is the item position taken from the pair; it is unused here but passed so overrides can
     * act on the affected row.
     */
    open fun onReportSelectionCanceled(pos: Int) {
        hideReportOverlay()
    }

    protected fun showReportOverlay(pair: Pair<T, Int>) {
        reportsAdapter.reports.clear()

        // Hiding first resets the container's listener before it is rewired below.
        hideReportOverlay()
        val activity = activity as? GalsatixActivity ?: return
        activity.findViewById<RelativeLayout>(R.id.reportsContainer).visibility = View.VISIBLE
        // A tap on the container backdrop goes through onReportSelectionCanceled, while the cancel
        // button below only hides the overlay and skips that hook.
        activity.findViewById<RelativeLayout>(R.id.reportsContainer).setOnClickListener { onReportSelectionCanceled(pos = pair.second) }
        activity.findViewById<RelativeLayout>(R.id.reportsContainer).findViewById<View>(R.id.cancel).setOnClickListener {
            hideReportOverlay()
        }
        val recyclerView: RecyclerView = activity.findViewById<RelativeLayout>(R.id.reportsContainer).findViewById(R.id.reports_list)
        recyclerView.setHasFixedSize(false)
        val gridLayoutManager = GridLayoutManager(activity, 1)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.isClickable = true
        recyclerView.setOnClickListener {
            hideReportOverlay()
        }
        // Progress is shown before addToReport, which dismisses it itself only on its early return
        // when the item already belongs to the chosen report.
        reportsAdapter.setOnItemClicked {
            hideReportOverlay()
            showProgressProcessing()
            addToReport(it, pair)
        }

        // Appends a null entry to the adapter's items, then asks for the next page starting after
        // the token the adapter passes in.
        reportsAdapter.setOnEndOfListReached { onReportsListEndReached ->
            reportsAdapter.items.add(null)
            onAddOrEditReportClicked(pair, onReportsListEndReached)
        }

        recyclerView.adapter = reportsAdapter
        // The spinner stays on until a fetched list reaches the private showReportOverlay, which
        // turns it off.
        activity.findViewById<SwipeRefreshLayout>(R.id.reportSwipeRefreshLayout).isRefreshing = true
        activity.findViewById<SwipeRefreshLayout>(R.id.reportSwipeRefreshLayout)?.setOnRefreshListener {
            activity.findViewById<SwipeRefreshLayout>(R.id.reportSwipeRefreshLayout).isRefreshing = true
            // Refresh/Restart report loading from beginning = null startingAfterTokenId
            onAddOrEditReportClicked(pair, null)
        }
    }


    /**
     * Replaces the whole list with the given reports rather than appending to it.
     */
    private fun showReportOverlay(reports: List<Report>) {
        galsatixActivity?.findViewById<SwipeRefreshLayout>(R.id.reportSwipeRefreshLayout)?.isRefreshing = false
        reportsAdapter.reports.clear()
        reportsAdapter.reports.addAll(reports)
        reportsAdapter.notifyDataSetChanged()
    }

    protected open fun onAddToReportSelected(report: Report) {
        //do nothing
    }

    /**
     * A null token means loading from the start, e.g. after pull-to-refresh, so
     * shouldLoadMoreReports is set to true again; a non-null token continues paging without
     * touching that flag.
     */
    protected open fun onAddOrEditReportClicked(pair: Pair<T, Int>, startingAfterTokenId: String?) {
        val viewModel = viewModel
        viewModel?.run {
            // This method may be called twice
            // 1. When user clicks on 'Add to Report' 2. When report list scrolls we need to load more reports
            if (startingAfterTokenId == null) shouldLoadMoreReports = true// If this is null means we probably need to refresh the reports list and begin loading from start
            fetchReports(pair, startingAfterTokenId)
        }
    }

    /**
     * A null list leaves the overlay unchanged; pair is not used here.
     */
    protected fun showAddOrEditReportOptions(reports: List<Report>?, pair: Pair<T, Int>) {
        reports?.let {
            showReportOverlay(it)
        }
    }

    /**
     * Returns early, after dismissing progress, when the item is already in the chosen report;
     * nothing is tracked or sent. Otherwise the local total is raised, when the chosen report is the
     * one shown, before the view model's add runs.
     */
    open fun addToReport(report: Report, pair: Pair<T, Int>) {
        // action becomes "Trip" or "Expense" for the tracking event and stays null for any other
        // item type. Example: with reportTotal 100 and a trip deduction of -25 added to the shown
        // report, the total becomes 125; a null total stays null.
        viewModel?.let {
            var action: String? = null
            if (pair.first is Trip) {
                (pair.first as Trip).run {
                    if (this.report?.tokenId == report.tokenId) {
                        dismissProgress()
                        return
                    }
                }
                action = "Trip"
                ViewModelProviders.of(activity!!).get(TripListViewModel::class.java).run {
                    if (showLockedTrips == false && reportTokenId != null && reportTokenId == report.tokenId) {
                        //Add the item amount to the current report total
                        val amount = (pair.first as Trip).deduction
                        reportTotal = reportTotal?.let { total -> total + Math.abs(amount) }
                    }
                }
            }
            if (pair.first is Transaction) {
                action = "Expense"
                (pair.first as Transaction).run {
                    if (this.report?.tokenId == report.tokenId) {
                        dismissProgress()
                        return
                    }
                }
                ViewModelProviders.of(activity!!).get(TransactionsListViewModel::class.java).run {
                    if (showLockedTrips == false && reportTokenId != null && reportTokenId == report.tokenId) {
                        //Add the item amount to the current report total
                        val amount = (pair.first as Transaction).amount
                        reportTotal = reportTotal?.let { total -> total + Math.abs(amount) }
                    }
                }
            }
            // The event is tracked before the view model's add runs, so it is recorded even if
            // that add later fails.
            CloudEventManager.getInstance().track(
                "Selected Report",
                "Choose Report List",
                action,
                report.status,
                report.name,
                report.amount,
                report.mileageTotal,
                report.expenseTotal,
                report.dateRange
            )
            it.addToReport(report, pair)
        }
    }

    /**
     * Mirrors addToReport: with the shown report total at 125 and a removed trip of deduction 25
     * from that report, the total drops to 100. Only the local total changes here; nothing is
     * removed through the view model.
     */
    open fun removeItem(item: T?) {
        item?.let {
            if (it is Trip) {
                ViewModelProviders.of(activity!!).get(TripListViewModel::class.java).run t@{
                    if (showLockedTrips == false) {
                        //Subtract the item amount from the current report total
                        if (reportTokenId != null && reportTokenId == it.report?.tokenId) {
                            val amount = it.deduction
                            reportTotal = reportTotal?.let { total -> total - Math.abs(amount) }
                        }
                    }
                }
            }
            if (it is Transaction) {
                ViewModelProviders.of(requireActivity()).get(TransactionsListViewModel::class.java).run t@{
                    if (showLockedTrips == false) {
                        //Subtract the item amount from the current report total
                        if (reportTokenId != null && reportTokenId == it.report?.tokenId) {
                            val amount = it.amount
                            reportTotal = reportTotal?.let { total -> total - Math.abs(amount) }
                        }
                    }
                }
            }
        }
    }

    /**
     * The same before/after pair is applied to both the trip and the transaction view models, each
     * checked against its own reportTokenId, whatever the item's type.
     */
    protected open fun updateReportTotal(
        reportBeforeUpdate: Report?, amountBeforeUpdate: Float?,
        reportAfterUpdate: Report?, amountAfterUpdate: Float?
    ) {
        ViewModelProviders.of(requireActivity()).get(TripListViewModel::class.java).run t@{
            if (showLockedTrips == false) {
                //Apply the change to the current report total
                val incrementalAmount = calculateDelta(reportTokenId,
                    reportBeforeUpdate,
                    amountBeforeUpdate,
                    reportAfterUpdate,
                    amountAfterUpdate)
                // A null reportTotal stays null rather than starting from the delta.
                reportTotal = reportTotal?.let { total -> total + incrementalAmount }
            }
        }
        ViewModelProviders.of(requireActivity()).get(TransactionsListViewModel::class.java).run t@{
            if (showLockedTrips == false) {
                //Apply the change to the current report total
                val incrementalAmount = calculateDelta(reportTokenId,
                    reportBeforeUpdate,
                    amountBeforeUpdate,
                    reportAfterUpdate,
                    amountAfterUpdate)
                reportTotal = reportTotal?.let { total -> total + incrementalAmount }
            }
        }
    }

    /**
     * Removes the absolute old amount when the old report is the shown one and adds the absolute
     * new amount when the new report is. Example with shown report R: R 30 to R 45 gives +15, R 30
     * to another report gives -30, another to R 20 gives +20, and null amounts add 0.
     */
    private fun calculateDelta(currentReportTokenId: String?, currentReport: Report?, currentAmount: Float?, newReport: Report?, newAmount: Float?): Float {
        var total = 0f

        if (currentReportTokenId != null && currentReportTokenId == currentReport?.tokenId) {
            currentAmount?.let {
                //Remove this current amount from current total
                total -= Math.abs(it)
            }
        }
        if (currentReportTokenId != null && currentReportTokenId == newReport?.tokenId) {
            newAmount?.let {
                //Add the new amount to current total
                total += Math.abs(it)
            }
        }
        return total
    }


}
