/*
 * Binds thirteen views of a TrackerSettingsFragment layout into the fragment's fields and nulls
 * them again in unbind. No click handlers are attached, so the target reference is the only state
 * this class keeps. Each lookup is required, and the typed lookups also check the view's class, so
 * a missing ID or a mismatched type throws during construction.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsatix.R;

public class TrackerSettingsFragment_ViewBinding implements Unbinder {
  private TrackerSettingsFragment target;

  /**
   * Fields are assigned in the order written. If a lookup throws, the fragment keeps the views
   * assigned before it.
   */
  public TrackerSettingsFragment_ViewBinding(TrackerSettingsFragment target, View source) {
    this.target = target;

    target.device = Utils.findRequiredViewAsType(source, R.id.device, "field 'device'", TextView.class);
    target.percentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'percentage'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.autoDetectionSwitch = Utils.findRequiredViewAsType(source, R.id.switch_automatic_detection, "field 'autoDetectionSwitch'", Switch.class);
    target.beaconEnabledSwitch = Utils.findRequiredViewAsType(source, R.id.beacon_enabled, "field 'beaconEnabledSwitch'", Switch.class);
    target.bluetoothDevicesTitle = Utils.findRequiredViewAsType(source, R.id.bluetooth_devices_title, "field 'bluetoothDevicesTitle'", TextView.class);
    // The two containers and trackerChecklist are stored as plain View with no class check, so any
    // view class under these IDs is accepted.
    target.beaconEnabledContainer = Utils.findRequiredView(source, R.id.beacon_enabled_container, "field 'beaconEnabledContainer'");
    target.beaconSearchContainer = Utils.findRequiredView(source, R.id.beacon_search_container, "field 'beaconSearchContainer'");
    target.beaconSearchTitle = Utils.findRequiredViewAsType(source, R.id.beacon_search_title, "field 'beaconSearchTitle'", TextView.class);
    target.beaconSearchProgress = Utils.findRequiredViewAsType(source, R.id.search_progress, "field 'beaconSearchProgress'", ProgressBar.class);
    target.beaconSearchDone = Utils.findRequiredViewAsType(source, R.id.beacon_search_done, "field 'beaconSearchDone'", ImageView.class);
    target.trackerChecklist = Utils.findRequiredView(source, R.id.tracker_checklist, "field 'trackerChecklist'");
    target.classifySpinner = Utils.findRequiredViewAsType(source, R.id.classify_spinner, "field 'classifySpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    TrackerSettingsFragment target = this.target;
    // The first call sets this.target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the fragment no longer holds the old view tree after unbind, even
    // if the fragment itself stays alive.
    target.device = null;
    target.percentage = null;
    target.recyclerView = null;
    target.autoDetectionSwitch = null;
    target.beaconEnabledSwitch = null;
    target.bluetoothDevicesTitle = null;
    target.beaconEnabledContainer = null;
    target.beaconSearchContainer = null;
    target.beaconSearchTitle = null;
    target.beaconSearchProgress = null;
    target.beaconSearchDone = null;
    target.trackerChecklist = null;
    target.classifySpinner = null;
  }
}
