/*
 * Submits the report on the confirm click. It takes the recipients and the message from a string
 * pair held by an activity-scoped SelectViewModel, and the name from the fragment's name field.
 * Progress shows first, then optional events are logged for non-empty recipients and message, then
 * submit is called, then the click event is logged.
 */
package com.galsatix.ui.fragments

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.viewmodel.SelectViewModel

internal class SubmitReportClickListener constructor(
  private val activity: GalsatixActivity,
  private val fragment: ReportFragment
) : View.OnClickListener {
  override fun onClick(v: View) {
    fragment.showProgressProcessing()
    // Scoping to the activity yields the instance shared by that activity's fragments, not one
    // private to this fragment.
    val model = ViewModelProviders.of(activity).get(SelectViewModel<Pair<String, String>>().javaClass)
    // With no stored pair, data is null, so both optional events are skipped and submit gets null
    // recipients and a null message.
    val data = model.data()?.value
    if (data?.first?.isNotEmpty() == true) {
      fragment.reportVieModel.report?.let {
        CloudEventManager.getInstance()?.track(
          "Report Modal Entered Recipient Email", "Confirm Report Modal",
          it.status, it.name, it.tokenId, it.amount, it.mileageTotal, it.expenseTotal, it.dateRange
        )
      }
    }
    if (data?.second?.isNotEmpty() == true) {
      fragment.reportVieModel.report?.let {
        CloudEventManager.getInstance()?.track(
          "Added Message to Report", "Confirm Report Modal",
          it.status, it.name, it.tokenId, it.amount, it.mileageTotal, it.expenseTotal, it.dateRange
        )
      }
    }
    fragment.reportVieModel.submit(
      data?.first,
      data?.second,
      fragment.view!!.findViewById<EditText>(R.id.name)
        .text.toString()
    )
    fragment.reportVieModel.report?.let {
      CloudEventManager.getInstance()?.track(
        "Report Modal Clicked Submit Button", "Confirm Report Modal", null,
        it.status, it.name, it.tokenId, data?.first?.toString(), it.amount, it.mileageTotal, it.expenseTotal, it.dateRange
      )
    }
  }
}
