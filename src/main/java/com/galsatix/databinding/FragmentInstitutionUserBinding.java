/*
 * Holds the views of the fragment_institution_user layout: a RecyclerView, an empty-state panel,
 * and refresh, unlink and update-login rows, fetched once so callers need no further lookups.
 * inflate builds the layout and hands its root to bind. bind checks each required child and throws
 * a NullPointerException naming the first one missing; otherwise it passes every reference to the
 * private constructor. The root CoordinatorLayout is exposed twice, through getRoot and through
 * the container field.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * a class used by standard view binding to create the layout components.
 */
public final class FragmentInstitutionUserBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The same object as rootView, not a child view; bind takes it from the cast root rather than
   * looking it up by ID.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout refresh;

  @NonNull
  public final TextView refreshTextView;

  @NonNull
  public final LinearLayout unlink;

  @NonNull
  public final LinearLayout updateLogin;

  /**
   * Only bind calls this, after every lookup has returned a view, so no field is null.
   */
  private FragmentInstitutionUserBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull LinearLayout emptyState,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout refresh,
      @NonNull TextView refreshTextView, @NonNull LinearLayout unlink,
      @NonNull LinearLayout updateLogin) {
    this.rootView = rootView;
    this.container = container;
    this.emptyState = emptyState;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
    this.refreshTextView = refreshTextView;
    this.unlink = unlink;
    this.updateLogin = updateLogin;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root view is not attached and gets no layout params from a container.
   */
  @NonNull
  public static FragmentInstitutionUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstitutionUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately with addView, so inflate returns the layout root and bind
    // always receives it rather than the parent. When attachToParent is true, the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_institution_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstitutionUserBinding bind(@NonNull View rootView) {
    // Casting first means a root that is not a CoordinatorLayout fails with ClassCastException
    // before any child lookup runs.
    CoordinatorLayout container = (CoordinatorLayout) rootView;

    // Each lookup here throws on its own with its own ID rather than sharing one throw. The first
    // missing view in the order empty_state, recycler_view, refresh, refresh_text_view, unlink,
    // update_login is the one reported, and later IDs go unchecked.
    LinearLayout emptyState = ViewBindings.findChildViewById(rootView, R.id.empty_state);
    if (emptyState == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.empty_state);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
    if (recyclerView == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.recycler_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    LinearLayout refresh = ViewBindings.findChildViewById(rootView, R.id.refresh);
    if (refresh == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.refresh);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    TextView refreshTextView = ViewBindings.findChildViewById(rootView, R.id.refresh_text_view);
    if (refreshTextView == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.refresh_text_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    LinearLayout unlink = ViewBindings.findChildViewById(rootView, R.id.unlink);
    if (unlink == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.unlink);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    LinearLayout updateLogin = ViewBindings.findChildViewById(rootView, R.id.update_login);
    if (updateLogin == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.update_login);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView is cast again here, so getRoot and container return the same instance.
    return new FragmentInstitutionUserBinding((CoordinatorLayout) rootView, container, emptyState,
        recyclerView, refresh, refreshTextView, unlink, updateLogin);
  }
}
