/*
 * Binds the item_vehicle layout, a LinearLayout root with an icon and a name text. Both inflate
 * overloads end in bind. bind looks up iv_ws_icon and then tv_ws_name, and builds the binding only
 * when both are found. Otherwise it throws a NullPointerException naming the first id missing.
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

public final class ItemVehicleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ImageView, so any ImageView subclass placed at iv_ws_icon, including an
   * ImageButton, binds here.
   */
  @NonNull
  public final ImageView ivWsIcon;

  @NonNull
  public final TextView tvWsName;

  private ItemVehicleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivWsIcon,
      @NonNull TextView tvWsName) {
    this.rootView = rootView;
    this.ivWsIcon = ivWsIcon;
    this.tvWsName = tvWsName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaches to parent only when attachToParent is true, and parent must then be non-null; a
   * non-null parent otherwise only supplies layout params.
   */
  @NonNull
  public static ItemVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // With only two lookups, the exception names iv_ws_icon whenever that view is absent, whether
    // or not tv_ws_name exists.
    missingId: {
      id = R.id.iv_ws_icon;
      ImageView ivWsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWsIcon == null) {
        break missingId;
      }

      id = R.id.tv_ws_name;
      TextView tvWsName = ViewBindings.findChildViewById(rootView, id);
      if (tvWsName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children were
      // found.
      return new ItemVehicleBinding((LinearLayout) rootView, ivWsIcon, tvWsName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
