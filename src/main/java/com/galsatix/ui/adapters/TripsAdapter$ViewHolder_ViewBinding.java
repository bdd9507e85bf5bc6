/*
 * Fills the trip card's own view fields of a TripsAdapter.ViewHolder from a row view, and clears
 * them again. The constructor runs the shared binding first, then keeps the holder and looks up
 * eighteen views by id, among them the vehicle list as a RecyclerView. unbind drops the holder,
 * nulls the same eighteen fields and then lets the shared binding clear its own fields.
 */
package com.galsatix.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.galsatix.R;
import com.galsatix.ui.view.ItemViewHolder_ViewBinding;

/**
 * Binds a trip row. The card and the views shared with transaction rows are bound by
 * ItemViewHolder_ViewBinding first; this class adds the trip card's own views, all of them
 * required, from view_holder_trip.
 */
public class TripsAdapter$ViewHolder_ViewBinding extends ItemViewHolder_ViewBinding {
  /**
   * The holder being bound; null after unbind, so a repeated unbind can be detected.
   */
  private TripsAdapter.ViewHolder target;

  @UiThread
  public TripsAdapter$ViewHolder_ViewBinding(TripsAdapter.ViewHolder target, View source) {
    // The shared card views must be bound before the trip-specific ones below.
    super(target, source);

    this.target = target;

    // Every lookup here is required: if the row layout lacks one of these ids, binding throws at
    // once.
    target.newCardContainer = Utils.findRequiredView(source, R.id.new_card_container, "field 'newCardContainer'");
    target.addressesAndTimeContainer = Utils.findRequiredView(source, R.id.addresses_and_times_container, "field 'addressesAndTimeContainer'");
    target.tripMapContainer = Utils.findRequiredView(source, R.id.iv_trip_map_container, "field 'tripMapContainer'");
    // Typed lookups cast the found view as well, so a view of another class under the id fails at
    // binding.
    target.tripMap = Utils.findRequiredViewAsType(source, R.id.iv_trip_map, "field 'tripMap'", ImageView.class);
    target.startAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'startAddress'", TextView.class);
    target.endAddress = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'endAddress'", TextView.class);
    target.startHour = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'startHour'", TextView.class);
    target.endHour = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'endHour'", TextView.class);
    // The distance number and its unit are two separate text views.
    target.tripDistance = Utils.findRequiredViewAsType(source, R.id.cv_tv_trip_distance, "field 'tripDistance'", TextView.class);
    target.tripDistanceUnit = Utils.findRequiredViewAsType(source, R.id.cv_tv_trip_distance_unit, "field 'tripDistanceUnit'", TextView.class);
    target.tripDeduction = Utils.findRequiredViewAsType(source, R.id.cv_tv_trip_deduction, "field 'tripDeduction'", TextView.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedback'", ImageView.class);
    target.unmerge = Utils.findRequiredViewAsType(source, R.id.unmerge, "field 'unmerge'", ImageView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'map'", ImageView.class);
    // Here bottomBar comes from R.id.bottom_bar, while transaction rows fill the same-named field
    // from R.id.buttons.
    target.bottomBar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.vehicleImage = Utils.findRequiredViewAsType(source, R.id.iv_vehicle, "field 'vehicleImage'", ImageView.class);
    target.vehiclesContainer = Utils.findRequiredView(source, R.id.vehicles_container, "field 'vehiclesContainer'");
    // Bound as a RecyclerView, so the vehicle list must be that class in the layout.
    target.vehicles = Utils.findRequiredViewAsType(source, R.id.vehicles, "field 'vehicles'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TripsAdapter.ViewHolder target = this.target;
    // unbind runs only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder is dropped before its fields are cleared.
    this.target = null;

    target.newCardContainer = null;
    target.addressesAndTimeContainer = null;
    target.tripMapContainer = null;
    target.tripMap = null;
    target.startAddress = null;
    target.endAddress = null;
    target.startHour = null;
    target.endHour = null;
    target.tripDistance = null;
    target.tripDistanceUnit = null;
    target.tripDeduction = null;
    target.feedback = null;
    target.unmerge = null;
    target.map = null;
    target.bottomBar = null;
    target.vehicleImage = null;
    target.vehiclesContainer = null;
    target.vehicles = null;

    // The shared binding clears its fields last, reversing the order of construction.
    super.unbind();
  }
}
