/*
 * Attaches debounced click handlers for the report's share, add and submit buttons. It assigns no
 * fields on ReportFragment, so unbind only detaches the three listeners and marks the binding as
 * cleared.
 */
package com.galsatix.ui.fragments.reports;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public final class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  private View shareReportView;

  private View addToReportView;

  private View submitReportView;

  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.share_report, "method 'shareReportClicked'");
    shareReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareReportClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_to_report, "method 'addToReportClicked'");
    addToReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToReportClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_report, "method 'submitReportClicked'");
    submitReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitReportClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // target is only checked and set to null here, because no fields on the fragment need
    // clearing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    shareReportView.setOnClickListener(null);
    shareReportView = null;
    addToReportView.setOnClickListener(null);
    addToReportView = null;
    submitReportView.setOnClickListener(null);
    submitReportView = null;
  }
}
