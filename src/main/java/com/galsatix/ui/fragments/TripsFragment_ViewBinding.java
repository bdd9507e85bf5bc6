/*
 * Extends the shared list-filter binding with a trips fragment's own alert card and team label
 * views and two click handlers. The parent constructor binds the inherited fields first, and
 * unbind clears this class's fields and listeners before handing off to the parent's unbind.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;
import com.galsatix.filters.BaseListFiltersFragment_ViewBinding;

public final class TripsFragment_ViewBinding extends BaseListFiltersFragment_ViewBinding {
  private TripsFragment target;

  private View view7f0902d8;

  private View view7f0902c9;

  public TripsFragment_ViewBinding(final TripsFragment target, View source) {
    super(target, source);

    this.target = target;

    // These four views are optional and may stay null, but the two clickable views below are
    // required and fail binding if they are missing.
    target.workMilesLabelTeam = Utils.findOptionalViewAsType(source, R.id.work_miles_label_team, "field 'workMilesLabelTeam'", TextView.class);
    target.alertCardInLayout = source.findViewById(R.id.alert_card);
    target.alertCardTitle = Utils.findOptionalViewAsType(source, R.id.alert_card_title, "field 'alertCardTitle'", TextView.class);
    target.alertCardHide = source.findViewById(R.id.alert_card_hide);
    View view;
    view = Utils.findRequiredView(source, R.id.valueTextView, "method 'onYTDClicked'");
    view7f0902d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYTDClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "method 'onYTDTextClicked'");
    view7f0902c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYTDTextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TripsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workMilesLabelTeam = null;
    target.alertCardInLayout = null;
    target.alertCardTitle = null;
    target.alertCardHide = null;

    view7f0902d8.setOnClickListener(null);
    view7f0902d8 = null;
    view7f0902c9.setOnClickListener(null);
    view7f0902c9 = null;

    // Called last, so the inherited bindings are released only after this class's own; without
    // this call the parent's fields would stay set.
    super.unbind();
  }
}
