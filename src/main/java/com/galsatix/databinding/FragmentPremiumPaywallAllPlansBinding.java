/*
 * Gives typed, non-null access to the views of the all-plans paywall layout, so callers need no
 * repeated lookups or casts. Both inflate overloads inflate the layout and pass its root to bind.
 * bind looks up each required child by resource ID in a fixed order and builds an instance only
 * when every lookup succeeds. The view found under plans_view is wrapped by PlansBinding.bind, so
 * that slot holds a nested binding rather than a raw view. Fields are final, so an instance always
 * refers to the views found when it was bound.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galsatix.R;
import com.galsatix.utils.CirclePageIndicator;

public final class FragmentPremiumPaywallAllPlansBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose ConstraintLayout return type spares callers a
   * cast; the cast in bind enforces that type on the root it is given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final Button btnSubscribeFloat;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final RecyclerView featureComparision;

  @NonNull
  public final LinearLayout floatingMenu;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final ImageView ivTimeline;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final LinearLayout paywallBottomContainer;

  @NonNull
  public final LinearLayout paywallBottomContainerWrapper;

  @NonNull
  public final ImageView paywallCobrandLogo;

  @NonNull
  public final TextView paywallDescription;

  @NonNull
  public final TextView paywallTitle;

  @NonNull
  public final ConstraintLayout paywallTopContainer;

  /**
   * Holds a nested binding, not a view: bind wraps the view found under plans_view with
   * PlansBinding.bind, and that layout's children are reached through this field.
   */
  @NonNull
  public final PlansBinding plansView;

  @NonNull
  public final NestedScrollView scrollViewChoosePlan;

  @NonNull
  public final TextView tvNoPayment;

  @NonNull
  public final TextView tvTaxDeductible;

  @NonNull
  public final ViewPager viewPagerTestimonials;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself only stores the references.
   */
  private FragmentPremiumPaywallAllPlansBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSubscribe, @NonNull Button btnSubscribeFloat,
      @NonNull ImageView closeImage, @NonNull RecyclerView featureComparision,
      @NonNull LinearLayout floatingMenu, @NonNull CirclePageIndicator indicator,
      @NonNull ImageView ivTimeline, @NonNull ProgressBar loadingProgressBar,
      @NonNull LinearLayout paywallBottomContainer, @NonNull LinearLayout paywallBottomContainerWrapper,
      @NonNull ImageView paywallCobrandLogo, @NonNull TextView paywallDescription,
      @NonNull TextView paywallTitle, @NonNull ConstraintLayout paywallTopContainer,
      @NonNull PlansBinding plansView, @NonNull NestedScrollView scrollViewChoosePlan,
      @NonNull TextView tvNoPayment, @NonNull TextView tvTaxDeductible,
      @NonNull ViewPager viewPagerTestimonials) {
    this.rootView = rootView;
    this.btnSubscribe = btnSubscribe;
    this.btnSubscribeFloat = btnSubscribeFloat;
    this.closeImage = closeImage;
    this.featureComparision = featureComparision;
    this.floatingMenu = floatingMenu;
    this.indicator = indicator;
    this.ivTimeline = ivTimeline;
    this.loadingProgressBar = loadingProgressBar;
    this.paywallBottomContainer = paywallBottomContainer;
    this.paywallBottomContainerWrapper = paywallBottomContainerWrapper;
    this.paywallCobrandLogo = paywallCobrandLogo;
    this.paywallDescription = paywallDescription;
    this.paywallTitle = paywallTitle;
    this.paywallTopContainer = paywallTopContainer;
    this.plansView = plansView;
    this.scrollViewChoosePlan = scrollViewChoosePlan;
    this.tvNoPayment = tvNoPayment;
    this.tvTaxDeductible = tvTaxDeductible;
    this.viewPagerTestimonials = viewPagerTestimonials;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root's XML layout parameters have no parent to be
   * resolved against, and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentPremiumPaywallAllPlansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumPaywallAllPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the given parent but without attaching, so the parent can supply the root's
    // layout parameters while inflate still returns the layout root that bind needs; passing true
    // would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_premium_paywall_all_plans, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so if a required view is missing the exception comes
    // after the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumPaywallAllPlansBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping all later lookups and the
    // constructor, so control reaches the error path with id still holding the ID that was not
    // found.
    missingId: {
      // id is reassigned before every lookup, and that order decides which ID is reported when
      // several are absent; for example, if both closeImage and tvNoPayment are missing, only
      // closeImage is named because it is looked up first.
      id = R.id.btn_subscribe;
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.btn_subscribe_float;
      Button btnSubscribeFloat = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribeFloat == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.feature_comparision;
      RecyclerView featureComparision = ViewBindings.findChildViewById(rootView, id);
      if (featureComparision == null) {
        break missingId;
      }

      id = R.id.floating_menu;
      LinearLayout floatingMenu = ViewBindings.findChildViewById(rootView, id);
      if (floatingMenu == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_timeline;
      ImageView ivTimeline = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeline == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.paywall_bottom_container;
      LinearLayout paywallBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (paywallBottomContainer == null) {
        break missingId;
      }

      id = R.id.paywall_bottom_container_wrapper;
      LinearLayout paywallBottomContainerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (paywallBottomContainerWrapper == null) {
        break missingId;
      }

      id = R.id.paywall_cobrand_logo;
      ImageView paywallCobrandLogo = ViewBindings.findChildViewById(rootView, id);
      if (paywallCobrandLogo == null) {
        break missingId;
      }

      id = R.id.paywall_description;
      TextView paywallDescription = ViewBindings.findChildViewById(rootView, id);
      if (paywallDescription == null) {
        break missingId;
      }

      id = R.id.paywall_title;
      TextView paywallTitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallTitle == null) {
        break missingId;
      }

      id = R.id.paywall_top_container;
      ConstraintLayout paywallTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (paywallTopContainer == null) {
        break missingId;
      }

      id = R.id.plans_view;
      // Looked up as a plain View because its type is not checked here; the typed lookups inside
      // it are left to PlansBinding.bind.
      View plansView = ViewBindings.findChildViewById(rootView, id);
      if (plansView == null) {
        break missingId;
      }
      // Runs only after plans_view is found and before the remaining lookups, so anything
      // PlansBinding.bind throws leaves this method before scroll_view_choose_plan and the later
      // IDs are checked.
      PlansBinding binding_plansView = PlansBinding.bind(plansView);

      id = R.id.scroll_view_choose_plan;
      NestedScrollView scrollViewChoosePlan = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewChoosePlan == null) {
        break missingId;
      }

      id = R.id.tvNoPayment;
      TextView tvNoPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPayment == null) {
        break missingId;
      }

      id = R.id.tvTaxDeductible;
      TextView tvTaxDeductible = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxDeductible == null) {
        break missingId;
      }

      id = R.id.view_pager_testimonials;
      ViewPager viewPagerTestimonials = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerTestimonials == null) {
        break missingId;
      }

      // Reached only when all 19 lookups returned non-null; the cast throws ClassCastException if
      // the root handed to bind is not a ConstraintLayout.
      return new FragmentPremiumPaywallAllPlansBinding((ConstraintLayout) rootView, btnSubscribe,
          btnSubscribeFloat, closeImage, featureComparision, floatingMenu, indicator, ivTimeline,
          loadingProgressBar, paywallBottomContainer, paywallBottomContainerWrapper,
          paywallCobrandLogo, paywallDescription, paywallTitle, paywallTopContainer,
          binding_plansView, scrollViewChoosePlan, tvNoPayment, tvTaxDeductible,
          viewPagerTestimonials);
    }
    // getResourceName turns the int ID back into its full resource name in package:type/entry
    // form, so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is signalled as a NullPointerException, so bind never returns a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
