/*
 * Inflates or wraps dialog_missed_trip_item, a ConstraintLayout holding the date EvTextView, the
 * startEndTimeBox EvStartEndTime and the tripName TextView. inflate creates the views and always
 * hands the root to bind. bind checks the three ids in the order date, startEndTimeBox, tripName.
 * It builds the binding only if all three are found and otherwise throws a NullPointerException
 * naming the first absent id.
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
import com.galsatix.ui.view.EvStartEndTime;
import com.galsatix.ui.view.EvTextView;

public final class DialogMissedTripItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EvTextView date;

  @NonNull
  public final EvStartEndTime startEndTimeBox;

  @NonNull
  public final TextView tripName;

  private DialogMissedTripItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EvTextView date, @NonNull EvStartEndTime startEndTimeBox,
      @NonNull TextView tripName) {
    this.rootView = rootView;
    this.date = date;
    this.startEndTimeBox = startEndTimeBox;
    this.tripName = tripName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMissedTripItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMissedTripItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only contributes layout params here. Any addView happens below, so bind
    // always receives the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_missed_trip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMissedTripItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // The lookups use R.id.date, R.id.startEndTimeBox and R.id.tripName as spelled. Renaming one
    // of these ids in the layout removes its R field and breaks this method at compile time.
    missingId: {
      id = R.id.date;
      EvTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.startEndTimeBox;
      EvStartEndTime startEndTimeBox = ViewBindings.findChildViewById(rootView, id);
      if (startEndTimeBox == null) {
        break missingId;
      }

      id = R.id.tripName;
      TextView tripName = ViewBindings.findChildViewById(rootView, id);
      if (tripName == null) {
        break missingId;
      }

      return new DialogMissedTripItemBinding((ConstraintLayout) rootView, date, startEndTimeBox,
          tripName);
    }
    // If both startEndTimeBox and tripName are missing, only startEndTimeBox is reported, because
    // the break happens at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
