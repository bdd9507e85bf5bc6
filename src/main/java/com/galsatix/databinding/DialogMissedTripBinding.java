/*
 * Inflates or wraps the dialog_missed_trip layout and keeps typed references to its
 * ConstraintLayout root and six children: two ImageViews, two TextViews, a RecyclerView and a
 * Button. inflate only creates the view tree and hands it to bind. bind resolves every id under
 * the root before the private constructor runs. A missing id ends bind with a NullPointerException
 * carrying the resource name, and a view whose id matches but whose type differs fails its
 * assignment with ClassCastException.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class DialogMissedTripBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView optionLabel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button sendFeedback;

  @NonNull
  public final TextView title;

  private DialogMissedTripBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ImageView closeImage, @NonNull TextView optionLabel,
      @NonNull RecyclerView recyclerView, @NonNull Button sendFeedback, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.closeImage = closeImage;
    this.optionLabel = optionLabel;
    this.recyclerView = recyclerView;
    this.sendFeedback = sendFeedback;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMissedTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMissedTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root here. When attachToParent is true, the root is added with
    // addView afterwards and before bind runs, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.dialog_missed_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMissedTripBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // Each step overwrites id before its lookup, so at the break id identifies exactly the view
    // that was not found. For example, with back and close_image present but option_label missing,
    // the message names option_label.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.option_label;
      TextView optionLabel = ViewBindings.findChildViewById(rootView, id);
      if (optionLabel == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.send_feedback;
      Button sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new DialogMissedTripBinding((ConstraintLayout) rootView, back, closeImage, optionLabel,
          recyclerView, sendFeedback, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
