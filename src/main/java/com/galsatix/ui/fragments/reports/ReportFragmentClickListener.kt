/*
 * Click listener that keeps the text arguments given at construction and passes them, with the
 * clicked view, to ReportFragment.handleClick.
 */
package com.galsatix.ui.fragments.reports

import android.view.View

class ReportFragmentClickListener(private val fragment: ReportFragment, private val editText: String?,
                                  private val fields: String?, private val hint: String?, private val format: String?) :
        View.OnClickListener {
    override fun onClick(v: View) {
        ReportFragment.handleClick(fragment, editText, fields, hint, format, v)
    }
}
