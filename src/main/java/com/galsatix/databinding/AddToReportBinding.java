/*
 * Wraps the add_to_report layout: inflate builds the view tree and hands its root to bind, which
 * finds thirteen child views by id and passes them, with the root cast to ConstraintLayout, to the
 * private constructor. Because bind is the only path to an instance, a caller either gets a
 * binding whose every field refers to a found view or gets a NullPointerException naming the first
 * absent id. Nothing is cached between calls: each bind repeats the lookups on the view it is
 * given.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * Holds the views of add_to_report, the list of trips or expenses that can be added to a report.
 * Each field is set once in bind and is non-null after that.
 */
public final class AddToReportBinding implements ViewBinding {
  /**
   * The view given to bind, kept as the ConstraintLayout it was cast to; getRoot hands this one
   * back.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button add;

  @NonNull
  public final Button addItem;

  /**
   * Declared only as View, so code that needs a more specific type must cast it itself.
   */
  @NonNull
  public final View emptyState;

  @NonNull
  public final TextView emptyStateDescription;

  @NonNull
  public final ImageView emptyStateIcon;

  @NonNull
  public final TextView emptyStateTitle;

  @NonNull
  public final RecyclerView filterList;

  @NonNull
  public final TextView itemsSelectedCount;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView reportTotal;

  @NonNull
  public final CheckBox selectDeselectAllCheck;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private so that bind, which has checked every view for null, is the only caller.
   */
  private AddToReportBinding(@NonNull ConstraintLayout rootView, @NonNull Button add,
      @NonNull Button addItem, @NonNull View emptyState, @NonNull TextView emptyStateDescription,
      @NonNull ImageView emptyStateIcon, @NonNull TextView emptyStateTitle, @NonNull RecyclerView filterList,
      @NonNull TextView itemsSelectedCount, @NonNull RecyclerView list,
      @NonNull ProgressBar progress, @NonNull TextView reportTotal,
      @NonNull CheckBox selectDeselectAllCheck, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.add = add;
    this.addItem = addItem;
    this.emptyState = emptyState;
    this.emptyStateDescription = emptyStateDescription;
    this.emptyStateIcon = emptyStateIcon;
    this.emptyStateTitle = emptyStateTitle;
    this.filterList = filterList;
    this.itemsSelectedCount = itemsSelectedCount;
    this.list = list;
    this.progress = progress;
    this.reportTotal = reportTotal;
    this.selectDeselectAllCheck = selectDeselectAllCheck;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // For a binding made by inflate this is the freshly inflated view, not the parent that was
    // passed in.
    return rootView;
  }

  @NonNull
  public static AddToReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddToReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives the root its layout params; attaching happens below, and only when
    // asked.
    View root = inflater.inflate(R.layout.add_to_report, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind sees the same root whether or not it was attached, so the lookups do not depend on
    // attachToParent.
    return bind(root);
  }

  @NonNull
  public static AddToReportBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    // The labeled block lets each failed lookup leave with one break while id still holds the id
    // that failed; success returns from inside it.
    missingId: {
      // Lookups go in field order and stop at the first failure, so if both add and list were
      // missing the error would name only add.
      id = R.id.add;
      // findChildViewById searches the views beneath rootView, so an id carried only by rootView
      // itself is not found here.
      Button add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.add_item;
      Button addItem = ViewBindings.findChildViewById(rootView, id);
      if (addItem == null) {
        break missingId;
      }

      id = R.id.empty_state;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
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

      id = R.id.filter_list;
      RecyclerView filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      id = R.id.items_selected_count;
      TextView itemsSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (itemsSelectedCount == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.report_total;
      TextView reportTotal = ViewBindings.findChildViewById(rootView, id);
      if (reportTotal == null) {
        break missingId;
      }

      id = R.id.select_deselect_all_check;
      CheckBox selectDeselectAllCheck = ViewBindings.findChildViewById(rootView, id);
      if (selectDeselectAllCheck == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast runs after all thirteen lookups; a root that is not a ConstraintLayout fails here
      // with a ClassCastException rather than the missing-view error.
      return new AddToReportBinding((ConstraintLayout) rootView, add, addItem, emptyState,
          emptyStateDescription, emptyStateIcon, emptyStateTitle, filterList, itemsSelectedCount, list, progress,
          reportTotal, selectDeselectAllCheck, swipeRefresh);
    }
    // Looked up only after a failure, for the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName (package, type and entry)
    // rather than the bare integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
