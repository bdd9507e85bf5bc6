/*
 * Fills a BaseListFiltersFragment's view fields and its merge-button click handler from an
 * inflated view tree, on top of the parent class's bindings. The constructor looks up views by
 * resource id and stores them in the target's fields. unbind reverses this: it nulls those fields
 * and detaches the click listener, then lets the parent clear its own bindings. Each binding can
 * be unbound only once; a second call throws.
 */
package com.galsatix.filters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;
import com.galsatix.ui.fragments.BaseListFragment_ViewBinding;

public class BaseListFiltersFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private BaseListFiltersFragment target;

  private View batchOperationMergeView;

  public BaseListFiltersFragment_ViewBinding(final BaseListFiltersFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A plain lookup, so topBarTeams is simply null when the layout lacks this id.
    target.topBarTeams = source.findViewById(R.id.team_top_bar);
    // An optional lookup, so filterList may be null too. The required lookups below throw instead
    // when their view is missing.
    target.filterList = Utils.findOptionalViewAsType(source, R.id.filter_list, "field 'filterList'", RecyclerView.class);
    target.teamTopBarLabel = Utils.findRequiredViewAsType(source, R.id.team_top_bar_label, "field 'teamTopBarLabel'", TextView.class);
    target.teamTopBarBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'teamTopBarBack'", ImageView.class);
    target.teamTopBarDownArrow = Utils.findRequiredViewAsType(source, R.id.down_arrow, "field 'teamTopBarDownArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.batchOperationMerge, "method 'batchOperationMergeClicked'");
    batchOperationMergeView = view;
    // The debouncing listener ignores clicks that come in rapid succession, so one tap triggers
    // the merge only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.batchOperationMergeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BaseListFiltersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTeams = null;
    target.filterList = null;
    target.teamTopBarLabel = null;
    target.teamTopBarBack = null;
    target.teamTopBarDownArrow = null;

    // Detaching the listener stops a later click from calling into the target after its fields are
    // cleared.
    batchOperationMergeView.setOnClickListener(null);
    batchOperationMergeView = null;

    super.unbind();
  }
}
