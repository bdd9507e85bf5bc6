/*
 * Base binding for tracker alert cards: it finds the close button, title and card container by id
 * and sets them on the holder, and it is open so that card-specific bindings can add their own
 * views.
 */
package com.galsatix.ui.adapters

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.annotation.CallSuper

import butterknife.Unbinder
import butterknife.internal.Utils

import com.galsatix.R

open class `AlertCardsAdapter$TrackerAlertViewHolder_ViewBinding`(
    target: AlertCardsAdapter.TrackerAlertViewHolder,
    source: View
  ) : Unbinder {
  private var target: AlertCardsAdapter.TrackerAlertViewHolder? = target

  init {
    target.closeButton =
    Utils.findRequiredViewAsType(source, R.id.alert_card_hide, "field 'closeButton'",
        ImageButton::class.java)
    target.title =
    Utils.findRequiredViewAsType(source, R.id.alert_card_title, "field 'title'", TextView::class.java)
    // The container is looked up without a type check, so any View with this id is accepted.
    target.container = Utils.findRequiredView(source, R.id.alert_card, "field 'container'")
  }

  /**
   * Subclasses clear their own target first and then must call this, so the base reference is
   * released as well.
   */
  @CallSuper
  override fun unbind() {
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null

  }
}
