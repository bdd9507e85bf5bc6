/*
 * Holds typed references to the views of the cardview_message layout: an image, a title and
 * description, a remaining-count text, an empty-state card and an upgrade button. Either inflate
 * overload builds the view tree and hands it to bind, which resolves each required child in a
 * fixed order and only then calls the private constructor. bind can also be used directly on a
 * tree inflated elsewhere. Every field is final, so a binding never changes after it is built.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class CardviewMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCvMessage;

  /**
   * Not found by id: bind reuses the root itself here, so this field and getRoot() refer to the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout llCvMessageContainer;

  @NonNull
  public final TextView tripsEmptyStateRemainingNumber;

  @NonNull
  public final LinearLayout tripsRemainingEmptyStateCard;

  @NonNull
  public final TextView tvCvMessageDescription;

  @NonNull
  public final TextView tvCvMessageTitle;

  @NonNull
  public final Button upgradeEmptyStateNow;

  private CardviewMessageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCvMessage,
      @NonNull RelativeLayout llCvMessageContainer, @NonNull TextView tripsEmptyStateRemainingNumber,
      @NonNull LinearLayout tripsRemainingEmptyStateCard, @NonNull TextView tvCvMessageDescription,
      @NonNull TextView tvCvMessageTitle, @NonNull Button upgradeEmptyStateNow) {
    this.rootView = rootView;
    this.ivCvMessage = ivCvMessage;
    this.llCvMessageContainer = llCvMessageContainer;
    this.tripsEmptyStateRemainingNumber = tripsEmptyStateRemainingNumber;
    this.tripsRemainingEmptyStateCard = tripsRemainingEmptyStateCard;
    this.tvCvMessageDescription = tvCvMessageDescription;
    this.tvCvMessageTitle = tvCvMessageTitle;
    this.upgradeEmptyStateNow = upgradeEmptyStateNow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create layout params for the root. false keeps
    // the root detached until the addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.cardview_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_cv_message;
      ImageView ivCvMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivCvMessage == null) {
        break missingId;
      }

      // Casts the root rather than searching for a child. A root that is not a RelativeLayout
      // throws ClassCastException here, after the image lookup has already succeeded.
      RelativeLayout llCvMessageContainer = (RelativeLayout) rootView;

      id = R.id.trips_empty_state_remaining_number;
      TextView tripsEmptyStateRemainingNumber = ViewBindings.findChildViewById(rootView, id);
      if (tripsEmptyStateRemainingNumber == null) {
        break missingId;
      }

      id = R.id.trips_remaining_empty_state_card;
      LinearLayout tripsRemainingEmptyStateCard = ViewBindings.findChildViewById(rootView, id);
      if (tripsRemainingEmptyStateCard == null) {
        break missingId;
      }

      id = R.id.tv_cv_message_description;
      TextView tvCvMessageDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCvMessageDescription == null) {
        break missingId;
      }

      id = R.id.tv_cv_message_title;
      TextView tvCvMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCvMessageTitle == null) {
        break missingId;
      }

      id = R.id.upgrade_empty_state_now;
      Button upgradeEmptyStateNow = ViewBindings.findChildViewById(rootView, id);
      if (upgradeEmptyStateNow == null) {
        break missingId;
      }

      return new CardviewMessageBinding((RelativeLayout) rootView, ivCvMessage, llCvMessageContainer,
          tripsEmptyStateRemainingNumber, tripsRemainingEmptyStateCard, tvCvMessageDescription,
          tvCvMessageTitle, upgradeEmptyStateNow);
    }
    // Converts the numeric id into its resource name, so a missing title yields a message ending
    // in id/tv_cv_message_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind or inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
