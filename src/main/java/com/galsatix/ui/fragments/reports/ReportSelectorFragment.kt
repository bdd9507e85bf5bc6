/*
 * Base fragment for choosing a report to add a trip or expense to; the item travels with an Int
 * position as a pair. A subclass supplies the view model, whose reportsFetched results fill one
 * adapter shown in an overlay that belongs to the hosting GalsatixActivity.
 * showReportOverlay(pair) ties the overlay's clicks, paging and pull-to-refresh to that pair.
 * Fetching goes through onAddOrEditReportClicked, and a chosen report reaches the view model
 * through addToReport.
 */
package com.galsatix.ui.fragments.reports

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.Report
import com.galsatix.models.Transaction
import com.galsatix.models.Trip
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.adapters.ChooseReportAdapter
import com.galsatix.ui.fragments.GalsatixFragment
import com.galsatix.viewmodel.ReportSelectionViewModel
import kotlin.math.abs

open class ReportSelectorFragment<T> : GalsatixFragment() {

    /**
     * One adapter instance is reused every time the overlay opens. Its list is cleared on each
     * opening and replaced on each non-empty fetch.
     */
    private val reportsAdapter = ChooseReportAdapter(arrayListOf())

    /**
     * This returns null, so every view-model step in this class is skipped unless a subclass
     * overrides it.
     */
    protected open fun getViewModel(): ReportSelectionViewModel<T>? = null

    open fun removeItem(item: T) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with the view lifecycle stops delivery once the view is destroyed. The first
        // part of each value is the report list, and null values are ignored.
        getViewModel()?.reportsFetched?.observe(viewLifecycleOwner) {
            it?.let { showAddOrEditReportOptions(it.first, it.second) }
        }
    }

    protected fun showAddOrEditReportOptions(reports: List<Report>?, pair: Pair<out T, Int>) {
        reports?.let { showReportOverlay(it) }
    }

    private fun showReportOverlay(items: List<Report>) {
        // Stops the refresh spinner that was started when the overlay opened or was pulled to
        // refresh.
        galsatixActivity?.reportSwipeRefreshLayout?.isRefreshing = false
        val activity: GalsatixActivity? = activity as? GalsatixActivity

        // For an empty list only the empty view is shown, and the adapter keeps its earlier
        // contents.
        if (items.isEmpty())
            activity?.reportsEmpty?.visibility = View.VISIBLE
        else {
            activity?.reportsEmpty?.visibility = View.GONE
            reportsAdapter.reports.clear()
            reportsAdapter.reports.addAll(items)
            reportsAdapter.notifyDataSetChanged()
        }
    }

    protected fun showReportOverlay(pair: Pair<out T, Int>) {
        reportsAdapter.reports.clear()
        // Hiding also drops the previous overlay click listener before a new one is set.
        hideReportOverlay()

        val activity: GalsatixActivity? = activity as? GalsatixActivity
        activity?.reportOverlayLayout?.visibility = View.VISIBLE
        // Tapping the overlay background cancels with the item's position, while the cancel button
        // only hides the overlay.
        activity?.reportOverlayLayout?.setOnClickListener {
            onReportSelectionCanceled(pair.second)
        }
        activity?.reportOverlayLayout?.findViewById<View>(R.id.cancel)?.setOnClickListener {
            hideReportOverlay()
        }
        val recyclerView = activity?.reportOverlayLayout?.findViewById<RecyclerView>(R.id.reports_list)
        recyclerView?.setHasFixedSize(false)
        recyclerView?.layoutManager = GridLayoutManager(activity, 1)
        recyclerView?.isClickable = true
        recyclerView?.setOnClickListener { hideReportOverlay() }
        // Choosing a report closes the overlay and shows progress before adding. addToReport
        // dismisses that progress itself only when the item already belongs to the chosen report.
        reportsAdapter.setOnItemClicked { report ->
            hideReportOverlay()
            showProgressProcessing()
            addToReport(report, pair)
        }
        // The value passed back at the end of the list becomes the starting-after cursor for the
        // next page.
        reportsAdapter.setOnEndOfListReached { s ->
            onAddOrEditReportClicked(pair, s)
        }
        recyclerView?.adapter = reportsAdapter
        activity?.reportSwipeRefreshLayout?.isRefreshing = true
        activity?.reportSwipeRefreshLayout?.setOnRefreshListener {
            activity?.reportSwipeRefreshLayout?.isRefreshing = true
            onAddOrEditReportClicked(pair, null)
        }
    }

    private fun hideReportOverlay() {
        (activity as? GalsatixActivity)?.let { activity ->
            activity.reportOverlayLayout.visibility = View.GONE
            activity.reportOverlayLayout.setOnClickListener(null)
        }
    }

    protected open fun onAddToReportSelected(report: Report) {}

    open fun onReportSelectionCanceled(pos: Int) {
        hideReportOverlay()
    }

    protected open fun onAddOrEditReportClicked(pair: Pair<out T, Int>, startingAfterTokenId: String?) {
        getViewModel()?.let {
            // A null cursor means a fresh first fetch, so loading more is enabled again. Paging
            // calls leave the flag as it is.
            if (startingAfterTokenId == null) {
                it.shouldLoadMoreReports = true
            }
            it.fetchReports(pair, startingAfterTokenId)
        }
    }

    open fun addToReport(report: Report, pair: Pair<out T, Int>) {
        getViewModel()?.let {
            val item = pair.first
            // An item that already points at the chosen report, matched by tokenId, skips the
            // analytics event. Progress is dismissed and the view model is called directly.
            val itemType = if (item is Trip) {
                if (item.report?.tokenId == report.tokenId) {
                    dismissProgress()
                    it.addToReport(report, pair)
                    return
                }
                "Trip"
            } else if ((item is Transaction)) {
                if (item.report?.tokenId == report.tokenId) {
                    dismissProgress()
                    it.addToReport(report, pair)
                    return
                }
                "Expense"
            } else {
                // An item that is neither a Trip nor a Transaction is logged with a null item type
                // and is still added.
                null
            }

            CloudEventManager.getInstance().track("Selected Report",
                    "report_id" to report.tokenId,
                    "report_identifier" to report.id,
                    "channel" to "Choose Report List",
                    "item_type" to itemType,
                    "report_status" to report.status,
                    "report_name" to report.name,
                    "report_total" to report.amount,
                    "mileage_total" to report.mileageTotal,
                    "expense_total" to report.expenseTotal,
                    "date_range" to report.dateRange)
            it.addToReport(report, pair)
        }
    }

    private fun calculateDelta(idOfRemoved: String?, report: Report?, amountRemoved: Float?,
                               reportOfAdded: Report?, amountAdded: Float?): Float {
        var delta = 0.0f
        if (idOfRemoved != null && idOfRemoved == report?.tokenId) {
            amountRemoved?.let { delta -= abs(it) }
        }
        if (idOfRemoved != null && idOfRemoved == reportOfAdded?.tokenId) {
            amountAdded?.let { delta += abs(it) }
        }
        return delta
    }
}
