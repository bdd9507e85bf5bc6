/*
 * Binds DataExportFragment's views. The constructor takes the fragment and its inflated root,
 * fills the fragment's view fields and gives four views debounced click listeners that call the
 * fragment's handlers. unbind undoes both and may run only once. A required view missing from the
 * layout makes the constructor throw.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

/**
 * Looks up the date range card, the email card and the recipients container into fields of the
 * target, and wires the date card, advanced options, add recipient and export taps to their
 * handlers.
 */
public class DataExportFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private DataExportFragment target;

  /**
   * Each clickable view is kept so unbind can detach its listener.
   */
  private View fromCardView;

  private View advanceReportsView;

  private View addEmailView;

  private View exportView;

  @UiThread
  public DataExportFragment_ViewBinding(final DataExportFragment target, View source) {
    this.target = target;

    View view;
    // The date card is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.from_card, "field 'dataFromCard' and method 'onFromClicked'");
    target.dataFromCard = Utils.castView(view, R.id.from_card, "field 'dataFromCard'", TextView.class);
    fromCardView = view;
    // DebouncingOnClickListener drops taps that come before the main thread has run again after
    // the first, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromClicked();
      }
    });
    target.emailCard = Utils.findRequiredViewAsType(source, R.id.email_card, "field 'emailCard'", TextView.class);
    target.emailContainer = Utils.findRequiredViewAsType(source, R.id.email_container, "field 'emailContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.settings_advance_reports, "method 'onAdvanceReportsClicked'");
    advanceReportsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdvanceReportsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_email, "method 'onAddRecipient'");
    addEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddRecipient();
      }
    });
    // The export handler takes the tapped view.
    view = Utils.findRequiredView(source, R.id.btn_export, "method 'btnExport'");
    exportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnExport(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    DataExportFragment target = this.target;
    // A second unbind fails here instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old view hierarchy be released once the fragment's
    // view is gone.
    target.dataFromCard = null;
    target.emailCard = null;
    target.emailContainer = null;

    // The anonymous listeners reference the fragment, so each is removed before its view reference
    // is dropped.
    fromCardView.setOnClickListener(null);
    fromCardView = null;
    advanceReportsView.setOnClickListener(null);
    advanceReportsView = null;
    addEmailView.setOnClickListener(null);
    addEmailView = null;
    exportView.setOnClickListener(null);
    exportView = null;
  }
}
