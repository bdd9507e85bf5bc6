/*
 * Wraps one inflated fragment_premium_success tree. inflate builds the views from the layout and
 * hands the root to bind. bind finds the five required child views by id, and the private
 * constructor stores them with the root in final fields. Callers then read those fields or
 * getRoot(). Nothing is shared between instances and nothing changes after construction. The only
 * failure paths are in bind: the exception for a missing view, or a failed cast of the root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;

import com.galsatix.R;

/**
 * Holds the views of fragment_premium_success, shown after a plan was bought. Each field is set
 * once in bind and is non-null after that.
 */
public final class FragmentPremiumSuccessBinding implements ViewBinding {
  /**
   * The root that was passed to bind, cast to ConstraintLayout. If the layout's root is some other
   * type, bind throws ClassCastException at the constructor call instead of the missing-view
   * error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private FragmentPremiumSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull Button button, @NonNull ImageView close,
      @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.button = button;
    this.close = close;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root gets no layout params from a parent and stays
    // detached, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives the root its layout params; attaching happens below, and only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_premium_success, parent, false);
    // When attachToParent is true, parent must be non-null despite @Nullable, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumSuccessBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null, so when several views are missing
      // only the first is named in the error. For example, animation_view is reported before
      // button.
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentPremiumSuccessBinding((ConstraintLayout) rootView, animationView, button,
          close, description, title);
    }
    // Looked up only after a failure, for the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
