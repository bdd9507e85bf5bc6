/*
 * Binds R.layout.fragment_favorite_place_edit, rooted in a ScrollView, to typed references for six
 * looked-up children plus that root. inflate inflates the layout and passes the root to bind. bind
 * finds each child by id in turn and builds the instance only when none is missing. The
 * scrollViewFavoritePlaceEdit field is the root itself, reached by a cast after all lookups
 * succeed, so it refers to the same view as getRoot().
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class FragmentFavoritePlaceEditBinding implements ViewBinding {
  /**
   * The bound root, also exposed as scrollViewFavoritePlaceEdit.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final LinearLayout addressChooser;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout iconChooser;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final EditText name;

  /**
   * Holds the same object as rootView rather than a separately found child.
   */
  @NonNull
  public final ScrollView scrollViewFavoritePlaceEdit;

  /**
   * Private, so bind is the only caller, and it supplies only non-null views.
   */
  private FragmentFavoritePlaceEditBinding(@NonNull ScrollView rootView, @NonNull TextView address,
      @NonNull LinearLayout addressChooser, @NonNull ImageView icon,
      @NonNull RelativeLayout iconChooser, @NonNull LinearLayout infoContainer,
      @NonNull EditText name, @NonNull ScrollView scrollViewFavoritePlaceEdit) {
    this.rootView = rootView;
    this.address = address;
    this.addressChooser = addressChooser;
    this.icon = icon;
    this.iconChooser = iconChooser;
    this.infoContainer = infoContainer;
    this.name = name;
    this.scrollViewFavoritePlaceEdit = scrollViewFavoritePlaceEdit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritePlaceEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the root is added with
   * parent.addView.
   */
  @NonNull
  public static FragmentFavoritePlaceEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the layout's own root for bind, while parent
    // still supplies that root's layout params.
    View root = inflater.inflate(R.layout.fragment_favorite_place_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritePlaceEditBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Before each search, id is set to the id being searched, so a break leaves it naming the
    // missing view for the error message.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_chooser;
      LinearLayout addressChooser = ViewBindings.findChildViewById(rootView, id);
      if (addressChooser == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_chooser;
      RelativeLayout iconChooser = ViewBindings.findChildViewById(rootView, id);
      if (iconChooser == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // This cast runs after the last lookup, so when a child is missing, that is reported first,
      // and a root that is not a ScrollView throws ClassCastException only once all six children
      // are found.
      ScrollView scrollViewFavoritePlaceEdit = (ScrollView) rootView;

      return new FragmentFavoritePlaceEditBinding((ScrollView) rootView, address, addressChooser,
          icon, iconChooser, infoContainer, name, scrollViewFavoritePlaceEdit);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
