/*
 * Holds the views of the smaller alert card layout: the LinearLayout root, a card, a hide button
 * and a title, with no description or action button. inflate inflates the layout without attaching
 * it and hands the result to bind. bind checks the three children in order and returns an instance
 * only when every one is present, so callers never see null fields.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class LayoutAlertCardSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view itself, so changing its visibility or padding changes the whole card
   * returned by getRoot.
   */
  @NonNull
  public final LinearLayout alert;

  @NonNull
  public final CardView alertCard;

  @NonNull
  public final ImageButton alertCardHide;

  @NonNull
  public final TextView alertCardTitle;

  private LayoutAlertCardSmallBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alert, @NonNull CardView alertCard,
      @NonNull ImageButton alertCardHide, @NonNull TextView alertCardTitle) {
    this.rootView = rootView;
    this.alert = alert;
    this.alertCard = alertCard;
    this.alertCardHide = alertCardHide;
    this.alertCardTitle = alertCardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlertCardSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlertCardSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_alert_card_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlertCardSmallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast here and cast again in the constructor call. The second cast cannot fail
      // once this one has passed.
      LinearLayout alert = (LinearLayout) rootView;

      id = R.id.alert_card;
      // findChildViewById returns null when no child has this ID, and the null check turns that
      // into a jump to the shared error path.
      CardView alertCard = ViewBindings.findChildViewById(rootView, id);
      if (alertCard == null) {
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

      return new LayoutAlertCardSmallBinding((LinearLayout) rootView, alert, alertCard,
          alertCardHide, alertCardTitle);
    }
    // Only the first missing child is reported. If both the card and the title are absent, the
    // message names alert_card alone, because lookup stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
