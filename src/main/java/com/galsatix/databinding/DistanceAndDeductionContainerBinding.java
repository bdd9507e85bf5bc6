/*
 * Wraps the distance_and_deduction_container layout so callers get its ConstraintLayout root and
 * three TextViews as typed fields instead of looking them up repeatedly. Both inflate overloads
 * build the view tree and hand it to bind. bind is the one place that resolves the children and
 * calls the private constructor, and it only does so after every required id is found, so a
 * returned binding never holds a null view.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class DistanceAndDeductionContainerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the same reference that bind
   * received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cvTvTripDeduction;

  @NonNull
  public final TextView cvTvTripDistance;

  @NonNull
  public final TextView cvTvTripDistanceUnit;

  /**
   * Private, so every instance comes from bind and carries views that have already been checked
   * for null.
   */
  private DistanceAndDeductionContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cvTvTripDeduction, @NonNull TextView cvTvTripDistance,
      @NonNull TextView cvTvTripDistanceUnit) {
    this.rootView = rootView;
    this.cvTvTripDeduction = cvTvTripDeduction;
    this.cvTvTripDistance = cvTvTripDistance;
    this.cvTvTripDistanceUnit = cvTvTripDistanceUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DistanceAndDeductionContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is inflated without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DistanceAndDeductionContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach hard-coded to false, so the parent only supplies layout params, and
    // attaching is done by the explicit addView below. When attachToParent is true, parent must
    // not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.distance_and_deduction_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DistanceAndDeductionContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break out of this labeled block therefore
    // leaves id holding the first missing view, checked in the order deduction, distance, unit.
    missingId: {
      id = R.id.cv_tv_trip_deduction;
      TextView cvTvTripDeduction = ViewBindings.findChildViewById(rootView, id);
      if (cvTvTripDeduction == null) {
        break missingId;
      }

      id = R.id.cv_tv_trip_distance;
      TextView cvTvTripDistance = ViewBindings.findChildViewById(rootView, id);
      if (cvTvTripDistance == null) {
        break missingId;
      }

      id = R.id.cv_tv_trip_distance_unit;
      TextView cvTvTripDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (cvTvTripDistanceUnit == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DistanceAndDeductionContainerBinding((ConstraintLayout) rootView,
          cvTvTripDeduction, cvTvTripDistance, cvTvTripDistanceUnit);
    }
    // Turns the numeric id into its resource name in package:type/entry form. For example, a
    // layout lacking cv_tv_trip_distance produces a message naming that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
