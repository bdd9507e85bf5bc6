/*
 * Binds the contact-support layout. inflate expands activity_contact_support and passes the root
 * to bind, which looks up ten views under the ConstraintLayout root (nine LinearLayouts and one
 * ScrollView) and stores them as public final fields. Callers show the tree through getRoot and
 * reach each view through its field. The binding holds view references only and keeps no other
 * state.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ActivityContactSupportBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts the given root to
   * ConstraintLayout, so a root of another type throws ClassCastException once every lookup has
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bankCreditCardSync;

  @NonNull
  public final LinearLayout galsatixForTeams;

  @NonNull
  public final LinearLayout galsatixForWeb;

  @NonNull
  public final LinearLayout layoutGalsatixPremium;

  @NonNull
  public final LinearLayout layoutGpsMileageTracking;

  @NonNull
  public final LinearLayout layoutReports;

  @NonNull
  public final LinearLayout myAccount;

  @NonNull
  public final LinearLayout other;

  @NonNull
  public final LinearLayout potentialBugReport;

  @NonNull
  public final ScrollView scrollViewContactSupport;

  /**
   * Reached only through bind, which has null-checked every view it passes in.
   */
  private ActivityContactSupportBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bankCreditCardSync, @NonNull LinearLayout galsatixForTeams,
      @NonNull LinearLayout galsatixForWeb, @NonNull LinearLayout layoutGalsatixPremium,
      @NonNull LinearLayout layoutGpsMileageTracking, @NonNull LinearLayout layoutReports,
      @NonNull LinearLayout myAccount, @NonNull LinearLayout other,
      @NonNull LinearLayout potentialBugReport, @NonNull ScrollView scrollViewContactSupport) {
    this.rootView = rootView;
    this.bankCreditCardSync = bankCreditCardSync;
    this.galsatixForTeams = galsatixForTeams;
    this.galsatixForWeb = galsatixForWeb;
    this.layoutGalsatixPremium = layoutGalsatixPremium;
    this.layoutGpsMileageTracking = layoutGpsMileageTracking;
    this.layoutReports = layoutReports;
    this.myAccount = myAccount;
    this.other = other;
    this.potentialBugReport = potentialBugReport;
    this.scrollViewContactSupport = scrollViewContactSupport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and its XML layout params are not
    // applied.
    return inflate(inflater, null, false);
  }

  @SuppressWarnings({"PrivateAlwaysUsed", "UnusedDeclaration"})
  @NonNull
  public static ActivityContactSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params from parent
    // without adding it; adding happens explicitly below.
    @NonNull View root = inflater.inflate(R.layout.activity_contact_support, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in declaration order and the first missing one stops the search; for
   * example, if both my_account and other are absent, the exception names my_account because it is
   * looked up first.
   */
  @NonNull
  public static ActivityContactSupportBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.bank_credit_card_sync;
      LinearLayout bankCreditCardSync = ViewBindings.findChildViewById(rootView, id);
      if (bankCreditCardSync == null) {
        break missingId;
      }

      id = R.id.galsatix_for_teams;
      LinearLayout galsatixForTeams = ViewBindings.findChildViewById(rootView, id);
      if (galsatixForTeams == null) {
        break missingId;
      }

      id = R.id.galsatix_for_web;
      LinearLayout galsatixForWeb = ViewBindings.findChildViewById(rootView, id);
      if (galsatixForWeb == null) {
        break missingId;
      }

      id = R.id.layout_galsatix_premium;
      LinearLayout layoutGalsatixPremium = ViewBindings.findChildViewById(rootView, id);
      if (layoutGalsatixPremium == null) {
        break missingId;
      }

      id = R.id.layout_gps_mileage_tracking;
      LinearLayout layoutGpsMileageTracking = ViewBindings.findChildViewById(rootView, id);
      if (layoutGpsMileageTracking == null) {
        break missingId;
      }

      id = R.id.layout_reports;
      LinearLayout layoutReports = ViewBindings.findChildViewById(rootView, id);
      if (layoutReports == null) {
        break missingId;
      }

      id = R.id.my_account;
      LinearLayout myAccount = ViewBindings.findChildViewById(rootView, id);
      if (myAccount == null) {
        break missingId;
      }

      id = R.id.other;
      LinearLayout other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.potential_bug_report;
      LinearLayout potentialBugReport = ViewBindings.findChildViewById(rootView, id);
      if (potentialBugReport == null) {
        break missingId;
      }

      id = R.id.scroll_view_contact_support;
      ScrollView scrollViewContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContactSupport == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views.
      return new ActivityContactSupportBinding((ConstraintLayout) rootView, bankCreditCardSync,
          galsatixForTeams, galsatixForWeb, layoutGalsatixPremium, layoutGpsMileageTracking,
          layoutReports, myAccount, other, potentialBugReport, scrollViewContactSupport);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
