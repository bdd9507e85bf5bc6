/*
 * Binds the views of the fragment_trips layout, whose root is a CoordinatorLayout, into one object
 * of typed, non-null fields. Both inflate overloads inflate the layout and hand the root to bind.
 * bind looks up each required child ID in order and either builds the binding or throws on the
 * first ID it cannot find. Callers that already hold an inflated tree call bind directly.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * Field references are final and set only by the private constructor, so a new view tree needs a
 * new binding.
 */
public final class FragmentTripsBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout; bind casts the given root to this type, so any other root fails
   * there.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView addTrip;

  @NonNull
  public final Button addTripBig;

  @NonNull
  public final Button batchOperationAddTags;

  @NonNull
  public final Button batchOperationClassify;

  @NonNull
  public final ConstraintLayout batchOperationContainer;

  @NonNull
  public final Button batchOperationDelete;

  @NonNull
  public final Button batchOperationMerge;

  @NonNull
  public final Button classifyAll;

  @NonNull
  public final ImageButton filter;

  @NonNull
  public final RecyclerView filterList;

  @NonNull
  public final TextView itemsCount;

  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final CheckBox selectDeselectAllCheck;

  @NonNull
  public final ImageButton selectMultiple;

  @NonNull
  public final ConstraintLayout summaryDetailActionContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ConstraintLayout topSelectionContainer;

  /**
   * Arguments must stay in the same order as the call in bind. There are six Button, three
   * ConstraintLayout, two RecyclerView, two TextView and two ImageButton arguments, so a
   * reordering would still compile but wire fields to the wrong views.
   */
  private FragmentTripsBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView addTrip,
      @NonNull Button addTripBig, @NonNull Button batchOperationAddTags,
      @NonNull Button batchOperationClassify,
      @NonNull ConstraintLayout batchOperationContainer, @NonNull Button batchOperationDelete,
      @NonNull Button batchOperationMerge, @NonNull Button classifyAll, @NonNull ImageButton filter,
      @NonNull RecyclerView filterList, @NonNull TextView itemsCount,
      @NonNull RecyclerView itemsList, @NonNull CheckBox selectDeselectAllCheck,
      @NonNull ImageButton selectMultiple,
      @NonNull ConstraintLayout summaryDetailActionContainer,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull ConstraintLayout topSelectionContainer) {
    this.rootView = rootView;
    this.addTrip = addTrip;
    this.addTripBig = addTripBig;
    this.batchOperationAddTags = batchOperationAddTags;
    this.batchOperationClassify = batchOperationClassify;
    this.batchOperationContainer = batchOperationContainer;
    this.batchOperationDelete = batchOperationDelete;
    this.batchOperationMerge = batchOperationMerge;
    this.classifyAll = classifyAll;
    this.filter = filter;
    this.filterList = filterList;
    this.itemsCount = itemsCount;
    this.itemsList = itemsList;
    this.selectDeselectAllCheck = selectDeselectAllCheck;
    this.selectMultiple = selectMultiple;
    this.summaryDetailActionContainer = summaryDetailActionContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.topSelectionContainer = topSelectionContainer;
  }

  /**
   * Narrows the View return type of ViewBinding to CoordinatorLayout, which the cast in bind makes
   * safe to rely on.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so no LayoutParams come from a container and the
   * caller must add the root somewhere itself.
   */
  @NonNull
  public static FragmentTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the layout root, not the parent;
    // attaching, when requested, happens on the next line.
    View root = inflater.inflate(R.layout.fragment_trips, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripsBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it identifies exactly which view was
    // missing.
    int id;
    // The first null lookup jumps past the return to the throw below; the order of lookups
    // therefore decides which missing view gets reported.
    missingId: {
      id = R.id.add_trip;
      // A null result means no view with this ID exists under rootView. A view of a different
      // class with the same ID fails with ClassCastException on assignment, not with the
      // missing-view error.
      TextView addTrip = ViewBindings.findChildViewById(rootView, id);
      if (addTrip == null) {
        break missingId;
      }

      id = R.id.add_trip_big;
      Button addTripBig = ViewBindings.findChildViewById(rootView, id);
      if (addTripBig == null) {
        break missingId;
      }

      id = R.id.batchOperationAddTags;
      Button batchOperationAddTags = ViewBindings.findChildViewById(rootView, id);
      if (batchOperationAddTags == null) {
        break missingId;
      }

      id = R.id.batchOperationClassify;
      Button batchOperationClassify = ViewBindings.findChildViewById(rootView, id);
      if (batchOperationClassify == null) {
        break missingId;
      }

      id = R.id.batch_operation_container;
      ConstraintLayout batchOperationContainer = ViewBindings.findChildViewById(rootView, id);
      if (batchOperationContainer == null) {
        break missingId;
      }

      id = R.id.batchOperationDelete;
      Button batchOperationDelete = ViewBindings.findChildViewById(rootView, id);
      if (batchOperationDelete == null) {
        break missingId;
      }

      id = R.id.batchOperationMerge;
      Button batchOperationMerge = ViewBindings.findChildViewById(rootView, id);
      if (batchOperationMerge == null) {
        break missingId;
      }

      id = R.id.classify_all;
      Button classifyAll = ViewBindings.findChildViewById(rootView, id);
      if (classifyAll == null) {
        break missingId;
      }

      id = R.id.filter;
      ImageButton filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filter_list;
      RecyclerView filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      id = R.id.items_count;
      TextView itemsCount = ViewBindings.findChildViewById(rootView, id);
      if (itemsCount == null) {
        break missingId;
      }

      id = R.id.items_list;
      RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      id = R.id.select_deselect_all_check;
      CheckBox selectDeselectAllCheck = ViewBindings.findChildViewById(rootView, id);
      if (selectDeselectAllCheck == null) {
        break missingId;
      }

      id = R.id.select_multiple;
      ImageButton selectMultiple = ViewBindings.findChildViewById(rootView, id);
      if (selectMultiple == null) {
        break missingId;
      }

      id = R.id.summary_detail_action_container;
      ConstraintLayout summaryDetailActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (summaryDetailActionContainer == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.top_selection_container;
      ConstraintLayout topSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (topSelectionContainer == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new FragmentTripsBinding((CoordinatorLayout) rootView, addTrip, addTripBig,
          batchOperationAddTags, batchOperationClassify, batchOperationContainer,
          batchOperationDelete, batchOperationMerge, classifyAll, filter, filterList, itemsCount,
          itemsList, selectDeselectAllCheck, selectMultiple, summaryDetailActionContainer,
          swipeRefreshLayout, topSelectionContainer);
    }
    // Example: if add_trip and add_trip_big are found but the view for R.id.batchOperationAddTags
    // is not, id still holds that ID here and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
