/*
 * Binds the premium layout to a PremiumFragment. It stores the scroll container and both buttons
 * in the fragment, and routes each button's click to its handler. Each button is found once and
 * used for both the field and the listener. unbind() clears the fields and listeners and refuses
 * to run twice.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public class PremiumFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() clears it and throws if it is already null.
   */
  private PremiumFragment target;

  /**
   * The trial button, kept for listener removal in unbind().
   */
  private View view7f0a065a;

  /**
   * The choose-plan button, kept for the same reason.
   */
  private View view7f0a0151;

  public PremiumFragment_ViewBinding(final PremiumFragment target, View source) {
    this.target = target;

    View view;
    target.premium = Utils.findRequiredView(source, R.id.scroll_view_premium, "field 'premium'");
    // If trial_button is missing from the layout, construction throws, even though the fragment
    // keeps this button hidden.
    view = Utils.findRequiredView(source, R.id.trial_button, "field 'trialButton' and method 'onTrialButtonClicked'");
    target.trialButton = Utils.castView(view, R.id.trial_button, "field 'trialButton'", Button.class);
    view7f0a065a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrialButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_plan_button, "field 'choosePlanButton' and method 'onChoosePlanButtonClicked'");
    target.choosePlanButton = Utils.castView(view, R.id.choose_plan_button, "field 'choosePlanButton'", Button.class);
    view7f0a0151 = view;
    // Clicks reach the @OnClick-annotated handlers through these listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoosePlanButtonClicked();
      }
    });
  }

  /**
   * Nulls target first, then the three fields, then detaches both listeners, which capture the
   * fragment.
   */
  @Override
  public void unbind() {
    PremiumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.premium = null;
    target.trialButton = null;
    target.choosePlanButton = null;

    view7f0a065a.setOnClickListener(null);
    view7f0a065a = null;
    view7f0a0151.setOnClickListener(null);
    view7f0a0151 = null;
  }
}
