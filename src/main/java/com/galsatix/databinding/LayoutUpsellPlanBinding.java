/*
 * Binds R.layout.layout_upsell_plan, a LinearLayout root, to typed references for seventeen
 * descendants: a card, a checkbox, a ConstraintLayout, two RecyclerViews, three LinearLayout
 * containers and nine text views. inflate produces the tree and hands its root to bind. bind looks
 * up each ID in a fixed order and passes the results to the private constructor. The binding gives
 * direct access to these views without further lookups and keeps no other state. A missing ID
 * stops construction with an exception naming the first one not found.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class LayoutUpsellPlanBinding implements ViewBinding {
  /**
   * The LinearLayout root has no public field of its own and is reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ConstraintLayout container;

  /**
   * The binding only exposes this list. It sets no adapter on either RecyclerView, so any adapter
   * must be attached by calling code.
   */
  @NonNull
  public final RecyclerView featureList1;

  @NonNull
  public final RecyclerView featureList2;

  @NonNull
  public final TextView featureListTitle1;

  @NonNull
  public final TextView featureListTitle2;

  @NonNull
  public final TextView period;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout priceContainer;

  @NonNull
  public final TextView priceSubtitle;

  @NonNull
  public final LinearLayout pricesContainer;

  @NonNull
  public final TextView slashedPrice;

  @NonNull
  public final LinearLayout slashedPriceContainer;

  @NonNull
  public final TextView slashedPriceSubtitle;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only through bind. Arguments are stored unchanged in the same order
   * that bind looked them up.
   */
  private LayoutUpsellPlanBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull CheckBox checkbox, @NonNull ConstraintLayout container,
      @NonNull RecyclerView featureList1, @NonNull RecyclerView featureList2,
      @NonNull TextView featureListTitle1, @NonNull TextView featureListTitle2,
      @NonNull TextView period, @NonNull TextView price, @NonNull LinearLayout priceContainer,
      @NonNull TextView priceSubtitle, @NonNull LinearLayout pricesContainer,
      @NonNull TextView slashedPrice, @NonNull LinearLayout slashedPriceContainer,
      @NonNull TextView slashedPriceSubtitle, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.checkbox = checkbox;
    this.container = container;
    this.featureList1 = featureList1;
    this.featureList2 = featureList2;
    this.featureListTitle1 = featureListTitle1;
    this.featureListTitle2 = featureListTitle2;
    this.period = period;
    this.price = price;
    this.priceContainer = priceContainer;
    this.priceSubtitle = priceSubtitle;
    this.pricesContainer = pricesContainer;
    this.slashedPrice = slashedPrice;
    this.slashedPriceContainer = slashedPriceContainer;
    this.slashedPriceSubtitle = slashedPriceSubtitle;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Narrows the View declared by ViewBinding to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpsellPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against a
    // container and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpsellPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true, because attaching during inflation would
    // return parent rather than the layout root that bind needs. A true flag with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.layout_upsell_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpsellPlanBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in the order of the constructor's parameters, which is also the order in which
      // a missing ID is detected.
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // Found below the root, so it is always a different view from the LinearLayout root despite
      // the general name.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The result is cast to RecyclerView. A view with this ID of another class throws
      // ClassCastException rather than being reported as missing.
      id = R.id.feature_list1;
      RecyclerView featureList1 = ViewBindings.findChildViewById(rootView, id);
      if (featureList1 == null) {
        break missingId;
      }

      id = R.id.feature_list2;
      RecyclerView featureList2 = ViewBindings.findChildViewById(rootView, id);
      if (featureList2 == null) {
        break missingId;
      }

      id = R.id.feature_list_title1;
      TextView featureListTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (featureListTitle1 == null) {
        break missingId;
      }

      id = R.id.feature_list_title2;
      TextView featureListTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (featureListTitle2 == null) {
        break missingId;
      }

      id = R.id.period;
      TextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_container;
      LinearLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.price_subtitle;
      TextView priceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (priceSubtitle == null) {
        break missingId;
      }

      id = R.id.prices_container;
      LinearLayout pricesContainer = ViewBindings.findChildViewById(rootView, id);
      if (pricesContainer == null) {
        break missingId;
      }

      id = R.id.slashed_price;
      TextView slashedPrice = ViewBindings.findChildViewById(rootView, id);
      if (slashedPrice == null) {
        break missingId;
      }

      id = R.id.slashed_price_container;
      LinearLayout slashedPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (slashedPriceContainer == null) {
        break missingId;
      }

      id = R.id.slashed_price_subtitle;
      TextView slashedPriceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (slashedPriceSubtitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only here, after all seventeen lookups. A root that is not a LinearLayout
      // therefore fails with ClassCastException rather than with the missing-ID exception.
      return new LayoutUpsellPlanBinding((LinearLayout) rootView, cardView, checkbox, container,
          featureList1, featureList2, featureListTitle1, featureListTitle2, period, price,
          priceContainer, priceSubtitle, pricesContainer, slashedPrice, slashedPriceContainer,
          slashedPriceSubtitle, subtitle, title);
    }
    // For example, if checkbox is missing, cardView has already been found and id still holds
    // R.id.checkbox at the break, so the message ends with the checkbox entry. container, the
    // lists, price and title are never searched in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
