/*
 * Holds the LinearLayout root of the item_work_sources_list layout together with one image child
 * and two text children, so callers reach them without repeated lookups. Both inflate overloads
 * end in bind, which finds each child by ID and builds the instance through the private
 * constructor. As a result, every instance holds all three children as non-null references. If a
 * child is absent, bind throws instead of returning a partial object.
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

public final class ItemWorkSourcesListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivWsIcon;

  @NonNull
  public final TextView ivWsTag;

  @NonNull
  public final TextView tvWsName;

  private ItemWorkSourcesListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivWsIcon,
      @NonNull TextView ivWsTag, @NonNull TextView tvWsName) {
    this.rootView = rootView;
    this.ivWsIcon = ivWsIcon;
    this.ivWsTag = ivWsTag;
    this.tvWsName = tvWsName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkSourcesListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params from, so the root's
    // own layout attributes are not applied until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkSourcesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, with parent used only for layout params, and it is
    // attached afterwards by addView. This way the bound view is the layout root even when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_work_sources_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkSourcesListBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after any break it names the child that was not
    // found, and all failures share the single error path below.
    missingId: {
      id = R.id.iv_ws_icon;
      ImageView ivWsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWsIcon == null) {
        break missingId;
      }

      id = R.id.iv_ws_tag;
      TextView ivWsTag = ViewBindings.findChildViewById(rootView, id);
      if (ivWsTag == null) {
        break missingId;
      }

      id = R.id.tv_ws_name;
      TextView tvWsName = ViewBindings.findChildViewById(rootView, id);
      if (tvWsName == null) {
        break missingId;
      }

      return new ItemWorkSourcesListBinding((LinearLayout) rootView, ivWsIcon, ivWsTag, tvWsName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
