/*
 * Hides the share sheet's personal-note input and swaps the add-note and remove-note labels back.
 */
package com.galsatix.ui.fragments

import android.view.View
import android.widget.EditText
import android.widget.TextView

internal class ShareReportHideNoteClickListener constructor(
  private val comment: EditText?,
  private val addPersonalNote: TextView?,
  private val removeNote: TextView?
) : View.OnClickListener {
  override fun onClick(v: View) {
    // Mirrors the show-note listener; typed text is cleared and hidden.
    if (comment == null) return
    comment.setText("")
    comment.visibility = View.GONE
    // The labels change only when the note field exists; with a null field the click does nothing
    // at all.
    addPersonalNote?.visibility = View.VISIBLE
    removeNote?.visibility = View.GONE
  }
}
