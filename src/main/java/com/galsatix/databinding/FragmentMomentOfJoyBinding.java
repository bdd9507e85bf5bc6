/*
 * Binds the fragment_moment_of_joy layout, whose root is a ConstraintLayout holding a Button, an
 * ImageView, an inner ConstraintLayout, two TextViews and a LottieAnimationView. inflate builds
 * the tree and hands it to bind, which finds each child by id and throws with the missing id's
 * name if any is absent.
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

public final class FragmentMomentOfJoyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ConstraintLayout dialog;

  @NonNull
  public final TextView joyDescription;

  @NonNull
  public final TextView joyTitle;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  /**
   * Not an id lookup: bind stores the root itself here, so root and getRoot() are the same
   * instance.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Private; only bind calls it, after all six lookups succeed.
   */
  private FragmentMomentOfJoyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionButton, @NonNull ImageView closeImage, @NonNull ConstraintLayout dialog,
      @NonNull TextView joyDescription, @NonNull TextView joyTitle,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.closeImage = closeImage;
    this.dialog = dialog;
    this.joyDescription = joyDescription;
    this.joyTitle = joyTitle;
    this.lottieAnimationView = lottieAnimationView;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMomentOfJoyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMomentOfJoyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's ConstraintLayout, not parent;
    // attaching is done by hand below, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_moment_of_joy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMomentOfJoyBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.dialog;
      ConstraintLayout dialog = ViewBindings.findChildViewById(rootView, id);
      if (dialog == null) {
        break missingId;
      }

      id = R.id.joyDescription;
      TextView joyDescription = ViewBindings.findChildViewById(rootView, id);
      if (joyDescription == null) {
        break missingId;
      }

      id = R.id.joyTitle;
      TextView joyTitle = ViewBindings.findChildViewById(rootView, id);
      if (joyTitle == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      // Cast rather than looked up; throws ClassCastException if bind receives a view that is not
      // a ConstraintLayout, after the six lookups have run.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentMomentOfJoyBinding((ConstraintLayout) rootView, actionButton, closeImage,
          dialog, joyDescription, joyTitle, lottieAnimationView, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break, so id names the first of the six lookups that came back null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
