/*
 * Handles a swipe on a trip or expense row of a report. For a locked report it shows a locked-item
 * dialog and rebinds the row so it returns to place. Otherwise it removes the item from the
 * adapter of the current tab, passes the removal to the view model and logs an analytics event.
 * Tab 0 selects the trips adapter, and any other tab selects the transactions adapter.
 */
package com.galsatix.ui.fragments.reports

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.ui.SwipeToRemoveTouchHelperCallback
import com.galsatix.utils.UIHelper

class ReportFragmentSwipeToRemoveCallback(private val fragment: ReportFragment, context: Context?, s: String?, s1: String?) :
        SwipeToRemoveTouchHelperCallback(context, s!!, s1!!) {
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, swipePosition: Float) {
        val report = fragment.reportVieModel.report
        // A null report counts as unlocked, so the removal path runs.
        if (report?.isLocked == true) {
            val inflate = UIHelper.showItemLockedDialog(fragment.context, R.string.report)
            fragment.alertDialog = inflate
            if (fragment.reportVieModel.tabPosition == 0) {
                fragment.tripsAdapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
            } else {
                fragment.transactionsAdapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
            }
        } else {
            if (fragment.reportVieModel.tabPosition == 0) {
                viewHolder.bindingAdapterPosition.let { position ->
                    fragment.tripsAdapter.itemAt(position)?.let {
                        // The item is read before it is removed, so the view model gets the
                        // removed object and its old position. If no item is at that position,
                        // nothing is removed.
                        fragment.tripsAdapter.removeAt(position)
                        fragment.reportVieModel.remove(it, position)
                    }
                }
            } else {
                viewHolder.bindingAdapterPosition.let { position ->
                    fragment.transactionsAdapter.itemAt(position)?.let {
                        fragment.transactionsAdapter.removeAt(position)
                        fragment.reportVieModel.remove(it, position)
                    }
                }
            }
            // The report is read again after the removal, and the event's totals are whatever
            // values it holds at this point.
            fragment.reportVieModel.report?.let { report ->
                CloudEventManager.getInstance()?.track("Removed Item From Report",
                        "report_id" to report.tokenId,
                        "report_identifier" to report.id,
                        "channel" to "Report Detail",
                        "type" to if (fragment.reportVieModel.tabPosition == 0) "trip" else "expense",
                        "report_status" to report.status,
                        "report_name" to report.name,
                        "report_total" to report.amount,
                        "mileage_total" to report.mileageTotal,
                        "expense_total" to report.expenseTotal,
                        "date_range" to report.dateRange)
            }
        }
    }
}
