/*
 * Fills a NoTripsFoundViewHolder's icon, title, description and button from the source view when
 * the binding is created. It uses the same four empty-state ids as the other empty-state bindings,
 * so one layout shape can serve all of them. unbind clears the stored holder.
 */
package com.galsatix.ui.adapters

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.galsatix.R

class `AlertCardsAdapter$NoTripsFoundViewHolder_ViewBinding`(
    target: AlertCardsAdapter.NoTripsFoundViewHolder,
    source: View
  ) : Unbinder {
  private var target: AlertCardsAdapter.NoTripsFoundViewHolder? = target

  /**
   * Each required lookup throws at construction if the id is absent or has the wrong widget type.
   */
  init {
    target.emptyStateIcon =
    Utils.findRequiredViewAsType(source, R.id.empty_state_icon, "field 'emptyStateIcon'",
        ImageView::class.java)
    target.emptyStateTitle =
    Utils.findRequiredViewAsType(source, R.id.empty_state_title, "field 'emptyStateTitle'",
        TextView::class.java)
    target.emptyStateDescriptor =
    Utils.findRequiredViewAsType(source, R.id.empty_state_description, "field 'emptyStateDescriptor'",
        TextView::class.java)
    target.emptyStateButton =
    Utils.findRequiredViewAsType(source, R.id.empty_state_button, "field 'emptyStateButton'",
        Button::class.java)
  }

  override fun unbind() {
    // Clearing target makes any second unbind throw.
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null

  }
}
