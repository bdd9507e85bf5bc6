/*
 * Binds the dialog_filter_places layout: a ConstraintLayout root holding apply and reset buttons,
 * a close ImageButton, a title, and two matching groups for a start place and an end place. Each
 * group is a ConstraintLayout row with address, label, name, arrow and divider views. Both inflate
 * overloads end in bind, which looks up seventeen child ids in order and exposes the root twice,
 * through getRoot() and through the public root field. A layout missing any looked-up id makes
 * bind throw a NullPointerException naming that id.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class DialogFilterPlacesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final ConstraintLayout buttonContainer;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ConstraintLayout endPlace;

  @NonNull
  public final TextView endPlaceAddress;

  @NonNull
  public final ImageView endPlaceArrow;

  /**
   * Typed as a plain View, so only View methods such as setVisibility are available without a
   * cast, and startPlaceDivider is the same.
   */
  @NonNull
  public final View endPlaceDivider;

  @NonNull
  public final TextView endPlaceLabel;

  @NonNull
  public final TextView endPlaceName;

  @NonNull
  public final Button resetButton;

  /**
   * root is the very object returned by getRoot(), not a separate child, so changes through either
   * reference affect the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout startPlace;

  @NonNull
  public final TextView startPlaceAddress;

  @NonNull
  public final ImageView startPlaceArrow;

  @NonNull
  public final View startPlaceDivider;

  @NonNull
  public final TextView startPlaceLabel;

  @NonNull
  public final TextView startPlaceName;

  @NonNull
  public final TextView title;

  /**
   * Argument order matches the lookup order in bind, with root placed where its assignment falls.
   * Many arguments share a type, so a swap still compiles but binds the wrong view.
   */
  private DialogFilterPlacesBinding(@NonNull ConstraintLayout rootView, @NonNull Button applyButton,
      @NonNull ConstraintLayout buttonContainer, @NonNull ImageButton close,
      @NonNull ConstraintLayout endPlace, @NonNull TextView endPlaceAddress,
      @NonNull ImageView endPlaceArrow, @NonNull View endPlaceDivider,
      @NonNull TextView endPlaceLabel, @NonNull TextView endPlaceName, @NonNull Button resetButton,
      @NonNull ConstraintLayout root, @NonNull ConstraintLayout startPlace,
      @NonNull TextView startPlaceAddress, @NonNull ImageView startPlaceArrow,
      @NonNull View startPlaceDivider, @NonNull TextView startPlaceLabel,
      @NonNull TextView startPlaceName, @NonNull TextView title) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.buttonContainer = buttonContainer;
    this.close = close;
    this.endPlace = endPlace;
    this.endPlaceAddress = endPlaceAddress;
    this.endPlaceArrow = endPlaceArrow;
    this.endPlaceDivider = endPlaceDivider;
    this.endPlaceLabel = endPlaceLabel;
    this.endPlaceName = endPlaceName;
    this.resetButton = resetButton;
    this.root = root;
    this.startPlace = startPlace;
    this.startPlaceAddress = startPlaceAddress;
    this.startPlaceArrow = startPlaceArrow;
    this.startPlaceDivider = startPlaceDivider;
    this.startPlaceLabel = startPlaceLabel;
    this.startPlaceName = startPlaceName;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterPlacesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the view comes back unattached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterPlacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent supplies only layout params. addView below does
    // the attaching, and with attachToParent true a null parent throws.
    View root = inflater.inflate(R.layout.dialog_filter_places, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterPlacesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // id is reassigned before each lookup, so the first missing view both stops the block and is
    // the one reported.
    missingId: {
      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.button_container;
      ConstraintLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // end_place is looked up before its own children, but each lookup searches from rootView, so
      // finding the children does not depend on this row having been found first.
      id = R.id.end_place;
      ConstraintLayout endPlace = ViewBindings.findChildViewById(rootView, id);
      if (endPlace == null) {
        break missingId;
      }

      id = R.id.end_place_address;
      TextView endPlaceAddress = ViewBindings.findChildViewById(rootView, id);
      if (endPlaceAddress == null) {
        break missingId;
      }

      id = R.id.end_place_arrow;
      ImageView endPlaceArrow = ViewBindings.findChildViewById(rootView, id);
      if (endPlaceArrow == null) {
        break missingId;
      }

      id = R.id.end_place_divider;
      View endPlaceDivider = ViewBindings.findChildViewById(rootView, id);
      if (endPlaceDivider == null) {
        break missingId;
      }

      id = R.id.end_place_label;
      TextView endPlaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (endPlaceLabel == null) {
        break missingId;
      }

      id = R.id.end_place_name;
      TextView endPlaceName = ViewBindings.findChildViewById(rootView, id);
      if (endPlaceName == null) {
        break missingId;
      }

      id = R.id.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      // There is no lookup or null check here, because root is rootView itself and can never
      // trigger the missing-id path. The cast runs before the start_place lookups, so a root that
      // is not a ConstraintLayout throws ClassCastException at this line even if later views are
      // missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.start_place;
      ConstraintLayout startPlace = ViewBindings.findChildViewById(rootView, id);
      if (startPlace == null) {
        break missingId;
      }

      id = R.id.start_place_address;
      TextView startPlaceAddress = ViewBindings.findChildViewById(rootView, id);
      if (startPlaceAddress == null) {
        break missingId;
      }

      id = R.id.start_place_arrow;
      ImageView startPlaceArrow = ViewBindings.findChildViewById(rootView, id);
      if (startPlaceArrow == null) {
        break missingId;
      }

      id = R.id.start_place_divider;
      View startPlaceDivider = ViewBindings.findChildViewById(rootView, id);
      if (startPlaceDivider == null) {
        break missingId;
      }

      id = R.id.start_place_label;
      TextView startPlaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (startPlaceLabel == null) {
        break missingId;
      }

      id = R.id.start_place_name;
      TextView startPlaceName = ViewBindings.findChildViewById(rootView, id);
      if (startPlaceName == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed, and rootView fills both the private
      // rootView and the public root field.
      return new DialogFilterPlacesBinding((ConstraintLayout) rootView, applyButton, buttonContainer,
          close, endPlace, endPlaceAddress, endPlaceArrow, endPlaceDivider, endPlaceLabel,
          endPlaceName, resetButton, root, startPlace, startPlaceAddress, startPlaceArrow,
          startPlaceDivider, startPlaceLabel, startPlaceName, title);
    }
    // Example: if only start_place_name is missing, fifteen lookups pass and the sixteenth breaks
    // with id set to R.id.start_place_name. title is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
