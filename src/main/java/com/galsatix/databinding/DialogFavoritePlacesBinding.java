/*
 * Gives typed access to the dialog_favorite_places layout: a LinearLayout root with nine required
 * children, among them an EditText for the name, create and rename buttons, and two chooser
 * containers. The inflate overloads produce the view and hand it to bind, which checks each id in
 * turn before building the binding. Each instance therefore holds nine non-null final references
 * plus the root, all fixed at construction.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class DialogFavoritePlacesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final LinearLayout addressChooser;

  @NonNull
  public final Button create;

  @NonNull
  public final ImageView icon;

  /**
   * iconChooser is a RelativeLayout while addressChooser is a LinearLayout, so code that adds
   * children or sets layout params must use the matching LayoutParams type for each.
   */
  @NonNull
  public final RelativeLayout iconChooser;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final EditText name;

  @NonNull
  public final Button rename;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which makes
   * sure none of these arguments is null.
   */
  private DialogFavoritePlacesBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull LinearLayout addressChooser, @NonNull Button create, @NonNull ImageView icon,
      @NonNull RelativeLayout iconChooser, @NonNull LinearLayout infoContainer,
      @NonNull EditText name, @NonNull Button rename, @NonNull TextView title) {
    this.rootView = rootView;
    this.address = address;
    this.addressChooser = addressChooser;
    this.create = create;
    this.icon = icon;
    this.iconChooser = iconChooser;
    this.infoContainer = infoContainer;
    this.name = name;
    this.rename = rename;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFavoritePlacesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, giving a detached view whose layout params come from
    // no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFavoritePlacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_favorite_places, parent, false);
    // Adding happens after inflation, so a failure in bind leaves the view already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFavoritePlacesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      // Each step overwrites id before its lookup, so when a break fires, id names exactly the
      // view that was not found.
      id = R.id.address_chooser;
      LinearLayout addressChooser = ViewBindings.findChildViewById(rootView, id);
      if (addressChooser == null) {
        break missingId;
      }

      id = R.id.create;
      Button create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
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

      id = R.id.rename;
      Button rename = ViewBindings.findChildViewById(rootView, id);
      if (rename == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast assumes a LinearLayout root and
      // throws ClassCastException for any other root type.
      return new DialogFavoritePlacesBinding((LinearLayout) rootView, address, addressChooser,
          create, icon, iconChooser, infoContainer, name, rename, title);
    }
    // Example: with create missing, address and address_chooser pass, and the third lookup breaks.
    // The message then reports the full resource name of R.id.create.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
