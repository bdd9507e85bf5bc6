/*
 * Wraps the fragment_premium_choose_plan layout, whose root is a ConstraintLayout, with typed
 * references to its 28 child views. These cover buttons, a feature-comparison list, logos, five
 * star images and their container, a scroll area and text fields. inflate builds the view tree and
 * passes its root to bind. bind looks up every child by id in a fixed order, and the first absent
 * one ends the lookup with an exception naming that id. Only when all are found does it call the
 * constructor, which copies them into final fields that callers read directly.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class FragmentPremiumChoosePlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button billing;

  @NonNull
  public final CardView btnBox;

  @NonNull
  public final Button btnSubscribe;

  /**
   * Typed as TextView, not Button, so callers get only TextView methods despite the field's name.
   */
  @NonNull
  public final TextView choosePlanButton;

  @NonNull
  public final RelativeLayout choosePlanTitle;

  @NonNull
  public final RelativeLayout claim;

  @NonNull
  public final TextView claimText;

  @NonNull
  public final TextView claimTip;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView cobrandDescription;

  @NonNull
  public final ImageView cobrandLogo;

  @NonNull
  public final ConstraintLayout cobrandTopBarContainer;

  @NonNull
  public final ImageView combinationLogo;

  @NonNull
  public final ImageView galsatixLogo;

  /**
   * The field keeps the spelling of its resource id, feature_comparision, which any rename must
   * follow to stay in step.
   */
  @NonNull
  public final RecyclerView featureComparision;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView noThanks;

  @NonNull
  public final TextView review;

  @NonNull
  public final NestedScrollView scrollViewChoosePlan;

  /**
   * star1 through star5 are each looked up from the whole root tree, not from within stars, so
   * each resolves even if the ids sit at different depths.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final LinearLayout stars;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final ConstraintLayout topBarContainer;

  @NonNull
  public final TextView tos;

  /**
   * The parameter order must match the argument list in bind. Ten parameters are ImageView and
   * eight are TextView, so swapping two of the same type would still compile but store the wrong
   * view in a field.
   */
  private FragmentPremiumChoosePlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button billing, @NonNull CardView btnBox, @NonNull Button btnSubscribe,
      @NonNull TextView choosePlanButton, @NonNull RelativeLayout choosePlanTitle,
      @NonNull RelativeLayout claim, @NonNull TextView claimText, @NonNull TextView claimTip,
      @NonNull ImageView closeImage, @NonNull TextView cobrandDescription,
      @NonNull ImageView cobrandLogo, @NonNull ConstraintLayout cobrandTopBarContainer,
      @NonNull ImageView combinationLogo, @NonNull ImageView galsatixLogo,
      @NonNull RecyclerView featureComparision, @NonNull ImageView imageView6,
      @NonNull TextView noThanks, @NonNull TextView review,
      @NonNull NestedScrollView scrollViewChoosePlan, @NonNull ImageView star1,
      @NonNull ImageView star2, @NonNull ImageView star3, @NonNull ImageView star4,
      @NonNull ImageView star5, @NonNull LinearLayout stars, @NonNull TextView textView8,
      @NonNull ConstraintLayout topBarContainer, @NonNull TextView tos) {
    this.rootView = rootView;
    this.billing = billing;
    this.btnBox = btnBox;
    this.btnSubscribe = btnSubscribe;
    this.choosePlanButton = choosePlanButton;
    this.choosePlanTitle = choosePlanTitle;
    this.claim = claim;
    this.claimText = claimText;
    this.claimTip = claimTip;
    this.closeImage = closeImage;
    this.cobrandDescription = cobrandDescription;
    this.cobrandLogo = cobrandLogo;
    this.cobrandTopBarContainer = cobrandTopBarContainer;
    this.combinationLogo = combinationLogo;
    this.galsatixLogo = galsatixLogo;
    this.featureComparision = featureComparision;
    this.imageView6 = imageView6;
    this.noThanks = noThanks;
    this.review = review;
    this.scrollViewChoosePlan = scrollViewChoosePlan;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.stars = stars;
    this.textView8 = textView8;
    this.topBarContainer = topBarContainer;
    this.tos = tos;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the narrower ConstraintLayout type, so callers can use it without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentPremiumChoosePlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumChoosePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here, and the root is never attached by the inflater.
    // When attachToParent is true, the addView below does the attaching and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_premium_choose_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumChoosePlanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in the same order as the fields and constructor parameters. Keeping these
      // three in step makes a missing or added id easy to match across them.
      id = R.id.billing;
      Button billing = ViewBindings.findChildViewById(rootView, id);
      if (billing == null) {
        break missingId;
      }

      id = R.id.btnBox;
      CardView btnBox = ViewBindings.findChildViewById(rootView, id);
      if (btnBox == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.choose_plan_button;
      TextView choosePlanButton = ViewBindings.findChildViewById(rootView, id);
      if (choosePlanButton == null) {
        break missingId;
      }

      id = R.id.choose_plan_title;
      RelativeLayout choosePlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (choosePlanTitle == null) {
        break missingId;
      }

      id = R.id.claim;
      RelativeLayout claim = ViewBindings.findChildViewById(rootView, id);
      if (claim == null) {
        break missingId;
      }

      id = R.id.claim_text;
      TextView claimText = ViewBindings.findChildViewById(rootView, id);
      if (claimText == null) {
        break missingId;
      }

      id = R.id.claim_tip;
      TextView claimTip = ViewBindings.findChildViewById(rootView, id);
      if (claimTip == null) {
        break missingId;
      }

      // closeImage and other ids come from the shared R.id table, so the same constant may name
      // views in other layouts. The search still covers only this root's subtree.
      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.cobrand_description;
      TextView cobrandDescription = ViewBindings.findChildViewById(rootView, id);
      if (cobrandDescription == null) {
        break missingId;
      }

      id = R.id.cobrand_logo;
      ImageView cobrandLogo = ViewBindings.findChildViewById(rootView, id);
      if (cobrandLogo == null) {
        break missingId;
      }

      id = R.id.cobrand_top_bar_container;
      ConstraintLayout cobrandTopBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (cobrandTopBarContainer == null) {
        break missingId;
      }

      id = R.id.combination_logo;
      ImageView combinationLogo = ViewBindings.findChildViewById(rootView, id);
      if (combinationLogo == null) {
        break missingId;
      }

      id = R.id.galsatix_logo;
      ImageView galsatixLogo = ViewBindings.findChildViewById(rootView, id);
      if (galsatixLogo == null) {
        break missingId;
      }

      id = R.id.feature_comparision;
      // A view found by id but of a different type throws ClassCastException at the assignment
      // instead of producing the missing-view message.
      RecyclerView featureComparision = ViewBindings.findChildViewById(rootView, id);
      if (featureComparision == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.no_thanks;
      TextView noThanks = ViewBindings.findChildViewById(rootView, id);
      if (noThanks == null) {
        break missingId;
      }

      id = R.id.review;
      TextView review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      id = R.id.scroll_view_choose_plan;
      NestedScrollView scrollViewChoosePlan = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewChoosePlan == null) {
        break missingId;
      }

      // Each of the five star lookups can fail on its own. If star1 and star2 exist but star3 does
      // not, the error names star3, and star4 and star5 are never looked up.
      id = R.id.star1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      ImageView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.stars;
      LinearLayout stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.top_bar_container;
      ConstraintLayout topBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainer == null) {
        break missingId;
      }

      id = R.id.tos;
      TextView tos = ViewBindings.findChildViewById(rootView, id);
      if (tos == null) {
        break missingId;
      }

      // The root is cast only here, after all 28 lookups succeed. A root that is not a
      // ConstraintLayout therefore throws ClassCastException only when every child was found.
      return new FragmentPremiumChoosePlanBinding((ConstraintLayout) rootView, billing, btnBox,
          btnSubscribe, choosePlanButton, choosePlanTitle, claim, claimText, claimTip, closeImage,
          cobrandDescription, cobrandLogo, cobrandTopBarContainer, combinationLogo, galsatixLogo,
          featureComparision, imageView6, noThanks, review, scrollViewChoosePlan, star1, star2,
          star3, star4, star5, stars, textView8, topBarContainer, tos);
    }
    // id holds the last value assigned before the break, which is always the view that was not
    // found. For example, a missing tos, the final lookup, yields "Missing required view with ID:
    // " plus tos's package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
