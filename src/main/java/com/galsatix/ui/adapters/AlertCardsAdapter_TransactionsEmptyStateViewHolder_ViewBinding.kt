/*
 * Binds a TransactionsEmptyStateViewHolder's two buttons, icon and two message texts, found by id
 * in the source view at construction. It uses the same ids as the no-reports binding but has no
 * secondary button. unbind releases the holder reference once.
 */
package com.galsatix.ui.adapters

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.galsatix.R

class `AlertCardsAdapter$TransactionsEmptyStateViewHolder_ViewBinding`(
    target: AlertCardsAdapter.TransactionsEmptyStateViewHolder,
    source: View
  ) : Unbinder {
  private var target: AlertCardsAdapter.TransactionsEmptyStateViewHolder? = target

  /**
   * All five lookups are required, so the layout must provide each id with a matching widget type,
   * or construction throws.
   */
  init {
    target.addTransactionButton =
    Utils.findRequiredViewAsType(source, R.id.add_transaction, "field 'addTransactionButton'",
        Button::class.java)
    target.connectBankButton =
    Utils.findRequiredViewAsType(source, R.id.connect_bank, "field 'connectBankButton'", Button::class.java)
    target.icon =
    Utils.findRequiredViewAsType(source, R.id.emptyImageView, "field 'icon'", ImageView::class.java)
    target.emptyMessage =
    Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'emptyMessage'", TextView::class.java)
    target.emptyMessage2 =
    Utils.findRequiredViewAsType(source, R.id.empty_message2, "field 'emptyMessage2'", TextView::class.java)
  }

  override fun unbind() {
    // With target set to null here, a second unbind throws IllegalStateException.
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null

  }
}
