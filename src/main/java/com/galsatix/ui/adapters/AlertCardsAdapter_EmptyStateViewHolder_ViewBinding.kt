/*
 * Binds an EmptyStateViewHolder to its inflated layout by looking up four views by id in the
 * source view when constructed, and assigning each to the holder. As an Unbinder it can release
 * the holder once; a second unbind throws.
 */
package com.galsatix.ui.adapters

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.galsatix.R

open class `AlertCardsAdapter$EmptyStateViewHolder_ViewBinding`(target: AlertCardsAdapter.EmptyStateViewHolder, source: View) : Unbinder {
  private var target: AlertCardsAdapter.EmptyStateViewHolder? = target

  /**
   * Every lookup is required, so ButterKnife's Utils throws if an id is missing or its view is of
   * another type.
   */
  init {
    target.emptyStateIcon = Utils.findRequiredViewAsType(source, R.id.empty_state_icon, "field 'emptyStateIcon'", ImageView::class.java)
    target.emptyStateTitle = Utils.findRequiredViewAsType(source, R.id.empty_state_title, "field 'emptyStateTitle'", TextView::class.java)
    target.emptyStateDescriptor = Utils.findRequiredViewAsType(source, R.id.empty_state_description, "field 'emptyStateDescriptor'", TextView::class.java)
    target.emptyStateButton = Utils.findRequiredViewAsType(source, R.id.empty_state_button, "field 'emptyStateButton'", Button::class.java)
  }

  override fun unbind() {
    // A null target means unbind already ran, which is why repeating the call fails loudly.
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null

  }
}
