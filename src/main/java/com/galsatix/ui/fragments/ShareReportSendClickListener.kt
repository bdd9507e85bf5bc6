/*
 * Validates the recipient addresses typed into the share sheet. If they pass, it closes the sheet,
 * shows progress, and sends the report with the note text through the fragment's view model.
 * Analytics events are logged around the send: one for entered recipients, one only when a note
 * was typed, and one for the send click that carries the recipient list.
 */
package com.galsatix.ui.fragments

import android.view.View
import android.widget.EditText
import android.util.Patterns
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputLayout

internal class ShareReportSendClickListener constructor(
  private val emailFields: List<TextInputLayout>?,
  private val comment: EditText?,
  private val dialog: BottomSheetDialog,
  private val fragment: ReportFragment
) : View.OnClickListener {
  override fun onClick(v: View) {
    val emails: MutableList<String> = ArrayList()
    var hasInvalid = false
    // Every field is checked so each invalid one shows its own error; a mistyped address
    // keeps the sheet open.
    emailFields?.forEach { emailField ->
      val text = emailField.editText!!.text.toString()
      if (text.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
        emails.add(text)
      } else {
        if (text.isNotEmpty()) hasInvalid = true
        // Blank fields also get the error text but do not set hasInvalid, so with one valid
        // address and one blank field the report is still sent.
        emailField.editText!!.error = fragment.requireContext()
          .getString(R.string.error_invalid_email)
      }
    }
    // The sheet stays open when no field holds a valid address, e.g. all left blank, or any
    // field holds a mistyped one.
    if (emails.isEmpty() || hasInvalid) return
    // The note is the comment field's current text, so an empty field sends an empty string.
    val pair: Pair<List<String?>, String?> = Pair(emails, comment!!.text.toString())
    dialog.dismiss()
    fragment.showProgressProcessing()
    if (pair.first.isNotEmpty()) {
      fragment.reportVieModel.report?.let {
        CloudEventManager.getInstance()?.track(
          "Report Modal Entered Recipient Email", "Confirm Report Modal",
          it.status, it.name, it.tokenId, it.amount, it.mileageTotal, it.expenseTotal, it.dateRange
        )
      }
    }
    if (pair.second?.isNotEmpty() == true) {
      fragment.reportVieModel.report?.let {
        CloudEventManager.getInstance()?.track(
          "Added Message to Report", "Confirm Report Modal",
          it.status, it.name, it.tokenId, it.amount, it.mileageTotal, it.expenseTotal, it.dateRange
        )
      }
    }
    fragment.reportVieModel.send(pair.first, pair.second)
    fragment.reportVieModel.report?.let {
      CloudEventManager.getInstance()?.track(
        "Report Modal Clicked Email Report Button", "Confirm Report Modal", null,
        it.status, it.name, it.tokenId, pair.first?.toString(), it.amount, it.mileageTotal, it.expenseTotal, it.dateRange
      )
    }
  }
}
