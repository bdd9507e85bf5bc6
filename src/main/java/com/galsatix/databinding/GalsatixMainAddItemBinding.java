/*
 * Gives typed access to galsatix_main_add_item: an icon ImageView, a right label and a title
 * TextView under a ConstraintLayout root. The inflate overloads produce the tree and call bind,
 * which verifies each id in turn and only then builds the instance. A missing id stops binding
 * with a NullPointerException naming the resource.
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

/**
 * Binds R.layout.galsatix_main_add_item. icon_image must be an ImageView, and right_label and
 * title_text must be TextViews or subclasses.
 */
public final class GalsatixMainAddItemBinding implements ViewBinding {
  /**
   * The root passed into bind, handed back by getRoot without change.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView rightLabel;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind once all three lookups are non-null.
   */
  private GalsatixMainAddItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImage, @NonNull TextView rightLabel, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.rightLabel = rightLabel;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalsatixMainAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is not attached and its XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalsatixMainAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false during inflation so that addView below does the attaching. attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.galsatix_main_add_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalsatixMainAddItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is icon_image, right_label, title_text. Setting id before each search lets the
    // code after the block report exactly which one was missing.
    missingId: {
      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.right_label;
      TextView rightLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightLabel == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new GalsatixMainAddItemBinding((ConstraintLayout) rootView, iconImage, rightLabel,
          titleText);
    }
    // For example, if right_label is absent, icon_image passes, the block exits at right_label,
    // and the message carries that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
