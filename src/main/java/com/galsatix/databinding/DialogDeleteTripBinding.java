/*
 * Binds the dialog_delete_trip layout: a ConstraintLayout root and fourteen required children,
 * including a RadioGroup, two Material TextInputLayout wrappers, a TextInputEditText, a plain
 * EditText and a Button. Both inflate overloads end in bind, which looks up each id in
 * alphabetical id order and calls the private constructor only when all fourteen are present.
 * Callers then reach every child through a public final field that is never null. A layout lacking
 * any of the ids makes bind throw a NullPointerException naming the first absent one.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogDeleteTripBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addTrip;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView deleteTrip;

  /**
   * Typed as the TextInputLayout wrapper, not as an edit field, so its text is reached through the
   * wrapper's getEditText().
   */
  @NonNull
  public final TextInputLayout endAddress;

  @NonNull
  public final EditText feedbackMoreDetails;

  @NonNull
  public final TextView feedbackMoreDetailsTitle;

  /**
   * Unlike endAddress and startAddress, this is the editable TextInputEditText itself, so its text
   * is read directly.
   */
  @NonNull
  public final TextInputEditText model;

  @NonNull
  public final TextView optionLabel;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Button sendFeedback;

  @NonNull
  public final TextInputLayout startAddress;

  @NonNull
  public final TextView title;

  /**
   * Arguments follow the same order as the lookups in bind. Most share the TextView or ImageView
   * type, so swapping two of the same type would still compile but bind the wrong views.
   */
  private DialogDeleteTripBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addTrip,
      @NonNull ImageView back, @NonNull ImageView closeImage, @NonNull LinearLayout container,
      @NonNull TextView deleteTrip, @NonNull TextInputLayout endAddress,
      @NonNull EditText feedbackMoreDetails, @NonNull TextView feedbackMoreDetailsTitle,
      @NonNull TextInputEditText model, @NonNull TextView optionLabel,
      @NonNull RadioGroup radioGroup, @NonNull Button sendFeedback,
      @NonNull TextInputLayout startAddress, @NonNull TextView title) {
    this.rootView = rootView;
    this.addTrip = addTrip;
    this.back = back;
    this.closeImage = closeImage;
    this.container = container;
    this.deleteTrip = deleteTrip;
    this.endAddress = endAddress;
    this.feedbackMoreDetails = feedbackMoreDetails;
    this.feedbackMoreDetailsTitle = feedbackMoreDetailsTitle;
    this.model = model;
    this.optionLabel = optionLabel;
    this.radioGroup = radioGroup;
    this.sendFeedback = sendFeedback;
    this.startAddress = startAddress;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false borrows parent only for layout params. Attaching is a separate
    // addView call, and a true flag with a null parent throws at that call.
    View root = inflater.inflate(R.layout.dialog_delete_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteTripBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // The first null lookup jumps past the return with id still set to that view's id, so later
      // views are never searched.
      id = R.id.add_trip;
      TextView addTrip = ViewBindings.findChildViewById(rootView, id);
      if (addTrip == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The id is snake_case close_image while the field is closeImage, and the other ids follow
      // the same underscore-to-camelCase mapping.
      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.delete_trip;
      TextView deleteTrip = ViewBindings.findChildViewById(rootView, id);
      if (deleteTrip == null) {
        break missingId;
      }

      id = R.id.end_address;
      TextInputLayout endAddress = ViewBindings.findChildViewById(rootView, id);
      if (endAddress == null) {
        break missingId;
      }

      id = R.id.feedback_more_details;
      EditText feedbackMoreDetails = ViewBindings.findChildViewById(rootView, id);
      if (feedbackMoreDetails == null) {
        break missingId;
      }

      id = R.id.feedback_more_details_title;
      TextView feedbackMoreDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (feedbackMoreDetailsTitle == null) {
        break missingId;
      }

      id = R.id.model;
      TextInputEditText model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }

      id = R.id.option_label;
      TextView optionLabel = ViewBindings.findChildViewById(rootView, id);
      if (optionLabel == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.send_feedback;
      Button sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      id = R.id.start_address;
      TextInputLayout startAddress = ViewBindings.findChildViewById(rootView, id);
      if (startAddress == null) {
        break missingId;
      }

      // title is checked last, so a layout missing only this view still runs all thirteen earlier
      // lookups before failing.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only after all fourteen lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new DialogDeleteTripBinding((ConstraintLayout) rootView, addTrip, back, closeImage,
          container, deleteTrip, endAddress, feedbackMoreDetails, feedbackMoreDetailsTitle, model,
          optionLabel, radioGroup, sendFeedback, startAddress, title);
    }
    // Example: if radio_group is missing, ten lookups pass and the eleventh breaks with id equal
    // to R.id.radio_group. The message then names that resource in package:id/radio_group form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
