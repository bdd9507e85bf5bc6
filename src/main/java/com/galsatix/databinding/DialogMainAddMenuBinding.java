/*
 * Inflates or wraps the dialog_main_add_menu layout and holds typed references to its
 * ConstraintLayout root and six children, which are five EvMainAddItem entries and one
 * FloatingActionButton. Both inflate overloads end in bind. bind looks up every id beneath the
 * root and calls the private constructor only after all six lookups succeed, so every instance has
 * all its fields set. If the layout lacks any of these ids, bind throws a NullPointerException
 * that names the id.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.ui.view.EvMainAddItem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class DialogMainAddMenuBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is typed as ConstraintLayout because bind casts
   * the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EvMainAddItem addNewExpense;

  @NonNull
  public final EvMainAddItem addNewRevenue;

  @NonNull
  public final EvMainAddItem addNewTrip;

  @NonNull
  public final EvMainAddItem btnFileTaxes;

  @NonNull
  public final FloatingActionButton closeButton;

  @NonNull
  public final EvMainAddItem startTrackingTrip;

  private DialogMainAddMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull EvMainAddItem addNewExpense, @NonNull EvMainAddItem addNewRevenue,
      @NonNull EvMainAddItem addNewTrip, @NonNull EvMainAddItem btnFileTaxes,
      @NonNull FloatingActionButton closeButton, @NonNull EvMainAddItem startTrackingTrip) {
    this.rootView = rootView;
    this.addNewExpense = addNewExpense;
    this.addNewRevenue = addNewRevenue;
    this.addNewTrip = addNewTrip;
    this.btnFileTaxes = btnFileTaxes;
    this.closeButton = closeButton;
    this.startTrackingTrip = startTrackingTrip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMainAddMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's own layout_ attributes have no container to turn them
    // into layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMainAddMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still gives the root layout params
    // generated by that parent. Attaching is done by hand below, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_main_add_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMainAddMenuBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // Lookups run in field order, so when several views are missing, the first one in this order
    // is the id reported.
    missingId: {
      id = R.id.add_new_expense;
      EvMainAddItem addNewExpense = ViewBindings.findChildViewById(rootView, id);
      if (addNewExpense == null) {
        break missingId;
      }

      id = R.id.add_new_revenue;
      EvMainAddItem addNewRevenue = ViewBindings.findChildViewById(rootView, id);
      if (addNewRevenue == null) {
        break missingId;
      }

      id = R.id.add_new_trip;
      EvMainAddItem addNewTrip = ViewBindings.findChildViewById(rootView, id);
      if (addNewTrip == null) {
        break missingId;
      }

      id = R.id.btn_file_taxes;
      EvMainAddItem btnFileTaxes = ViewBindings.findChildViewById(rootView, id);
      if (btnFileTaxes == null) {
        break missingId;
      }

      id = R.id.close_button;
      FloatingActionButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.start_tracking_trip;
      EvMainAddItem startTrackingTrip = ViewBindings.findChildViewById(rootView, id);
      if (startTrackingTrip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new DialogMainAddMenuBinding((ConstraintLayout) rootView, addNewExpense, addNewRevenue,
          addNewTrip, btnFileTaxes, closeButton, startTrackingTrip);
    }
    // For example, if add_new_trip is absent, id still holds R.id.add_new_trip from its
    // assignment, and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
