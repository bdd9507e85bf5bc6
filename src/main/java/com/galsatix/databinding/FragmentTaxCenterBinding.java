/*
 * Binds the fragment_tax_center layout, rooted at a ScrollView, to thirty-one typed public fields
 * covering cards, banners, buttons, progress and status views. Inflation flows through bind, which
 * looks up each child by id in a fixed order and builds the object only after every lookup
 * succeeds. One child, ll_title, is an included layout: bind passes that view to
 * TaxSelectorTitleBinding.bind and stores the nested binding instead of the raw view. Custom views
 * such as LoadingButton, ColumnTaxStatus and the Lottie animation view are only located here, not
 * configured.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.galsatix.R;
import com.galsatix.taxcenter.columntax.ColumnTaxStatus;
import com.galsatix.ui.view.LoadingButton;
import com.google.android.material.button.MaterialButton;

public final class FragmentTaxCenterBinding implements ViewBinding {
  /**
   * Held as ScrollView because bind casts the root to that type. A ScrollView accepts a single
   * direct child, so the fields below are descendants of that child.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout auditProtection;

  @NonNull
  public final ImageView auditProtectionImage;

  @NonNull
  public final ImageView auditProtectionLock;

  @NonNull
  public final LinearLayout bannerDescriptionBox;

  /**
   * Typed as the app's LoadingButton, so the element with id btn_column_tax must be that class or
   * a subclass for the lookup's assignment to succeed.
   */
  @NonNull
  public final LoadingButton btnColumnTax;

  @NonNull
  public final MaterialButton btnFillTaxes;

  @NonNull
  public final TextView btnMarketingDescription;

  /**
   * A custom view class from the taxcenter package, bound here as a plain child. This binding
   * neither reads nor sets its state.
   */
  @NonNull
  public final ColumnTaxStatus columnTaxStatus;

  @NonNull
  public final ConstraintLayout deductionCard;

  @NonNull
  public final ImageView deductionCardIcon;

  @NonNull
  public final TextView deductionDescription;

  @NonNull
  public final TextView deductionValue;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout fillBanner;

  /**
   * A LottieAnimationView. Playback and the animation source are not touched by this binding; it
   * only holds the reference.
   */
  @NonNull
  public final LottieAnimationView fillBannerImage;

  @NonNull
  public final TextView fillBannerTitle;

  @NonNull
  public final ProgressBar headerProgressBar;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView imageTooltip;

  @NonNull
  public final LinearLayout lastYearShortcut;

  @NonNull
  public final LinearLayout llDataExport;

  /**
   * Unlike every other field, this is a nested ViewBinding rather than a View. The view with id
   * ll_title is its root, reachable through llTitle.getRoot().
   */
  @NonNull
  public final TaxSelectorTitleBinding llTitle;

  @NonNull
  public final ConstraintLayout mileageCard;

  @NonNull
  public final TextView mileageDescription;

  @NonNull
  public final TextView mileageValue;

  @NonNull
  public final LinearLayout possibleDeductionsCard;

  @NonNull
  public final TextView possibleDeductionsCardDescription;

  @NonNull
  public final TextView possibleDeductionsCardTitle;

  @NonNull
  public final Button taxLastYearBtn;

  @NonNull
  public final TextView taxLastYearTitle;

  @NonNull
  public final ConstraintLayout taxStatusContainer;

  /**
   * bind passes these parameters by position. Several adjacent arguments share a type, such as
   * deductionDescription, deductionValue and description, so a swap would still compile. Any
   * change here must keep bind's argument list in the same order.
   */
  private FragmentTaxCenterBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout auditProtection, @NonNull ImageView auditProtectionImage,
      @NonNull ImageView auditProtectionLock, @NonNull LinearLayout bannerDescriptionBox,
      @NonNull LoadingButton btnColumnTax, @NonNull MaterialButton btnFillTaxes,
      @NonNull TextView btnMarketingDescription, @NonNull ColumnTaxStatus columnTaxStatus,
      @NonNull ConstraintLayout deductionCard, @NonNull ImageView deductionCardIcon,
      @NonNull TextView deductionDescription, @NonNull TextView deductionValue,
      @NonNull TextView description, @NonNull LinearLayout fillBanner,
      @NonNull LottieAnimationView fillBannerImage, @NonNull TextView fillBannerTitle,
      @NonNull ProgressBar headerProgressBar, @NonNull ImageView icon,
      @NonNull ImageView imageTooltip, @NonNull LinearLayout lastYearShortcut,
      @NonNull LinearLayout llDataExport, @NonNull TaxSelectorTitleBinding llTitle,
      @NonNull ConstraintLayout mileageCard, @NonNull TextView mileageDescription,
      @NonNull TextView mileageValue, @NonNull LinearLayout possibleDeductionsCard,
      @NonNull TextView possibleDeductionsCardDescription,
      @NonNull TextView possibleDeductionsCardTitle, @NonNull Button taxLastYearBtn,
      @NonNull TextView taxLastYearTitle, @NonNull ConstraintLayout taxStatusContainer) {
    this.rootView = rootView;
    this.auditProtection = auditProtection;
    this.auditProtectionImage = auditProtectionImage;
    this.auditProtectionLock = auditProtectionLock;
    this.bannerDescriptionBox = bannerDescriptionBox;
    this.btnColumnTax = btnColumnTax;
    this.btnFillTaxes = btnFillTaxes;
    this.btnMarketingDescription = btnMarketingDescription;
    this.columnTaxStatus = columnTaxStatus;
    this.deductionCard = deductionCard;
    this.deductionCardIcon = deductionCardIcon;
    this.deductionDescription = deductionDescription;
    this.deductionValue = deductionValue;
    this.description = description;
    this.fillBanner = fillBanner;
    this.fillBannerImage = fillBannerImage;
    this.fillBannerTitle = fillBannerTitle;
    this.headerProgressBar = headerProgressBar;
    this.icon = icon;
    this.imageTooltip = imageTooltip;
    this.lastYearShortcut = lastYearShortcut;
    this.llDataExport = llDataExport;
    this.llTitle = llTitle;
    this.mileageCard = mileageCard;
    this.mileageDescription = mileageDescription;
    this.mileageValue = mileageValue;
    this.possibleDeductionsCard = possibleDeductionsCard;
    this.possibleDeductionsCardDescription = possibleDeductionsCardDescription;
    this.possibleDeductionsCardTitle = possibleDeductionsCardTitle;
    this.taxLastYearBtn = taxLastYearBtn;
    this.taxLastYearTitle = taxLastYearTitle;
    this.taxStatusContainer = taxStatusContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container; the three-argument form
   * supplies them.
   */
  @NonNull
  public static FragmentTaxCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_tax_center with attachToRoot false and adds the root to parent only when
   * asked. A true flag with a null parent throws NullPointerException at addView before bind runs.
   */
  @NonNull
  public static FragmentTaxCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tax_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and each one sets id first, so after a break id names the first
   * absent view. findChildViewById hands back the requested type through an unchecked generic
   * cast. A view whose class differs from the declared local type therefore fails with
   * ClassCastException at that assignment, rather than being reported as missing.
   */
  @NonNull
  public static FragmentTaxCenterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.audit_protection;
      LinearLayout auditProtection = ViewBindings.findChildViewById(rootView, id);
      if (auditProtection == null) {
        break missingId;
      }

      id = R.id.audit_protection_image;
      ImageView auditProtectionImage = ViewBindings.findChildViewById(rootView, id);
      if (auditProtectionImage == null) {
        break missingId;
      }

      id = R.id.audit_protection_lock;
      ImageView auditProtectionLock = ViewBindings.findChildViewById(rootView, id);
      if (auditProtectionLock == null) {
        break missingId;
      }

      id = R.id.bannerDescriptionBox;
      LinearLayout bannerDescriptionBox = ViewBindings.findChildViewById(rootView, id);
      if (bannerDescriptionBox == null) {
        break missingId;
      }

      // The custom LoadingButton is matched only by id; nothing about its loading state is read
      // during binding.
      id = R.id.btn_column_tax;
      LoadingButton btnColumnTax = ViewBindings.findChildViewById(rootView, id);
      if (btnColumnTax == null) {
        break missingId;
      }

      id = R.id.btn_fill_taxes;
      MaterialButton btnFillTaxes = ViewBindings.findChildViewById(rootView, id);
      if (btnFillTaxes == null) {
        break missingId;
      }

      id = R.id.btnMarketingDescription;
      TextView btnMarketingDescription = ViewBindings.findChildViewById(rootView, id);
      if (btnMarketingDescription == null) {
        break missingId;
      }

      // ColumnTaxStatus is found like any other child; its inner views, if any, are not bound
      // here.
      id = R.id.columnTaxStatus;
      ColumnTaxStatus columnTaxStatus = ViewBindings.findChildViewById(rootView, id);
      if (columnTaxStatus == null) {
        break missingId;
      }

      id = R.id.deduction_card;
      ConstraintLayout deductionCard = ViewBindings.findChildViewById(rootView, id);
      if (deductionCard == null) {
        break missingId;
      }

      id = R.id.deduction_card_icon;
      ImageView deductionCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (deductionCardIcon == null) {
        break missingId;
      }

      id = R.id.deduction_description;
      TextView deductionDescription = ViewBindings.findChildViewById(rootView, id);
      if (deductionDescription == null) {
        break missingId;
      }

      id = R.id.deduction_value;
      TextView deductionValue = ViewBindings.findChildViewById(rootView, id);
      if (deductionValue == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.fill_banner;
      LinearLayout fillBanner = ViewBindings.findChildViewById(rootView, id);
      if (fillBanner == null) {
        break missingId;
      }

      id = R.id.fill_banner_image;
      LottieAnimationView fillBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (fillBannerImage == null) {
        break missingId;
      }

      id = R.id.fill_banner_title;
      TextView fillBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (fillBannerTitle == null) {
        break missingId;
      }

      id = R.id.headerProgressBar;
      ProgressBar headerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (headerProgressBar == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image_tooltip;
      ImageView imageTooltip = ViewBindings.findChildViewById(rootView, id);
      if (imageTooltip == null) {
        break missingId;
      }

      id = R.id.last_year_shortcut;
      LinearLayout lastYearShortcut = ViewBindings.findChildViewById(rootView, id);
      if (lastYearShortcut == null) {
        break missingId;
      }

      id = R.id.ll_data_export;
      LinearLayout llDataExport = ViewBindings.findChildViewById(rootView, id);
      if (llDataExport == null) {
        break missingId;
      }

      // The ll_title lookup yields a plain View because its concrete type is left to the nested
      // binding.
      id = R.id.ll_title;
      View llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }
      // Delegates to TaxSelectorTitleBinding.bind. If that call throws, the exception leaves this
      // method directly instead of going through the missing-id report at the end.
      TaxSelectorTitleBinding binding_llTitle = TaxSelectorTitleBinding.bind(llTitle);

      // Lookups resume after the nested bind, so a missing mileage_card is reported only when the
      // included title bound successfully.
      id = R.id.mileage_card;
      ConstraintLayout mileageCard = ViewBindings.findChildViewById(rootView, id);
      if (mileageCard == null) {
        break missingId;
      }

      id = R.id.mileage_description;
      TextView mileageDescription = ViewBindings.findChildViewById(rootView, id);
      if (mileageDescription == null) {
        break missingId;
      }

      id = R.id.mileage_value;
      TextView mileageValue = ViewBindings.findChildViewById(rootView, id);
      if (mileageValue == null) {
        break missingId;
      }

      id = R.id.possible_deductions_card;
      LinearLayout possibleDeductionsCard = ViewBindings.findChildViewById(rootView, id);
      if (possibleDeductionsCard == null) {
        break missingId;
      }

      id = R.id.possible_deductions_card_description;
      TextView possibleDeductionsCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (possibleDeductionsCardDescription == null) {
        break missingId;
      }

      id = R.id.possible_deductions_card_title;
      TextView possibleDeductionsCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (possibleDeductionsCardTitle == null) {
        break missingId;
      }

      id = R.id.tax_last_year_btn;
      Button taxLastYearBtn = ViewBindings.findChildViewById(rootView, id);
      if (taxLastYearBtn == null) {
        break missingId;
      }

      id = R.id.tax_last_year_title;
      TextView taxLastYearTitle = ViewBindings.findChildViewById(rootView, id);
      if (taxLastYearTitle == null) {
        break missingId;
      }

      // Last lookup. Reaching past it means all thirty-one ids resolved, including the nested
      // title.
      id = R.id.tax_status_container;
      ConstraintLayout taxStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (taxStatusContainer == null) {
        break missingId;
      }

      // Passes the already-built title binding instead of the raw llTitle view, and casts the root
      // to ScrollView. That cast runs only after all thirty-one lookups succeed.
      return new FragmentTaxCenterBinding((ScrollView) rootView, auditProtection,
          auditProtectionImage, auditProtectionLock, bannerDescriptionBox, btnColumnTax,
          btnFillTaxes, btnMarketingDescription, columnTaxStatus, deductionCard, deductionCardIcon,
          deductionDescription, deductionValue, description, fillBanner, fillBannerImage,
          fillBannerTitle, headerProgressBar, icon, imageTooltip, lastYearShortcut, llDataExport,
          binding_llTitle, mileageCard, mileageDescription, mileageValue, possibleDeductionsCard,
          possibleDeductionsCardDescription, possibleDeductionsCardTitle, taxLastYearBtn,
          taxLastYearTitle, taxStatusContainer);
    }
    // Suppose every view through image_tooltip exists but last_year_shortcut does not: id equals
    // R.id.last_year_shortcut, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
