/*
 * Assigns a NoTripsViewHolder its four empty-state views, found by the shared empty_state_* ids in
 * the source view, as soon as the binding is constructed. Its Unbinder side lets the holder
 * reference be dropped once, and a later call throws.
 */
package com.galsatix.ui.adapters

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.galsatix.R

class `AlertCardsAdapter$NoTripsViewHolder_ViewBinding`(target: AlertCardsAdapter.NoTripsViewHolder, source: View) : Unbinder {
  private var target: AlertCardsAdapter.NoTripsViewHolder? = target

  /**
   * Lookups run in declaration order, and the first missing or mistyped view stops construction
   * with an exception.
   */
  init {
    target.emptyStateIcon = Utils.findRequiredViewAsType(source, R.id.empty_state_icon, "field 'emptyStateIcon'", ImageView::class.java)
    target.emptyStateTitle = Utils.findRequiredViewAsType(source, R.id.empty_state_title, "field 'emptyStateTitle'", TextView::class.java)
    target.emptyStateDescriptor = Utils.findRequiredViewAsType(source, R.id.empty_state_description, "field 'emptyStateDescriptor'", TextView::class.java)
    target.emptyStateButton = Utils.findRequiredViewAsType(source, R.id.empty_state_button, "field 'emptyStateButton'", Button::class.java)
  }

  override fun unbind() {
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null

  }
}
