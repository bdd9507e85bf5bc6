/*
 * Holds typed references to the root LinearLayout of the notification_trip_finalizing_collapsed
 * layout and to six views under it. Both inflate overloads inflate the layout and hand the root to
 * bind, and bind can also be called on a root inflated elsewhere. bind checks each id in turn and
 * only builds the binding once all six views are found. Otherwise it throws naming the first
 * missing one, so no instance ever carries a null field.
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

public final class NotificationTripFinalizingCollapsedBinding implements ViewBinding {
  /**
   * Root passed to bind, cast to LinearLayout; getRoot returns this exact object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tripInfoLayout;

  @NonNull
  public final TextView txtDistance;

  @NonNull
  public final TextView txtDistanceSymbol;

  @NonNull
  public final TextView txtLiveTitle;

  @NonNull
  public final TextView txtMinutes;

  @NonNull
  public final TextView txtPotentialDeductions;

  private NotificationTripFinalizingCollapsedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tripInfoLayout, @NonNull TextView txtDistance,
      @NonNull TextView txtDistanceSymbol, @NonNull TextView txtLiveTitle,
      @NonNull TextView txtMinutes, @NonNull TextView txtPotentialDeductions) {
    this.rootView = rootView;
    this.tripInfoLayout = tripInfoLayout;
    this.txtDistance = txtDistance;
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
  public static NotificationTripFinalizingCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the result is a detached view without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationTripFinalizingCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is never attached by the inflater itself.
    View root = inflater.inflate(R.layout.notification_trip_finalizing_collapsed, parent, false);
    // Attaching needs a non-null parent, since addView is invoked on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationTripFinalizingCollapsedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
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

      // The cast to LinearLayout is reached only after all six lookups succeed, so a root of the
      // wrong type fails with ClassCastException here rather than with the missing-view message.
      return new NotificationTripFinalizingCollapsedBinding((LinearLayout) rootView, tripInfoLayout,
          txtDistance, txtDistanceSymbol, txtLiveTitle, txtMinutes, txtPotentialDeductions);
    }
    // Converts the failing id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
