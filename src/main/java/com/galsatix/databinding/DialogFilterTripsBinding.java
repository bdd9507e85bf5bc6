/*
 * Gives typed access to the thirteen child views of the dialog_filter_trips layout through final
 * public fields. Both inflate overloads end in bind: the short one passes no parent, and the long
 * one may attach the root first. bind checks every id in a fixed order, from date through title.
 * It returns an instance only when all thirteen are present, and otherwise throws with the first
 * missing one.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * The private constructor leaves bind as the only way to obtain an instance.
 */
public final class DialogFilterTripsBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout datePicker;

  @NonNull
  public final LinearLayout datePickerTo;

  @NonNull
  public final TextView dateTo;

  @NonNull
  public final TextView endPlace;

  @NonNull
  public final LinearLayout endPlaceContainer;

  @NonNull
  public final Button filter;

  @NonNull
  public final TextView purpose;

  @NonNull
  public final LinearLayout purposeFilterContainer;

  @NonNull
  public final Button reset;

  @NonNull
  public final TextView startPlace;

  @NonNull
  public final LinearLayout startPlaceContainer;

  @NonNull
  public final TextView title;

  /**
   * Stores the views without checking them, because bind rejects nulls before calling this.
   */
  private DialogFilterTripsBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull LinearLayout datePicker, @NonNull LinearLayout datePickerTo, @NonNull TextView dateTo,
      @NonNull TextView endPlace, @NonNull LinearLayout endPlaceContainer, @NonNull Button filter,
      @NonNull TextView purpose, @NonNull LinearLayout purposeFilterContainer,
      @NonNull Button reset, @NonNull TextView startPlace,
      @NonNull LinearLayout startPlaceContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.datePicker = datePicker;
    this.datePickerTo = datePickerTo;
    this.dateTo = dateTo;
    this.endPlace = endPlace;
    this.endPlaceContainer = endPlaceContainer;
    this.filter = filter;
    this.purpose = purpose;
    this.purposeFilterContainer = purposeFilterContainer;
    this.reset = reset;
    this.startPlace = startPlace;
    this.startPlaceContainer = startPlaceContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. The parent, if given, only
    // supplies layout params for it.
    View root = inflater.inflate(R.layout.dialog_filter_trips, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attaching, so a failed bind can leave the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static DialogFilterTripsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, when date, date_picker and date_picker_to are all found but date_to is missing,
    // the break leaves id at R.id.date_to, and that name goes into the exception.
    missingId: {
      id = R.id.date;
      // A view found under this id but of another class than TextView throws ClassCastException
      // here instead of reaching the null check.
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_picker;
      LinearLayout datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.date_picker_to;
      LinearLayout datePickerTo = ViewBindings.findChildViewById(rootView, id);
      if (datePickerTo == null) {
        break missingId;
      }

      id = R.id.date_to;
      TextView dateTo = ViewBindings.findChildViewById(rootView, id);
      if (dateTo == null) {
        break missingId;
      }

      id = R.id.end_place;
      TextView endPlace = ViewBindings.findChildViewById(rootView, id);
      if (endPlace == null) {
        break missingId;
      }

      id = R.id.end_place_container;
      LinearLayout endPlaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (endPlaceContainer == null) {
        break missingId;
      }

      id = R.id.filter;
      Button filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.purpose;
      TextView purpose = ViewBindings.findChildViewById(rootView, id);
      if (purpose == null) {
        break missingId;
      }

      id = R.id.purpose_filter_container;
      LinearLayout purposeFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (purposeFilterContainer == null) {
        break missingId;
      }

      id = R.id.reset;
      Button reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.start_place;
      TextView startPlace = ViewBindings.findChildViewById(rootView, id);
      if (startPlace == null) {
        break missingId;
      }

      id = R.id.start_place_container;
      LinearLayout startPlaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (startPlaceContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list, which follows the lookup order
      // above.
      return new DialogFilterTripsBinding((LinearLayout) rootView, date, datePicker, datePickerTo,
          dateTo, endPlace, endPlaceContainer, filter, purpose, purposeFilterContainer, reset,
          startPlace, startPlaceContainer, title);
    }
    // getResourceName yields the id's package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here guarantees that a returned binding never holds a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
