/*
 * Connects MileageSettingsFragment's view fields and click handlers to the views of an inflated
 * layout, and later undoes that link. The constructor looks up each view in source by resource id
 * and stores it on the target, casting it to Button or ImageView where the field needs that type.
 * Each clickable view gets a DebouncingOnClickListener that forwards to a no-argument method on
 * the target, and is also kept in a private field here. unbind nulls the target's fields and
 * detaches those listeners, and it may run only once per instance.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

/**
 * Holds the bound fragment plus one reference per view that received a click listener; views bound
 * only to fields are not kept here, because unbind reaches them through the target.
 */
public class MileageSettingsFragment_ViewBinding implements Unbinder {
  private MileageSettingsFragment target;

  /**
   * Each of the eleven view fields holds the view whose listener the constructor set, so unbind
   * can detach it; the send view has no target field, so this class is its only holder.
   */
  private View view7f0a025b;

  private View view7f0a0224;

  private View view7f0a0216;

  private View view7f0a021d;

  private View view7f0a023b;

  private View view7f0a021a;

  private View view7f0a0227;

  private View view7f0a0229;

  private View view7f0a0228;

  private View view7f0a0223;

  private View view7f0a035c;

  /**
   * Fails fast: findRequiredView throws if an id is absent from source, and castView throws if the
   * view is not a Button; the quoted description names the field or method in that error message.
   */
  public MileageSettingsFragment_ViewBinding(final MileageSettingsFragment target, View source) {
    this.target = target;

    // view is reused for every clickable lookup, so the target field, the cached private field and
    // the listener for one control all refer to the same view object.
    View view;
    view = Utils.findRequiredView(source, R.id.fix_gps, "field 'fixGps' and method 'fixGps'");
    target.fixGps = Utils.castView(view, R.id.fix_gps, "field 'fixGps'", Button.class);
    view7f0a0216 = view;
    // The debouncing listener collapses rapid repeat clicks, so a quick double tap is not
    // delivered to fixGps as two separate calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fixGps();
      }
    });
    target.statusGpsGood = Utils.findRequiredViewAsType(source, R.id.status_gps_good, "field 'statusGpsGood'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fix_location_permissions, "field 'fixLocation' and method 'fixLocation'");
    target.fixLocation = Utils.castView(view, R.id.fix_location_permissions, "field 'fixLocation'", Button.class);
    view7f0a0223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fixLocation();
      }
    });
    target.statusLocationGood = Utils.findRequiredViewAsType(source, R.id.status_location_good, "field 'statusLocationGood'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fix_battery, "field 'fixBattery' and method 'fixBattery'");
    target.fixBattery = Utils.castView(view, R.id.fix_battery, "field 'fixBattery'", Button.class);
    view7f0a021a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fixBattery();
      }
    });
    target.statusBatteryGood = Utils.findRequiredViewAsType(source, R.id.status_battery_good, "field 'statusBatteryGood'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fix_physical_activity_permission, "field 'fixPhysicalActivityPermission' and method 'fixPhysicalActivityPermission'");
    target.fixPhysicalActivityPermission = Utils.castView(view, R.id.fix_physical_activity_permission, "field 'fixPhysicalActivityPermission'", Button.class);
    view7f0a023b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fixPhysicalActivityPermission();
      }
    });
    // Containers, dividers and some status views are looked up with plain findRequiredView and no
    // cast, so any View subclass in the layout is accepted for them.
    target.physicalActivityPermissionItem = Utils.findRequiredView(source, R.id.physical_activity_permission_container, "field 'physicalActivityPermissionItem'");
    target.physicalActivityPermissionDivider = Utils.findRequiredView(source, R.id.physical_activity_permission_divider, "field 'physicalActivityPermissionDivider'");
    target.statusPhysicalActivityGood = Utils.findRequiredViewAsType(source, R.id.status_physical_activity_good, "field 'statusPhysicalActivityGood'", ImageView.class);
    // Field and handler names differ here: the button goes into fixPowerSaver, but a click calls
    // setFixPowerSaver.
    view = Utils.findRequiredView(source, R.id.fix_power_saver, "field 'fixPowerSaver' and method 'setFixPowerSaver'");
    target.fixPowerSaver = Utils.castView(view, R.id.fix_power_saver, "field 'fixPowerSaver'", Button.class);
    view7f0a0229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFixPowerSaver();
      }
    });
    target.powerSaverItem = Utils.findRequiredView(source, R.id.power_saver_container, "field 'powerSaverItem'");
    target.powerSaverDivider = Utils.findRequiredView(source, R.id.power_saver_divider, "field 'powerSaverDivider'");
    view = Utils.findRequiredView(source, R.id.fix_background_data, "field 'fixBackgroundDataAccess' and method 'fixBackgroundDataAccess'");
    target.fixBackgroundDataAccess = Utils.castView(view, R.id.fix_background_data, "field 'fixBackgroundDataAccess'", Button.class);
    view7f0a021d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fixBackgroundDataAccess();
      }
    });
    target.backgroundDataGood = Utils.findRequiredView(source, R.id.status_background_data_good, "field 'backgroundDataGood'");
    view = Utils.findRequiredView(source, R.id.fix_timer_permission, "field 'fixTimerPermission' and method 'onFixTimerPermission'");
    target.fixTimerPermission = Utils.castView(view, R.id.fix_timer_permission, "field 'fixTimerPermission'", Button.class);
    view7f0a0224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFixTimerPermission();
      }
    });
    target.timerPermissionContainer = Utils.findRequiredView(source, R.id.timer_permission_container, "field 'timerPermissionContainer'");
    target.timerPermissionGood = Utils.findRequiredView(source, R.id.status_timer_permission_good, "field 'timerPermissionGood'");
    view = Utils.findRequiredView(source, R.id.fix_notification_permission, "field 'fixNotificationPermission' and method 'onFixNotificationPermission'");
    target.fixNotificationPermission = Utils.castView(view, R.id.fix_notification_permission, "field 'fixNotificationPermission'", Button.class);
    view7f0a0228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFixNotificationPermission();
      }
    });
    target.notificationPermissionContainer = Utils.findRequiredView(source, R.id.notification_permission_container, "field 'notificationPermissionContainer'");
    target.notificationPermissionGood = Utils.findRequiredView(source, R.id.status_notification_permission_good, "field 'notificationPermissionGood'");
    view = Utils.findRequiredView(source, R.id.fix_location_accuracy, "field 'fixLocationAccuracy' and method 'fixLocationAccuracy'");
    target.fixLocationAccuracy = Utils.castView(view, R.id.fix_location_accuracy, "field 'fixLocationAccuracy'", Button.class);
    view7f0a0227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fixLocationAccuracy();
      }
    });
    // lowStorageSpaceItem and lowStorageSpaceStatus get no click handler, so neither is cached for
    // unbind.
    target.lowStorageSpaceItem = Utils.findRequiredView(source, R.id.low_storage_container, "field 'lowStorageSpaceItem'");
    target.statusLocationAccuracyGood = Utils.findRequiredViewAsType(source, R.id.status_location_accuracy_good, "field 'statusLocationAccuracyGood'", ImageView.class);
    target.lowStorageSpaceStatus = Utils.findRequiredView(source, R.id.status_device_running_low_on_free_space_good, "field 'lowStorageSpaceStatus'");
    view = Utils.findRequiredView(source, R.id.fix_wifi, "field 'fixWifi' and method 'fixWifi'");
    target.fixWifi = Utils.castView(view, R.id.fix_wifi, "field 'fixWifi'", Button.class);
    view7f0a025b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fixWifi();
      }
    });
    target.statusWifiGood = Utils.findRequiredViewAsType(source, R.id.status_wifi_good, "field 'statusWifiGood'", ImageView.class);
    // send is bound only to a method and sets no field on the target, so view7f0a035c is the only
    // reference to this view.
    view = Utils.findRequiredView(source, R.id.send, "method 'send'");
    view7f0a035c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local and then this.target is cleared, so a second unbind hits the
    // null check and throws instead of writing to already-cleared fields.
    MileageSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 27 fields the constructor set, so the fragment no longer holds references to the
    // layout's views.
    target.fixGps = null;
    target.statusGpsGood = null;
    target.fixLocation = null;
    target.statusLocationGood = null;
    target.fixBattery = null;
    target.statusBatteryGood = null;
    target.fixPhysicalActivityPermission = null;
    target.physicalActivityPermissionItem = null;
    target.physicalActivityPermissionDivider = null;
    target.statusPhysicalActivityGood = null;
    target.fixPowerSaver = null;
    target.powerSaverItem = null;
    target.powerSaverDivider = null;
    target.fixBackgroundDataAccess = null;
    target.backgroundDataGood = null;
    target.fixTimerPermission = null;
    target.timerPermissionContainer = null;
    target.timerPermissionGood = null;
    target.fixNotificationPermission = null;
    target.notificationPermissionContainer = null;
    target.notificationPermissionGood = null;
    target.fixLocationAccuracy = null;
    target.lowStorageSpaceItem = null;
    target.statusLocationAccuracyGood = null;
    target.lowStorageSpaceStatus = null;
    target.fixWifi = null;
    target.statusWifiGood = null;

    // Each anonymous listener captures the final target, so leaving one attached would keep the
    // fragment reachable from its view.
    view7f0a0216.setOnClickListener(null);
    view7f0a0216 = null;
    view7f0a0223.setOnClickListener(null);
    view7f0a0223 = null;
    view7f0a021a.setOnClickListener(null);
    view7f0a021a = null;
    view7f0a023b.setOnClickListener(null);
    view7f0a023b = null;
    view7f0a0229.setOnClickListener(null);
    view7f0a0229 = null;
    view7f0a021d.setOnClickListener(null);
    view7f0a021d = null;
    view7f0a0224.setOnClickListener(null);
    view7f0a0224 = null;
    view7f0a0228.setOnClickListener(null);
    view7f0a0228 = null;
    view7f0a0227.setOnClickListener(null);
    view7f0a0227 = null;
    view7f0a025b.setOnClickListener(null);
    view7f0a025b = null;
    view7f0a035c.setOnClickListener(null);
    view7f0a035c = null;
  }
}
