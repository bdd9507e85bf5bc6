/*
 * Gives typed access to the views of R.layout.view_holder_select. inflate builds the tree and
 * passes its root to bind. bind uses the root itself as cardContainer, then looks up divider,
 * selected_icon and title under it, in that order. The first id not found stops the lookups and is
 * reported in a NullPointerException, so no binding exists with a view missing.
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

import com.galsatix.R;

public final class ViewHolderSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView title;

  private ViewHolderSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardContainer, @NonNull View divider,
      @NonNull ImageView selectedIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.divider = divider;
    this.selectedIcon = selectedIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. The view is added by hand only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break carries the failing id out of this block. Falling through to the return means all
    // three lookups succeeded.
    missingId: {
      // The root doubles as cardContainer. This cast throws ClassCastException if the root is not
      // a ConstraintLayout, before any id lookup runs.
      ConstraintLayout cardContainer = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.selected_icon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewHolderSelectBinding((ConstraintLayout) rootView, cardContainer, divider,
          selectedIcon, title);
    }
    // Reached only through a break, so id names the first of divider, selected_icon or title that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
