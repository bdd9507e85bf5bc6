/*
 * Holds typed references to the root LinearLayout of the notification_trip_finalizing layout and
 * to eleven views found under it. Callers either inflate the layout through one of the two inflate
 * overloads, which both end in bind, or pass an already inflated root straight to bind. bind looks
 * each view up by id in a fixed order. It either returns a binding with every field filled or
 * throws, so a returned object never holds a null view. The fields are final and set once by the
 * private constructor, which only bind calls.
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

public final class NotificationTripFinalizingBinding implements ViewBinding {
  /**
   * Private root of the hierarchy, exposed through getRoot; it is the same object that bind
   * received, after a cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNotificationPrimary;

  @NonNull
  public final Button btnNotificationSecondary;

  @NonNull
  public final ImageView imgLiveTrip;

  @NonNull
  public final LinearLayout liveActionsLayout;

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

  private NotificationTripFinalizingBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnNotificationPrimary, @NonNull Button btnNotificationSecondary,
      @NonNull ImageView imgLiveTrip, @NonNull LinearLayout liveActionsLayout,
      @NonNull LinearLayout tripInfoLayout, @NonNull TextView txtDistance,
      @NonNull TextView txtDistanceLabel, @NonNull TextView txtDistanceSymbol,
      @NonNull TextView txtLiveTitle, @NonNull TextView txtMinutes,
      @NonNull TextView txtPotentialDeductions) {
    this.rootView = rootView;
    this.btnNotificationPrimary = btnNotificationPrimary;
    this.btnNotificationSecondary = btnNotificationSecondary;
    this.imgLiveTrip = imgLiveTrip;
    this.liveActionsLayout = liveActionsLayout;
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
  public static NotificationTripFinalizingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater creates no layout params for the root and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationTripFinalizingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build the root's layout params and never attaches here;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.notification_trip_finalizing, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view still throws even when the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static NotificationTripFinalizingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnNotificationPrimary;
      // findChildViewById returns null rather than throwing when no matching view exists, which is
      // what drives the break.
      Button btnNotificationPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationPrimary == null) {
        break missingId;
      }

      id = R.id.btnNotificationSecondary;
      Button btnNotificationSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationSecondary == null) {
        break missingId;
      }

      id = R.id.imgLiveTrip;
      ImageView imgLiveTrip = ViewBindings.findChildViewById(rootView, id);
      if (imgLiveTrip == null) {
        break missingId;
      }

      id = R.id.liveActionsLayout;
      LinearLayout liveActionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveActionsLayout == null) {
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

      // Reached only when all eleven lookups succeeded. The LinearLayout cast happens only here,
      // so a root of another type passes every lookup and then fails with ClassCastException.
      return new NotificationTripFinalizingBinding((LinearLayout) rootView,
          btnNotificationPrimary, btnNotificationSecondary, imgLiveTrip, liveActionsLayout,
          tripInfoLayout, txtDistance, txtDistanceLabel, txtDistanceSymbol, txtLiveTitle,
          txtMinutes, txtPotentialDeductions);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partly filled binding, which keeps the @NonNull promise on
    // every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
