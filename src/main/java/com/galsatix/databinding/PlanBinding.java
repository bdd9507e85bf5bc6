/*
 * Binds the plan layout, a CardView holding the billing description, cobrand logo, currency,
 * period, price, title, a select button and two container layouts. The inflate overloads create
 * the tree and pass it to bind. bind finds nine children by id in a fixed order and throws
 * NullPointerException naming the first one that is absent. Otherwise it passes every view to the
 * private constructor, so each field of an instance refers to a real view.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class PlanBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView billingDescription;

  @NonNull
  public final ImageView cobrandLogo;

  @NonNull
  public final TextView currency;

  /**
   * Declared as ConstraintLayout; bind assigns the found view to this type, so a view of another
   * class under that id throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final TextView period;

  @NonNull
  public final RelativeLayout planContainer;

  @NonNull
  public final TextView price;

  @NonNull
  public final Button selectPlan;

  @NonNull
  public final TextView title;

  private PlanBinding(@NonNull CardView rootView, @NonNull TextView billingDescription,
      @NonNull ImageView cobrandLogo, @NonNull TextView currency,
      @NonNull ConstraintLayout linearLayout2, @NonNull TextView period,
      @NonNull RelativeLayout planContainer, @NonNull TextView price, @NonNull Button selectPlan,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.billingDescription = billingDescription;
    this.cobrandLogo = cobrandLogo;
    this.currency = currency;
    this.linearLayout2 = linearLayout2;
    this.period = period;
    this.planContainer = planContainer;
    this.price = price;
    this.selectPlan = selectPlan;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies only layout params here; attaching happens in the addView call below,
    // and only when requested.
    View root = inflater.inflate(R.layout.plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanBinding bind(@NonNull View rootView) {
    int id;
    // Each step records id before its lookup. A break therefore reports the first missing view in
    // this order: billing_description, cobrand_logo, currency, linearLayout2, period,
    // plan_container, price, select_plan, title.
    missingId: {
      id = R.id.billing_description;
      TextView billingDescription = ViewBindings.findChildViewById(rootView, id);
      if (billingDescription == null) {
        break missingId;
      }

      id = R.id.cobrand_logo;
      ImageView cobrandLogo = ViewBindings.findChildViewById(rootView, id);
      if (cobrandLogo == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      ConstraintLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.period;
      TextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.plan_container;
      RelativeLayout planContainer = ViewBindings.findChildViewById(rootView, id);
      if (planContainer == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.select_plan;
      Button selectPlan = ViewBindings.findChildViewById(rootView, id);
      if (selectPlan == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached when all nine views were found; the root must be a CardView or the cast
      // throws.
      return new PlanBinding((CardView) rootView, billingDescription, cobrandLogo, currency,
          linearLayout2, period, planContainer, price, selectPlan, title);
    }
    // getResourceName converts the failed numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
