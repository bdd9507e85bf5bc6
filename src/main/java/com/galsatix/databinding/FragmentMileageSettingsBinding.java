/*
 * Connects Java code to the views of the fragment_mileage_settings layout. inflate builds the view
 * tree from that layout and passes it to bind, which looks up each required child by id and hands
 * the results to the private constructor, which stores them in public final fields. Callers either
 * call inflate or call bind directly on a tree inflated elsewhere, and both paths return a binding
 * only when every id is found. The fields are rows of LinearLayout containers, divider Views,
 * Buttons and ImageViews, plus the root ScrollView, which is exposed both through getRoot and
 * through scrollViewMileageSettings.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class FragmentMileageSettingsBinding implements ViewBinding {
  /**
   * The top of the inflated tree; bind casts the view it receives to ScrollView and stores it
   * here, so getRoot never returns anything else.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field except scrollViewMileageSettings is filled by bind from the view whose
   * snake_case id matches the field name (this one from auto_detection_divider), typed as View for
   * dividers, LinearLayout for containers, and Button or ImageView for controls.
   */
  @NonNull
  public final View autoDetectionDivider;

  @NonNull
  public final LinearLayout backgroundDataAccessContainer;

  @NonNull
  public final View backgroundDataAccessDivider;

  @NonNull
  public final LinearLayout batteryOptimizationContainer;

  @NonNull
  public final View batteryOptimizationDivider;

  @NonNull
  public final LinearLayout feedbackContainer;

  @NonNull
  public final View feedbackDivider;

  @NonNull
  public final Button fixBackgroundData;

  @NonNull
  public final Button fixBattery;

  @NonNull
  public final Button fixGps;

  @NonNull
  public final Button fixLocationAccuracy;

  @NonNull
  public final Button fixLocationPermissions;

  @NonNull
  public final Button fixNotificationPermission;

  @NonNull
  public final Button fixPhysicalActivityPermission;

  @NonNull
  public final Button fixPowerSaver;

  @NonNull
  public final Button fixTimerPermission;

  @NonNull
  public final Button fixWifi;

  @NonNull
  public final LinearLayout gpsContainer;

  @NonNull
  public final View gpsDivider;

  @NonNull
  public final LinearLayout locationAccuracyContainer;

  @NonNull
  public final View locationAccuracyDivider;

  @NonNull
  public final LinearLayout locationPermissionContainer;

  @NonNull
  public final View locationPermissionDivider;

  /**
   * Unlike the other containers, this one has no divider field alongside it.
   */
  @NonNull
  public final LinearLayout lowStorageContainer;

  @NonNull
  public final LinearLayout notificationPermissionContainer;

  @NonNull
  public final View notificationPermissionDivider;

  @NonNull
  public final LinearLayout openAppContainer;

  @NonNull
  public final View openAppDivider;

  @NonNull
  public final LinearLayout physicalActivityPermissionContainer;

  @NonNull
  public final View physicalActivityPermissionDivider;

  @NonNull
  public final LinearLayout powerSaverContainer;

  @NonNull
  public final View powerSaverDivider;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and getRoot() return the
   * same ScrollView instance.
   */
  @NonNull
  public final ScrollView scrollViewMileageSettings;

  @NonNull
  public final Button send;

  /**
   * The ImageView fields from here through statusWifiGood come from ids of the form
   * status_..._good; bind only checks that they exist and sets nothing on them.
   */
  @NonNull
  public final ImageView statusBackgroundDataGood;

  @NonNull
  public final ImageView statusBatteryGood;

  @NonNull
  public final ImageView statusDeviceRunningLowOnFreeSpaceGood;

  @NonNull
  public final ImageView statusGpsGood;

  @NonNull
  public final ImageView statusLocationAccuracyGood;

  @NonNull
  public final ImageView statusLocationGood;

  @NonNull
  public final ImageView statusNotificationPermissionGood;

  @NonNull
  public final ImageView statusPeriodicAppVisitGood;

  @NonNull
  public final ImageView statusPhysicalActivityGood;

  @NonNull
  public final ImageView statusTimerPermissionGood;

  @NonNull
  public final ImageView statusWifiGood;

  @NonNull
  public final LinearLayout timerPermissionContainer;

  @NonNull
  public final View timerPermissionDivider;

  @NonNull
  public final LinearLayout wifiContainer;

  @NonNull
  public final View wifiDivider;

  private FragmentMileageSettingsBinding(@NonNull ScrollView rootView,
      @NonNull View autoDetectionDivider, @NonNull LinearLayout backgroundDataAccessContainer,
      @NonNull View backgroundDataAccessDivider, @NonNull LinearLayout batteryOptimizationContainer,
      @NonNull View batteryOptimizationDivider, @NonNull LinearLayout feedbackContainer,
      @NonNull View feedbackDivider, @NonNull Button fixBackgroundData, @NonNull Button fixBattery,
      @NonNull Button fixGps, @NonNull Button fixLocationAccuracy,
      @NonNull Button fixLocationPermissions, @NonNull Button fixNotificationPermission,
      @NonNull Button fixPhysicalActivityPermission, @NonNull Button fixPowerSaver,
      @NonNull Button fixTimerPermission, @NonNull Button fixWifi,
      @NonNull LinearLayout gpsContainer, @NonNull View gpsDivider,
      @NonNull LinearLayout locationAccuracyContainer, @NonNull View locationAccuracyDivider,
      @NonNull LinearLayout locationPermissionContainer, @NonNull View locationPermissionDivider,
      @NonNull LinearLayout lowStorageContainer, @NonNull LinearLayout notificationPermissionContainer,
      @NonNull View notificationPermissionDivider, @NonNull LinearLayout openAppContainer,
      @NonNull View openAppDivider, @NonNull LinearLayout physicalActivityPermissionContainer,
      @NonNull View physicalActivityPermissionDivider, @NonNull LinearLayout powerSaverContainer,
      @NonNull View powerSaverDivider, @NonNull ScrollView scrollViewMileageSettings,
      @NonNull Button send, @NonNull ImageView statusBackgroundDataGood,
      @NonNull ImageView statusBatteryGood,
      @NonNull ImageView statusDeviceRunningLowOnFreeSpaceGood, @NonNull ImageView statusGpsGood,
      @NonNull ImageView statusLocationAccuracyGood, @NonNull ImageView statusLocationGood,
      @NonNull ImageView statusNotificationPermissionGood,
      @NonNull ImageView statusPeriodicAppVisitGood,
      @NonNull ImageView statusPhysicalActivityGood, @NonNull ImageView statusTimerPermissionGood,
      @NonNull ImageView statusWifiGood, @NonNull LinearLayout timerPermissionContainer,
      @NonNull View timerPermissionDivider, @NonNull LinearLayout wifiContainer,
      @NonNull View wifiDivider) {
    // Plain assignments with no checks; correctness rests on what bind passes in.
    this.rootView = rootView;
    this.autoDetectionDivider = autoDetectionDivider;
    this.backgroundDataAccessContainer = backgroundDataAccessContainer;
    this.backgroundDataAccessDivider = backgroundDataAccessDivider;
    this.batteryOptimizationContainer = batteryOptimizationContainer;
    this.batteryOptimizationDivider = batteryOptimizationDivider;
    this.feedbackContainer = feedbackContainer;
    this.feedbackDivider = feedbackDivider;
    this.fixBackgroundData = fixBackgroundData;
    this.fixBattery = fixBattery;
    this.fixGps = fixGps;
    this.fixLocationAccuracy = fixLocationAccuracy;
    this.fixLocationPermissions = fixLocationPermissions;
    this.fixNotificationPermission = fixNotificationPermission;
    this.fixPhysicalActivityPermission = fixPhysicalActivityPermission;
    this.fixPowerSaver = fixPowerSaver;
    this.fixTimerPermission = fixTimerPermission;
    this.fixWifi = fixWifi;
    this.gpsContainer = gpsContainer;
    this.gpsDivider = gpsDivider;
    this.locationAccuracyContainer = locationAccuracyContainer;
    this.locationAccuracyDivider = locationAccuracyDivider;
    this.locationPermissionContainer = locationPermissionContainer;
    this.locationPermissionDivider = locationPermissionDivider;
    this.lowStorageContainer = lowStorageContainer;
    this.notificationPermissionContainer = notificationPermissionContainer;
    this.notificationPermissionDivider = notificationPermissionDivider;
    this.openAppContainer = openAppContainer;
    this.openAppDivider = openAppDivider;
    this.physicalActivityPermissionContainer = physicalActivityPermissionContainer;
    this.physicalActivityPermissionDivider = physicalActivityPermissionDivider;
    this.powerSaverContainer = powerSaverContainer;
    this.powerSaverDivider = powerSaverDivider;
    this.scrollViewMileageSettings = scrollViewMileageSettings;
    this.send = send;
    this.statusBackgroundDataGood = statusBackgroundDataGood;
    this.statusBatteryGood = statusBatteryGood;
    this.statusDeviceRunningLowOnFreeSpaceGood = statusDeviceRunningLowOnFreeSpaceGood;
    this.statusGpsGood = statusGpsGood;
    this.statusLocationAccuracyGood = statusLocationAccuracyGood;
    this.statusLocationGood = statusLocationGood;
    this.statusNotificationPermissionGood = statusNotificationPermissionGood;
    this.statusPeriodicAppVisitGood = statusPeriodicAppVisitGood;
    this.statusPhysicalActivityGood = statusPhysicalActivityGood;
    this.statusTimerPermissionGood = statusTimerPermissionGood;
    this.statusWifiGood = statusWifiGood;
    this.timerPermissionContainer = timerPermissionContainer;
    this.timerPermissionDivider = timerPermissionDivider;
    this.wifiContainer = wifiContainer;
    this.wifiDivider = wifiDivider;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): with a null parent, LayoutInflater does not
   * build layout params from the root element's layout_ attributes, so the returned root carries
   * none until it is added to a parent.
   */
  @NonNull
  public static FragmentMileageSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_mileage_settings and binds it. parent may be null only when attachToParent
   * is false; with true and a null parent, parent.addView throws a NullPointerException before any
   * binding is built.
   */
  @NonNull
  public static FragmentMileageSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here because with true LayoutInflater returns the parent instead of
    // the layout's root, and bind needs the ScrollView itself. A non-null parent is still passed
    // so the root's layout_ attributes become layout params for that parent type.
    View root = inflater.inflate(R.layout.fragment_mileage_settings, parent, false);
    if (attachToParent) {
      // Attaching by hand afterwards ends with the same tree as letting the inflater attach, while
      // root still points at the inflated ScrollView.
      parent.addView(root);
    }
    // If any required id is missing, bind throws; when attachToParent was true, the root has
    // already been added to parent by then.
    return bind(root);
  }

  /**
   * Builds a binding over a view tree that may have been inflated elsewhere. rootView must be a
   * ScrollView and must contain every id below; lookups run in a fixed order and stop at the first
   * failure, so only one missing id is reported per call even if several are absent.
   */
  @NonNull
  public static FragmentMileageSettingsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.auto_detection_divider;
      View autoDetectionDivider = ViewBindings.findChildViewById(rootView, id);
      // A null result ends the whole block at once: none of the later lookups run, and no binding
      // is created from a partial set of views.
      if (autoDetectionDivider == null) {
        break missingId;
      }

      id = R.id.background_data_access_container;
      // findChildViewById is generic, so the declared type here sets the cast: a view with this id
      // but a class other than LinearLayout throws ClassCastException on this line, not the
      // NullPointerException at the end.
      LinearLayout backgroundDataAccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDataAccessContainer == null) {
        break missingId;
      }

      id = R.id.background_data_access_divider;
      View backgroundDataAccessDivider = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDataAccessDivider == null) {
        break missingId;
      }

      id = R.id.battery_optimization_container;
      LinearLayout batteryOptimizationContainer = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptimizationContainer == null) {
        break missingId;
      }

      id = R.id.battery_optimization_divider;
      View batteryOptimizationDivider = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptimizationDivider == null) {
        break missingId;
      }

      id = R.id.feedback_container;
      LinearLayout feedbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContainer == null) {
        break missingId;
      }

      id = R.id.feedback_divider;
      View feedbackDivider = ViewBindings.findChildViewById(rootView, id);
      if (feedbackDivider == null) {
        break missingId;
      }

      id = R.id.fix_background_data;
      // The Button lookups through fixWifi follow the same pattern. Adding a view to the layout
      // needs a field, a constructor parameter, a lookup here and an argument in the final call,
      // each kept in matching position.
      Button fixBackgroundData = ViewBindings.findChildViewById(rootView, id);
      if (fixBackgroundData == null) {
        break missingId;
      }

      id = R.id.fix_battery;
      Button fixBattery = ViewBindings.findChildViewById(rootView, id);
      if (fixBattery == null) {
        break missingId;
      }

      id = R.id.fix_gps;
      Button fixGps = ViewBindings.findChildViewById(rootView, id);
      if (fixGps == null) {
        break missingId;
      }

      id = R.id.fix_location_accuracy;
      Button fixLocationAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (fixLocationAccuracy == null) {
        break missingId;
      }

      id = R.id.fix_location_permissions;
      Button fixLocationPermissions = ViewBindings.findChildViewById(rootView, id);
      if (fixLocationPermissions == null) {
        break missingId;
      }

      id = R.id.fix_notification_permission;
      Button fixNotificationPermission = ViewBindings.findChildViewById(rootView, id);
      if (fixNotificationPermission == null) {
        break missingId;
      }

      id = R.id.fix_physical_activity_permission;
      Button fixPhysicalActivityPermission = ViewBindings.findChildViewById(rootView, id);
      if (fixPhysicalActivityPermission == null) {
        break missingId;
      }

      id = R.id.fix_power_saver;
      Button fixPowerSaver = ViewBindings.findChildViewById(rootView, id);
      if (fixPowerSaver == null) {
        break missingId;
      }

      id = R.id.fix_timer_permission;
      Button fixTimerPermission = ViewBindings.findChildViewById(rootView, id);
      if (fixTimerPermission == null) {
        break missingId;
      }

      id = R.id.fix_wifi;
      Button fixWifi = ViewBindings.findChildViewById(rootView, id);
      if (fixWifi == null) {
        break missingId;
      }

      id = R.id.gps_container;
      LinearLayout gpsContainer = ViewBindings.findChildViewById(rootView, id);
      if (gpsContainer == null) {
        break missingId;
      }

      id = R.id.gps_divider;
      View gpsDivider = ViewBindings.findChildViewById(rootView, id);
      if (gpsDivider == null) {
        break missingId;
      }

      id = R.id.location_accuracy_container;
      LinearLayout locationAccuracyContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationAccuracyContainer == null) {
        break missingId;
      }

      id = R.id.location_accuracy_divider;
      View locationAccuracyDivider = ViewBindings.findChildViewById(rootView, id);
      if (locationAccuracyDivider == null) {
        break missingId;
      }

      id = R.id.location_permission_container;
      LinearLayout locationPermissionContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionContainer == null) {
        break missingId;
      }

      id = R.id.location_permission_divider;
      View locationPermissionDivider = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionDivider == null) {
        break missingId;
      }

      id = R.id.low_storage_container;
      LinearLayout lowStorageContainer = ViewBindings.findChildViewById(rootView, id);
      if (lowStorageContainer == null) {
        break missingId;
      }

      id = R.id.notification_permission_container;
      LinearLayout notificationPermissionContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationPermissionContainer == null) {
        break missingId;
      }

      id = R.id.notification_permission_divider;
      View notificationPermissionDivider = ViewBindings.findChildViewById(rootView, id);
      if (notificationPermissionDivider == null) {
        break missingId;
      }

      id = R.id.open_app_container;
      LinearLayout openAppContainer = ViewBindings.findChildViewById(rootView, id);
      if (openAppContainer == null) {
        break missingId;
      }

      id = R.id.open_app_divider;
      View openAppDivider = ViewBindings.findChildViewById(rootView, id);
      if (openAppDivider == null) {
        break missingId;
      }

      id = R.id.physical_activity_permission_container;
      LinearLayout physicalActivityPermissionContainer = ViewBindings.findChildViewById(rootView, id);
      if (physicalActivityPermissionContainer == null) {
        break missingId;
      }

      id = R.id.physical_activity_permission_divider;
      View physicalActivityPermissionDivider = ViewBindings.findChildViewById(rootView, id);
      if (physicalActivityPermissionDivider == null) {
        break missingId;
      }

      id = R.id.power_saver_container;
      LinearLayout powerSaverContainer = ViewBindings.findChildViewById(rootView, id);
      if (powerSaverContainer == null) {
        break missingId;
      }

      id = R.id.power_saver_divider;
      View powerSaverDivider = ViewBindings.findChildViewById(rootView, id);
      if (powerSaverDivider == null) {
        break missingId;
      }

      // The root is taken as-is instead of searched for, since it is the ScrollView itself; if
      // bind is given a view that is not a ScrollView, this cast throws ClassCastException even
      // after every earlier lookup succeeded.
      ScrollView scrollViewMileageSettings = (ScrollView) rootView;

      // Lookups run in alphabetical order of field name, which is also the order in which a
      // missing view is detected: with both fix_gps and send absent, fix_gps is the id reported.
      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.status_background_data_good;
      ImageView statusBackgroundDataGood = ViewBindings.findChildViewById(rootView, id);
      if (statusBackgroundDataGood == null) {
        break missingId;
      }

      id = R.id.status_battery_good;
      ImageView statusBatteryGood = ViewBindings.findChildViewById(rootView, id);
      if (statusBatteryGood == null) {
        break missingId;
      }

      id = R.id.status_device_running_low_on_free_space_good;
      ImageView statusDeviceRunningLowOnFreeSpaceGood = ViewBindings.findChildViewById(rootView, id);
      if (statusDeviceRunningLowOnFreeSpaceGood == null) {
        break missingId;
      }

      id = R.id.status_gps_good;
      ImageView statusGpsGood = ViewBindings.findChildViewById(rootView, id);
      if (statusGpsGood == null) {
        break missingId;
      }

      id = R.id.status_location_accuracy_good;
      ImageView statusLocationAccuracyGood = ViewBindings.findChildViewById(rootView, id);
      if (statusLocationAccuracyGood == null) {
        break missingId;
      }

      id = R.id.status_location_good;
      ImageView statusLocationGood = ViewBindings.findChildViewById(rootView, id);
      if (statusLocationGood == null) {
        break missingId;
      }

      id = R.id.status_notification_permission_good;
      ImageView statusNotificationPermissionGood = ViewBindings.findChildViewById(rootView, id);
      if (statusNotificationPermissionGood == null) {
        break missingId;
      }

      id = R.id.status_periodic_app_visit_good;
      ImageView statusPeriodicAppVisitGood = ViewBindings.findChildViewById(rootView, id);
      if (statusPeriodicAppVisitGood == null) {
        break missingId;
      }

      id = R.id.status_physical_activity_good;
      ImageView statusPhysicalActivityGood = ViewBindings.findChildViewById(rootView, id);
      if (statusPhysicalActivityGood == null) {
        break missingId;
      }

      id = R.id.status_timer_permission_good;
      ImageView statusTimerPermissionGood = ViewBindings.findChildViewById(rootView, id);
      if (statusTimerPermissionGood == null) {
        break missingId;
      }

      id = R.id.status_wifi_good;
      ImageView statusWifiGood = ViewBindings.findChildViewById(rootView, id);
      if (statusWifiGood == null) {
        break missingId;
      }

      id = R.id.timer_permission_container;
      LinearLayout timerPermissionContainer = ViewBindings.findChildViewById(rootView, id);
      if (timerPermissionContainer == null) {
        break missingId;
      }

      id = R.id.timer_permission_divider;
      View timerPermissionDivider = ViewBindings.findChildViewById(rootView, id);
      if (timerPermissionDivider == null) {
        break missingId;
      }

      id = R.id.wifi_container;
      LinearLayout wifiContainer = ViewBindings.findChildViewById(rootView, id);
      if (wifiContainer == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every required view was found.
      id = R.id.wifi_divider;
      View wifiDivider = ViewBindings.findChildViewById(rootView, id);
      if (wifiDivider == null) {
        break missingId;
      }

      // The root is cast again here and is also passed as scrollViewMileageSettings, so the
      // binding holds the same instance in two fields; arguments must stay in the constructor's
      // parameter order.
      return new FragmentMileageSettingsBinding((ScrollView) rootView, autoDetectionDivider,
          backgroundDataAccessContainer, backgroundDataAccessDivider,
          batteryOptimizationContainer, batteryOptimizationDivider, feedbackContainer,
          feedbackDivider, fixBackgroundData, fixBattery, fixGps, fixLocationAccuracy,
          fixLocationPermissions, fixNotificationPermission, fixPhysicalActivityPermission,
          fixPowerSaver, fixTimerPermission, fixWifi, gpsContainer, gpsDivider,
          locationAccuracyContainer, locationAccuracyDivider, locationPermissionContainer,
          locationPermissionDivider, lowStorageContainer, notificationPermissionContainer,
          notificationPermissionDivider, openAppContainer, openAppDivider,
          physicalActivityPermissionContainer, physicalActivityPermissionDivider,
          powerSaverContainer, powerSaverDivider, scrollViewMileageSettings, send,
          statusBackgroundDataGood, statusBatteryGood, statusDeviceRunningLowOnFreeSpaceGood,
          statusGpsGood, statusLocationAccuracyGood, statusLocationGood,
          statusNotificationPermissionGood, statusPeriodicAppVisitGood, statusPhysicalActivityGood,
          statusTimerPermissionGood, statusWifiGood, timerPermissionContainer,
          timerPermissionDivider, wifiContainer, wifiDivider);
    }
    // Reached only through a break, so id still holds the last id tried: the one that came back
    // null. getResourceName gives the full package:type/entry form, so a missing send button is
    // reported as com.galsatix:id/send.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers never get back a null or partly filled binding;
    // inflate passes it straight up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
