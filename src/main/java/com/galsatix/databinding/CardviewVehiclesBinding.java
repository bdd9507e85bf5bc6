/*
 * Binds the cardview_vehicles layout with the same three lookups as the places card: category
 * text, icon and title under a RelativeLayout root. inflate builds the tree and delegates to bind.
 * bind either returns a binding with final, non-null references or throws naming the first missing
 * id.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class CardviewVehiclesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private CardviewVehiclesBinding(@NonNull RelativeLayout rootView, @NonNull TextView category,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.category = category;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewVehiclesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root receives no parent layout params and remains detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps the layout params from parent. attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.cardview_vehicles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewVehiclesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The ids category, icon and title are searched only within this rootView, so the same ids
      // in other layouts do not interfere.
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new CardviewVehiclesBinding((RelativeLayout) rootView, category, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
