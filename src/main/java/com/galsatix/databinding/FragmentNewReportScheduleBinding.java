/*
 * Binds the report-schedule form layout by giving typed, final references to its button, two text
 * inputs and their two TextInputLayout wrappers. Both inflate methods end in bind, which checks
 * each id in turn and constructs the object only if all five are present. A missing view stops the
 * lookup and raises an exception carrying that view's resource name.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentNewReportScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCreateReport;

  @NonNull
  public final TextInputEditText etReportName;

  @NonNull
  public final TextInputEditText etReportPeriod;

  @NonNull
  public final TextInputLayout tilReportName;

  @NonNull
  public final TextInputLayout tilReportPeriod;

  /**
   * Several arguments share a type (two TextInputEditText, two TextInputLayout), so swapping two
   * of them at a call site would still compile; bind passes them in matching order.
   */
  private FragmentNewReportScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCreateReport, @NonNull TextInputEditText etReportName,
      @NonNull TextInputEditText etReportPeriod, @NonNull TextInputLayout tilReportName,
      @NonNull TextInputLayout tilReportPeriod) {
    this.rootView = rootView;
    this.btnCreateReport = btnCreateReport;
    this.etReportName = etReportName;
    this.etReportPeriod = etReportPeriod;
    this.tilReportName = tilReportName;
    this.tilReportPeriod = tilReportPeriod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewReportScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewReportScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false makes the inflater derive layout params from
    // parent but return the layout's root, not parent, so bind receives the right view.
    View root = inflater.inflate(R.layout.fragment_new_report_schedule, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, as addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewReportScheduleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by resource name.
    int id;
    // Exiting this labelled block by break skips the return, leaving id at the failed lookup; for
    // example, if only et_report_period is absent, id ends as R.id.et_report_period after the
    // first two lookups succeed.
    missingId: {
      id = R.id.btn_create_report;
      Button btnCreateReport = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateReport == null) {
        break missingId;
      }

      id = R.id.et_report_name;
      TextInputEditText etReportName = ViewBindings.findChildViewById(rootView, id);
      if (etReportName == null) {
        break missingId;
      }

      id = R.id.et_report_period;
      TextInputEditText etReportPeriod = ViewBindings.findChildViewById(rootView, id);
      if (etReportPeriod == null) {
        break missingId;
      }

      id = R.id.til_report_name;
      TextInputLayout tilReportName = ViewBindings.findChildViewById(rootView, id);
      if (tilReportName == null) {
        break missingId;
      }

      id = R.id.til_report_period;
      TextInputLayout tilReportPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tilReportPeriod == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the cast throws ClassCastException
      // for a root of another type.
      return new FragmentNewReportScheduleBinding((ConstraintLayout) rootView, btnCreateReport,
          etReportName, etReportPeriod, tilReportName, tilReportPeriod);
    }
    // The id is turned into its resource name so the exception message shows a readable name
    // rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
