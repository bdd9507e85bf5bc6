/*
 * Binds the fragment_tooltip_fullscreen layout, rooted at a ConstraintLayout, to three views: a
 * Lottie animation view, a close image and a title. inflate hands the tree to bind. bind looks the
 * three views up in order and returns a binding only when all of them exist; otherwise it throws,
 * naming the first missing id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.galsatix.R;

public final class FragmentTooltipFullscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LottieAnimationView, so animation control is available directly without a cast.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView fsTooltipCloseImage;

  @NonNull
  public final TextView title;

  private FragmentTooltipFullscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView fsTooltipCloseImage,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.fsTooltipCloseImage = fsTooltipCloseImage;
    this.title = title;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTooltipFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTooltipFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. Attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tooltip_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTooltipFullscreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in field order. The first null breaks out with id set to that view's id, so
      // the views after it are not searched.
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.fsTooltipCloseImage;
      ImageView fsTooltipCloseImage = ViewBindings.findChildViewById(rootView, id);
      if (fsTooltipCloseImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all three views are found. A root of another class throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentTooltipFullscreenBinding((ConstraintLayout) rootView, animationView,
          fsTooltipCloseImage, title);
    }
    // Turns the failed lookup's id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
