/*
 * Connects a SettingsFragment to its inflated layout. The constructor stores one text view in the
 * fragment's percentage field and attaches click handlers to ten views, each forwarding to a
 * no-argument method on the fragment; unbind undoes both. Every lookup is required, so an ID
 * absent from source throws an exception naming the field or method that needed it. The ten View
 * fields are kept only so unbind can reach the same views again to detach their listeners. unbind
 * works once, and a second call throws.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind; that null is how unbind detects a repeated
   * call.
   */
  private SettingsFragment target;

  private View view7f0a004d;

  private View view7f0a0324;

  private View view7f0a031c;

  private View view7f0a031b;

  private View view7f0a0123;

  private View view7f0a0321;

  private View view7f0a0320;

  private View view7f0a031f;

  private View view7f0a0322;

  private View view7f0a0323;

  /**
   * Lookups run in the order written. If one ID is missing, the exception leaves the earlier
   * fields and listeners already set on the fragment and its views.
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.percentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'percentage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_export, "method 'export'");
    view7f0a004d = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind removes the listener. A debouncing listener drops a second click that arrives before
    // clicks are re-enabled, so a quick double tap calls export once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.export();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign_out, "method 'signingOut'");
    view7f0a0324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signingOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_password, "method 'changePassword'");
    view7f0a031c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_business_line, "method 'businessLines'");
    view7f0a031b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.businessLines();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_integration, "method 'cardIntegration'");
    view7f0a0123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardIntegration();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_profile, "method 'editProfile'");
    view7f0a0321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'sendFeedback'");
    view7f0a0320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_faq, "method 'toFaq'");
    view7f0a031f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFaq();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rate_galsatix, "method 'rateGalsatix'");
    view7f0a0322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateGalsatix();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_galsatix, "method 'shareGalsatix'");
    view7f0a0323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareGalsatix();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // The first call sets this.target to null, so any later call fails here instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's field and then detaching every listener breaks the links in both
    // directions between the fragment and the old views.
    target.percentage = null;

    view7f0a004d.setOnClickListener(null);
    view7f0a004d = null;
    view7f0a0324.setOnClickListener(null);
    view7f0a0324 = null;
    view7f0a031c.setOnClickListener(null);
    view7f0a031c = null;
    view7f0a031b.setOnClickListener(null);
    view7f0a031b = null;
    view7f0a0123.setOnClickListener(null);
    view7f0a0123 = null;
    view7f0a0321.setOnClickListener(null);
    view7f0a0321 = null;
    view7f0a0320.setOnClickListener(null);
    view7f0a0320 = null;
    view7f0a031f.setOnClickListener(null);
    view7f0a031f = null;
    view7f0a0322.setOnClickListener(null);
    view7f0a0322 = null;
    view7f0a0323.setOnClickListener(null);
    view7f0a0323 = null;
  }
}
