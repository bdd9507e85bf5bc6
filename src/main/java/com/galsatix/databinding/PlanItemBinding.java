/*
 * Binds the plan_item layout, whose root is a ConstraintLayout, to eight named children: two
 * buttons, a header image, a popularity box, three text views and a RecyclerView. inflate builds
 * the tree and hands it to bind. bind resolves every child by ID and either returns a fully
 * populated binding or throws, so no field is null afterwards.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class PlanItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPrimary;

  @NonNull
  public final Button btnSecondary;

  @NonNull
  public final AppCompatImageView headerImage;

  /**
   * Uses the same most_popular_box ID as PlanCheckboxBinding but is typed as LinearLayoutCompat
   * here. The type each class expects comes from its own layout, so a view with the wrong type
   * under this ID throws ClassCastException during bind.
   */
  @NonNull
  public final LinearLayoutCompat mostPopularBox;

  @NonNull
  public final TextView planName;

  @NonNull
  public final TextView planPrice;

  @NonNull
  public final TextView priceHelper;

  @NonNull
  public final RecyclerView rvFeatures;

  private PlanItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnPrimary,
      @NonNull Button btnSecondary, @NonNull AppCompatImageView headerImage,
      @NonNull LinearLayoutCompat mostPopularBox, @NonNull TextView planName,
      @NonNull TextView planPrice, @NonNull TextView priceHelper, @NonNull RecyclerView rvFeatures) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.headerImage = headerImage;
    this.mostPopularBox = mostPopularBox;
    this.planName = planName;
    this.planPrice = planPrice;
    this.priceHelper = priceHelper;
    this.rvFeatures = rvFeatures;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, whose return value would then be the parent instead
    // of this layout's root; the optional addView below handles it.
    View root = inflater.inflate(R.layout.plan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups search only the descendants of rootView, one child subtree at a time. If an ID
    // occurs twice, the match inside the earlier child wins.
    missingId: {
      id = R.id.btnPrimary;
      Button btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.btnSecondary;
      Button btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      id = R.id.header_image;
      AppCompatImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.most_popular_box;
      LinearLayoutCompat mostPopularBox = ViewBindings.findChildViewById(rootView, id);
      if (mostPopularBox == null) {
        break missingId;
      }

      id = R.id.plan_name;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.plan_price;
      TextView planPrice = ViewBindings.findChildViewById(rootView, id);
      if (planPrice == null) {
        break missingId;
      }

      id = R.id.price_helper;
      TextView priceHelper = ViewBindings.findChildViewById(rootView, id);
      if (priceHelper == null) {
        break missingId;
      }

      // rvFeatures is checked last, so a missing list is reported only when every earlier ID has
      // resolved.
      id = R.id.rvFeatures;
      RecyclerView rvFeatures = ViewBindings.findChildViewById(rootView, id);
      if (rvFeatures == null) {
        break missingId;
      }

      // This cast is the only type check on the root itself; passing any other view type throws
      // ClassCastException here, after all children have been found.
      return new PlanItemBinding((ConstraintLayout) rootView, btnPrimary, btnSecondary, headerImage,
          mostPopularBox, planName, planPrice, priceHelper, rvFeatures);
    }
    // The thrown message names the resource, for example one ending in "id/price_helper" when that
    // text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
