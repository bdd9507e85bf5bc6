/*
 * Holds a typed reference to the root LinearLayout of the
 * notification_trip_motion_detected_collapsed layout and to its single required view,
 * txtLiveTitle. The inflate overloads inflate the layout and pass the root to bind, which either
 * returns the binding or throws when txtLiveTitle is absent. Instances are created only through
 * bind.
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

public final class NotificationTripMotionDetectedCollapsedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtLiveTitle;

  private NotificationTripMotionDetectedCollapsedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtLiveTitle) {
    this.rootView = rootView;
    this.txtLiveTitle = txtLiveTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationTripMotionDetectedCollapsedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationTripMotionDetectedCollapsedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the inflater never attaches the view here.
    View root = inflater.inflate(R.layout.notification_trip_motion_detected_collapsed, parent,
        false);
    // addView is called on parent directly, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationTripMotionDetectedCollapsedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.txtLiveTitle;
      TextView txtLiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtLiveTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout follows the lookup, so a wrong root type shows up as
      // ClassCastException rather than a missing-view error.
      return new NotificationTripMotionDetectedCollapsedBinding((LinearLayout) rootView,
          txtLiveTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
