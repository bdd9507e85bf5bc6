/*
 * Gives typed access to the views of R.layout.view_holder_tag. inflate builds the tree and passes
 * its root to bind. bind uses the root itself as createTagContainer, then looks up end_icon, icon,
 * tag_container and title beneath it, in that order. The first id not found ends the lookups and
 * is reported in a NullPointerException. Only a root holding all four children produces a binding.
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

public final class ViewHolderTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final LinearLayout createTagContainer;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final ImageView icon;

  /**
   * Found by id inside the root, so it is a separate view from createTagContainer.
   */
  @NonNull
  public final ConstraintLayout tagContainer;

  @NonNull
  public final TextView title;

  private ViewHolderTagBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout createTagContainer, @NonNull ImageView endIcon,
      @NonNull ImageView icon, @NonNull ConstraintLayout tagContainer, @NonNull TextView title) {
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
  public static ViewHolderTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. The view is added by hand only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderTagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break exits with id holding the failed lookup. The return inside the block means all four
    // lookups succeeded.
    missingId: {
      // Casting the root throws ClassCastException if it is not a LinearLayout, before any child
      // is searched.
      LinearLayout createTagContainer = (LinearLayout) rootView;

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

      // tag_container is checked third, so a layout missing both it and title reports
      // tag_container.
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

      return new ViewHolderTagBinding((LinearLayout) rootView, createTagContainer, endIcon, icon,
          tagContainer, title);
    }
    // Readable "package:id/entry" name, e.g. "com.galsatix:id/end_icon" when that is the first
    // view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
