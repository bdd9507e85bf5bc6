/*
 * Holds the views of layout_alert_card: the LinearLayout root, which is exposed both by getRoot
 * and by the alert field, plus a card, a button, a description, a hide button and a title. inflate
 * passes the layout root to bind. bind looks up the five children in a fixed order and stops at
 * the first missing one with a NullPointerException that names its resource. The object is built
 * only after every lookup succeeds, so all public fields are non-null and final for its lifetime.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class LayoutAlertCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself instead of searching for a child
   * with this ID.
   */
  @NonNull
  public final LinearLayout alert;

  @NonNull
  public final CardView alertCard;

  @NonNull
  public final Button alertCardButtonText;

  @NonNull
  public final TextView alertCardDescription;

  @NonNull
  public final ImageButton alertCardHide;

  @NonNull
  public final TextView alertCardTitle;

  private LayoutAlertCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout alert,
      @NonNull CardView alertCard, @NonNull Button alertCardButtonText,
      @NonNull TextView alertCardDescription, @NonNull ImageButton alertCardHide,
      @NonNull TextView alertCardTitle) {
    this.rootView = rootView;
    this.alert = alert;
    this.alertCard = alertCard;
    this.alertCardButtonText = alertCardButtonText;
    this.alertCardDescription = alertCardDescription;
    this.alertCardHide = alertCardHide;
    this.alertCardTitle = alertCardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlertCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlertCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the third argument is false, inflate returns the layout root rather than the parent,
    // and that root is what bind receives in both branches.
    View root = inflater.inflate(R.layout.layout_alert_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlertCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than with the missing-view message.
      LinearLayout alert = (LinearLayout) rootView;

      id = R.id.alert_card;
      CardView alertCard = ViewBindings.findChildViewById(rootView, id);
      if (alertCard == null) {
        break missingId;
      }

      id = R.id.alert_card_button_text;
      Button alertCardButtonText = ViewBindings.findChildViewById(rootView, id);
      if (alertCardButtonText == null) {
        break missingId;
      }

      id = R.id.alert_card_description;
      TextView alertCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (alertCardDescription == null) {
        break missingId;
      }

      id = R.id.alert_card_hide;
      ImageButton alertCardHide = ViewBindings.findChildViewById(rootView, id);
      if (alertCardHide == null) {
        break missingId;
      }

      id = R.id.alert_card_title;
      TextView alertCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertCardTitle == null) {
        break missingId;
      }

      return new LayoutAlertCardBinding((LinearLayout) rootView, alert, alertCard,
          alertCardButtonText, alertCardDescription, alertCardHide, alertCardTitle);
    }
    // getResourceName turns the last id assigned before the break into its full resource name. For
    // example, a missing hide button is reported by its alert_card_hide entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
