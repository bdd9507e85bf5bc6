/*
 * Binds the plan-management layout to a ManagePremiumFragment. It stores six view fields and
 * routes clicks on the subscription-type switch and the billing view to the fragment. The switch
 * is found once and serves both as a field and as a click source. unbind() may run only once: it
 * clears the fields and removes both listeners.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public class ManagePremiumFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() nulls it and throws if it is already null.
   */
  private ManagePremiumFragment target;

  /**
   * The subscription-type switch, kept so its listener can be removed in unbind().
   */
  private View view7f0a05c4;

  /**
   * The billing view, kept for listener removal only.
   */
  private View view7f0a00e4;

  public ManagePremiumFragment_ViewBinding(final ManagePremiumFragment target, View source) {
    this.target = target;

    View view;
    target.choosePlan = Utils.findRequiredView(source, R.id.choose_plan, "field 'choosePlan'");
    target.planContainer = Utils.findRequiredViewAsType(source, R.id.plans, "field 'planContainer'", ViewGroup.class);
    // One lookup serves both the field and the click binding, so the error text names both.
    view = Utils.findRequiredView(source, R.id.subscription_type, "field 'subscriptionTypeSwitch' and method 'onSubscriptionTypeClicked'");
    // Casts the view already found to Switch. A different widget class under this id throws here.
    target.subscriptionTypeSwitch = Utils.castView(view, R.id.subscription_type, "field 'subscriptionTypeSwitch'", Switch.class);
    view7f0a05c4 = view;
    // A click listener rather than a checked-change listener. The fragment is told a click
    // happened and must read the switch state itself if it needs it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscriptionTypeClicked();
      }
    });
    target.subscriptionTypeContainer = Utils.findRequiredView(source, R.id.subscription_type_container, "field 'subscriptionTypeContainer'");
    target.monthlySubscription = Utils.findRequiredViewAsType(source, R.id.monthly_subscription, "field 'monthlySubscription'", TextView.class);
    target.yearlySubscription = Utils.findRequiredViewAsType(source, R.id.yearly_subscription, "field 'yearlySubscription'", TextView.class);
    // Billing is bound only for its click and has no fragment field.
    view = Utils.findRequiredView(source, R.id.billing, "method 'onBillingClicked'");
    view7f0a00e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBillingClicked();
      }
    });
  }

  /**
   * Clears the fields first, then detaches both listeners so the old views stop holding the
   * fragment through the anonymous listeners.
   */
  @Override
  public void unbind() {
    ManagePremiumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choosePlan = null;
    target.planContainer = null;
    target.subscriptionTypeSwitch = null;
    target.subscriptionTypeContainer = null;
    target.monthlySubscription = null;
    target.yearlySubscription = null;

    view7f0a05c4.setOnClickListener(null);
    view7f0a05c4 = null;
    view7f0a00e4.setOnClickListener(null);
    view7f0a00e4 = null;
  }
}
