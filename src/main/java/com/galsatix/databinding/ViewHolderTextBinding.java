/*
 * Gives typed access to the icon and list_item views of R.layout.view_holder_text. inflate builds
 * the tree and passes its root to bind. bind looks up those two children, in that order, under the
 * root and stores them with the root cast to LinearLayout. The first missing id is thrown in a
 * NullPointerException, so a binding exists only when both views are present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ViewHolderTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * The TextView with id list_item, found as a child of the root rather than being the root.
   */
  @NonNull
  public final TextView listItem;

  private ViewHolderTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView listItem) {
    this.rootView = rootView;
    this.icon = icon;
    this.listItem = listItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. The view is added only if attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves this block with id set to the view that was not found.
    missingId: {
      // icon is looked up first, so it is the one reported when both views are missing.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.list_item;
      TextView listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when both
      // children exist.
      return new ViewHolderTextBinding((LinearLayout) rootView, icon, listItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of icon or list_item, whichever lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
