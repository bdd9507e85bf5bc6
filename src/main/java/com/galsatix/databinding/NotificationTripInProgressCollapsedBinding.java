/*
 * Holds typed references to the root LinearLayout of the notification_trip_in_progress_collapsed
 * layout and to six views under it. The inflate overloads create the view tree and pass its root
 * to bind; bind can also wrap a root built elsewhere. Each view is looked up by id in a fixed
 * order. Only when all six are found does bind create the binding; otherwise it throws naming the
 * first absent id, so fields are never null.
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

public final class NotificationTripInProgressCollapsedBinding implements ViewBinding {
  /**
   * Root given to bind after a LinearLayout cast; getRoot returns it unchanged.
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

  private NotificationTripInProgressCollapsedBinding(@NonNull LinearLayout rootView,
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
  public static NotificationTripInProgressCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the returned root has no parent and no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationTripInProgressCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params; attaching is left to the branch
    // below.
    View root = inflater.inflate(R.layout.notification_trip_in_progress_collapsed, parent, false);
    // Requires a non-null parent when true, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationTripInProgressCollapsedBinding bind(@NonNull View rootView) {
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

      // Only reached after six successful lookups; the cast here throws ClassCastException if the
      // root is not a LinearLayout.
      return new NotificationTripInProgressCollapsedBinding((LinearLayout) rootView, tripInfoLayout,
          txtDistance, txtDistanceSymbol, txtLiveTitle, txtMinutes, txtPotentialDeductions);
    }
    // Looks up the readable resource name of the id that caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
