/*
 * Gives typed access to the fragment_items_list layout: a RecyclerView, a floating action button,
 * and an empty-state panel with its icon, title, description and button. inflate builds the layout
 * and passes its root to bind. bind fetches each child by ID and throws a NullPointerException
 * naming the first one absent, so a returned binding has every field set. The CoordinatorLayout
 * root serves both as getRoot and as the container field.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * a class used by standard view binding to create the layout components.
 */
public final class FragmentItemsListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The same object as rootView; it is not looked up by ID, so it never causes a missing-view
   * error.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final Button emptyStateButton;

  @NonNull
  public final TextView emptyStateDescription;

  @NonNull
  public final ImageView emptyStateIcon;

  @NonNull
  public final TextView emptyStateTitle;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Reached only from bind, after all seven child lookups have succeeded.
   */
  private FragmentItemsListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull LinearLayout emptyState,
      @NonNull Button emptyStateButton, @NonNull TextView emptyStateDescription,
      @NonNull ImageView emptyStateIcon, @NonNull TextView emptyStateTitle,
      @NonNull FloatingActionButton fab, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.emptyState = emptyState;
    this.emptyStateButton = emptyStateButton;
    this.emptyStateDescription = emptyStateDescription;
    this.emptyStateIcon = emptyStateIcon;
    this.emptyStateTitle = emptyStateTitle;
    this.fab = fab;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is left detached and without container layout params; the caller
   * attaches it.
   */
  @NonNull
  public static FragmentItemsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate, so the inflated root rather than the parent is
    // returned and bound. The root is added with addView afterwards, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_items_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemsListBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root of another type fails with ClassCastException
    // rather than a missing-view error.
    CoordinatorLayout container = (CoordinatorLayout) rootView;

    // Each lookup throws straight away with its own ID. For example, if the layout lacked fab, the
    // lookups from empty_state through empty_state_title succeed, the exception names fab, and
    // recycler_view is never checked.
    LinearLayout emptyState = ViewBindings.findChildViewById(rootView, R.id.empty_state);
    if (emptyState == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.empty_state);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    Button emptyStateButton = ViewBindings.findChildViewById(rootView, R.id.empty_state_button);
    if (emptyStateButton == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.empty_state_button);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    TextView emptyStateDescription = ViewBindings.findChildViewById(rootView, R.id.empty_state_description);
    if (emptyStateDescription == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.empty_state_description);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    ImageView emptyStateIcon = ViewBindings.findChildViewById(rootView, R.id.empty_state_icon);
    if (emptyStateIcon == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.empty_state_icon);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    TextView emptyStateTitle = ViewBindings.findChildViewById(rootView, R.id.empty_state_title);
    if (emptyStateTitle == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.empty_state_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    FloatingActionButton fab = ViewBindings.findChildViewById(rootView, R.id.fab);
    if (fab == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.fab);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
    if (recyclerView == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.recycler_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView is cast a second time, so getRoot and container return one instance.
    return new FragmentItemsListBinding((CoordinatorLayout) rootView, container, emptyState,
        emptyStateButton, emptyStateDescription, emptyStateIcon, emptyStateTitle, fab,
        recyclerView);
  }
}
