/*
 * Binds the item_work_sources layout, a LinearLayout root holding an ImageButton icon and a
 * TextView name. Both inflate overloads end in bind. bind looks up iv_ws_icon, then tv_ws_name,
 * and builds the binding only if both are present. The first id missing is resolved to its
 * resource name and thrown in a NullPointerException.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ItemWorkSourcesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ImageButton, which is narrower than ImageView; a plain ImageView at iv_ws_icon throws
   * ClassCastException in bind rather than binding.
   */
  @NonNull
  public final ImageButton ivWsIcon;

  @NonNull
  public final TextView tvWsName;

  private ItemWorkSourcesBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ivWsIcon,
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
  public static ItemWorkSourcesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is added to parent only when attachToParent is true, and a null parent then fails at
   * addView; inflation itself never attaches.
   */
  @NonNull
  public static ItemWorkSourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_work_sources, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkSourcesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // iv_ws_icon is checked first, so when both views are absent only iv_ws_icon appears in the
    // exception.
    missingId: {
      id = R.id.iv_ws_icon;
      ImageButton ivWsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWsIcon == null) {
        break missingId;
      }

      id = R.id.tv_ws_name;
      TextView tvWsName = ViewBindings.findChildViewById(rootView, id);
      if (tvWsName == null) {
        break missingId;
      }

      // The root cast runs only after both lookups succeed, so a non-LinearLayout root yields
      // ClassCastException rather than the missing-view message.
      return new ItemWorkSourcesBinding((LinearLayout) rootView, ivWsIcon, tvWsName);
    }
    // Reached only through a break, with id still holding the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
