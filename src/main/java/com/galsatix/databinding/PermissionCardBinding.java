/*
 * Binds the permission_card layout, whose root is a CardView that is also exposed as autoTripCard.
 * The root also holds an error box with an explanatory text, a button, a description and a title.
 * Both inflate overloads end in bind. bind casts the root first, then finds the five children by
 * id in a fixed order, throwing NullPointerException for the first one missing. Otherwise it
 * builds the binding with the root passed twice.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class PermissionCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView, because bind fills both from the root view.
   */
  @NonNull
  public final CardView autoTripCard;

  @NonNull
  public final LinearLayout automaticDriveDetectionErrorBox;

  @NonNull
  public final TextView automaticDriveDetectionErrorExplain;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private PermissionCardBinding(@NonNull CardView rootView, @NonNull CardView autoTripCard,
      @NonNull LinearLayout automaticDriveDetectionErrorBox,
      @NonNull TextView automaticDriveDetectionErrorExplain, @NonNull Button button,
      @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.autoTripCard = autoTripCard;
    this.automaticDriveDetectionErrorBox = automaticDriveDetectionErrorBox;
    this.automaticDriveDetectionErrorExplain = automaticDriveDetectionErrorExplain;
    this.button = button;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added to parent below.
    View root = inflater.inflate(R.layout.permission_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionCardBinding bind(@NonNull View rootView) {
    // The root is cast rather than looked up, because findChildViewById searches only the
    // descendants of rootView and would not find the root itself. If the root is not a CardView,
    // ClassCastException is thrown before any child lookup.
    CardView autoTripCard = (CardView) rootView;

    int id;
    missingId: {
      // id is set before each search, so a break out of the block leaves id on the missing view.
      // The automatic_drive_detection_error_box id is checked first.
      id = R.id.automatic_drive_detection_error_box;
      LinearLayout automaticDriveDetectionErrorBox = ViewBindings.findChildViewById(rootView, id);
      if (automaticDriveDetectionErrorBox == null) {
        break missingId;
      }

      id = R.id.automatic_drive_detection_error_explain;
      TextView automaticDriveDetectionErrorExplain = ViewBindings.findChildViewById(rootView, id);
      if (automaticDriveDetectionErrorExplain == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and autoTripCard refer to one CardView, so changes made through either field
      // affect the same card.
      return new PermissionCardBinding((CardView) rootView, autoTripCard,
          automaticDriveDetectionErrorBox, automaticDriveDetectionErrorExplain, button, description,
          title);
    }
    // The resource name of the failing id is included so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
