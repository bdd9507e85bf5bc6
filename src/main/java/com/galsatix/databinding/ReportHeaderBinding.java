/*
 * Binds the report_header layout, a LinearLayout with date-range, status and late text views. bind
 * looks up the three text views and uses the root as the date-range container, so llDateRange and
 * getRoot() refer to the same LinearLayout. A missing child produces an exception naming the first
 * one absent.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ReportHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateRange;

  /**
   * Same object as the root; it is never searched for, so it has no lookup that could fail.
   */
  @NonNull
  public final LinearLayout llDateRange;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView tvLate;

  private ReportHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView dateRange,
      @NonNull LinearLayout llDateRange, @NonNull TextView status, @NonNull TextView tvLate) {
    this.rootView = rootView;
    this.dateRange = dateRange;
    this.llDateRange = llDateRange;
    this.status = status;
    this.tvLate = tvLate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the returned view the header root, not the parent; a requested
    // attach needs a non-null parent.
    View root = inflater.inflate(R.layout.report_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportHeaderBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.date_range;
      TextView dateRange = ViewBindings.findChildViewById(rootView, id);
      if (dateRange == null) {
        break missingId;
      }

      // The cast leaves id at R.id.date_range, which has already passed; the next lookup
      // overwrites it before it can be reported.
      LinearLayout llDateRange = (LinearLayout) rootView;

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tv_late;
      TextView tvLate = ViewBindings.findChildViewById(rootView, id);
      if (tvLate == null) {
        break missingId;
      }

      return new ReportHeaderBinding((LinearLayout) rootView, dateRange, llDateRange, status,
          tvLate);
    }
    // Example: a missing tv_late gives a message ending in package:id/tv_late.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
