/*
 * Binds the report_activity layout, a ConstraintLayout row with activity and last-activity labels,
 * an arrow, a separator and an unread-events indicator. bind looks up five children in order and
 * treats the root itself as the activity container, so activityContainer and getRoot() return the
 * same object. A missing child stops the lookups and is named in the thrown exception; the
 * children after it are not checked.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ReportActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activity;

  /**
   * Not looked up by ID; it is the root after a cast, so it is present whenever bind succeeds.
   */
  @NonNull
  public final ConstraintLayout activityContainer;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView lastActivity;

  @NonNull
  public final View separator2;

  @NonNull
  public final View unreadEventsIndicator;

  private ReportActivityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView activity,
      @NonNull ConstraintLayout activityContainer, @NonNull ImageView arrow,
      @NonNull TextView lastActivity, @NonNull View separator2,
      @NonNull View unreadEventsIndicator) {
    this.rootView = rootView;
    this.activity = activity;
    this.activityContainer = activityContainer;
    this.arrow = arrow;
    this.lastActivity = lastActivity;
    this.separator2 = separator2;
    this.unreadEventsIndicator = unreadEventsIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the inflated ConstraintLayout, which bind needs; the
    // optional addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.report_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportActivityBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.activity;
      TextView activity = ViewBindings.findChildViewById(rootView, id);
      if (activity == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException before the
      // arrow and the later views are checked.
      ConstraintLayout activityContainer = (ConstraintLayout) rootView;

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.last_activity;
      TextView lastActivity = ViewBindings.findChildViewById(rootView, id);
      if (lastActivity == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.unread_events_indicator;
      // separator2 and unread_events_indicator are typed as plain View, so any view class under
      // these IDs satisfies them.
      View unreadEventsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (unreadEventsIndicator == null) {
        break missingId;
      }

      return new ReportActivityBinding((ConstraintLayout) rootView, activity, activityContainer,
          arrow, lastActivity, separator2, unreadEventsIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
