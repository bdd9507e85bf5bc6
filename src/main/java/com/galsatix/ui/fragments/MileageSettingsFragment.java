/*
 * Shows a checklist of device conditions that automatic tracking relies on: battery optimization,
 * location permission, GPS, high-accuracy location mode, Wi-Fi, physical activity permission,
 * power saver, exact timer permission, background data, low storage and notification permission.
 * Each row pairs a fix button with a good-status view, and the private refresh methods switch
 * between the two from a live check. onResume runs every refresh, so rows update after the user
 * returns from a settings screen or a permission dialog. The static problem checks read system
 * services through the application instance, so they need neither a fragment instance nor bound
 * views.
 */
package com.galsatix.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.InstanceData;
import com.galsatix.models.User;
import com.galsatix.ui.activities.ContactSupportActivity;
import com.galsatix.utils.GeneralHelper;
import com.galsatix.utils.UIHelper;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.support.request.RequestActivity;

public class MileageSettingsFragment extends GalsatixFragment{

    /**
     * Bound in onCreateView. In each row the refresh methods hide the status view with GONE on a
     * problem, but hide the fix button with INVISIBLE when all is well, so the button keeps its
     * layout space and the row does not shift.
     */
    @BindView(R.id.fix_battery)
    Button fixBattery;
    @BindView(R.id.status_battery_good)
    ImageView statusBatteryGood;
    @BindView(R.id.fix_location_permissions)
    Button fixLocation;
    @BindView(R.id.status_location_good)
    ImageView statusLocationGood;
    @BindView(R.id.fix_gps)
    Button fixGps;
    @BindView(R.id.status_gps_good)
    ImageView statusGpsGood;
    @BindView(R.id.fix_wifi)
    Button fixWifi;
    @BindView(R.id.status_wifi_good)
    ImageView statusWifiGood;
    @BindView(R.id.fix_location_accuracy)
    Button fixLocationAccuracy;
    @BindView(R.id.status_location_accuracy_good)
    ImageView statusLocationAccuracyGood;
    @BindView(R.id.status_physical_activity_good)
    ImageView statusPhysicalActivityGood;
    @BindView(R.id.fix_physical_activity_permission)
    Button fixPhysicalActivityPermission;
    @BindView(R.id.fix_power_saver)
    Button fixPowerSaver;
    @BindView(R.id.fix_timer_permission)
    Button fixTimerPermission;
    @BindView(R.id.status_background_data_good)
    View backgroundDataGood;
    @BindView(R.id.fix_background_data)
    Button fixBackgroundDataAccess;
    /**
     * The power saver row has no good-state icon; the whole container and its divider appear only
     * while power saver mode is on.
     */
    @BindView(R.id.power_saver_container)
    View powerSaverItem;
    @BindView(R.id.power_saver_divider)
    View powerSaverDivider;
    @BindView(R.id.physical_activity_permission_container)
    View physicalActivityPermissionItem;
    @BindView(R.id.physical_activity_permission_divider)
    View physicalActivityPermissionDivider;
    @BindView(R.id.status_timer_permission_good)
    View timerPermissionGood;
    /**
     * Hidden along with its button and status view when the timer permission check returns null,
     * which removes the row entirely.
     */
    @BindView(R.id.timer_permission_container)
    View timerPermissionContainer;

    //Notification Permission
    @BindView(R.id.status_notification_permission_good)
    View notificationPermissionGood;
    @BindView(R.id.fix_notification_permission)
    Button fixNotificationPermission;
    @BindView(R.id.notification_permission_container)
    View notificationPermissionContainer;

    // Low Storage Space
    @BindView(R.id.status_device_running_low_on_free_space_good)
    View lowStorageSpaceStatus;
    @BindView(R.id.low_storage_container)
    View lowStorageSpaceItem;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public MileageSettingsFragment() {
        super();
    }

