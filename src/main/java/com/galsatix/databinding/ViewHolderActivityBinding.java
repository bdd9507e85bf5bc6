/*
 * Binds the view_holder_activity layout: four text views and a flags LinearLayout under a
 * ConstraintLayout root. Callers inflate it, optionally adding it to a parent by hand, or pass an
 * existing view to bind. bind checks each child id in order, throwing for the first absent one.
 * The root appears both as getRoot and as cardContainer.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ViewHolderActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same view as rootView: bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout flagsContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView user;

  private ViewHolderActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardContainer, @NonNull TextView dateTime,
      @NonNull TextView description, @NonNull LinearLayout flagsContainer, @NonNull TextView title,
      @NonNull TextView user) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.dateTime = dateTime;
    this.description = description;
    this.flagsContainer = flagsContainer;
    this.title = title;
    this.user = user;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root that bind needs rather than the
    // parent. Adding it afterwards requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks on null, so the message names the earliest missing id
    // in the order date_time, description, flagsContainer, title, user.
    missingId: {
      // Runs before any id is set, so a wrong root type surfaces as ClassCastException and not as
      // the missing-view exception.
      ConstraintLayout cardContainer = (ConstraintLayout) rootView;

      id = R.id.date_time;
      TextView dateTime = ViewBindings.findChildViewById(rootView, id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.flagsContainer;
      LinearLayout flagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (flagsContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user;
      TextView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root is passed as both rootView and
      // cardContainer.
      return new ViewHolderActivityBinding((ConstraintLayout) rootView, cardContainer, dateTime,
          description, flagsContainer, title, user);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
