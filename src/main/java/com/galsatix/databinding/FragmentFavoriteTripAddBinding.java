/*
 * Binds the views of the fragment_favorite_trip_add layout to typed final fields, so callers reach
 * them without repeated lookups. Both inflate overloads build the view tree and end in bind. bind
 * finds thirteen child views by id in a fixed order and passes them, with the ScrollView root, to
 * the private constructor. The first lookup that fails stops the chain and becomes a
 * NullPointerException naming that id, so a binding object is never built with a field left unset.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * Instances are immutable: every field is final and set once by the constructor, and only bind
 * calls that constructor.
 */
public final class FragmentFavoriteTripAddBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView categoryTo;

  @NonNull
  public final LinearLayout containerNew;

  @NonNull
  public final CardView from;

  @NonNull
  public final LinearLayout fromPlaceContainer;

  @NonNull
  public final CardView info;

  @NonNull
  public final EditText notes;

  @NonNull
  public final Spinner purpose;

  @NonNull
  public final ImageView purposeIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleTo;

  @NonNull
  public final CardView to;

  @NonNull
  public final LinearLayout toPlaceContainer;

  private FragmentFavoriteTripAddBinding(@NonNull ScrollView rootView, @NonNull TextView category,
      @NonNull TextView categoryTo, @NonNull LinearLayout containerNew, @NonNull CardView from,
      @NonNull LinearLayout fromPlaceContainer, @NonNull CardView info, @NonNull EditText notes,
      @NonNull Spinner purpose, @NonNull ImageView purposeIcon, @NonNull TextView title,
      @NonNull TextView titleTo, @NonNull CardView to, @NonNull LinearLayout toPlaceContainer) {
    this.rootView = rootView;
    this.category = category;
    this.categoryTo = categoryTo;
    this.containerNew = containerNew;
    this.from = from;
    this.fromPlaceContainer = fromPlaceContainer;
    this.info = info;
    this.notes = notes;
    this.purpose = purpose;
    this.purposeIcon = purposeIcon;
    this.title = title;
    this.titleTo = titleTo;
    this.to = to;
    this.toPlaceContainer = toPlaceContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteTripAddBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params for, so the root
    // element's own layout attributes are ignored; use the three-argument form when a parent is
    // known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteTripAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout params, then attaches
    // by hand; inflating with true would return the parent, and bind needs the inflated root. A
    // true attachToParent with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_favorite_trip_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteTripAddBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    // Each id is stored before its lookup, so when a break leaves the block, id still holds the
    // view that was not found. For example, if category is found but category_to is not, the
    // message names category_to and the later ids are never checked.
    missingId: {
      id = R.id.category;
      // findChildViewById searches only beneath rootView, never rootView itself, and returns null
      // when nothing matches.
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_to;
      TextView categoryTo = ViewBindings.findChildViewById(rootView, id);
      if (categoryTo == null) {
        break missingId;
      }

      id = R.id.container_new;
      LinearLayout containerNew = ViewBindings.findChildViewById(rootView, id);
      if (containerNew == null) {
        break missingId;
      }

      id = R.id.from;
      CardView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.from_place_container;
      LinearLayout fromPlaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (fromPlaceContainer == null) {
        break missingId;
      }

      id = R.id.info;
      CardView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.notes;
      EditText notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.purpose;
      Spinner purpose = ViewBindings.findChildViewById(rootView, id);
      if (purpose == null) {
        break missingId;
      }

      id = R.id.purpose_icon;
      ImageView purposeIcon = ViewBindings.findChildViewById(rootView, id);
      if (purposeIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_to;
      TextView titleTo = ViewBindings.findChildViewById(rootView, id);
      if (titleTo == null) {
        break missingId;
      }

      id = R.id.to;
      CardView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      id = R.id.to_place_container;
      LinearLayout toPlaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (toPlaceContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ScrollView.
      return new FragmentFavoriteTripAddBinding((ScrollView) rootView, category, categoryTo,
          containerNew, from, fromPlaceContainer, info, notes, purpose, purposeIcon, title,
          titleTo, to, toPlaceContainer);
    }
    // getResourceName turns the integer id into its full package:type/entry name, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
