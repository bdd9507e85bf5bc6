/*
 * Binds the trip_addresses_time_container layout: start and end address and time texts, two dot
 * images and two underline views under a ConstraintLayout root. inflate produces the tree and
 * forwards it to bind. bind checks the eight child ids in order, throwing for the first absent
 * one, and otherwise builds an immutable holder. The root is exposed both by getRoot and by the
 * addressesAndTimesContainer field.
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

public final class TripAddressesTimeContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind casts the root into this field rather than searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout addressesAndTimesContainer;

  /**
   * Both underline fields are typed as plain View, so any widget class with those ids is accepted.
   */
  @NonNull
  public final View endUnderline;

  @NonNull
  public final ImageView greenDot;

  @NonNull
  public final ImageView redDot;

  @NonNull
  public final View startUnderline;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvStartTime;

  private TripAddressesTimeContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addressesAndTimesContainer, @NonNull View endUnderline,
      @NonNull ImageView greenDot, @NonNull ImageView redDot, @NonNull View startUnderline,
      @NonNull TextView tvEndAddress, @NonNull TextView tvEndTime,
      @NonNull TextView tvStartAddress, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.addressesAndTimesContainer = addressesAndTimesContainer;
    this.endUnderline = endUnderline;
    this.greenDot = greenDot;
    this.redDot = redDot;
    this.startUnderline = startUnderline;
    this.tvEndAddress = tvEndAddress;
    this.tvEndTime = tvEndTime;
    this.tvStartAddress = tvStartAddress;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripAddressesTimeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripAddressesTimeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns this layout's root instead of the parent, while the
    // parent still supplies layout params. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.trip_addresses_time_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripAddressesTimeContainerBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw below with id holding that lookup's id. For example, if
    // green_dot and tv_end_time are both absent, the search stops at green_dot and only that id is
    // reported.
    missingId: {
      // This cast runs before any id is assigned, so a non-ConstraintLayout root fails with
      // ClassCastException at once. Every break below follows an assignment to id, which satisfies
      // Java's definite-assignment rule for the read of id after the block.
      ConstraintLayout addressesAndTimesContainer = (ConstraintLayout) rootView;

      id = R.id.end_underline;
      View endUnderline = ViewBindings.findChildViewById(rootView, id);
      if (endUnderline == null) {
        break missingId;
      }

      id = R.id.green_dot;
      ImageView greenDot = ViewBindings.findChildViewById(rootView, id);
      if (greenDot == null) {
        break missingId;
      }

      id = R.id.red_dot;
      ImageView redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.start_underline;
      View startUnderline = ViewBindings.findChildViewById(rootView, id);
      if (startUnderline == null) {
        break missingId;
      }

      id = R.id.tv_end_address;
      TextView tvEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAddress == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_address;
      TextView tvStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStartAddress == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as addressesAndTimesContainer, so both
      // references point to one view.
      return new TripAddressesTimeContainerBinding((ConstraintLayout) rootView,
          addressesAndTimesContainer, endUnderline, greenDot, redDot, startUnderline, tvEndAddress,
          tvEndTime, tvStartAddress, tvStartTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
