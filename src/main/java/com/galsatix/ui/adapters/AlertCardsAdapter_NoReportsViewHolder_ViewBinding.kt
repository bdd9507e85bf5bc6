/*
 * Connects a NoReportsViewHolder to its layout. Construction finds six views by id in the source
 * view and stores each on the holder, and unbind then drops the holder reference so the binding
 * can be released only once.
 */
package com.galsatix.ui.adapters

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.galsatix.R

open class `AlertCardsAdapter$NoReportsViewHolder_ViewBinding`(
    target: AlertCardsAdapter.NoReportsViewHolder,
    source: View
  ) : Unbinder {
  private var target: AlertCardsAdapter.NoReportsViewHolder? = target

  /**
   * The layout must hold all six ids with matching widget types; btn_secondary is bound as a
   * TextView, so a Button there would also pass.
   */
  init {
    target.addTransactionButton =
    Utils.findRequiredViewAsType(source, R.id.add_transaction, "field 'addTransactionButton'",
        Button::class.java)
    target.icon =
    Utils.findRequiredViewAsType(source, R.id.emptyImageView, "field 'icon'", ImageView::class.java)
    target.emptyMessage =
    Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'emptyMessage'",
        TextView::class.java)
    target.emptyMessage2 =
    Utils.findRequiredViewAsType(source, R.id.empty_message2, "field 'emptyMessage2'",
        TextView::class.java)
    target.connectBankButton =
    Utils.findRequiredViewAsType(source, R.id.connect_bank, "field 'connectBankButton'",
        Button::class.java)
    target.secondaryButton =
    Utils.findRequiredViewAsType(source, R.id.btn_secondary, "field 'secondaryButton'",
        TextView::class.java)
  }

  override fun unbind() {
    // After this, target is null, so a repeated unbind throws IllegalStateException.
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null

  }
}
