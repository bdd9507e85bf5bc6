/*
 * Inflates or wraps dialog_missed_trip_item_footer, whose ConstraintLayout root holds a single
 * required TextView, addAnotherTrip. inflate builds the view tree and delegates to bind. bind
 * returns a binding only when add_another_trip is present under the root and otherwise throws a
 * NullPointerException naming that id.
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

public final class DialogMissedTripItemFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addAnotherTrip;

  private DialogMissedTripItemFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addAnotherTrip) {
    this.rootView = rootView;
    this.addAnotherTrip = addAnotherTrip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMissedTripItemFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMissedTripItemFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. When attachToParent is true, the root is added afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_missed_trip_item_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMissedTripItemFooterBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.add_another_trip;
      TextView addAnotherTrip = ViewBindings.findChildViewById(rootView, id);
      if (addAnotherTrip == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root of another type therefore fails here with
      // ClassCastException rather than with the missing-view error.
      return new DialogMissedTripItemFooterBinding((ConstraintLayout) rootView, addAnotherTrip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
