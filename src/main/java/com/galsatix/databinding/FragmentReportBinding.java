/*
 * Connects the report screen's layout to typed view references. Either inflate method inflates the
 * fragment_report layout and hands its root to bind. bind looks up each required child by id in a
 * fixed order and stops at the first one that is absent, throwing a NullPointerException that
 * names it. Otherwise it passes every view to the private constructor, and the object exposes them
 * as final public fields plus the root through getRoot. The report_activity and report_header
 * sections are held as their own binding objects rather than as bare views.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Instances come only from bind, so every public field refers to a view found under the same root
 * that getRoot returns, and none is reassigned after construction.
 */
public final class FragmentReportBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. That override narrows ViewBinding's View return type
   * to CoordinatorLayout, so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView addToReport;

  @NonNull
  public final TextView amount;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView arrowMoreData;

  @NonNull
  public final LinearLayout banner;

  @NonNull
  public final ImageView bannerIcon;

  @NonNull
  public final TextView bannerText;

  @NonNull
  public final Button batchOperationAddTags;

  @NonNull
  public final FrameLayout batchOperationContainer;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextView expensesTabValue;

  @NonNull
  public final TextView expensesValue;

  @NonNull
  public final FrameLayout flSelectionControls;

  @NonNull
  public final ImageView info;

  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final TextView itemsSelectedCount;

  @NonNull
  public final ImageView ivErrorBannerIcon;

  @NonNull
  public final LinearLayout llErrorBanner;

  @NonNull
  public final EditText name;

  @NonNull
  public final TextView netMiles;

  @NonNull
  public final TextView netMilesValue;

  @NonNull
  public final ProgressBar progress;

  /**
   * The ratebox fields below are looked up from the root, not from this layout, so each binds
   * wherever its id sits in the hierarchy.
   */
  @NonNull
  public final ConstraintLayout ratebox;

  @NonNull
  public final TextView rateboxNetMileage;

  @NonNull
  public final TextView rateboxNetValue;

  @NonNull
  public final ImageView rateboxTooltipMileage;

  @NonNull
  public final ImageView rateboxTooltipVariable;

  @NonNull
  public final TextView rateboxVariableRate;

  @NonNull
  public final TextView rateboxVariableValue;

  /**
   * Holds a binding built from the view with id report_activity, not that view itself.
   */
  @NonNull
  public final ReportActivityBinding reportActivity;

  /**
   * Like reportActivity, this holds the binding built from the view with id report_header.
   */
  @NonNull
  public final ReportHeaderBinding reportHeader;

  @NonNull
  public final TabLayout reportTab;

  @NonNull
  public final CheckBox selectDeselectAllCheck;

  @NonNull
  public final ImageButton selectMultiple;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final LinearLayout shareReport;

  @NonNull
  public final Button submitReport;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tabValue;

  @NonNull
  public final TextView tvErrorBanner;

  @NonNull
  public final TextView tvErrorBannerCta;

  @NonNull
  public final TextView tvErrorBannerDescription;

  @NonNull
  public final TextView value;

  /**
   * Private so that only bind can build an instance, after it has null-checked every argument.
   * Many parameters share the type TextView, so the argument order in bind's call must match this
   * list exactly. A swap there would still compile and would silently attach fields to the wrong
   * views.
   */
  private FragmentReportBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView addToReport,
      @NonNull TextView amount, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView arrowMoreData, @NonNull LinearLayout banner, @NonNull ImageView bannerIcon,
      @NonNull TextView bannerText, @NonNull Button batchOperationAddTags,
      @NonNull FrameLayout batchOperationContainer, @NonNull LinearLayout buttonContainer,
      @NonNull TextView expensesTabValue, @NonNull TextView expensesValue,
      @NonNull FrameLayout flSelectionControls, @NonNull ImageView info,
      @NonNull RecyclerView itemsList, @NonNull TextView itemsSelectedCount,
      @NonNull ImageView ivErrorBannerIcon, @NonNull LinearLayout llErrorBanner,
      @NonNull EditText name, @NonNull TextView netMiles, @NonNull TextView netMilesValue,
      @NonNull ProgressBar progress, @NonNull ConstraintLayout ratebox,
      @NonNull TextView rateboxNetMileage, @NonNull TextView rateboxNetValue,
      @NonNull ImageView rateboxTooltipMileage, @NonNull ImageView rateboxTooltipVariable,
      @NonNull TextView rateboxVariableRate, @NonNull TextView rateboxVariableValue,
      @NonNull ReportActivityBinding reportActivity, @NonNull ReportHeaderBinding reportHeader,
      @NonNull TabLayout reportTab, @NonNull CheckBox selectDeselectAllCheck,
      @NonNull ImageButton selectMultiple, @NonNull View separator1,
      @NonNull LinearLayout shareReport, @NonNull Button submitReport,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tabValue,
      @NonNull TextView tvErrorBanner, @NonNull TextView tvErrorBannerCta,
      @NonNull TextView tvErrorBannerDescription, @NonNull TextView value) {
    this.rootView = rootView;
    this.addToReport = addToReport;
    this.amount = amount;
    this.appBarLayout = appBarLayout;
    this.arrowMoreData = arrowMoreData;
    this.banner = banner;
    this.bannerIcon = bannerIcon;
    this.bannerText = bannerText;
    this.batchOperationAddTags = batchOperationAddTags;
    this.batchOperationContainer = batchOperationContainer;
    this.buttonContainer = buttonContainer;
    this.expensesTabValue = expensesTabValue;
    this.expensesValue = expensesValue;
    this.flSelectionControls = flSelectionControls;
    this.info = info;
    this.itemsList = itemsList;
    this.itemsSelectedCount = itemsSelectedCount;
    this.ivErrorBannerIcon = ivErrorBannerIcon;
    this.llErrorBanner = llErrorBanner;
    this.name = name;
    this.netMiles = netMiles;
    this.netMilesValue = netMilesValue;
    this.progress = progress;
    this.ratebox = ratebox;
    this.rateboxNetMileage = rateboxNetMileage;
    this.rateboxNetValue = rateboxNetValue;
    this.rateboxTooltipMileage = rateboxTooltipMileage;
    this.rateboxTooltipVariable = rateboxTooltipVariable;
    this.rateboxVariableRate = rateboxVariableRate;
    this.rateboxVariableValue = rateboxVariableValue;
    this.reportActivity = reportActivity;
    this.reportHeader = reportHeader;
    this.reportTab = reportTab;
    this.selectDeselectAllCheck = selectDeselectAllCheck;
    this.selectMultiple = selectMultiple;
    this.separator1 = separator1;
    this.shareReport = shareReport;
    this.submitReport = submitReport;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabValue = tabValue;
    this.tvErrorBanner = tvErrorBanner;
    this.tvErrorBannerCta = tvErrorBannerCta;
    this.tvErrorBannerDescription = tvErrorBannerDescription;
    this.value = value;
  }

  /**
   * Returns the same root object that bind received; it was cast to CoordinatorLayout when the
   * binding was built.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the inflater gives the root no layout
   * params from a container, and nothing is attached.
   */
  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it. Adding happens in the next step only when asked. Either way, bind
    // receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every listed id must resolve under rootView. The root itself must be a CoordinatorLayout,
   * otherwise the cast at construction throws ClassCastException, which can happen only after all
   * lookups have succeeded.
   */
  @NonNull
  public static FragmentReportBinding bind(@NonNull View rootView) {
    // Always holds the id of the latest lookup, so after a break it identifies the view that was
    // missing.
    int id;
    // A break from this labeled block skips the return inside it and falls through to the throw
    // below. Completing every lookup returns from inside the block, so the code after it runs only
    // for a missing view.
    missingId: {
      id = R.id.add_to_report;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id. Its generic result is cast to the declared local type, so a view of another class with
      // this id fails here with ClassCastException rather than with the missing-view message.
      TextView addToReport = ViewBindings.findChildViewById(rootView, id);
      if (addToReport == null) {
        break missingId;
      }

      // Example: if add_to_report is found but amount is not, id equals R.id.amount when the break
      // runs. The message then names amount, and the views after it are never checked.
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.arrow_more_data;
      ImageView arrowMoreData = ViewBindings.findChildViewById(rootView, id);
      if (arrowMoreData == null) {
        break missingId;
      }

      id = R.id.banner;
      LinearLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_icon;
      ImageView bannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (bannerIcon == null) {
        break missingId;
      }

      id = R.id.banner_text;
      TextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      id = R.id.batchOperationAddTags;
      Button batchOperationAddTags = ViewBindings.findChildViewById(rootView, id);
      if (batchOperationAddTags == null) {
        break missingId;
      }

      id = R.id.batch_operation_container;
      FrameLayout batchOperationContainer = ViewBindings.findChildViewById(rootView, id);
      if (batchOperationContainer == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.expenses_tab_value;
      TextView expensesTabValue = ViewBindings.findChildViewById(rootView, id);
      if (expensesTabValue == null) {
        break missingId;
      }

      id = R.id.expenses_value;
      TextView expensesValue = ViewBindings.findChildViewById(rootView, id);
      if (expensesValue == null) {
        break missingId;
      }

      id = R.id.fl_selection_controls;
      FrameLayout flSelectionControls = ViewBindings.findChildViewById(rootView, id);
      if (flSelectionControls == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.items_list;
      RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      id = R.id.items_selected_count;
      TextView itemsSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (itemsSelectedCount == null) {
        break missingId;
      }

      id = R.id.iv_error_banner_icon;
      ImageView ivErrorBannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorBannerIcon == null) {
        break missingId;
      }

      id = R.id.ll_error_banner;
      LinearLayout llErrorBanner = ViewBindings.findChildViewById(rootView, id);
      if (llErrorBanner == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.net_miles;
      TextView netMiles = ViewBindings.findChildViewById(rootView, id);
      if (netMiles == null) {
        break missingId;
      }

      id = R.id.net_miles_value;
      TextView netMilesValue = ViewBindings.findChildViewById(rootView, id);
      if (netMilesValue == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.ratebox;
      ConstraintLayout ratebox = ViewBindings.findChildViewById(rootView, id);
      if (ratebox == null) {
        break missingId;
      }

      id = R.id.ratebox_net_mileage;
      TextView rateboxNetMileage = ViewBindings.findChildViewById(rootView, id);
      if (rateboxNetMileage == null) {
        break missingId;
      }

      id = R.id.ratebox_net_value;
      TextView rateboxNetValue = ViewBindings.findChildViewById(rootView, id);
      if (rateboxNetValue == null) {
        break missingId;
      }

      id = R.id.ratebox_tooltip_mileage;
      ImageView rateboxTooltipMileage = ViewBindings.findChildViewById(rootView, id);
      if (rateboxTooltipMileage == null) {
        break missingId;
      }

      id = R.id.ratebox_tooltip_variable;
      ImageView rateboxTooltipVariable = ViewBindings.findChildViewById(rootView, id);
      if (rateboxTooltipVariable == null) {
        break missingId;
      }

      id = R.id.ratebox_variable_rate;
      TextView rateboxVariableRate = ViewBindings.findChildViewById(rootView, id);
      if (rateboxVariableRate == null) {
        break missingId;
      }

      id = R.id.ratebox_variable_value;
      TextView rateboxVariableValue = ViewBindings.findChildViewById(rootView, id);
      if (rateboxVariableValue == null) {
        break missingId;
      }

      id = R.id.report_activity;
      // Typed as plain View because it is only handed to the nested binding's bind.
      View reportActivity = ViewBindings.findChildViewById(rootView, id);
      if (reportActivity == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before the later views are
      // checked. If a later lookup fails, this object is discarded along with the thrown
      // exception.
      ReportActivityBinding binding_reportActivity = ReportActivityBinding.bind(reportActivity);

      id = R.id.report_header;
      View reportHeader = ViewBindings.findChildViewById(rootView, id);
      if (reportHeader == null) {
        break missingId;
      }
      // Built the same way as the report_activity binding above, immediately after its own null
      // check.
      ReportHeaderBinding binding_reportHeader = ReportHeaderBinding.bind(reportHeader);

      id = R.id.report_tab;
      TabLayout reportTab = ViewBindings.findChildViewById(rootView, id);
      if (reportTab == null) {
        break missingId;
      }

      id = R.id.select_deselect_all_check;
      CheckBox selectDeselectAllCheck = ViewBindings.findChildViewById(rootView, id);
      if (selectDeselectAllCheck == null) {
        break missingId;
      }

      id = R.id.select_multiple;
      ImageButton selectMultiple = ViewBindings.findChildViewById(rootView, id);
      if (selectMultiple == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.share_report;
      LinearLayout shareReport = ViewBindings.findChildViewById(rootView, id);
      if (shareReport == null) {
        break missingId;
      }

      id = R.id.submit_report;
      Button submitReport = ViewBindings.findChildViewById(rootView, id);
      if (submitReport == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tab_value;
      TextView tabValue = ViewBindings.findChildViewById(rootView, id);
      if (tabValue == null) {
        break missingId;
      }

      id = R.id.tv_error_banner;
      TextView tvErrorBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorBanner == null) {
        break missingId;
      }

      id = R.id.tv_error_banner_cta;
      TextView tvErrorBannerCta = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorBannerCta == null) {
        break missingId;
      }

      id = R.id.tv_error_banner_description;
      TextView tvErrorBannerDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorBannerDescription == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Every argument has passed its null check by this point. The argument order must line up
      // with the constructor's parameter list, and the cast requires the root to be a
      // CoordinatorLayout.
      return new FragmentReportBinding((CoordinatorLayout) rootView, addToReport, amount,
          appBarLayout, arrowMoreData, banner, bannerIcon, bannerText, batchOperationAddTags,
          batchOperationContainer, buttonContainer, expensesTabValue, expensesValue,
          flSelectionControls, info, itemsList, itemsSelectedCount, ivErrorBannerIcon,
          llErrorBanner, name, netMiles, netMilesValue, progress, ratebox, rateboxNetMileage,
          rateboxNetValue, rateboxTooltipMileage, rateboxTooltipVariable, rateboxVariableRate,
          rateboxVariableValue, binding_reportActivity, binding_reportHeader, reportTab,
          selectDeselectAllCheck, selectMultiple, separator1, shareReport, submitReport,
          swipeRefreshLayout, tabValue, tvErrorBanner, tvErrorBannerCta, tvErrorBannerDescription,
          value);
    }
    // Resolves the numeric id to its resource name so the message names the missing view, in the
    // form "com.galsatix:id/amount" for the amount lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached through a break. The exception carries the resolved resource name, so a failed
    // amount lookup produces the fixed prefix followed by that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
