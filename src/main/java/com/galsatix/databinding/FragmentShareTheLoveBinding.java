/*
 * Wraps one inflated fragment_share_the_love tree. inflate creates it, bind looks up the seven
 * required child views by id in field order, and the private constructor stores them with the root
 * in final fields. Callers read the fields directly. Each instance is fixed once built and is tied
 * to the single view tree it was bound to.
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

import com.galsatix.R;

/**
 * Holds the views of fragment_share_the_love, the screen with the ways to share the app. Each
 * field is set once in bind and is non-null after that.
 */
public final class FragmentShareTheLoveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, as are buttonEmail, buttonShare and buttonText; only buttonNotThisTime
   * is a Button. Click listeners on the others go through the View API.
   */
  @NonNull
  public final TextView buttonCopyLink;

  @NonNull
  public final TextView buttonEmail;

  @NonNull
  public final Button buttonNotThisTime;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final ImageView heart;

  /**
   * A child view whose id is parent. It is not the ViewGroup argument of inflate, which has the
   * same name but is a separate local.
   */
  @NonNull
  public final View parent;

  private FragmentShareTheLoveBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonCopyLink, @NonNull TextView buttonEmail,
      @NonNull Button buttonNotThisTime, @NonNull TextView buttonShare,
      @NonNull TextView buttonText, @NonNull ImageView heart, @NonNull View parent) {
    this.rootView = rootView;
    this.buttonCopyLink = buttonCopyLink;
    this.buttonEmail = buttonEmail;
    this.buttonNotThisTime = buttonNotThisTime;
    this.buttonShare = buttonShare;
    this.buttonText = buttonText;
    this.heart = heart;
    this.parent = parent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareTheLoveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareTheLoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives the root its layout params; attaching happens below, and only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_share_the_love, parent, false);
    // With attachToParent true, parent must be non-null, because addView is reached only in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareTheLoveBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.button_copy_link;
      TextView buttonCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (buttonCopyLink == null) {
        break missingId;
      }

      id = R.id.button_email;
      TextView buttonEmail = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmail == null) {
        break missingId;
      }

      id = R.id.button_not_this_time;
      Button buttonNotThisTime = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotThisTime == null) {
        break missingId;
      }

      id = R.id.button_share;
      TextView buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.button_text;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.heart;
      ImageView heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }

      // The last lookup. A failure here means all six earlier ids were found, and the error names
      // R.id.parent.
      id = R.id.parent;
      View parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after every lookup. A wrong root type therefore
      // throws ClassCastException even though all the views were found.
      return new FragmentShareTheLoveBinding((ConstraintLayout) rootView, buttonCopyLink,
          buttonEmail, buttonNotThisTime, buttonShare, buttonText, heart, parent);
    }
    // Looked up only after a failure, for the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
