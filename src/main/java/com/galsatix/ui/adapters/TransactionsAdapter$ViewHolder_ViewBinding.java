/*
 * Fills the transaction card's own view fields of a TransactionsAdapter.ViewHolder from a row
 * view, and clears them again. The constructor lets the shared binding run first, then keeps the
 * holder and looks up twelve views by id. unbind reverses this: it drops the holder, nulls the
 * same twelve fields, then hands over to the shared unbind.
 */
package com.galsatix.ui.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galsatix.R;
import com.galsatix.ui.view.ItemViewHolder_ViewBinding;

/**
 * Binds a transaction row. The card and the views shared with trip rows are bound by
 * ItemViewHolder_ViewBinding first; this class adds the transaction card's own views, all of them
 * required, from cardview_transaction.
 */
public class TransactionsAdapter$ViewHolder_ViewBinding extends ItemViewHolder_ViewBinding {
  /**
   * The holder being bound; null once unbind has run, which is how a second unbind is detected.
   */
  private TransactionsAdapter.ViewHolder target;

  @UiThread
  public TransactionsAdapter$ViewHolder_ViewBinding(TransactionsAdapter.ViewHolder target,
      View source) {
    // The shared views are bound before this class adds the transaction-specific ones.
    super(target, source);

    this.target = target;

    // A required lookup throws if the id is not in the row's layout, so a layout missing any of
    // these views fails here at binding time rather than later on first use.
    target.mainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    target.attachmentIndicator = Utils.findRequiredView(source, R.id.clip, "field 'attachmentIndicator'");
    target.mainButton = Utils.findRequiredView(source, R.id.iv_main, "field 'mainButton'");
    target.bottomBar = Utils.findRequiredView(source, R.id.buttons, "field 'bottomBar'");
    // The typed lookup also casts the view, so a view of another class under this id fails at
    // binding.
    target.btnPurpose = Utils.findRequiredViewAsType(source, R.id.btn_purpose, "field 'btnPurpose'", FrameLayout.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.categorized_as = Utils.findRequiredViewAsType(source, R.id.purpose, "field 'categorized_as'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.newCardContainer = Utils.findRequiredView(source, R.id.new_card_container, "field 'newCardContainer'");
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.noteIndicator = Utils.findRequiredView(source, R.id.note_indicator, "field 'noteIndicator'");
  }

  @Override
  public void unbind() {
    TransactionsAdapter.ViewHolder target = this.target;
    // unbind may run only once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the holder is no longer referenced from here.
    this.target = null;

    target.mainContainer = null;
    target.attachmentIndicator = null;
    target.mainButton = null;
    target.bottomBar = null;
    target.btnPurpose = null;
    target.amount = null;
    target.category = null;
    target.categorized_as = null;
    target.title = null;
    target.newCardContainer = null;
    target.icon = null;
    target.noteIndicator = null;

    // The shared fields are cleared last, the reverse of construction.
    super.unbind();
  }
}
