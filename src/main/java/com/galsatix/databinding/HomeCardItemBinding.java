/*
 * Binds the home_card_item layout, whose root is a CardView holding a body text, a description, an
 * icon and a title. bind looks up those four children by id and then reuses the root itself as
 * tripsRemainingCard, so that field and getRoot() are the same object. HomeTwoCardItemsBinding
 * calls bind on each included card, so a change to the lookups here also affects that class.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class HomeCardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardBodyText;

  @NonNull
  public final TextView cardDescription;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardTitle;

  /**
   * Not a separate child: bind assigns the root CardView here, so this and getRoot() always return
   * the same view.
   */
  @NonNull
  public final CardView tripsRemainingCard;

  private HomeCardItemBinding(@NonNull CardView rootView, @NonNull TextView cardBodyText,
      @NonNull TextView cardDescription, @NonNull ImageView cardIcon, @NonNull TextView cardTitle,
      @NonNull CardView tripsRemainingCard) {
    this.rootView = rootView;
    this.cardBodyText = cardBodyText;
    this.cardDescription = cardDescription;
    this.cardIcon = cardIcon;
    this.cardTitle = cardTitle;
    this.tripsRemainingCard = tripsRemainingCard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is added to parent only when attachToParent is true, and a null parent then fails at
   * addView; inflation itself never attaches.
   */
  @NonNull
  public static HomeCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCardItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The lookups run in order card_body_text, card_description, cardIcon, card_title, and the
    // first one absent is the one named in the exception.
    missingId: {
      id = R.id.card_body_text;
      TextView cardBodyText = ViewBindings.findChildViewById(rootView, id);
      if (cardBodyText == null) {
        break missingId;
      }

      id = R.id.card_description;
      TextView cardDescription = ViewBindings.findChildViewById(rootView, id);
      if (cardDescription == null) {
        break missingId;
      }

      // This id is cardIcon in camel case, unlike the other three, so the layout must declare it
      // under exactly that name.
      id = R.id.cardIcon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      // Needs no lookup or null check; the root is cast directly, so a root that is not a CardView
      // throws ClassCastException here.
      CardView tripsRemainingCard = (CardView) rootView;

      return new HomeCardItemBinding((CardView) rootView, cardBodyText, cardDescription, cardIcon,
          cardTitle, tripsRemainingCard);
    }
    // Reached only by a break, with id still holding the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
