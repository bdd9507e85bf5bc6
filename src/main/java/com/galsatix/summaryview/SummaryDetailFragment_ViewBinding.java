/*
 * Binds a SummaryDetailFragment to its layout by looking up four views by id in the given root
 * view and storing them in the fragment's fields. unbind clears those fields and then the
 * superclass's bindings, so a binding can be released exactly once.
 */
package com.galsatix.summaryview;

import android.view.View;

import com.galsatix.R;
import com.galsatix.filters.BaseListFiltersFragment_ViewBinding;

public final class SummaryDetailFragment_ViewBinding extends BaseListFiltersFragment_ViewBinding {
  private SummaryDetailFragment target;

  public SummaryDetailFragment_ViewBinding(SummaryDetailFragment target, View source) {
    // The superclass binds its own filter views first, so those fields are already set when the
    // four lookups below run.
    super(target, source);

    this.target = target;

    target.addTrip = source.findViewById(R.id.add_trip);
    target.addTripBig = source.findViewById(R.id.add_trip_big);
    target.summaryDetailActionContainer = source.findViewById(R.id.summary_detail_action_container);
    target.classifyAll = source.findViewById(R.id.classify_all);
  }

  @Override
  public void unbind() {
    SummaryDetailFragment target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addTrip = null;
    target.addTripBig = null;
    target.summaryDetailActionContainer = null;
    target.classifyAll = null;

    // The superclass is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
