/*
 * Holds typed references to the root LinearLayout of the notification_trip_motion_detected layout
 * and to two TextViews under it. Both inflate overloads inflate the layout and end in bind, which
 * can also be used on an existing root. bind finds txtLiveDescription and then txtLiveTitle. It
 * returns a binding only when both exist and otherwise throws, naming the first one missing.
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

public final class NotificationTripMotionDetectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtLiveDescription;

  @NonNull
  public final TextView txtLiveTitle;

  private NotificationTripMotionDetectedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtLiveDescription, @NonNull TextView txtLiveTitle) {
    this.rootView = rootView;
    this.txtLiveDescription = txtLiveDescription;
    this.txtLiveTitle = txtLiveTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationTripMotionDetectedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationTripMotionDetectedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here; attachToParent true must come with a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.notification_trip_motion_detected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationTripMotionDetectedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.txtLiveDescription;
      TextView txtLiveDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtLiveDescription == null) {
        break missingId;
      }

      id = R.id.txtLiveTitle;
      TextView txtLiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtLiveTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups succeed, so a root of another type
      // fails here with ClassCastException.
      return new NotificationTripMotionDetectedBinding((LinearLayout) rootView, txtLiveDescription,
          txtLiveTitle);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
