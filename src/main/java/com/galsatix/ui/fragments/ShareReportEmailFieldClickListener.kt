/*
 * Adds one more recipient email input to the share sheet on each click. The inflated field goes
 * both into the visible container and into the field list passed in, so whoever holds that list
 * sees the new input.
 */
package com.galsatix.ui.fragments

import android.view.View
import android.widget.LinearLayout
import com.galsatix.R
import com.google.android.material.textfield.TextInputLayout

internal class ShareReportEmailFieldClickListener constructor(
  private val emailContainer: LinearLayout?,
  private val emailFields: MutableList<TextInputLayout?>?,
  private val fragment: ReportFragment
) : View.OnClickListener {
  override fun onClick(v: View) {
    val emailField: TextInputLayout = fragment.layoutInflater
      .inflate(R.layout.recipient_email, null) as TextInputLayout
    val lp = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT,
      LinearLayout.LayoutParams.WRAP_CONTENT
    )
    // The top margin of 16 is in raw pixels and spaces each new field below the one before it.
    lp.setMargins(0, 16, 0, 0)

    emailContainer?.addView(emailField, lp)
    emailFields!!.add(emailField)
  }
}
