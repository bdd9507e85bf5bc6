/*
 * Connects PremiumChoosePlanFragment's annotated fields and click handlers to views found under a
 * given root, and undoes that in unbind. The constructor looks up each view by id and casts it
 * where a type is needed, so a layout lacking a required id fails at bind time. The terms and
 * no-thanks views get debouncing click listeners that forward to onTosClicked and
 * onNoThanksClicked. Those views are kept so unbind can detach the listeners, and unbind works
 * once per binding.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;
import com.galsatix.ui.view.PremiumTabItem;

public class PremiumChoosePlanFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which marks the binding as released.
   */
  private PremiumChoosePlanFragment target;

  private View tosView;

  private View noThanksView;

  /**
   * Runs on the UI thread. Utils.findRequiredView throws IllegalStateException, naming the quoted
   * field or method, when an id is missing, and the typed lookups also fail when the view has
   * another class.
   */
  @UiThread
  public PremiumChoosePlanFragment_ViewBinding(final PremiumChoosePlanFragment target,
      View source) {
    this.target = target;

    View view;
    target.choosePlan = Utils.findRequiredView(source, R.id.choose_plan, "field 'choosePlan'");
    target.choosePlanTitle = Utils.findRequiredView(source, R.id.choose_plan_title, "field 'choosePlanTitle'");
    target.choosePlanButton = Utils.findRequiredViewAsType(source, R.id.choose_plan_button, "field 'choosePlanButton'", TextView.class);
    target.claim = Utils.findRequiredView(source, R.id.claim, "field 'claim'");
    target.claim_tip = Utils.findRequiredView(source, R.id.claim_tip, "field 'claim_tip'");
    target.claim_text = Utils.findRequiredViewAsType(source, R.id.claim_text, "field 'claim_text'", TextView.class);
    target.planContainer = Utils.findRequiredViewAsType(source, R.id.plans, "field 'planContainer'", ViewGroup.class);
    target.subscriptionTypeContainer = Utils.findRequiredView(source, R.id.planSelectorContainer, "field 'subscriptionTypeContainer'");
    target.tabMonthly = Utils.findRequiredViewAsType(source, R.id.tabMonthly, "field 'tabMonthly'", PremiumTabItem.class);
    target.tabYearly = Utils.findRequiredViewAsType(source, R.id.tabYearly, "field 'tabYearly'", PremiumTabItem.class);
    target.featureComparision = Utils.findRequiredViewAsType(source, R.id.feature_comparision, "field 'featureComparision'", RecyclerView.class);
    target.rvPlans = Utils.findRequiredViewAsType(source, R.id.rvPlans, "field 'rvPlans'", RecyclerView.class);
    target.btnBox = Utils.findRequiredViewAsType(source, R.id.btnBox, "field 'btnBox'", CardView.class);
    // tos is both a field and a click target, so it is found once, cast for the field and kept in
    // tosView.
    view = Utils.findRequiredView(source, R.id.tos, "field 'tos' and method 'onTosClicked'");
    target.tos = Utils.castView(view, R.id.tos, "field 'tos'", TextView.class);
    tosView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has handled, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTosClicked();
      }
    });
    target.btnSubscribe = Utils.findRequiredViewAsType(source, R.id.btnSubscribe, "field 'btnSubscribe'", Button.class);
    target.cobrandDescription = Utils.findRequiredViewAsType(source, R.id.cobrand_description, "field 'cobrandDescription'", TextView.class);
    target.cobrandLogo = Utils.findRequiredViewAsType(source, R.id.cobrand_logo, "field 'cobrandLogo'", ImageView.class);
    target.cobrandTopBarContainer = Utils.findRequiredView(source, R.id.cobrand_top_bar_container, "field 'cobrandTopBarContainer'");
    target.topBarContainer = Utils.findRequiredView(source, R.id.top_bar_container, "field 'topBarContainer'");
    target.closeImage = Utils.findRequiredViewAsType(source, R.id.closeImage, "field 'closeImage'", ImageView.class);
    // no_thanks has only a click handler, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.no_thanks, "method 'onNoThanksClicked'");
    noThanksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoThanksClicked();
      }
    });
  }

  /**
   * Throws if called a second time. It nulls each bound field so the fragment no longer holds the
   * views, then removes both click listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    PremiumChoosePlanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choosePlan = null;
    target.choosePlanTitle = null;
    target.choosePlanButton = null;
    target.claim = null;
    target.claim_tip = null;
    target.claim_text = null;
    target.planContainer = null;
    target.subscriptionTypeContainer = null;
    target.tabMonthly = null;
    target.tabYearly = null;
    target.featureComparision = null;
    target.rvPlans = null;
    target.btnBox = null;
    target.tos = null;
    target.btnSubscribe = null;
    target.cobrandDescription = null;
    target.cobrandLogo = null;
    target.cobrandTopBarContainer = null;
    target.topBarContainer = null;
    target.closeImage = null;

    tosView.setOnClickListener(null);
    tosView = null;
    noThanksView.setOnClickListener(null);
    noThanksView = null;
  }
}
