/*
 * Binds a screen whose root is a ConstraintLayout to sixteen typed fields: text views, containers,
 * cards, a scroll view and a button. Both inflate overloads produce a view tree and pass it to
 * bind, which is also the entry point for a tree inflated elsewhere. bind looks each view up by id
 * in declaration order and builds the instance through the private constructor only when all are
 * found. Otherwise it throws a NullPointerException naming the first id that failed. The fields
 * are final and set once, so a binding stays tied to the tree it was built from.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentManagePremiumBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; its type matches the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelSubscription;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView currentPlanDescription;

  @NonNull
  public final TextView currentPlanDescription2;

  @NonNull
  public final TextView currentPlanDescription3;

  @NonNull
  public final TextView currentPlanLabel;

  @NonNull
  public final TextView currentPlanTitle;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout paymentMethod;

  @NonNull
  public final MaterialCardView paymentMethodContainer;

  @NonNull
  public final TextView paymentMethodTitle;

  @NonNull
  public final MaterialCardView planContainer;

  @NonNull
  public final TextView reactivate;

  @NonNull
  public final ScrollView scrollViewManagePremiumChoosePlan;

  @NonNull
  public final Button viewAllPlans;

  /**
   * Private, so instances come only from bind once all sixteen lookups have succeeded.
   */
  private FragmentManagePremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelSubscription, @NonNull LinearLayout container,
      @NonNull TextView currentPlanDescription, @NonNull TextView currentPlanDescription2,
      @NonNull TextView currentPlanDescription3, @NonNull TextView currentPlanLabel,
      @NonNull TextView currentPlanTitle, @NonNull TextView edit, @NonNull TextView label,
      @NonNull ConstraintLayout paymentMethod,
      @NonNull MaterialCardView paymentMethodContainer, @NonNull TextView paymentMethodTitle,
      @NonNull MaterialCardView planContainer, @NonNull TextView reactivate,
      @NonNull ScrollView scrollViewManagePremiumChoosePlan, @NonNull Button viewAllPlans) {
    this.rootView = rootView;
    this.cancelSubscription = cancelSubscription;
    this.container = container;
    this.currentPlanDescription = currentPlanDescription;
    this.currentPlanDescription2 = currentPlanDescription2;
    this.currentPlanDescription3 = currentPlanDescription3;
    this.currentPlanLabel = currentPlanLabel;
    this.currentPlanTitle = currentPlanTitle;
    this.edit = edit;
    this.label = label;
    this.paymentMethod = paymentMethod;
    this.paymentMethodContainer = paymentMethodContainer;
    this.paymentMethodTitle = paymentMethodTitle;
    this.planContainer = planContainer;
    this.reactivate = reactivate;
    this.scrollViewManagePremiumChoosePlan = scrollViewManagePremiumChoosePlan;
    this.viewAllPlans = viewAllPlans;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagePremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false; the caller places the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagePremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent only supplies layout params
    // here, and attaching is done separately, so inflate returns the layout root that bind needs
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_manage_premium, parent, false);
    // A true attachToParent requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagePremiumBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in the same order as the fields. For a tree missing both edit and label, the
    // break happens at edit, so only edit is reported.
    missingId: {
      id = R.id.cancel_subscription;
      TextView cancelSubscription = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubscription == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The R.id names must match the layout's ids exactly, including the mix of camel case and
      // underscore forms used in this block.
      id = R.id.currentPlanDescription;
      TextView currentPlanDescription = ViewBindings.findChildViewById(rootView, id);
      if (currentPlanDescription == null) {
        break missingId;
      }

      id = R.id.currentPlanDescription2;
      TextView currentPlanDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (currentPlanDescription2 == null) {
        break missingId;
      }

      id = R.id.currentPlanDescription3;
      TextView currentPlanDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (currentPlanDescription3 == null) {
        break missingId;
      }

      id = R.id.currentPlanLabel;
      TextView currentPlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentPlanLabel == null) {
        break missingId;
      }

      id = R.id.current_plan_title;
      TextView currentPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentPlanTitle == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.payment_method;
      // The payment method view is itself a ConstraintLayout. A different view type under this id
      // would fail with a ClassCastException at this assignment rather than with the missing-view
      // error.
      ConstraintLayout paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = R.id.payment_method_container;
      MaterialCardView paymentMethodContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodContainer == null) {
        break missingId;
      }

      id = R.id.payment_method_title;
      TextView paymentMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTitle == null) {
        break missingId;
      }

      id = R.id.plan_container;
      MaterialCardView planContainer = ViewBindings.findChildViewById(rootView, id);
      if (planContainer == null) {
        break missingId;
      }

      id = R.id.reactivate;
      TextView reactivate = ViewBindings.findChildViewById(rootView, id);
      if (reactivate == null) {
        break missingId;
      }

      id = R.id.scroll_view_manage_premium_choose_plan;
      ScrollView scrollViewManagePremiumChoosePlan = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewManagePremiumChoosePlan == null) {
        break missingId;
      }

      id = R.id.view_all_plans;
      Button viewAllPlans = ViewBindings.findChildViewById(rootView, id);
      if (viewAllPlans == null) {
        break missingId;
      }

      // Reached only when all sixteen views are present; the cast requires the root element to be
      // a ConstraintLayout.
      return new FragmentManagePremiumBinding((ConstraintLayout) rootView, cancelSubscription,
          container, currentPlanDescription, currentPlanDescription2, currentPlanDescription3,
          currentPlanLabel, currentPlanTitle, edit, label, paymentMethod, paymentMethodContainer,
          paymentMethodTitle, planContainer, reactivate, scrollViewManagePremiumChoosePlan,
          viewAllPlans);
    }
    // getResourceName turns the failed id into package:type/entry form, for example
    // com.galsatix:id/edit when edit is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException escapes to the caller of bind or inflate; nothing here catches it
    // or returns a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
