package com.galsatix.ui.adapters

import android.view.View
import android.widget.TextView

import butterknife.internal.Utils

import com.galsatix.R

/**
 * Binds only the banner's own views; the close button, title and container are bound first by the
 * superclass constructor.
 */
open class `AlertCardsAdapter$BannerCardViewHolder_ViewBinding`(
    target: AlertCardsAdapter.BannerCardViewHolder,
    source: View
  ) : `AlertCardsAdapter$TrackerAlertViewHolder_ViewBinding`(target, source) {
  private var target: AlertCardsAdapter.BannerCardViewHolder? = target

  init {
    target.description =
    Utils.findRequiredViewAsType(source, R.id.alert_card_description, "field 'description'",
        TextView::class.java)
    target.buttonText =
    Utils.findRequiredViewAsType(source, R.id.alert_card_button_text, "field 'buttonText'",
        TextView::class.java)
  }

  /**
   * Drops the target before delegating (its lateinit views cannot be set back to null), and
   * super.unbind must stay last so the base views are released too.
   */
  override fun unbind() {
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null

    super.unbind()
  }
}
