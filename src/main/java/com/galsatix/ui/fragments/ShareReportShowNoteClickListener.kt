/*
 * Reveals the personal-note input and swaps the labels so that only the remove-note option shows,
 * undoing what the hide-note listener does.
 */
package com.galsatix.ui.fragments

import android.view.View
import android.widget.EditText
import android.widget.TextView

internal class ShareReportShowNoteClickListener constructor(
  private val comment: EditText?,
  private val addPersonalNote: TextView?,
  private val removeNote: TextView?
) : View.OnClickListener {
  override fun onClick(v: View) {
    // Without a note field nothing changes, labels included.
    if (comment == null) return
    comment.visibility = View.VISIBLE
    addPersonalNote?.visibility = View.GONE
    removeNote?.visibility = View.VISIBLE
  }
}
