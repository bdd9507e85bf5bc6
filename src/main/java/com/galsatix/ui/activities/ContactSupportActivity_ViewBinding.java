/*
 * Connects the support screen's nine topic rows to their click handlers on ContactSupportActivity,
 * and disconnects them again in unbind. The constructor looks up each row by id under a root view
 * and attaches a debouncing listener that calls the matching handler. It then keeps the view in a
 * field so that unbind can remove the listener later. unbind may run only once; a second call
 * throws.
 */
package com.galsatix.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public class ContactSupportActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a null value marks the bindings as already released.
   */
  private ContactSupportActivity target;

  /**
   * Each view field exists only so that unbind can detach that row's listener.
   */
  private View layoutGpsMileageTrackingView;

  private View bankCreditCardSyncView;

  private View layoutGalsatixPremiumView;

  private View layoutReportsView;

  private View galsatixForTeamsView;

  private View potentialBugReportView;

  private View galsatixForWebView;

  private View myAccountView;

  private View otherView;

  @UiThread
  public ContactSupportActivity_ViewBinding(ContactSupportActivity target) {
    // Uses the window's decor view as the search root, so the rows must already be in the content
    // view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactSupportActivity_ViewBinding(final ContactSupportActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail, and the description string names the handler that could
    // not be bound.
    view = Utils.findRequiredView(source, R.id.layout_gps_mileage_tracking, "method 'onGpsMileageTracking'");
    layoutGpsMileageTrackingView = view;
    // The debouncing listener drops repeat taps that arrive before the current click is handled,
    // so a double tap opens one request form instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGpsMileageTracking();
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_credit_card_sync, "method 'onBankCreditCardSync'");
    bankCreditCardSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBankCreditCardSync();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_galsatix_premium, "method 'onGalsatixPremium'");
    layoutGalsatixPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalsatixPremium();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_reports, "method 'onReports'");
    layoutReportsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReports();
      }
    });
    view = Utils.findRequiredView(source, R.id.galsatix_for_teams, "method 'onGalsatixForTeams'");
    galsatixForTeamsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalsatixForTeams();
      }
    });
    view = Utils.findRequiredView(source, R.id.potential_bug_report, "method 'onPotentialBugReport'");
    potentialBugReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPotentialBugReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.galsatix_for_web, "method 'onGalsatixForWeb'");
    galsatixForWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalsatixForWeb();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_account, "method 'onMyAccount'");
    myAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.other, "method 'onOther'");
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOther();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ContactSupportActivity target = this.target;
    // A second unbind call reaches this check and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so the
    // activity is not kept alive by the view.
    layoutGpsMileageTrackingView.setOnClickListener(null);
    layoutGpsMileageTrackingView = null;
    bankCreditCardSyncView.setOnClickListener(null);
    bankCreditCardSyncView = null;
    layoutGalsatixPremiumView.setOnClickListener(null);
    layoutGalsatixPremiumView = null;
    layoutReportsView.setOnClickListener(null);
    layoutReportsView = null;
    galsatixForTeamsView.setOnClickListener(null);
    galsatixForTeamsView = null;
    potentialBugReportView.setOnClickListener(null);
    potentialBugReportView = null;
    galsatixForWebView.setOnClickListener(null);
    galsatixForWebView = null;
    myAccountView.setOnClickListener(null);
    myAccountView = null;
    otherView.setOnClickListener(null);
    otherView = null;
  }
}
