/*
 * Gives typed access to a button, two text views and nine image views, spot1 to spot9, in the
 * dialog_icon_chooser_vehicle layout. Either inflate overload inflates the layout, optionally
 * attaches it to a parent, and passes the root to bind. bind looks up the twelve ids in order and
 * returns a binding only if all exist, or throws with the first missing one. Next to the
 * non-vehicle chooser, this layout adds a dialog_title text and has nine spots instead of twelve.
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

/**
 * Instances exist only through bind, since the constructor is private.
 */
public final class DialogIconChooserVehicleBinding implements ViewBinding {
  /**
   * Exposed by getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView name;

  /**
   * Each spot field is the ImageView under the id of the same name, and none is null in a returned
   * binding.
   */
  @NonNull
  public final ImageView spot1;

  @NonNull
  public final ImageView spot2;

  @NonNull
  public final ImageView spot3;

  @NonNull
  public final ImageView spot4;

  @NonNull
  public final ImageView spot5;

  @NonNull
  public final ImageView spot6;

  @NonNull
  public final ImageView spot7;

  @NonNull
  public final ImageView spot8;

  @NonNull
  public final ImageView spot9;

  /**
   * Stores references only. Its argument order matches the lookups in bind, from button through
   * spot9.
   */
  private DialogIconChooserVehicleBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextView dialogTitle, @NonNull TextView name, @NonNull ImageView spot1,
      @NonNull ImageView spot2, @NonNull ImageView spot3, @NonNull ImageView spot4,
      @NonNull ImageView spot5, @NonNull ImageView spot6, @NonNull ImageView spot7,
      @NonNull ImageView spot8, @NonNull ImageView spot9) {
    this.rootView = rootView;
    this.button = button;
    this.dialogTitle = dialogTitle;
    this.name = name;
    this.spot1 = spot1;
    this.spot2 = spot2;
    this.spot3 = spot3;
    this.spot4 = spot4;
    this.spot5 = spot5;
    this.spot6 = spot6;
    this.spot7 = spot7;
    this.spot8 = spot8;
    this.spot9 = spot9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIconChooserVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place the detached
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIconChooserVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, not the parent.
    View root = inflater.inflate(R.layout.dialog_icon_chooser_vehicle, parent, false);
    // A true attachToParent demands a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIconChooserVehicleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With single-digit names, the spots are checked in numeric order. If spot4 is the first one
    // missing, id is R.id.spot4 when the break leaves the block.
    missingId: {
      id = R.id.button;
      // findChildViewById searches rootView's children only. A match of another class than
      // declared throws ClassCastException here.
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.spot1;
      ImageView spot1 = ViewBindings.findChildViewById(rootView, id);
      if (spot1 == null) {
        break missingId;
      }

      id = R.id.spot2;
      ImageView spot2 = ViewBindings.findChildViewById(rootView, id);
      if (spot2 == null) {
        break missingId;
      }

      id = R.id.spot3;
      ImageView spot3 = ViewBindings.findChildViewById(rootView, id);
      if (spot3 == null) {
        break missingId;
      }

      id = R.id.spot4;
      ImageView spot4 = ViewBindings.findChildViewById(rootView, id);
      if (spot4 == null) {
        break missingId;
      }

      id = R.id.spot5;
      ImageView spot5 = ViewBindings.findChildViewById(rootView, id);
      if (spot5 == null) {
        break missingId;
      }

      id = R.id.spot6;
      ImageView spot6 = ViewBindings.findChildViewById(rootView, id);
      if (spot6 == null) {
        break missingId;
      }

      id = R.id.spot7;
      ImageView spot7 = ViewBindings.findChildViewById(rootView, id);
      if (spot7 == null) {
        break missingId;
      }

      id = R.id.spot8;
      ImageView spot8 = ViewBindings.findChildViewById(rootView, id);
      if (spot8 == null) {
        break missingId;
      }

      id = R.id.spot9;
      ImageView spot9 = ViewBindings.findChildViewById(rootView, id);
      if (spot9 == null) {
        break missingId;
      }

      // Reached only when all twelve views were found. The cast requires the root to be a
      // LinearLayout.
      return new DialogIconChooserVehicleBinding((LinearLayout) rootView, button, dialogTitle, name,
          spot1, spot2, spot3, spot4, spot5, spot6, spot7, spot8, spot9);
    }
    // getResourceName gives the failing id's package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
