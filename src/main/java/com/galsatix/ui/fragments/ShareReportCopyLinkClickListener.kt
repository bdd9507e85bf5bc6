/*
 * Handles the share sheet's copy-link button by closing the bottom sheet, asking the fragment's
 * view model to copy the report link, then logging an analytics event built from the report's
 * fields.
 */
package com.galsatix.ui.fragments

import android.view.View
import com.galsatix.manager.CloudEventManager
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ShareReportCopyLinkClickListener constructor(
  private val dialog: BottomSheetDialog,
  private val fragment: ReportFragment
) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
    fragment.reportVieModel.copyLink()
    // No event is logged when the view model holds no report.
    fragment.reportVieModel.report?.let {
      CloudEventManager.getInstance()?.track(
        "Report Modal Clicked Copy Link Button", "Share Report Modal",
        it.status, it.name, it.tokenId, it.amount, it.mileageTotal, it.expenseTotal, it.dateRange
      )
    }
  }
}
