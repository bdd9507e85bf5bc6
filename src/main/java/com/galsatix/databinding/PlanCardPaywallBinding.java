/*
 * Binds the plan_card_paywall layout: a ConstraintLayout root containing a yearly checkbox, price
 * and name texts, a popularity label and a CardView container. The inflate overloads build the
 * tree and call bind. bind resolves six child ids in a fixed order and throws NullPointerException
 * naming the first missing one. Otherwise it passes all six to the private constructor, whose
 * final fields then never change.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class PlanCardPaywallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkboxYearly;

  @NonNull
  public final TextView tvMonthlyPrice;

  @NonNull
  public final TextView tvMostPopular;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvYearlyPrice;

  /**
   * A CardView nested inside the ConstraintLayout root, unlike layouts in this package that use a
   * CardView as the root itself.
   */
  @NonNull
  public final CardView yearlyContainer;

  private PlanCardPaywallBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkboxYearly, @NonNull TextView tvMonthlyPrice,
      @NonNull TextView tvMostPopular, @NonNull TextView tvPlanName,
      @NonNull TextView tvYearlyPrice, @NonNull CardView yearlyContainer) {
    this.rootView = rootView;
    this.checkboxYearly = checkboxYearly;
    this.tvMonthlyPrice = tvMonthlyPrice;
    this.tvMostPopular = tvMostPopular;
    this.tvPlanName = tvPlanName;
    this.tvYearlyPrice = tvYearlyPrice;
    this.yearlyContainer = yearlyContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanCardPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanCardPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always receives the layout root; a true attachToParent
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.plan_card_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanCardPaywallBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so the error names the first absent view. For example, a
    // missing checkbox_yearly is reported even when tvPlanName is missing as well.
    missingId: {
      id = R.id.checkbox_yearly;
      // findChildViewById infers AppCompatCheckBox here; a view with this id but a different class
      // throws ClassCastException at this assignment.
      AppCompatCheckBox checkboxYearly = ViewBindings.findChildViewById(rootView, id);
      if (checkboxYearly == null) {
        break missingId;
      }

      id = R.id.tvMonthlyPrice;
      TextView tvMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.tvMostPopular;
      TextView tvMostPopular = ViewBindings.findChildViewById(rootView, id);
      if (tvMostPopular == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvYearlyPrice;
      TextView tvYearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyPrice == null) {
        break missingId;
      }

      id = R.id.yearly_container;
      CardView yearlyContainer = ViewBindings.findChildViewById(rootView, id);
      if (yearlyContainer == null) {
        break missingId;
      }

      // Runs only after all six views were found; the cast throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new PlanCardPaywallBinding((ConstraintLayout) rootView, checkboxYearly,
          tvMonthlyPrice, tvMostPopular, tvPlanName, tvYearlyPrice, yearlyContainer);
    }
    // Turns the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
