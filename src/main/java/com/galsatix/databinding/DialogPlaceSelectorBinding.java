/*
 * Inflates or wraps dialog_place_selector and keeps typed references to its LinearLayout root and
 * eleven further fields. These are a close ImageButton, an empty-state LinearLayout with title and
 * description TextViews, a filter EditText, a RecyclerView list, a reset TextView, a
 * SwipeRefreshLayout, a TabLayout, a top LinearLayout, and root. Both inflate overloads pass the
 * new tree to bind. bind checks ten ids in declaration order and builds the binding only when all
 * ten are found. The root field is filled from the root view itself, so root and getRoot return
 * the same LinearLayout.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.tabs.TabLayout;

public final class DialogPlaceSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final TextView emptyStateDescription;

  @NonNull
  public final TextView emptyStateTitle;

  @NonNull
  public final EditText filter;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView reset;

  /**
   * Holds the same object as rootView. bind sets it by casting the root view, not by an id lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final LinearLayout top;

  private DialogPlaceSelectorBinding(@NonNull LinearLayout rootView, @NonNull ImageButton close,
      @NonNull LinearLayout emptyState, @NonNull TextView emptyStateDescription,
      @NonNull TextView emptyStateTitle, @NonNull EditText filter, @NonNull RecyclerView list,
      @NonNull TextView reset, @NonNull LinearLayout root, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TabLayout tab, @NonNull LinearLayout top) {
    this.rootView = rootView;
    this.close = close;
    this.emptyState = emptyState;
    this.emptyStateDescription = emptyStateDescription;
    this.emptyStateTitle = emptyStateTitle;
    this.filter = filter;
    this.list = list;
    this.reset = reset;
    this.root = root;
    this.swipeRefresh = swipeRefresh;
    this.tab = tab;
    this.top = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlaceSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlaceSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and parent only supplies layout params. A true attachToParent
    // adds the root below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_place_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlaceSelectorBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.empty_state_description;
      TextView emptyStateDescription = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateDescription == null) {
        break missingId;
      }

      id = R.id.empty_state_title;
      TextView emptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTitle == null) {
        break missingId;
      }

      id = R.id.filter;
      // The variable's type is EditText, so a view with this id of another type fails the
      // assignment with ClassCastException instead of reaching the missing-view error.
      EditText filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      // The root needs no lookup or null check because it is the view passed in. The cast throws
      // ClassCastException if that view is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      // Lookups continue after the root assignment. If swipe_refresh is missing, id is
      // R.id.swipe_refresh at the break, and every view checked before it was found.
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. For example, a layout lacking both tab and top
      // reports tab, since tab is checked first.
      return new DialogPlaceSelectorBinding((LinearLayout) rootView, close, emptyState,
          emptyStateDescription, emptyStateTitle, filter, list, reset, root, swipeRefresh, tab, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
