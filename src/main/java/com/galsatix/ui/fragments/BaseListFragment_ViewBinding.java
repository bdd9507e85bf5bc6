/*
 * Binds the views of a BaseListFragment layout into the fragment's fields and wires their click
 * handlers, then undoes both in unbind(). The constructor looks up each id in the source view.
 * Every lookup is optional, so a layout without an id leaves that field null and attaches no
 * listener. Views that got a listener are also kept in this object's own fields, which is what
 * lets unbind() detach those listeners later. unbind() may run only once per binding; a second
 * call throws.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public class BaseListFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; unbind() sets it to null, and that is how a repeated unbind
   * is detected.
   */
  private BaseListFragment target;

  /**
   * Each of these fields holds a view only if it was found and given a click listener, so unbind()
   * knows which listeners to clear; null means the id was absent from the layout.
   */
  private View classifyView;

  private View addTagsView;

  private View deleteView;

  private View leftArrowView;

  private View leftView;

  private View personalImageView;

  private View rightArrowView;

  private View rightView;

  private View workImageView;

  public BaseListFragment_ViewBinding(final BaseListFragment target, View source) {
    this.target = target;

    View view;
    // Optional lookups return null instead of failing when the id is not in this layout, so list
    // layouts lacking some of these views can still be bound; the quoted text only describes the
    // field if the view turns out to have another type.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.items_list, "field 'recyclerView'", RecyclerView.class);
    target.valueTextView = Utils.findOptionalViewAsType(source, R.id.valueTextView, "field 'valueTextView'", TextView.class);
    // deductionLabel is bound to the id right, while the clickable text further down uses right1;
    // these are separate views.
    target.deductionLabel = Utils.findOptionalViewAsType(source, R.id.right, "field 'deductionLabel'", TextView.class);
    target.workMilesValue = Utils.findOptionalViewAsType(source, R.id.work_miles_value, "field 'workMilesValue'", TextView.class);
    target.workMilesLabel = Utils.findOptionalViewAsType(source, R.id.work_miles_label, "field 'workMilesLabel'", TextView.class);
    target.selectDeselectAllCheck = Utils.findOptionalViewAsType(source, R.id.select_deselect_all_check, "field 'selectDeselectAllCheck'", CheckBox.class);
    // Container views are plain findViewById lookups with no type check, and they are also null
    // when the id is missing.
    target.batchOperationActions = source.findViewById(R.id.batch_operation_container);
    target.topBarContainer = source.findViewById(R.id.top_bar_container);
    target.topSelectionContainer = source.findViewById(R.id.top_selection_container);
    target.swipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.headerProgressBar = Utils.findOptionalViewAsType(source, R.id.headerProgressBar1, "field 'headerProgressBar'", ProgressBar.class);
    target.itemsCount = Utils.findOptionalViewAsType(source, R.id.items_count, "field 'itemsCount'", TextView.class);
    // Each clickable view follows the same steps: store it on the fragment where a field exists,
    // and if it is present, remember it here and attach a debounced listener that calls the
    // fragment's handler, so quick repeated taps do not trigger the handler twice.
    view = source.findViewById(R.id.batchOperationClassify);
    target.batchOperationClassify = view;
    if (view != null) {
      classifyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.batchOperationClassifyClicked();
        }
      });
    }
    view = source.findViewById(R.id.batchOperationAddTags);
    target.batchOperationAddTags = view;
    if (view != null) {
      addTagsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.batchOperationAddTagsClicked();
        }
      });
    }
    // Merge is stored on the fragment but gets no listener here, so unbind() only nulls its field.
    target.batchOperationMerge = source.findViewById(R.id.batchOperationMerge);
    view = source.findViewById(R.id.batchOperationDelete);
    target.batchOperationDelete = view;
    if (view != null) {
      deleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.batchOperationDeleteClicked();
        }
      });
    }
    // The arrow, text and image views are not stored on the fragment; only this binding keeps
    // them, for their listeners.
    view = source.findViewById(R.id.leftArrow1);
    if (view != null) {
      leftArrowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLeftArrowClicked();
        }
      });
    }
    view = source.findViewById(R.id.left1);
    if (view != null) {
      leftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLeftTextClicked();
        }
      });
    }
    view = source.findViewById(R.id.personalImageView1);
    if (view != null) {
      personalImageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPersonalImageClicked();
        }
      });
    }
    view = source.findViewById(R.id.rightArrow1);
    if (view != null) {
      rightArrowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRightArrowClicked();
        }
      });
    }
    view = source.findViewById(R.id.right1);
    if (view != null) {
      rightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRightClicked();
        }
      });
    }
    view = source.findViewById(R.id.workImageView1);
    if (view != null) {
      workImageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onWorkImageClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    BaseListFragment target = this.target;
    // A second unbind() finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The binding drops its own reference first, then every fragment field set in the constructor
    // is nulled, so the fragment holds no views after unbinding.
    this.target = null;

    target.recyclerView = null;
    target.valueTextView = null;
    target.deductionLabel = null;
    target.workMilesValue = null;
    target.workMilesLabel = null;
    target.selectDeselectAllCheck = null;
    target.batchOperationActions = null;
    target.topBarContainer = null;
    target.topSelectionContainer = null;
    target.swipeRefreshLayout = null;
    target.headerProgressBar = null;
    target.itemsCount = null;
    target.batchOperationClassify = null;
    target.batchOperationAddTags = null;
    target.batchOperationMerge = null;
    target.batchOperationDelete = null;

    // Detaching each listener drops the anonymous listener's reference to the fragment; the null
    // checks skip views that were missing from the layout.
    if (classifyView != null) {
      classifyView.setOnClickListener(null);
      classifyView = null;
    }
    if (addTagsView != null) {
      addTagsView.setOnClickListener(null);
      addTagsView = null;
    }
    if (deleteView != null) {
      deleteView.setOnClickListener(null);
      deleteView = null;
    }
    if (leftArrowView != null) {
      leftArrowView.setOnClickListener(null);
      leftArrowView = null;
    }
    if (leftView != null) {
      leftView.setOnClickListener(null);
      leftView = null;
    }
    if (personalImageView != null) {
      personalImageView.setOnClickListener(null);
      personalImageView = null;
    }
    if (rightArrowView != null) {
      rightArrowView.setOnClickListener(null);
      rightArrowView = null;
    }
    if (rightView != null) {
      rightView.setOnClickListener(null);
      rightView = null;
    }
    if (workImageView != null) {
      workImageView.setOnClickListener(null);
      workImageView = null;
    }
  }
}
