/*
 * Connects a ViewHolderLiveMap to its layout: each view is looked up by id and stored in the
 * holder's public fields, and stop-button clicks go to manualStopTrip through a debouncing
 * listener. unbind undoes this once by clearing the fields and the listener.
 */
package com.galsatix.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;
import com.google.android.gms.maps.MapView;

public class ViewHolderLiveMap_ViewBinding implements Unbinder {
  private ViewHolderLiveMap target;

  private View stopTripView;

  public ViewHolderLiveMap_ViewBinding(final ViewHolderLiveMap target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error that names the field when the id is absent or the view
    // has a different type.
    target.tripDistance = Utils.findRequiredViewAsType(source, R.id.tv_trip_distance, "field 'tripDistance'", TextView.class);
    target.tripUnit = Utils.findRequiredViewAsType(source, R.id.tv_trip_distance_unit, "field 'tripUnit'", TextView.class);
    target.tripDeduction = Utils.findRequiredViewAsType(source, R.id.tv_trip_deduction, "field 'tripDeduction'", TextView.class);
    target.liveCardDate = Utils.findRequiredViewAsType(source, R.id.tv_live_card_date, "field 'liveCardDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_stop_trip, "field 'stopTripButton' and method 'manualStopTrip'");
    target.stopTripButton = view;
    // Kept here so that unbind can still detach the click listener after the holder's own field is
    // cleared.
    stopTripView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so one tap
    // opens one confirmation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manualStopTrip();
      }
    });
    target.map = Utils.findRequiredViewAsType(source, R.id.location_map, "field 'map'", MapView.class);
  }

  @Override
  public void unbind() {
    ViewHolderLiveMap target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tripDistance = null;
    target.tripUnit = null;
    target.tripDeduction = null;
    target.liveCardDate = null;
    target.stopTripButton = null;
    target.map = null;

    stopTripView.setOnClickListener(null);
    stopTripView = null;
  }
}
