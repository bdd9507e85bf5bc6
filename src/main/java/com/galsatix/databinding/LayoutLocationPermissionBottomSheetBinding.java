/*
 * Binds the LinearLayout root of layout_location_permission_bottom_sheet to a button, a close
 * image, a description, an icon, an image and a title. Both inflate overloads inflate the layout
 * without attaching it and defer to bind. bind looks up the six children by ID and builds the
 * binding only when none is missing; otherwise it throws with the name of the first absent ID.
 * Every field is final, so the references are fixed at construction.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class LayoutLocationPermissionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView description;

  /**
   * icon and image are both ImageViews under separate IDs, and each is looked up and checked on
   * its own.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private LayoutLocationPermissionBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull Button button, @NonNull ImageView close, @NonNull TextView description,
      @NonNull ImageView icon, @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.close = close;
    this.description = description;
    this.icon = icon;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocationPermissionBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocationPermissionBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so that the returned view is always the
    // sheet's root, whatever attachToParent says.
    View root = inflater.inflate(R.layout.layout_location_permission_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocationPermissionBottomSheetBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that its last value survives a break and
    // reaches the error message.
    int id;
    missingId: {
      // Lookups run button, close, description, icon, image, title. When several children are
      // missing, this order decides which one is reported.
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

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutLocationPermissionBottomSheetBinding((LinearLayout) rootView, button, close,
          description, icon, image, title);
    }
    // The resource name of the failing ID, not its raw integer, goes into the message, so the
    // error text shows which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
