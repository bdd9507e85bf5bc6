/*
 * Binds the fragment_favorite_trips layout to final fields: a CoordinatorLayout root plus an
 * empty-state LinearLayout, a floating action button and a RecyclerView. inflate builds the tree
 * and calls bind. bind uses the root itself as the container field and looks up the other three
 * children by id in order, throwing NullPointerException with the first missing id.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentFavoriteTripsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Refers to the same object as rootView; bind assigns both from the one root.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentFavoriteTripsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull LinearLayout emptyState,
      @NonNull FloatingActionButton fab, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.emptyState = emptyState;
    this.fab = fab;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false and handled below, so bind always receives the inflated root
    // rather than the parent; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_favorite_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteTripsBinding bind(@NonNull View rootView) {
    // The root view itself is the container; a missing child breaks out with its id.
    CoordinatorLayout container = (CoordinatorLayout) rootView;

    int id;
    missingId: {
      id = R.id.empty_state;
      // findChildViewById never returns rootView itself, so container could not be found this way
      // and is taken from the cast above instead.
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentFavoriteTripsBinding((CoordinatorLayout) rootView, container, emptyState,
          fab, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
