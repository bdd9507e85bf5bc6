/*
 * Gives typed, non-null access to the views of the premium paywall layout: a ConstraintLayout root
 * and 28 child views found by resource ID. Both inflate overloads inflate the layout and pass its
 * root to bind, which is the only path to the private constructor. bind checks each ID in a fixed
 * order and returns a binding only if every view exists; the first missing ID ends the search and
 * is named in a NullPointerException. Several IDs also occur in the all-plans paywall layout,
 * sometimes with different view types, and each binding resolves them only inside its own root.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class FragmentPremiumPaywallBinding implements ViewBinding {
  /**
   * Private and typed ConstraintLayout; getRoot returns it with that type, and the cast in bind is
   * what guarantees it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final AppCompatCheckBox checkboxMonthly;

  @NonNull
  public final AppCompatCheckBox checkboxYearly;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView costOfPremium;

  @NonNull
  public final ImageView ivCostOfPremium;

  @NonNull
  public final ImageView ivPotentialSavings;

  @NonNull
  public final CardView ivPremiumPriceContainer;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final CardView monthlyContainer;

  /**
   * In this layout paywall_bottom_container is a ConstraintLayout and its wrapper a FrameLayout,
   * while the all-plans binding types the same two IDs as LinearLayout, so code shared between the
   * two paywalls cannot use one field type for both.
   */
  @NonNull
  public final ConstraintLayout paywallBottomContainer;

  @NonNull
  public final FrameLayout paywallBottomContainerWrapper;

  @NonNull
  public final ImageView paywallCobrandLogo;

  @NonNull
  public final TextView paywallDescription;

  @NonNull
  public final LinearLayoutCompat paywallFeaturesContainer;

  @NonNull
  public final TextView paywallTitle;

  @NonNull
  public final ConstraintLayout paywallTopContainer;

  @NonNull
  public final TextView potentialSavings;

  @NonNull
  public final TextView tvDiscountTag;

  @NonNull
  public final TextView tvMonthlyPricePerMonth;

  @NonNull
  public final TextView tvPlanDuration;

  @NonNull
  public final TextView tvPremiumPrice;

  @NonNull
  public final TextView tvPremiumPriceDiscounted;

  @NonNull
  public final TextView tvTaxDeductible;

  @NonNull
  public final TextView tvViewAllPlans;

  @NonNull
  public final TextView tvYearlyPricePerMonth;

  @NonNull
  public final TextView tvYearlyTotalPrice;

  @NonNull
  public final CardView yearlyContainer;

  /**
   * Private and unchecked: it only stores references and relies on bind having rejected every null
   * before calling it.
   */
  private FragmentPremiumPaywallBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSubscribe, @NonNull AppCompatCheckBox checkboxMonthly,
      @NonNull AppCompatCheckBox checkboxYearly, @NonNull ImageView closeImage,
      @NonNull TextView costOfPremium, @NonNull ImageView ivCostOfPremium,
      @NonNull ImageView ivPotentialSavings, @NonNull CardView ivPremiumPriceContainer,
      @NonNull ProgressBar loadingProgressBar, @NonNull CardView monthlyContainer,
      @NonNull ConstraintLayout paywallBottomContainer,
      @NonNull FrameLayout paywallBottomContainerWrapper, @NonNull ImageView paywallCobrandLogo,
      @NonNull TextView paywallDescription, @NonNull LinearLayoutCompat paywallFeaturesContainer,
      @NonNull TextView paywallTitle, @NonNull ConstraintLayout paywallTopContainer,
      @NonNull TextView potentialSavings, @NonNull TextView tvDiscountTag,
      @NonNull TextView tvMonthlyPricePerMonth, @NonNull TextView tvPlanDuration,
      @NonNull TextView tvPremiumPrice, @NonNull TextView tvPremiumPriceDiscounted,
      @NonNull TextView tvTaxDeductible, @NonNull TextView tvViewAllPlans,
      @NonNull TextView tvYearlyPricePerMonth, @NonNull TextView tvYearlyTotalPrice,
      @NonNull CardView yearlyContainer) {
    this.rootView = rootView;
    this.btnSubscribe = btnSubscribe;
    this.checkboxMonthly = checkboxMonthly;
    this.checkboxYearly = checkboxYearly;
    this.closeImage = closeImage;
    this.costOfPremium = costOfPremium;
    this.ivCostOfPremium = ivCostOfPremium;
    this.ivPotentialSavings = ivPotentialSavings;
    this.ivPremiumPriceContainer = ivPremiumPriceContainer;
    this.loadingProgressBar = loadingProgressBar;
    this.monthlyContainer = monthlyContainer;
    this.paywallBottomContainer = paywallBottomContainer;
    this.paywallBottomContainerWrapper = paywallBottomContainerWrapper;
    this.paywallCobrandLogo = paywallCobrandLogo;
    this.paywallDescription = paywallDescription;
    this.paywallFeaturesContainer = paywallFeaturesContainer;
    this.paywallTitle = paywallTitle;
    this.paywallTopContainer = paywallTopContainer;
    this.potentialSavings = potentialSavings;
    this.tvDiscountTag = tvDiscountTag;
    this.tvMonthlyPricePerMonth = tvMonthlyPricePerMonth;
    this.tvPlanDuration = tvPlanDuration;
    this.tvPremiumPrice = tvPremiumPrice;
    this.tvPremiumPriceDiscounted = tvPremiumPriceDiscounted;
    this.tvTaxDeductible = tvTaxDeductible;
    this.tvViewAllPlans = tvViewAllPlans;
    this.tvYearlyPricePerMonth = tvYearlyPricePerMonth;
    this.tvYearlyTotalPrice = tvYearlyTotalPrice;
    this.yearlyContainer = yearlyContainer;
  }

  /**
   * Satisfies ViewBinding with a narrower return type, so callers get the ConstraintLayout without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not applied and nothing is attached;
    // the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent build the root's layout
    // parameters while inflate still returns the layout root, which bind needs; passing true would
    // return the parent instead.
    View root = inflater.inflate(R.layout.fragment_premium_paywall, parent, false);
    // A true flag with a null parent fails here, since addView is called without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing-view exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, provided it is a ConstraintLayout holding every ID
   * below; a missing view throws rather than yielding a partial binding.
   */
  @NonNull
  public static FragmentPremiumPaywallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the remaining lookups and the
    // constructor, with id still set to the ID whose lookup returned null.
    missingId: {
      // Lookups search only beneath rootView, so IDs shared with the all-plans layout, such as
      // btn_subscribe, closeImage and loadingProgressBar, resolve to this layout's own views.
      id = R.id.btn_subscribe;
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.checkbox_monthly;
      AppCompatCheckBox checkboxMonthly = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMonthly == null) {
        break missingId;
      }

      // Example of the order rule: if checkbox_yearly is absent, btn_subscribe and
      // checkbox_monthly are found first, the break happens here with id set to
      // R.id.checkbox_yearly, and the 25 later lookups are never made, so any other absent IDs go
      // unreported.
      id = R.id.checkbox_yearly;
      AppCompatCheckBox checkboxYearly = ViewBindings.findChildViewById(rootView, id);
      if (checkboxYearly == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.cost_of_premium;
      TextView costOfPremium = ViewBindings.findChildViewById(rootView, id);
      if (costOfPremium == null) {
        break missingId;
      }

      id = R.id.ivCostOfPremium;
      ImageView ivCostOfPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivCostOfPremium == null) {
        break missingId;
      }

      id = R.id.ivPotentialSavings;
      ImageView ivPotentialSavings = ViewBindings.findChildViewById(rootView, id);
      if (ivPotentialSavings == null) {
        break missingId;
      }

      id = R.id.ivPremiumPriceContainer;
      CardView ivPremiumPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumPriceContainer == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.monthly_container;
      CardView monthlyContainer = ViewBindings.findChildViewById(rootView, id);
      if (monthlyContainer == null) {
        break missingId;
      }

      id = R.id.paywall_bottom_container;
      // The generic return value is cast to ConstraintLayout at this assignment, so a view of
      // another type under this ID throws ClassCastException instead of reaching the missing-ID
      // path.
      ConstraintLayout paywallBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (paywallBottomContainer == null) {
        break missingId;
      }

      id = R.id.paywall_bottom_container_wrapper;
      FrameLayout paywallBottomContainerWrapper = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.paywall_features_container;
      LinearLayoutCompat paywallFeaturesContainer = ViewBindings.findChildViewById(rootView, id);
      if (paywallFeaturesContainer == null) {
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

      id = R.id.potential_savings;
      TextView potentialSavings = ViewBindings.findChildViewById(rootView, id);
      if (potentialSavings == null) {
        break missingId;
      }

      id = R.id.tvDiscountTag;
      TextView tvDiscountTag = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountTag == null) {
        break missingId;
      }

      id = R.id.tvMonthlyPricePerMonth;
      TextView tvMonthlyPricePerMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyPricePerMonth == null) {
        break missingId;
      }

      id = R.id.tvPlanDuration;
      TextView tvPlanDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDuration == null) {
        break missingId;
      }

      id = R.id.tvPremiumPrice;
      TextView tvPremiumPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumPrice == null) {
        break missingId;
      }

      id = R.id.tvPremiumPriceDiscounted;
      TextView tvPremiumPriceDiscounted = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumPriceDiscounted == null) {
        break missingId;
      }

      id = R.id.tvTaxDeductible;
      TextView tvTaxDeductible = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxDeductible == null) {
        break missingId;
      }

      id = R.id.tvViewAllPlans;
      TextView tvViewAllPlans = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAllPlans == null) {
        break missingId;
      }

      id = R.id.tvYearlyPricePerMonth;
      TextView tvYearlyPricePerMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyPricePerMonth == null) {
        break missingId;
      }

      id = R.id.tvYearlyTotalPrice;
      TextView tvYearlyTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyTotalPrice == null) {
        break missingId;
      }

      id = R.id.yearly_container;
      CardView yearlyContainer = ViewBindings.findChildViewById(rootView, id);
      if (yearlyContainer == null) {
        break missingId;
      }

      // Reached only after all 28 lookups returned non-null; the cast of rootView throws
      // ClassCastException if the bound root is not a ConstraintLayout.
      return new FragmentPremiumPaywallBinding((ConstraintLayout) rootView, btnSubscribe,
          checkboxMonthly, checkboxYearly, closeImage, costOfPremium, ivCostOfPremium,
          ivPotentialSavings, ivPremiumPriceContainer, loadingProgressBar, monthlyContainer,
          paywallBottomContainer, paywallBottomContainerWrapper, paywallCobrandLogo,
          paywallDescription, paywallFeaturesContainer, paywallTitle, paywallTopContainer,
          potentialSavings, tvDiscountTag, tvMonthlyPricePerMonth, tvPlanDuration, tvPremiumPrice,
          tvPremiumPriceDiscounted, tvTaxDeductible, tvViewAllPlans, tvYearlyPricePerMonth,
          tvYearlyTotalPrice, yearlyContainer);
    }
    // getResourceName converts the int ID to its full package:type/entry name for the message; in
    // the checkbox_yearly case the entry part is checkbox_yearly.
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as a NullPointerException, in line with the non-null contract of every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
