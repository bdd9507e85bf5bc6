/*
 * Binds a layout rooted in a ConstraintLayout that holds thirteen required views: ImageViews,
 * TextViews, a Button, two LinearLayoutCompat containers and a Barrier. inflate produces the tree
 * and passes it to bind, which may also be called on a tree inflated elsewhere. bind resolves the
 * views in a fixed order and constructs the binding only when all are found. Otherwise it throws a
 * NullPointerException that names the first missing id.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class FragmentMessageBottomBinding implements ViewBinding {
  /**
   * Private root returned by getRoot, typed to match the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnOutline and btnSecondary are plain TextViews while btnPrimary is a Button. Changing a
   * view's type in the layout therefore means changing both the field type and its lookup line.
   */
  @NonNull
  public final TextView btnOutline;

  @NonNull
  public final Button btnPrimary;

  @NonNull
  public final TextView btnSecondary;

  /**
   * A Barrier is a ConstraintLayout helper view. It is looked up and required like the visible
   * views, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier buttonBarrier;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView lockMessage;

  @NonNull
  public final LinearLayoutCompat lockMessageView;

  @NonNull
  public final LinearLayoutCompat optionalMessage;

  @NonNull
  public final TextView optionalSubtitle;

  @NonNull
  public final TextView optionalTitle;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, reached only from bind after all thirteen lookups succeed.
   */
  private FragmentMessageBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnOutline, @NonNull Button btnPrimary, @NonNull TextView btnSecondary,
      @NonNull Barrier buttonBarrier, @NonNull ImageView closeImage, @NonNull ImageView headerImage,
      @NonNull TextView lockMessage, @NonNull LinearLayoutCompat lockMessageView,
      @NonNull LinearLayoutCompat optionalMessage, @NonNull TextView optionalSubtitle,
      @NonNull TextView optionalTitle, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnOutline = btnOutline;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.buttonBarrier = buttonBarrier;
    this.closeImage = closeImage;
    this.headerImage = headerImage;
    this.lockMessage = lockMessage;
    this.lockMessageView = lockMessageView;
    this.optionalMessage = optionalMessage;
    this.optionalSubtitle = optionalSubtitle;
    this.optionalTitle = optionalTitle;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller is responsible for adding getRoot to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so the returned view is the layout root that bind
    // expects; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_message_bottom, parent, false);
    // Needs a non-null parent when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBottomBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are absent. btn_outline is checked
      // first, so a layout lacking every view reports btn_outline.
      id = R.id.btn_outline;
      TextView btnOutline = ViewBindings.findChildViewById(rootView, id);
      if (btnOutline == null) {
        break missingId;
      }

      id = R.id.btn_primary;
      Button btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.btn_secondary;
      TextView btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      id = R.id.buttonBarrier;
      Barrier buttonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.lock_message;
      TextView lockMessage = ViewBindings.findChildViewById(rootView, id);
      if (lockMessage == null) {
        break missingId;
      }

      id = R.id.lock_message_view;
      LinearLayoutCompat lockMessageView = ViewBindings.findChildViewById(rootView, id);
      if (lockMessageView == null) {
        break missingId;
      }

      id = R.id.optionalMessage;
      LinearLayoutCompat optionalMessage = ViewBindings.findChildViewById(rootView, id);
      if (optionalMessage == null) {
        break missingId;
      }

      id = R.id.optionalSubtitle;
      TextView optionalSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (optionalSubtitle == null) {
        break missingId;
      }

      id = R.id.optionalTitle;
      TextView optionalTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionalTitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every lookup succeeded, so all fields are non-null; the root must be a ConstraintLayout
      // for the cast to pass.
      return new FragmentMessageBottomBinding((ConstraintLayout) rootView, btnOutline, btnPrimary,
          btnSecondary, buttonBarrier, closeImage, headerImage, lockMessage, lockMessageView,
          optionalMessage, optionalSubtitle, optionalTitle, subtitle, title);
    }
    // Names the first missing view in lookup order, for example "com.galsatix:id/title" when only
    // title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates out of bind and both inflate overloads, so a layout missing any of
    // these views cannot be inflated through this class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
