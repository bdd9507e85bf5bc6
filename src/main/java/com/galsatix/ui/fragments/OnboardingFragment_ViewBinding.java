/*
 * Binds OnboardingFragment's recyclerView and nextButton from the layout and forwards
 * add_purpose_fab clicks to btnFab, passing the clicked view along. The FAB has no field on the
 * fragment, so its view is kept here only so unbind can remove its listener, which releases the
 * captured fragment; a second unbind throws IllegalStateException.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public class OnboardingFragment_ViewBinding implements Unbinder {
  private OnboardingFragment target;

  private View view7f0a0059;

  public OnboardingFragment_ViewBinding(final OnboardingFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_work, "field 'recyclerView'", RecyclerView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'nextButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.add_purpose_fab, "method 'btnFab'");
    view7f0a0059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFab(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OnboardingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.nextButton = null;

    view7f0a0059.setOnClickListener(null);
    view7f0a0059 = null;
  }
}
