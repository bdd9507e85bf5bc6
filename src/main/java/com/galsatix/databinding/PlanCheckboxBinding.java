/*
 * Wraps the plan_checkbox layout, whose root is a MaterialCardView, and exposes ten of its views
 * as non-null final fields. Both inflate overloads end in bind, which looks up each required child
 * by ID and either returns a complete binding or throws. As a result, no instance ever holds a
 * missing view. The root card is reachable both through getRoot and through planContainer, which
 * are the same object.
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
import com.google.android.material.card.MaterialCardView;

public final class PlanCheckboxBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView billingDescription;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView currentPlanLabel;

  @NonNull
  public final View divider;

  @NonNull
  public final CardView mostPopularBox;

  /**
   * Not looked up by ID: bind casts the root view itself into this field, because child lookup
   * searches only below the root and would never match it.
   */
  @NonNull
  public final MaterialCardView planContainer;

  @NonNull
  public final TextView planPrice;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvOriginalPrice;

  private PlanCheckboxBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView billingDescription, @NonNull AppCompatCheckBox checkbox,
      @NonNull ConstraintLayout container, @NonNull TextView currentPlanLabel,
      @NonNull View divider, @NonNull CardView mostPopularBox,
      @NonNull MaterialCardView planContainer, @NonNull TextView planPrice, @NonNull TextView title,
      @NonNull TextView tvOriginalPrice) {
    this.rootView = rootView;
    this.billingDescription = billingDescription;
    this.checkbox = checkbox;
    this.container = container;
    this.currentPlanLabel = currentPlanLabel;
    this.divider = divider;
    this.mostPopularBox = mostPopularBox;
    this.planContainer = planContainer;
    this.planPrice = planPrice;
    this.title = title;
    this.tvOriginalPrice = tvOriginalPrice;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters from the XML are not resolved against any
    // container and the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters. Attaching is
    // always false here so that the call returns the card root rather than the parent; attaching
    // is then done by hand below.
    View root = inflater.inflate(R.layout.plan_checkbox, parent, false);
    // A true flag needs a non-null parent; with a null parent, this addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanCheckboxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so breaking out of this block leaves the
    // ID of the first missing view for the error message. Lookups run in a fixed order: if both
    // checkbox and divider are absent, only checkbox is reported.
    missingId: {
      id = R.id.billing_description;
      TextView billingDescription = ViewBindings.findChildViewById(rootView, id);
      if (billingDescription == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.currentPlanLabel;
      TextView currentPlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentPlanLabel == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.most_popular_box;
      CardView mostPopularBox = ViewBindings.findChildViewById(rootView, id);
      if (mostPopularBox == null) {
        break missingId;
      }

      // Throws ClassCastException if bind was handed a root that is not a MaterialCardView; this
      // happens after the six lookups above have succeeded.
      MaterialCardView planContainer = (MaterialCardView) rootView;

      id = R.id.plan_price;
      TextView planPrice = ViewBindings.findChildViewById(rootView, id);
      if (planPrice == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvOriginalPrice;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      return new PlanCheckboxBinding((MaterialCardView) rootView, billingDescription, checkbox,
          container, currentPlanLabel, divider, mostPopularBox, planContainer, planPrice, title,
          tvOriginalPrice);
    }
    // getResourceName turns the numeric ID into a "package:type/name" string, so a missing
    // checkbox is reported with a name ending in "id/checkbox".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
