/*
 * Wraps the fragment_preferences layout, whose root is a ScrollView, with typed references to its
 * four switches. inflate builds the tree and passes its root to bind. bind looks up each switch by
 * id in a fixed order and stops at the first absent one. The constructor keeps the results in
 * final fields that callers read directly.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class FragmentPreferencesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Switch monthlyEmailReportEnabled;

  @NonNull
  public final Switch notificationsEnabled;

  @NonNull
  public final Switch smsEnabled;

  @NonNull
  public final Switch weeklyEmailReportEnabled;

  private FragmentPreferencesBinding(@NonNull ScrollView rootView,
      @NonNull Switch monthlyEmailReportEnabled, @NonNull Switch notificationsEnabled,
      @NonNull Switch smsEnabled, @NonNull Switch weeklyEmailReportEnabled) {
    this.rootView = rootView;
    this.monthlyEmailReportEnabled = monthlyEmailReportEnabled;
    this.notificationsEnabled = notificationsEnabled;
    this.smsEnabled = smsEnabled;
    this.weeklyEmailReportEnabled = weeklyEmailReportEnabled;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the narrower ScrollView type, so callers can use scroll-specific methods without a
    // cast.
    return rootView;
  }

  @NonNull
  public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attachToParent is true, and parent only supplies
    // layout parameters. The addView below needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.fragment_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreferencesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.monthly_email_report_enabled;
      // findChildViewById returns null when no descendant has this id. A view with the id but a
      // different type instead throws ClassCastException at this assignment, not the missing-view
      // error.
      Switch monthlyEmailReportEnabled = ViewBindings.findChildViewById(rootView, id);
      if (monthlyEmailReportEnabled == null) {
        break missingId;
      }

      id = R.id.notifications_enabled;
      Switch notificationsEnabled = ViewBindings.findChildViewById(rootView, id);
      if (notificationsEnabled == null) {
        break missingId;
      }

      id = R.id.sms_enabled;
      Switch smsEnabled = ViewBindings.findChildViewById(rootView, id);
      if (smsEnabled == null) {
        break missingId;
      }

      id = R.id.weekly_email_report_enabled;
      Switch weeklyEmailReportEnabled = ViewBindings.findChildViewById(rootView, id);
      if (weeklyEmailReportEnabled == null) {
        break missingId;
      }

      // The root is cast only after all four switches are found. A root that is not a ScrollView
      // therefore fails here with ClassCastException, unless a switch was missing first.
      return new FragmentPreferencesBinding((ScrollView) rootView, monthlyEmailReportEnabled,
          notificationsEnabled, smsEnabled, weeklyEmailReportEnabled);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
