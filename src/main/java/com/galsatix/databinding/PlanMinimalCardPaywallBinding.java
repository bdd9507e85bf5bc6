/*
 * Binds the plan_minimal_card_paywall layout, whose root is a LinearLayout, to a checkbox, a
 * RelativeLayout card and six text views. Callers either inflate the layout here or pass an
 * existing tree to bind. Each field is filled only after its lookup succeeds, and any absent view
 * aborts construction with an exception naming its ID.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class PlanMinimalCardPaywallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkboxPlan;

  /**
   * A descendant of the root rather than the root itself; bind fails if the layout has no planCard
   * ID below the root.
   */
  @NonNull
  public final RelativeLayout planCard;

  @NonNull
  public final TextView tvMostPopular;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPlanDescription;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPlanSubtitle;

  @NonNull
  public final TextView tvPrice;

  private PlanMinimalCardPaywallBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkboxPlan, @NonNull RelativeLayout planCard,
      @NonNull TextView tvMostPopular, @NonNull TextView tvOriginalPrice,
      @NonNull TextView tvPlanDescription, @NonNull TextView tvPlanName,
      @NonNull TextView tvPlanSubtitle, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.checkboxPlan = checkboxPlan;
    this.planCard = planCard;
    this.tvMostPopular = tvMostPopular;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPlanDescription = tvPlanDescription;
    this.tvPlanName = tvPlanName;
    this.tvPlanSubtitle = tvPlanSubtitle;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanMinimalCardPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the overload below with no parent and no attachment; the caller must add
    // getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanMinimalCardPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the returned view the layout root, which bind requires. A
    // request to attach is then carried out by the addView below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.plan_minimal_card_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanMinimalCardPaywallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the next ID in id before searching. For example, if tvPlanName is absent,
    // the block exits with id equal to R.id.tvPlanName, and the error below names that view. Later
    // views such as tvPrice are not examined.
    missingId: {
      id = R.id.checkbox_plan;
      AppCompatCheckBox checkboxPlan = ViewBindings.findChildViewById(rootView, id);
      if (checkboxPlan == null) {
        break missingId;
      }

      id = R.id.planCard;
      RelativeLayout planCard = ViewBindings.findChildViewById(rootView, id);
      if (planCard == null) {
        break missingId;
      }

      id = R.id.tv_most_popular;
      TextView tvMostPopular = ViewBindings.findChildViewById(rootView, id);
      if (tvMostPopular == null) {
        break missingId;
      }

      id = R.id.tvOriginalPrice;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tvPlanDescription;
      TextView tvPlanDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDescription == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvPlanSubtitle;
      TextView tvPlanSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanSubtitle == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The root is cast only after all eight children are found; a root that is not a
      // LinearLayout throws ClassCastException here.
      return new PlanMinimalCardPaywallBinding((LinearLayout) rootView, checkboxPlan, planCard,
          tvMostPopular, tvOriginalPrice, tvPlanDescription, tvPlanName, tvPlanSubtitle, tvPrice);
    }
    // Runs only after a break. It converts the stored ID to a "package:id/name" string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
