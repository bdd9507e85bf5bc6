/*
 * Binds the bank-account list layout to a PlaidFragment. It tolerates missing views for everything
 * except the floating action button. The optional views come through lookups that yield null
 * instead of throwing, so the fragment must null-check them. The FAB click is forwarded with the
 * clicked view. unbind() clears every field and the single stored listener, and only once.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class PlaidFragment_ViewBinding implements Unbinder {
  private PlaidFragment target;

  /**
   * The FAB, kept so unbind() can remove its listener.
   */
  private View view7f0a0242;

  public PlaidFragment_ViewBinding(final PlaidFragment target, View source) {
    this.target = target;

    View view;
    // Optional lookup: if the layout has no recycler_view, the field is null instead of the
    // constructor throwing. A view of another class still fails the cast.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // A direct findViewById with no type check and no error, so emptyState is null when the id is
    // absent.
    target.emptyState = source.findViewById(R.id.empty_state);
    // The FAB is the one required view here; a layout without it makes construction throw.
    view = Utils.findRequiredView(source, R.id.fab, "method 'onFabButtonClicked'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view7f0a0242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other bindings, this passes the clicked view to the handler.
        target.onFabButtonClicked(p0);
      }
    });
    // Both renew-card views are optional and may be null.
    target.renewBankAccountCard = source.findViewById(R.id.renew_bank_account);
    target.renewBankAccountCardRemove = source.findViewById(R.id.renew_bank_account_hide);
    target.renewBankAccountButton = Utils.findOptionalViewAsType(source, R.id.renew_button, "field 'renewBankAccountButton'", Button.class);
    target.renewBankAccountDescription = Utils.findOptionalViewAsType(source, R.id.renew_bank_account_description, "field 'renewBankAccountDescription'", TextView.class);
  }

  /**
   * Throws if already unbound. Otherwise it nulls all seven fields, including optional ones that
   * may already be null.
   */
  @Override
  public void unbind() {
    PlaidFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyState = null;
    target.fab = null;
    target.renewBankAccountCard = null;
    target.renewBankAccountCardRemove = null;
    target.renewBankAccountButton = null;
    target.renewBankAccountDescription = null;

    view7f0a0242.setOnClickListener(null);
    view7f0a0242 = null;
  }
}
