/*
 * Binds the scrollable_tooltip_item layout, a ConstraintLayout with a title, a description and a
 * Lottie animation view. bind checks them in the order description, animation, title and throws
 * naming the first one absent. Only after all three are found is the private constructor called,
 * so the three fields are non-null.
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

import com.airbnb.lottie.LottieAnimationView;
import com.galsatix.R;

public final class ScrollableTooltipItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final TextView title;

  private ScrollableTooltipItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.lottieAnimationView = lottieAnimationView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollableTooltipItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no LayoutParams; pass the
    // container to the three-argument overload when it matters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollableTooltipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new ConstraintLayout rather than the parent; a requested
    // attach needs a non-null parent.
    View root = inflater.inflate(R.layout.scrollable_tooltip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollableTooltipItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      // The view under this ID must be a LottieAnimationView; any other class fails here with
      // ClassCastException rather than the missing-view exception.
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ScrollableTooltipItemBinding((ConstraintLayout) rootView, description,
          lottieAnimationView, title);
    }
    // Example: if only title is missing, id was last set to R.id.title, so the message ends with
    // package:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
