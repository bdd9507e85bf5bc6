/*
 * Binds the view_holder_add_tag layout: two images, a title, and an inner ConstraintLayout, all
 * under a LinearLayout root. Both inflate overloads end in bind, which casts the root, looks up
 * the four child ids in order and throws for the first one absent. On success the private
 * constructor stores each reference once. getRoot and createTagContainer return the same view.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ViewHolderAddTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind fills it by casting the root rather than searching for
   * it.
   */
  @NonNull
  public final LinearLayout createTagContainer;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final ImageView icon;

  /**
   * A nested ConstraintLayout found by id beneath the LinearLayout root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout tagContainer;

  @NonNull
  public final TextView title;

  private ViewHolderAddTagBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout createTagContainer, @NonNull ImageView endIcon, @NonNull ImageView icon,
      @NonNull ConstraintLayout tagContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.createTagContainer = createTagContainer;
    this.endIcon = endIcon;
    this.icon = icon;
    this.tagContainer = tagContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderAddTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderAddTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's root rather than the parent; addView
    // then attaches it, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_add_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderAddTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any id is assigned, so a root that is not a LinearLayout fails with
      // ClassCastException at once.
      LinearLayout createTagContainer = (LinearLayout) rootView;

      // From here each lookup records its id before searching. If end_icon is found but
      // tag_container is not, the exception names tag_container.
      id = R.id.end_icon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tag_container;
      ConstraintLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewHolderAddTagBinding((LinearLayout) rootView, createTagContainer, endIcon, icon,
          tagContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
