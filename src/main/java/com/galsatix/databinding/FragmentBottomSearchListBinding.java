/*
 * Binds the fragment_bottom_search_list layout to typed fields: sixteen views found by id under
 * the root, plus the root itself. The inflate overloads build the tree and pass it to bind. bind
 * runs the lookups in a fixed order, stops at the first one that finds nothing, and throws with
 * that id's resource name. Only when all sixteen succeed does bind call the private constructor,
 * so every public field of a returned binding is non-null. The layout's two RecyclerViews each
 * have their own EvListTitle, and the empty-state icon, title, description and button are each
 * exposed separately.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.ui.view.EvListTitle;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentBottomSearchListBinding implements ViewBinding {
  /**
   * Holds the same object as the public root field. getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSaveAsFavorite;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView dialogTitle;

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
  public final TextInputEditText filter;

  @NonNull
  public final TextInputLayout filterBox;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final EvListTitle listTitle;

  /**
   * Same object as rootView. It is taken by the cast in bind rather than by an id lookup, and it
   * is public, while rootView is reachable only through getRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final EvListTitle searchListTitle;

  @NonNull
  public final RecyclerView searchResults;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayoutCompat useCurrentLocation;

  private FragmentBottomSearchListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSaveAsFavorite, @NonNull ImageView closeImage,
      @NonNull TextView dialogTitle, @NonNull LinearLayout emptyState,
      @NonNull Button emptyStateButton, @NonNull TextView emptyStateDescription,
      @NonNull ImageView emptyStateIcon, @NonNull TextView emptyStateTitle,
      @NonNull TextInputEditText filter, @NonNull TextInputLayout filterBox,
      @NonNull RecyclerView list, @NonNull EvListTitle listTitle, @NonNull ConstraintLayout root,
      @NonNull EvListTitle searchListTitle, @NonNull RecyclerView searchResults,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull LinearLayoutCompat useCurrentLocation) {
    this.rootView = rootView;
    this.btnSaveAsFavorite = btnSaveAsFavorite;
    this.closeImage = closeImage;
    this.dialogTitle = dialogTitle;
    this.emptyState = emptyState;
    this.emptyStateButton = emptyStateButton;
    this.emptyStateDescription = emptyStateDescription;
    this.emptyStateIcon = emptyStateIcon;
    this.emptyStateTitle = emptyStateTitle;
    this.filter = filter;
    this.filterBox = filterBox;
    this.list = list;
    this.listTitle = listTitle;
    this.root = root;
    this.searchListTitle = searchListTitle;
    this.searchResults = searchResults;
    this.swipeRefresh = swipeRefresh;
    this.useCurrentLocation = useCurrentLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's root and not the parent.
    // Attaching, when asked for, happens separately below.
    View root = inflater.inflate(R.layout.fragment_bottom_search_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSearchListBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so on a break it still names the view that was not found.
    // Example: if only use_current_location is absent, the first fifteen lookups succeed and the
    // last one breaks with id equal to R.id.use_current_location. Lookups after a failing step are
    // skipped, so only the first absent view is ever reported.
    missingId: {
      id = R.id.btn_save_as_favorite;
      TextView btnSaveAsFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAsFavorite == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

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

      id = R.id.empty_state_icon;
      ImageView emptyStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateIcon == null) {
        break missingId;
      }

      id = R.id.empty_state_title;
      TextView emptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTitle == null) {
        break missingId;
      }

      id = R.id.filter;
      TextInputEditText filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filter_box;
      TextInputLayout filterBox = ViewBindings.findChildViewById(rootView, id);
      if (filterBox == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_title;
      EvListTitle listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      // The root is taken by a cast, not looked up, because findChildViewById searches below
      // rootView rather than rootView itself. The cast does not touch id. If the root is not a
      // ConstraintLayout, this throws ClassCastException instead of the missing-view exception,
      // and the later lookups never run.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.search_list_title;
      EvListTitle searchListTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchListTitle == null) {
        break missingId;
      }

      id = R.id.search_results;
      RecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.use_current_location;
      LinearLayoutCompat useCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (useCurrentLocation == null) {
        break missingId;
      }

      // rootView is cast again here. It is the same object as root, so the constructor receives it
      // twice, once for getRoot and once for the public field.
      return new FragmentBottomSearchListBinding((ConstraintLayout) rootView, btnSaveAsFavorite,
          closeImage, dialogTitle, emptyState, emptyStateButton, emptyStateDescription, emptyStateIcon,
          emptyStateTitle, filter, filterBox, list, listTitle, root, searchListTitle, searchResults,
          swipeRefresh, useCurrentLocation);
    }
    // Runs only after a break. It converts the stored id to its resource name so the message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
