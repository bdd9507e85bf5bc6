/*
 * Binds the places screen layout, exposing its empty-state group, filter field, list,
 * swipe-refresh container, tabs, header row and floating action button. inflate builds the tree
 * and forwards the root to bind. bind finds each child by id and constructs the object only once
 * all are present. One field, root, is taken from the root view itself rather than looked up, so
 * it and getRoot refer to the same view. A missing child raises an exception with that child's
 * resource name.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class FragmentPlacesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final Button emptyStateButton;

  @NonNull
  public final TextView emptyStateDescription;

  @NonNull
  public final TextView emptyStateTitle;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final EditText filter;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final LinearLayout top;

  /**
   * Takes rootView and root as separate arguments even though bind passes the same view for both;
   * the two must stay the same object for root to mean the layout root.
   */
  private FragmentPlacesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptyState, @NonNull Button emptyStateButton,
      @NonNull TextView emptyStateDescription, @NonNull TextView emptyStateTitle,
      @NonNull FloatingActionButton fab, @NonNull EditText filter, @NonNull RecyclerView list,
      @NonNull ConstraintLayout root, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TabLayout tab, @NonNull LinearLayout top) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.emptyStateButton = emptyStateButton;
    this.emptyStateDescription = emptyStateDescription;
    this.emptyStateTitle = emptyStateTitle;
    this.fab = fab;
    this.filter = filter;
    this.list = list;
    this.root = root;
    this.swipeRefresh = swipeRefresh;
    this.tab = tab;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root rather than parent; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_places, parent, false);
    if (attachToParent) {
      // Calls addView on parent unchecked, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlacesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by resource name.
    int id;
    // Each failed lookup breaks out with id naming that view; for example, with empty_state
    // present but empty_state_button absent, the message names empty_state_button.
    missingId: {
      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.empty_state_button;
      Button emptyStateButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateButton == null) {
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

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.filter;
      EditText filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.list;
      // RecyclerView type: the view behind this id must be a RecyclerView or a subclass of it.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Not searched for, because the root id belongs to rootView itself and the child search
      // looks only below it. This cast also runs midway, so a root of another type throws
      // ClassCastException before swipe_refresh, tab and top are checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.swipe_refresh;
      // Found among rootView's descendants like the views before it.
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

      // The cast repeats the one made for root, so both fields receive the same ConstraintLayout.
      return new FragmentPlacesBinding((ConstraintLayout) rootView, emptyState, emptyStateButton,
          emptyStateDescription, emptyStateTitle, fab, filter, list, root, swipeRefresh, tab, top);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
