/*
 * Wraps one inflated fragment_reports_dialog tree. inflate creates the views from the layout, bind
 * resolves the six required children by id, and the private constructor stores them with the root.
 * Instances do not change after bind returns. Each public field refers to a view found under
 * getRoot().
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * Holds the views of fragment_reports_dialog, the bottom sheet that lists reports to choose from.
 * Each field is set once in bind and is non-null after that.
 */
public final class FragmentReportsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button done;

  /**
   * Typed as a plain View, so only View methods are available without a cast. bind checks only
   * that some view under the root has the empty_state id.
   */
  @NonNull
  public final View emptyState;

  @NonNull
  public final Button emptyStateButton;

  @NonNull
  public final RecyclerView list;

  /**
   * Looked up under the root on its own, like every other field. This class only requires that the
   * swipe_refresh and list ids both exist somewhere below the root, not that one holds the other.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentReportsDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancel,
      @NonNull Button done, @NonNull View emptyState, @NonNull Button emptyStateButton,
      @NonNull RecyclerView list, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.done = done;
    this.emptyState = emptyState;
    this.emptyStateButton = emptyStateButton;
    this.list = list;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The form with no parent: the root is inflated without parent layout params and is not
    // attached, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives the root its layout params; attaching happens below, and only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_reports_dialog, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView, so callers
    // that attach must pass a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportsDialogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Example: if both cancel and list are absent, the block breaks at cancel. id still holds
      // R.id.cancel, so the exception names only that id.
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.empty_state;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.empty_state_button;
      Button emptyStateButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateButton == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed. A root that is not a ConstraintLayout
      // therefore surfaces as ClassCastException rather than as a missing-view error.
      return new FragmentReportsDialogBinding((ConstraintLayout) rootView, cancel, done, emptyState,
          emptyStateButton, list, swipeRefresh);
    }
    // Looked up only after a failure, for the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
