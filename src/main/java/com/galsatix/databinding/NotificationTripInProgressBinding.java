/*
 * Holds typed references to the root LinearLayout of the notification_trip_in_progress layout and
 * to nine views under it. Control flows from either inflate overload into bind, or straight into
 * bind when the caller already has a root view. bind resolves each view by id in a fixed sequence.
 * It returns a new binding only when every lookup found something; otherwise it throws, naming the
 * id that failed. Instances come only from bind, via the private constructor, and their fields
 * never change afterwards.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class NotificationTripInProgressBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot; bind casts the incoming root to LinearLayout before
   * storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the views around it, this is a Button; bind rejects the layout if the id is absent.
   */
  @NonNull
  public final Button btnNotificationSecondary;

  @NonNull
  public final ImageView imgLiveTrip;

  @NonNull
  public final LinearLayout tripInfoLayout;

  @NonNull
  public final TextView txtDistance;

  @NonNull
  public final TextView txtDistanceLabel;

  @NonNull
  public final TextView txtDistanceSymbol;

  @NonNull
  public final TextView txtLiveTitle;

  @NonNull
  public final TextView txtMinutes;

  @NonNull
  public final TextView txtPotentialDeductions;

  private NotificationTripInProgressBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnNotificationSecondary, @NonNull ImageView imgLiveTrip,
      @NonNull LinearLayout tripInfoLayout, @NonNull TextView txtDistance,
      @NonNull TextView txtDistanceLabel, @NonNull TextView txtDistanceSymbol,
      @NonNull TextView txtLiveTitle, @NonNull TextView txtMinutes,
      @NonNull TextView txtPotentialDeductions) {
    this.rootView = rootView;
    this.btnNotificationSecondary = btnNotificationSecondary;
    this.imgLiveTrip = imgLiveTrip;
    this.tripInfoLayout = tripInfoLayout;
    this.txtDistance = txtDistance;
    this.txtDistanceLabel = txtDistanceLabel;
    this.txtDistanceSymbol = txtDistanceSymbol;
    this.txtLiveTitle = txtLiveTitle;
    this.txtMinutes = txtMinutes;
    this.txtPotentialDeductions = txtPotentialDeductions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationTripInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the root free to be placed by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationTripInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater only borrows parent for layout params and returns the
    // inflated root itself.
    View root = inflater.inflate(R.layout.notification_trip_in_progress, parent, false);
    // A true attachToParent with a null parent would reach addView on null, so the two arguments
    // must agree.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups happen after the attach, so a failed bind leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static NotificationTripInProgressBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnNotificationSecondary;
      // Returns null instead of throwing when nothing with this id exists under the root.
      Button btnNotificationSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationSecondary == null) {
        break missingId;
      }

      id = R.id.imgLiveTrip;
      ImageView imgLiveTrip = ViewBindings.findChildViewById(rootView, id);
      if (imgLiveTrip == null) {
        break missingId;
      }

      id = R.id.tripInfoLayout;
      LinearLayout tripInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripInfoLayout == null) {
        break missingId;
      }

      id = R.id.txtDistance;
      TextView txtDistance = ViewBindings.findChildViewById(rootView, id);
      if (txtDistance == null) {
        break missingId;
      }

      id = R.id.txtDistanceLabel;
      TextView txtDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtDistanceLabel == null) {
        break missingId;
      }

      id = R.id.txtDistanceSymbol;
      TextView txtDistanceSymbol = ViewBindings.findChildViewById(rootView, id);
      if (txtDistanceSymbol == null) {
        break missingId;
      }

      id = R.id.txtLiveTitle;
      TextView txtLiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtLiveTitle == null) {
        break missingId;
      }

      id = R.id.txtMinutes;
      TextView txtMinutes = ViewBindings.findChildViewById(rootView, id);
      if (txtMinutes == null) {
        break missingId;
      }

      id = R.id.txtPotentialDeductions;
      TextView txtPotentialDeductions = ViewBindings.findChildViewById(rootView, id);
      if (txtPotentialDeductions == null) {
        break missingId;
      }

      // All nine lookups succeeded at this point. The root is cast to LinearLayout only now, so a
      // non-LinearLayout root surfaces as ClassCastException rather than as the missing-view
      // error.
      return new NotificationTripInProgressBinding((LinearLayout) rootView,
          btnNotificationSecondary, imgLiveTrip, tripInfoLayout, txtDistance, txtDistanceLabel,
          txtDistanceSymbol, txtLiveTitle, txtMinutes, txtPotentialDeductions);
    }
    // Resource name of the id left in id by the break, used so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps a partly filled binding from ever reaching a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
