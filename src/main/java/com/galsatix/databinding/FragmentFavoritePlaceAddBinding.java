/*
 * Binds R.layout.fragment_favorite_place_add, whose root is a ScrollView, to typed references for
 * seven looked-up children plus that root. inflate builds the tree and calls bind. bind resolves
 * the children in a fixed order and builds the instance only after every one is found; otherwise
 * it throws, naming the first missing id. The scrollViewFavoritePlaceAdd field is filled from the
 * root itself rather than by a lookup, so it and getRoot() return the same object.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class FragmentFavoritePlaceAddBinding implements ViewBinding {
  /**
   * The bound root; it is also stored in scrollViewFavoritePlaceAdd.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText favoritePlaceNameEdit;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout iconChooser;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView placeNameTitle;

  /**
   * Holds the same object as rootView, so changes made through either reference affect the one
   * ScrollView.
   */
  @NonNull
  public final ScrollView scrollViewFavoritePlaceAdd;

  @NonNull
  public final Button searchButton;

  /**
   * Private, so only bind constructs instances, and it does so only once every looked-up view is
   * non-null.
   */
  private FragmentFavoritePlaceAddBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout container, @NonNull EditText favoritePlaceNameEdit,
      @NonNull ImageView icon, @NonNull RelativeLayout iconChooser,
      @NonNull LinearLayout infoContainer, @NonNull TextView placeNameTitle,
      @NonNull ScrollView scrollViewFavoritePlaceAdd, @NonNull Button searchButton) {
    this.rootView = rootView;
    this.container = container;
    this.favoritePlaceNameEdit = favoritePlaceNameEdit;
    this.icon = icon;
    this.iconChooser = iconChooser;
    this.infoContainer = infoContainer;
    this.placeNameTitle = placeNameTitle;
    this.scrollViewFavoritePlaceAdd = scrollViewFavoritePlaceAdd;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritePlaceAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView.
   */
  @NonNull
  public static FragmentFavoritePlaceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the layout root, which bind
    // requires; parent is used only to build that root's layout params.
    View root = inflater.inflate(R.layout.fragment_favorite_place_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritePlaceAddBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // A break exits this block with id set to the id that was just searched and not found, which
    // the statements after the block report.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.favorite_place_name_edit;
      EditText favoritePlaceNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (favoritePlaceNameEdit == null) {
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

      id = R.id.place_name_title;
      TextView placeNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (placeNameTitle == null) {
        break missingId;
      }

      // Taken by casting the root rather than by a lookup, so it cannot fail as a missing view; a
      // root that is not a ScrollView throws ClassCastException here, before searchButton is
      // looked up.
      ScrollView scrollViewFavoritePlaceAdd = (ScrollView) rootView;

      id = R.id.search_button;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // The root is cast again for the first argument and passed a second time as
      // scrollViewFavoritePlaceAdd, giving two fields one view.
      return new FragmentFavoritePlaceAddBinding((ScrollView) rootView, container, favoritePlaceNameEdit,
          icon, iconChooser, infoContainer, placeNameTitle, scrollViewFavoritePlaceAdd, searchButton);
    }
    // getResourceName turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
