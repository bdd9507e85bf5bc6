/*
 * Binds the fragment_fixed_report layout to final fields: nine plain views and two nested bindings
 * for included sub-layouts. Both inflate overloads end in bind, which looks up eleven ids below
 * the CoordinatorLayout root in a fixed order. For report_activity and report_header, the found
 * view goes to ReportActivityBinding.bind and ReportHeaderBinding.bind, and the returned bindings
 * are stored instead of the raw views. A missing id stops the chain and throws
 * NullPointerException naming it.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentFixedReportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView btnCompliance;

  @NonNull
  public final Button btnSubmitReport;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final TextView name;

  /**
   * Holds the binding that ReportActivityBinding.bind returned for the view found with id
   * report_activity, not that view itself.
   */
  @NonNull
  public final ReportActivityBinding reportActivity;

  @NonNull
  public final ReportHeaderBinding reportHeader;

  /**
   * Typed as plain View, so bind accepts a view of any class that carries the separator1 id.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentFixedReportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView amount, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView btnCompliance, @NonNull Button btnSubmitReport,
      @NonNull LinearLayout buttonContainer, @NonNull RecyclerView itemsList,
      @NonNull TextView name, @NonNull ReportActivityBinding reportActivity,
      @NonNull ReportHeaderBinding reportHeader, @NonNull View separator1,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.amount = amount;
    this.appBarLayout = appBarLayout;
    this.btnCompliance = btnCompliance;
    this.btnSubmitReport = btnSubmitReport;
    this.buttonContainer = buttonContainer;
    this.itemsList = itemsList;
    this.name = name;
    this.reportActivity = reportActivity;
    this.reportHeader = reportHeader;
    this.separator1 = separator1;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFixedReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no parent layout params are applied to the inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFixedReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false in the inflate call so the returned view is the layout root, not the
    // parent; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_fixed_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFixedReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    // Example: if amount and appBarLayout are found but btn_compliance is not, the break leaves id
    // equal to R.id.btn_compliance and the remaining eight lookups never run.
    missingId: {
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

      id = R.id.btn_compliance;
      TextView btnCompliance = ViewBindings.findChildViewById(rootView, id);
      if (btnCompliance == null) {
        break missingId;
      }

      id = R.id.btn_submit_report;
      Button btnSubmitReport = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitReport == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.items_list;
      RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.report_activity;
      // Looked up as a plain View because only the nested bind needs its type. This null check
      // catches only a missing report_activity id, not anything inside the included layout.
      View reportActivity = ViewBindings.findChildViewById(rootView, id);
      if (reportActivity == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind passes straight out of this method, since nothing
      // here catches it.
      ReportActivityBinding binding_reportActivity = ReportActivityBinding.bind(reportActivity);

      id = R.id.report_header;
      View reportHeader = ViewBindings.findChildViewById(rootView, id);
      if (reportHeader == null) {
        break missingId;
      }
      // Runs only after report_activity has been found and bound, matching the fixed lookup order.
      ReportHeaderBinding binding_reportHeader = ReportHeaderBinding.bind(reportHeader);

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The constructor receives the nested bindings rather than the views found for them; the
      // cast requires a CoordinatorLayout root.
      return new FragmentFixedReportBinding((CoordinatorLayout) rootView, amount, appBarLayout,
          btnCompliance, btnSubmitReport, buttonContainer, itemsList, name, binding_reportActivity,
          binding_reportHeader, separator1, swipeRefreshLayout);
    }
    // Converts the leftover id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