    /**
     * Binds views before anything touches them; refresh methods run later from onResume and depend
     * on this binding having happened.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mileage_settings, container, false);
        ButterKnife.bind(this, view);
        // Without this the options menu callbacks, including onPrepareOptionsMenu, are not called
        // for this fragment.
        setHasOptionsMenu(true);

        // Request code 758 is also used by the location and physical activity permission requests
        // below.
        if (!isWifiPermissionGranted()) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_WIFI_STATE}, 758);
        }

        // Below Android Q the physical activity row is hidden here once;
        // refreshPhysicalActivityPermissionState returns early on those versions, so these views
        // stay GONE.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            physicalActivityPermissionItem.setVisibility(View.GONE);
            physicalActivityPermissionDivider.setVisibility(View.GONE);
            fixPhysicalActivityPermission.setVisibility(View.GONE);
            statusPhysicalActivityGood.setVisibility(View.GONE);
        }

        changeTitle(R.string.tracker_checklist);

        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    static boolean  isAutoTrackingEnabled() {
        return UserPreferences.getInstance(GalsatixApplication.getInstance().getApplicationContext()).getAutomaticTrackingSwitchState();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasTrackingProblem() {
        return !isAutoTrackingEnabled();
    }

    /**
     * True only when a PowerManager is available, the device runs API 23 or later, and the app is
     * not on the battery optimization ignore list; a null PowerManager yields false, so no problem
     * is shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    static boolean isBatteryOptimized() {
        PowerManager pm = ((PowerManager) GalsatixApplication.getInstance().getSystemService(Context.POWER_SERVICE));
        String packageName = GalsatixApplication.getInstance().getPackageName();
        return (pm != null && Build.VERSION.SDK_INT >= 23) && !pm.isIgnoringBatteryOptimizations(packageName);
    }

    /**
     * Reports a battery problem whenever isBatteryOptimized is true on a device at or above API
     * 22.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean hasBatteryProblem() {
        return isBatteryOptimized() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Problem: fix button visible, icon removed; otherwise the button is made INVISIBLE and the
     * icon shown.
     */
    private void refreshBattery() {
        if (hasBatteryProblem()) {
            fixBattery.setVisibility(View.VISIBLE);
            statusBatteryGood.setVisibility(View.GONE);
        } else {
            fixBattery.setVisibility(View.INVISIBLE);
            statusBatteryGood.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A missing LocationManager counts as no GPS problem, because the null check short-circuits to
     * false.
     */
    public static boolean hasGpsProblem() {
        LocationManager locationManager = (LocationManager) GalsatixApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void refreshGps() {
        if (hasGpsProblem()) {
            fixGps.setVisibility(View.VISIBLE);
            statusGpsGood.setVisibility(View.GONE);
        } else {
            fixGps.setVisibility(View.INVISIBLE);
            statusGpsGood.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses getActivity(), so it is only meaningful while the fragment is attached, as it is during
     * onCreateView.
     */
    public boolean isWifiPermissionGranted() {
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissionProblem() {
        return !GeneralHelper.isLocationPermissionGranted(GalsatixApplication.getInstance());
    }

    private void refreshLocation() {
        if (hasPermissionProblem()) {
            fixLocation.setVisibility(View.VISIBLE);
            statusLocationGood.setVisibility(View.GONE);
        } else {
            fixLocation.setVisibility(View.INVISIBLE);
            statusLocationGood.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On API 29 and later the row reflects GeneralHelper's check against the host activity;
     * earlier versions keep the row hidden from onCreateView.
     */
    private void refreshPhysicalActivityPermissionState() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            return;
        }

        if(GeneralHelper.isPhysicalActivityPermissionGranted(getActivity())){
            fixPhysicalActivityPermission.setVisibility(View.INVISIBLE);
            statusPhysicalActivityGood.setVisibility(View.VISIBLE);
        }else{
            fixPhysicalActivityPermission.setVisibility(View.VISIBLE);
            statusPhysicalActivityGood.setVisibility(View.GONE);
        }
    }

    // Only the high accuracy location mode counts; a missing setting is treated as not high accuracy
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    static boolean isHighAccuracy() {
        // Set to -1 when the secure setting cannot be found, which matches neither constant below
        // and so yields false.
        int mode;
        try {
            mode = Settings.Secure.getInt(GalsatixApplication.getInstance().getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            mode = -1;
        }
        // Only an exact match with LOCATION_MODE_HIGH_ACCURACY returns true; for example
        // sensors-only or battery-saving mode returns false, and hasAccuracyProblem then reports a
        // problem.
        return mode != Settings.Secure.LOCATION_MODE_OFF && mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasAccuracyProblem() {
        return !isHighAccuracy();
    }

    private void refreshLocationAccuracy() {
        if (hasAccuracyProblem()) {
            fixLocationAccuracy.setVisibility(View.VISIBLE);
            statusLocationAccuracyGood.setVisibility(View.GONE);
        } else {
            fixLocationAccuracy.setVisibility(View.INVISIBLE);
            statusLocationAccuracyGood.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads Wi-Fi through the application context. If reading the state throws SecurityException
     * the method returns true, so the Wi-Fi row shows no problem when state cannot be read.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    static boolean isWifiEnabled() {
        try {
            WifiManager wifi = (WifiManager) GalsatixApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi != null && wifi.isWifiEnabled();
        } catch (SecurityException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * True when Wi-Fi is off or no WifiManager is available, since isWifiEnabled returns false in
     * both cases.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasWifiProblem() {
        return !isWifiEnabled();
    }

    private void refreshWifi() {
        if (hasWifiProblem()) {
            fixWifi.setVisibility(View.VISIBLE);
            statusWifiGood.setVisibility(View.GONE);
        } else {
            fixWifi.setVisibility(View.INVISIBLE);
            statusWifiGood.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when InstanceData has no user. Otherwise it sets an anonymous Zendesk identity
     * built from the user's first and last name and email, then opens a support request with a
     * fixed subject, tags and the custom fields from ContactSupportActivity.
     */
    @OnClick(R.id.btn_contact_support)
    public void send() {
        User user = InstanceData.getUser();
        if (user != null) {

            Identity identity = new AnonymousIdentity.Builder()
                    .withNameIdentifier(user.name + " " + user.last)
                    .withEmailIdentifier(user.email)
                    .build();

            // The identity is set before the request screen opens so the request is attributed to
            // this user.
            Zendesk.INSTANCE.setIdentity(identity);

            RequestActivity.builder()
                    .withRequestSubject("Android: Tracker Checklist")
                    .withCustomFields(ContactSupportActivity.createCustomFields())
                    .withTags("tracker-checklist", "android")
                    .show(getActivity());
        }
    }

    @OnClick(R.id.fix_battery)
    public void fixBattery() {
        // A click can arrive after the fragment is detached; returning on null avoids passing a
        // null activity to the static helper.
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        FixBatteryOptimization(activity);
    }

    /**
     * The package URI points the system dialog at this app, asking the user to exempt it from
     * battery optimization.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void FixBatteryOptimization(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Opens the system location source screen where the GPS provider can be switched on;
     * refreshGps picks up the change on the next onResume.
     */
    @OnClick(R.id.fix_gps)
    public void fixGps() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    @OnClick(R.id.fix_wifi)
    public void fixWifi() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * Opens the same location settings screen as fixGps, because the location mode checked by
     * isHighAccuracy is changed there.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @OnClick(R.id.fix_location_accuracy)
    public void fixLocationAccuracy() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    /**
     * Requests GeneralHelper's full permission set for automatic detection rather than a single
     * permission, so one dialog can clear this row and the physical activity row together.
     */
    @OnClick(R.id.fix_location_permissions)
    public void fixLocation() {
        ActivityCompat.requestPermissions(getActivity(), GeneralHelper.permissionsRequiredForAutomaticDetection(), 758);
    }


    @RequiresApi(api = Build.VERSION_CODES.Q)
    @OnClick(R.id.fix_physical_activity_permission)
    public void fixPhysicalActivityPermission() {
        ActivityCompat.requestPermissions(getActivity(), GeneralHelper.permissionsRequiredForAutomaticDetection(), 758);
    }

    /**
     * If no activity handles the background data restriction screen, a dialog explaining the
     * setting is shown instead.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @OnClick(R.id.fix_background_data)
    public void fixBackgroundDataAccess() {
        try {
            openSettings(getActivity(), Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS);
        } catch (ActivityNotFoundException e) {
            UIHelper.showDialog(getActivity(), R.string.background_data, R.string.background_data_description, R.string.got_it);
        }
    }

    /**
     * Builds a settings intent scoped to this app's package; callers pick the action and handle
     * ActivityNotFoundException themselves, as fixBackgroundDataAccess does.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void openSettings(Activity activity, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Falls back to an explanatory dialog when the battery saver settings screen cannot be opened.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @OnClick(R.id.fix_power_saver)
    public void setFixPowerSaver() {
        try {
            startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
        } catch (ActivityNotFoundException e) {
            UIHelper.showDialog(getActivity(), R.string.power_saver_mode, R.string.power_saver_mode_description, R.string.got_it);
        }
    }

    /**
     * requireActivity throws if the fragment is detached, unlike the getActivity null checks used
     * elsewhere.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @OnClick(R.id.fix_timer_permission)
    public void onFixTimerPermission() {
        showTimerPermissionDialog(requireActivity());
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @OnClick(R.id.fix_notification_permission)
    public void onFixNotificationPermission() {
        requestNotificationPermissions();
    }

    /**
     * Hides every shared toolbar action, leaving this checklist screen without share, save,
     * select, sort, filter or merge options.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);

        menu.findItem(R.id.action_merge).setVisible(false);
        menu.findItem(R.id.action_unmerge).setVisible(false);

        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_classify_as).setVisible(false);
        menu.findItem(R.id.action_select_all).setVisible(false);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_sort_alphabetically).setVisible(false);
        menu.findItem(R.id.action_sort_most_recent).setVisible(false);
    }

    /**
     * Every row is rechecked each time the fragment resumes, which is how results of settings
     * screens and permission dialogs opened by the fix handlers become visible. Each refresh
     * touches only its own views, so their order does not change the result.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshGps();
        refreshLocation();
        refreshBattery();
        refreshLocationAccuracy();
        refreshWifi();
        refreshPhysicalActivityPermissionState();
        refreshPowerSaver();
        refreshTimerPermission();
        refreshBackgroundDataAccess();
        refreshLowStorageSpace();
        refreshNotificationPermission();
    }

    /**
     * A null result from GeneralHelper counts as not low. While storage stays low the tracking
     * event is sent on every resume, not just once.
     */
    private void refreshLowStorageSpace() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        Boolean isLowStorageSpace = GeneralHelper.isStorageSpaceRunningLow(activity);
        if (isLowStorageSpace != null && isLowStorageSpace) {
            lowStorageSpaceItem.setVisibility(View.VISIBLE);
            lowStorageSpaceStatus.setVisibility(View.VISIBLE);
            CloudEventManager.getInstance().track("Low Device Free Space");
        } else {
            lowStorageSpaceItem.setVisibility(View.GONE);
            lowStorageSpaceStatus.setVisibility(View.GONE);
        }
    }

    /**
     * A null result counts as unrestricted, so the row shows the good status.
     */
    private void refreshBackgroundDataAccess() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        Boolean isBackgroundDataAccessRestricted = GeneralHelper.isBackgroundDataAccessRestricted(activity);
        if (isBackgroundDataAccessRestricted != null && isBackgroundDataAccessRestricted) {
            fixBackgroundDataAccess.setVisibility(View.VISIBLE);
            backgroundDataGood.setVisibility(View.GONE);
        } else {
            fixBackgroundDataAccess.setVisibility(View.INVISIBLE);
            backgroundDataGood.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Three outcomes: null hides the whole row, true shows the good status, false shows the fix
     * button.
     */
    private void refreshTimerPermission() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        Boolean isTimerPermissionGranted = GeneralHelper.isTimerPermissionGranted(activity);
        if (isTimerPermissionGranted == null) {
            fixTimerPermission.setVisibility(View.GONE);
            timerPermissionGood.setVisibility(View.GONE);
            timerPermissionContainer.setVisibility(View.GONE);
        } else if (isTimerPermissionGranted) {
            fixTimerPermission.setVisibility(View.INVISIBLE);
            timerPermissionGood.setVisibility(View.VISIBLE);
        } else {
            fixTimerPermission.setVisibility(View.VISIBLE);
            timerPermissionGood.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same three-way rule as refreshTimerPermission: null removes the row, otherwise
     * the button or the good status is shown.
     */
    private void refreshNotificationPermission() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        Boolean isNotificationPermissionGranted = GeneralHelper.isNotificationPermissionGranted(activity);
        if (isNotificationPermissionGranted == null) {
            fixNotificationPermission.setVisibility(View.GONE);
            notificationPermissionGood.setVisibility(View.GONE);
            notificationPermissionContainer.setVisibility(View.GONE);
        } else if (isNotificationPermissionGranted) {
            fixNotificationPermission.setVisibility(View.INVISIBLE);
            notificationPermissionGood.setVisibility(View.VISIBLE);
        } else {
            fixNotificationPermission.setVisibility(View.VISIBLE);
            notificationPermissionGood.setVisibility(View.GONE);
        }
    }

    /**
     * A null result is treated as power saver off, which hides the row.
     */
    private void refreshPowerSaver() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        Boolean isPowerSaverModeOn = GeneralHelper.isPowerSaverModeOn(activity);
        if (isPowerSaverModeOn != null && isPowerSaverModeOn) {
            powerSaverItem.setVisibility(View.VISIBLE);
            powerSaverDivider.setVisibility(View.VISIBLE);
            fixPowerSaver.setVisibility(View.VISIBLE);
        } else {
            powerSaverItem.setVisibility(View.GONE);
            powerSaverDivider.setVisibility(View.GONE);
            fixPowerSaver.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses any progress indicator still showing before the fragment is torn down by the
     * superclass.
     */
    @Override
    public void onDestroy() {
        if (isProgressShowing())
            dismissProgress();
        super.onDestroy();
    }
}
