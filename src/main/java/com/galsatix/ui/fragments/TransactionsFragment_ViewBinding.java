package com.galsatix.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galsatix.R;

/**
 * Extends the list binding with the transactions screen's single-line top bar. The base fields are
 * bound first, and on unbind this class's field is cleared before super.unbind().
 */
public class TransactionsFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private TransactionsFragment target;

  @UiThread
  public TransactionsFragment_ViewBinding(TransactionsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Required: onViewCreated shows this bar in place of the base top bar.
    target.topBarTransactions = Utils.findRequiredView(source, R.id.top_bar_container_single_line, "field 'topBarTransactions'");
  }

  @Override
  public void unbind() {
    TransactionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTransactions = null;

    super.unbind();
  }
}
