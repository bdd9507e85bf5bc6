/*
 * Handles a swipe on a report row by logging a delete event and asking the user to confirm.
 * Confirming removes the report from the adapter and the fragment's view model, unless the report
 * is locked. A dismissal that removed nothing redraws the row. A local flag, set by the confirm
 * handler, tells the dismiss listener whether the row is gone, and the dialog is kept on the
 * fragment.
 */
package com.galsatix.ui.fragments

import android.content.Context
import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.Report
import com.galsatix.ui.SwipeToRemoveTouchHelperCallback
import com.galsatix.utils.UIHelper

class ReportsSwipeCallback(
    private val reportsFragment: ReportsFragment,
    context: Context,
    swipeLeftActionName: String,
    swipeRightActionName: String
) : SwipeToRemoveTouchHelperCallback(context, swipeLeftActionName, swipeRightActionName) {

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Float) {
        // Ask for confirmation before removing the swiped report from the list
        val index = viewHolder.bindingAdapterPosition
        val report = reportsFragment.adapter.itemAt(index) as Report?
        if (report != null) {
            //Track Event on Swipe to Delete Report
            CloudEventManager.getInstance()?.track("Delete Report", "reports list",
                report.status, report.name,
                report.tokenId, report.amount,
                report.mileageTotal, report.expenseTotal,
                report.dateRange
            )
            // Throws when the fragment has no context, as happens once it is detached.
            val context = reportsFragment.context ?: throw NullPointerException()
            // Read by the dismiss listener, so it must be set before the dialog closes or a
            // removed position would be redrawn.
            var removed = false
            reportsFragment.alertDialog = UIHelper.showYesNoDialogWithCancel(
                context,
                reportsFragment.getString(R.string.delete),
                reportsFragment.getString(
                    R.string.dialog_delete_confirm_message, reportsFragment.getString(reportsFragment.adapter.itemName)
                ),
                reportsFragment.getString(R.string.yes),
                DialogInterface.OnClickListener { _, _ ->
                    if (report.isLocked == true) {
                        // A locked report is left in place and removed stays false, so when the
                        // dialog closes the row slides back.
                        UIHelper.showItemLockedDialog(reportsFragment.context, reportsFragment.adapter.itemName)
                        return@OnClickListener
                    }
                    // The same captured index is used for the adapter and the view model, so both
                    // drop the entry at the swiped position.
                    reportsFragment.adapter.removeAt(index)
                    removed = true
                    reportsFragment.reportsListVieModel.removeItem(report, index)
                    reportsFragment.showEmptyStateIfNeeded()
                },
                DialogInterface.OnClickListener { _, _ ->
                    reportsFragment.adapter.notifyItemChanged(index)
                }
            )
            // Any dismissal that keeps the report, including Back or an outside tap, redraws the row
            // so the swiped-out view slides back.
            reportsFragment.alertDialog.setOnDismissListener { if (!removed) reportsFragment.adapter.notifyItemChanged(index) }
        }
    }
}
