/*
 * Gives typed access to a button, a name text and twelve image views numbered spot1 to spot12 in
 * the dialog_icon_chooser layout. The inflate overloads funnel into bind, which searches the
 * root's children for all fourteen ids. bind returns a binding only if every id is found, and
 * otherwise throws with the first missing one. The twelve spot fields are separate fields rather
 * than an array, so any loop over them must list each one by hand.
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
 * Built only through bind, because the constructor is private.
 */
public final class DialogIconChooserBinding implements ViewBinding {
  /**
   * Handed out by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView name;

  /**
   * Each spot field is an ImageView found under the id with the same name. bind never returns an
   * instance with any of the twelve missing.
   */
  @NonNull
  public final ImageView spot1;

  @NonNull
  public final ImageView spot10;

  @NonNull
  public final ImageView spot11;

  @NonNull
  public final ImageView spot12;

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
   * Parameters run spot1, spot10, spot11, spot12, spot2 and so on, in name order rather than
   * numeric order, matching bind's call.
   */
  private DialogIconChooserBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextView name, @NonNull ImageView spot1, @NonNull ImageView spot10,
      @NonNull ImageView spot11, @NonNull ImageView spot12, @NonNull ImageView spot2,
      @NonNull ImageView spot3, @NonNull ImageView spot4, @NonNull ImageView spot5,
      @NonNull ImageView spot6, @NonNull ImageView spot7, @NonNull ImageView spot8,
      @NonNull ImageView spot9) {
    this.rootView = rootView;
    this.button = button;
    this.name = name;
    this.spot1 = spot1;
    this.spot10 = spot10;
    this.spot11 = spot11;
    this.spot12 = spot12;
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
  public static DialogIconChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params, so the caller must place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIconChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the returned View the layout root itself.
    View root = inflater.inflate(R.layout.dialog_icon_chooser, parent, false);
    // attachToParent true needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view is reported only once the root has been added.
    return bind(root);
  }

  @NonNull
  public static DialogIconChooserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups follow name order, so spot10 is checked before spot2. If both are absent, id holds
    // R.id.spot10 when the break exits, and the exception names spot10.
    missingId: {
      id = R.id.button;
      // findChildViewById skips rootView itself and searches its children. A match of the wrong
      // class throws ClassCastException on assignment.
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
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

      id = R.id.spot10;
      ImageView spot10 = ViewBindings.findChildViewById(rootView, id);
      if (spot10 == null) {
        break missingId;
      }

      id = R.id.spot11;
      ImageView spot11 = ViewBindings.findChildViewById(rootView, id);
      if (spot11 == null) {
        break missingId;
      }

      id = R.id.spot12;
      ImageView spot12 = ViewBindings.findChildViewById(rootView, id);
      if (spot12 == null) {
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

      // Reached only after all fourteen lookups succeed. The root must be a LinearLayout for this
      // cast.
      return new DialogIconChooserBinding((LinearLayout) rootView, button, name, spot1, spot10,
          spot11, spot12, spot2, spot3, spot4, spot5, spot6, spot7, spot8, spot9);
    }
    // Turns the failing id into its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps every field of a returned binding non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
