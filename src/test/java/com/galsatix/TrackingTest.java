package com.galsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.galsatix.events.TripTooShortEvent;
import com.galsatix.events.navigation.WorkHoursPressedEvent;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.TripSave;
import com.galsatix.receivers.GalsatixRemoteMessagingReceiver;
import com.galsatix.ui.LocationPermissionAlertCard;
import com.galsatix.ui.NotificationPermissionAlertCard;
import com.galsatix.ui.PhysicalActivityPermissionAlertCard;
import com.galsatix.receivers.RebootReceiver;
import com.galsatix.receivers.TransitionsReceiver;
import com.galsatix.tracker.CurrentTripState;
import com.galsatix.tracker.GeofenceTransitionReceiver;
import com.galsatix.tracker.Geofencer;
import com.galsatix.tracker.MovementObserver;
import com.galsatix.tracker.UploadHelper;
import com.galsatix.manager.RemoteApi;
import com.galsatix.tracker.TrackerTimer;
import com.galsatix.tracker.TripTrackingService;
import com.galsatix.tracker.liveactivity.DoneDrivingReceiver;
import com.galsatix.tracker.liveactivity.StillDrivingReceiver;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * J21-J24: automatic trip tracking. The device is Robolectric's: activity transitions and geofence
 * exits are intents sent to the app's receivers, fixes go to the tracking service's fused-location
 * callback, alarms and notifications are the shadows'.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private AppHarness app;
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        freshProcess();
        // WorkManager as the merged manifest of a device starts it, running workers synchronously.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(context, new Configuration.Builder().setExecutor(Runnable::run)
                .setDefaultProcessName(Application.getProcessName()).build());
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.POST_NOTIFICATIONS);
        // The manifest's providers start with the process on a device; Robolectric starts them on demand.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    // ---- one test a job --------------------------------------------------------------------------

    /** J21: in-vehicle transition, fixes, still transition, stop timer, upload, trips list. */
    @Test
    public void aDriveStartedInTheVehicleIsRecordedUploadedAndListed() {
        String token = signedInTripByTrip();
        FragmentActivity activity = (FragmentActivity) app.launch();

        transition(DetectedActivity.IN_VEHICLE);
        TripTrackingService service = runStartedService();
        List<Location> fixes = route(40.0, -75.0, 12, 11f);
        drive(service, fixes);
        assertNotNull(CurrentTripState.localTripInProgress());
        transition(DetectedActivity.STILL);
        fireTimer();

        List<JsonObject> trips = app.server.stored(token, "trips");
        assertEquals(1, trips.size());
        double miles = Math.round(fixes.get(0).distanceTo(fixes.get(fixes.size() - 1)) / 1609.344 * 10) / 10.0;
        assertEquals(miles, trips.get(0).get("miles").getAsDouble(), 0.001);
        assertEquals("TransitionAnyToStill", trips.get(0).get("stop_method").getAsString());
        assertNull(TripSave.last(TripSave.class));

        // After a first trip the app offers its paid plan once; the trips tab then shows the trip.
        Navigation.findNavController(activity, R.id.main_content).navigate(R.id.nav_trips);
        AppHarness.settle();
        Navigation.findNavController(activity, R.id.main_content).navigate(R.id.nav_trips);
        AppHarness.settle();
        assertTrue(AppHarness.texts(activity).toString(),
                AppHarness.texts(activity).stream().anyMatch(t -> t.contains(String.format(Locale.US, "%.1f", miles))));
    }

    /** J22: the live notification shows the distance; its done-driving button ends the trip. */
    @Test
    public void theLiveNotificationShowsTheDriveAndDoneDrivingEndsIt() {
        String token = signedInTripByTrip();
        app.launch();
        transition(DetectedActivity.IN_VEHICLE);
        TripTrackingService service = runStartedService();
        drive(service, route(40.0, -75.0, 12, 11f));

        Notification live = notification(TripTrackingService.FOREGROUND_ID);
        View expanded = live.bigContentView.apply(context, new FrameLayout(context));
        String miles = String.valueOf(CurrentTripState.getInstance().getTotalMiles());
        assertEquals(miles, ((TextView) expanded.findViewById(R.id.txtDistance)).getText().toString());

        context.sendBroadcast(new Intent(context, DoneDrivingReceiver.class));
        AppHarness.settle();

        List<JsonObject> trips = app.server.stored(token, "trips");
        assertEquals(1, trips.size());
        assertEquals("LiveActivityStopButton", trips.get(0).get("stop_method").getAsString());
    }

    /** J23: a trip open at reboot is closed by the reboot worker and uploaded by the sync card. */
    @Test
    public void aTripOpenAtRebootIsClosedAndUploadedFromTheSyncCard() {
        String token = signedInTripByTrip();
        app.launch();
        transition(DetectedActivity.IN_VEHICLE);
        drive(runStartedService(), route(40.0, -75.0, 12, 11f));

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(context, RebootReceiver.class));
        AppHarness.settle();
        assertNull(CurrentTripState.localTripInProgress());
        assertEquals(1, TripSave.getAllTripsToUpload().size());
        assertTrue(app.server.stored(token, "trips").isEmpty());

        Activity activity = app.launch();
        View sync = withText(activity.getWindow().getDecorView(), "Sync now");
        assertNotNull(AppHarness.texts(activity).toString(), sync);
        sync.performClick();
        AppHarness.settle();

        List<JsonObject> trips = app.server.stored(token, "trips");
        assertEquals(1, trips.size());
        assertEquals("AppReboot", trips.get(0).get("stop_method").getAsString());
        assertTrue(TripSave.getAllTripsToUpload().isEmpty());
    }

    /** J24: the tracker settings switch turns automatic detection off, here and in the account. */
    @Test
    public void trackerSettingsTurnAutomaticDetectionOff() {
        String token = signedInTripByTrip();
        Activity activity = app.launch();
        pushAction("com.galsatix.tracking.start");
        assertNotNull(alarm(Geofencer.class));
        Navigation.findNavController(activity, R.id.main_content).navigate(R.id.nav_tracker_settings);
        AppHarness.settle();

        Switch auto = activity.findViewById(R.id.switch_auto_record);
        assertTrue(auto.isChecked());
        auto.performClick();
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        AppHarness.settle();

        assertFalse(app.server.user(token).get("auto_detect_enabled").getAsBoolean());
        assertFalse(UserPreferences.getInstance(context).getAutomaticTrackingSwitchState());
        assertNull(alarm(Geofencer.class));
    }

    /** J24: the style screen lists the account's tracker styles; the one chosen is saved for the account. */
    @Test
    public void theTrackerStyleChosenIsSavedForTheAccount() {
        String token = signedInTripByTrip();
        Activity activity = app.launch();
        Navigation.findNavController(activity, R.id.main_content).navigate(R.id.nav_tracker_settings);
        AppHarness.settle();
        assertEquals("Trip by trip",
                ((TextView) activity.findViewById(R.id.auto_recording_style_description)).getText().toString());

        activity.findViewById(R.id.auto_recording_style_title).performClick();
        AppHarness.settle();
        click(withText(activity.getWindow().getDecorView(), "Long session"));
        AppHarness.settle();
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        AppHarness.settle();

        assertEquals("algo2", app.server.user(token).get("auto_tracker_option").getAsString());
        assertEquals("algo2", UserPreferences.getInstance(context).getSecureValue("AUTO_TRACKER_OPTION"));
    }

    /** J24: auto-classify offers the purposes by their labels; a drive recorded after takes the one chosen. */
    @Test
    public void aDriveTakesThePurposeChosenForAutoClassify() {
        String token = signedInTripByTrip();
        FragmentActivity activity = (FragmentActivity) app.launch();
        Navigation.findNavController(activity, R.id.main_content).navigate(R.id.nav_tracker_settings);
        AppHarness.settle();
        activity.findViewById(R.id.auto_classify_spinner).performClick();
        AppHarness.settle();
        String options = MoneyTest.texts(activity.getSupportFragmentManager().findFragmentByTag("OptionsSelectorDialog").requireView());
        assertTrue(options, options.contains(";Work;") && options.contains(";Charity;"));
        MoneyTest.pickOption(activity, "OptionsSelectorDialog", "Charity");
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        AppHarness.settle();

        transition(DetectedActivity.IN_VEHICLE);
        drive(runStartedService(), route(40.0, -75.0, 12, 11f));
        transition(DetectedActivity.STILL);
        fireTimer();
        assertEquals("Charity", app.server.stored(token, "trips").get(0).get("purpose").getAsString());
    }

    /** J24: without location permission the trips list shows the location card, which asks for it. */
    @Test
    public void aMissingLocationPermissionShowsTheCardThatAsksForIt() {
        signedInTripByTrip();
        Shadows.shadowOf(context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Activity activity = app.launch();

        View card = activity.findViewById(R.id.alert_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(context.getString(new LocationPermissionAlertCard().getTitle()),
                ((TextView) activity.findViewById(R.id.alert_card_title)).getText().toString());
        card.performClick();
        AppHarness.settle();

        String[] asked = Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    // ---- detection rules -------------------------------------------------------------------------

    /**
     * A geofence exit starts the trip; fixes that are inaccurate, too close to the last valid point,
     * too far from the previous fix, or too slow (no vehicle seen) add no point and no distance.
     */
    @Test
    public void aFixCountsOnlyWhenAccurateFarEnoughNotAJumpAndFastEnough() {
        signedInTripByTrip();
        app.launch();
        exitGeofence();
        TripTrackingService service = runStartedService();
        assertEquals("ExitGeofence", CurrentTripState.getInstance().getStartMethod());

        List<Location> fixes = route(40.0, -75.0, 3, 11f);
        drive(service, fixes);
        CurrentTripState state = CurrentTripState.getInstance();
        float distance = state.getTotalDistance();
        int points = state.getValidLocationsSize();
        assertEquals(fixes.get(0).distanceTo(fixes.get(2)), distance, 1f);

        long t = fixes.get(2).getTime();
        drive(service, Collections.singletonList(fix(40.0, -74.994, t + 15000, 250f, 11f)));   // inaccurate
        drive(service, Collections.singletonList(fix(40.0, -74.99585, t + 30000, 10f, 11f)));  // 13 m step
        transition(DetectedActivity.RUNNING);                                                  // on foot now
        drive(service, Collections.singletonList(fix(40.0, -74.990, t + 45000, 10f, 1f)));     // walking speed
        drive(service, Collections.singletonList(fix(40.0, -74.970, t + 60000, 10f, 11f)));    // 1.7 km jump
        assertEquals(distance, state.getTotalDistance(), 0f);
        assertEquals(points, state.getValidLocationsSize());

        // Back on the road: the first fix is still a jump from the previous one, the next one counts.
        Location next = fix(40.0, -74.9935, t + 90000, 10f, 11f);
        drive(service, List.of(fix(40.0, -74.994, t + 75000, 10f, 11f), next));
        assertEquals(fixes.get(0).distanceTo(next), state.getTotalDistance(), 1f);
    }

    /**
     * The stop timer is 4 minutes for trip-by-trip tracking, 30 minutes for long sessions; moving
     * again cancels it.
     */
    @Test
    public void theStopTimerFollowsTheTrackerOptionAndMovingAgainCancelsIt() {
        signedInTripByTrip();
        app.launch();
        transition(DetectedActivity.IN_VEHICLE);
        drive(runStartedService(), route(40.0, -75.0, 4, 11f));

        long before = System.currentTimeMillis();
        transition(DetectedActivity.STILL);
        ShadowAlarmManager.ScheduledAlarm timer = alarm(TrackerTimer.class);
        assertNotNull(timer);
        assertEquals(4 * 60, (timer.getTriggerAtMs() - before) / 1000.0, 5);

        transition(DetectedActivity.IN_VEHICLE);
        assertNull(alarm(TrackerTimer.class));
        assertFalse(TrackerTimer.isSet(context));

        UserPreferences.getInstance(context).saveSecureValue("AUTO_TRACKER_OPTION", "algo2");
        transition(DetectedActivity.WALKING);
        timer = alarm(TrackerTimer.class);
        assertEquals(30 * 60, (timer.getTriggerAtMs() - before) / 1000.0, 5);
    }

    /**
     * A drive stopped under the minimum distance, or too slow on average without a vehicle seen, is
     * dropped locally with a TripTooShortEvent and never uploaded; the notification's stop ends it.
     */
    @Test
    public void shortAndSlowDrivesAreDroppedAsTooShort() {
        String token = signedInTripByTrip();
        app.launch();
        List<TripTooShortEvent> dropped = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void on(TripTooShortEvent event) {
                dropped.add(event);
            }
        };
        GalsatixApplication.getMainBus().register(listener);

        // 0.05 mi in the vehicle: under the 0.1 mi minimum.
        transition(DetectedActivity.IN_VEHICLE);
        long now = System.currentTimeMillis();
        drive(runStartedService(), List.of(fix(40.0, -75.0, now - 20000, 10f, 11f), fix(40.0, -74.999, now - 10000, 10f, 11f)));
        stopFromNotification();
        assertEquals(1, dropped.size());

        // 1.2 mi over 20 minutes after a geofence exit: 1.6 m/s on average, under 1.7 m/s.
        exitGeofence();
        transition(DetectedActivity.RUNNING);
        drive(runStartedService(), route(40.0, -75.0, 12, 3f, 110000L));
        stopFromNotification();

        GalsatixApplication.getMainBus().unregister(listener);
        assertEquals(2, dropped.size());
        assertTrue(app.server.stored(token, "trips").isEmpty());
        assertNull(TripSave.last(TripSave.class));
    }

    /** A push's pause button stops listening for 8 hours; the resume alarm starts it again. */
    @Test
    public void aPushPausesTrackingForEightHoursAndTheAlarmResumesIt() {
        signedInTripByTrip();
        app.launch();
        pushAction("com.galsatix.tracking.start");
        assertNotNull(alarm(Geofencer.class));

        Bundle data = new Bundle();
        data.putString("KEY_TITLE", "Off work?");
        data.putString("KEY_MESSAGE", "Pause automatic tracking");
        data.putString("KEY_BUTTONS", "[{\"KEY_BUTTON_TEXT\":\"Pause 8h\",\"KEY_BUTTON_TYPE\":\"com.galsatix.tracking.stop\","
                + "\"STOP_TRACKING_PERIOD\":\"8hrs\"}]");
        push(data);
        Notification push = notification(999);
        assertEquals("Pause 8h", push.actions[0].title.toString());

        long before = System.currentTimeMillis();
        try {
            push.actions[0].actionIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        AppHarness.settle();
        assertNull(alarm(Geofencer.class));
        ShadowAlarmManager.ScheduledAlarm resume = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            if ("com.galsatix.tracking.start".equals(Shadows.shadowOf(a.operation).getSavedIntent().getAction())) {
                resume = a;
            }
        }
        assertNotNull(resume);
        assertEquals(8 * 3600, (resume.getTriggerAtMs() - before) / 1000.0, 5);

        alarms().fireAlarm(resume);
        AppHarness.settle();
        assertNotNull(alarm(Geofencer.class));
    }

    /** With work hours set to not track outside them, a drive on a day without hours never starts. */
    @Test
    public void aDriveOutsideWorkHoursIsNotRecorded() {
        signedInTripByTrip();
        app.launch();
        UserPreferences.getInstance(context).saveValue("SOFT_DELETE_OUTSIDE_WORK_HOURS",
                "{\"enabled\":true,\"outside\":\"Do not track\"}");

        transition(DetectedActivity.IN_VEHICLE);

        assertNull(startedTrackingService());
        assertNull(CurrentTripState.localTripInProgress());
    }

    /** J24: on a paid plan the work-hours screen saves the days and the outside-hours rule, in the account and on the device. */
    @Test
    public void theWorkHoursScreenSavesTheHoursOnAPaidPlan() {
        String token = signedInTripByTrip();
        PremiumTest.subscribe(app, token, "premium_monthly");
        Activity activity = app.launch();
        GalsatixApplication.getMainBus().post(new WorkHoursPressedEvent());
        AppHarness.settle();

        activity.findViewById(R.id.work_hours_enabled).performClick();
        activity.findViewById(R.id.monday_checkbox).performClick();
        AppHarness.settle();
        assertEquals("9:00am  6:00pm", ((TextView) activity.findViewById(R.id.monday)).getText().toString());
        ((Spinner) activity.findViewById(R.id.outside_track_trips_state)).setSelection(1);
        AppHarness.settle();
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        AppHarness.settle();

        JsonObject hours = app.server.user(token).getAsJsonObject("work_hours");
        assertTrue(hours.get("enabled").getAsBoolean());
        assertEquals("[\"09:00\",\"18:00\"]", hours.get("Monday").toString());
        assertFalse(hours.has("Tuesday") && !hours.get("Tuesday").isJsonNull());
        assertEquals("Do not track", hours.get("outside").getAsString());
        String kept = UserPreferences.getInstance(context).getValue("SOFT_DELETE_OUTSIDE_WORK_HOURS");
        assertTrue(kept, kept.contains("\"Monday\":[\"09:00\",\"18:00\"]"));
    }

    /** Work hours are a paid feature: without it, turning them on opens the plans and saves nothing. */
    @Test
    public void workHoursNeedThePaidPlan() {
        String token = signedInTripByTrip();
        FragmentActivity activity = (FragmentActivity) app.launch();
        GalsatixApplication.getMainBus().post(new WorkHoursPressedEvent());
        AppHarness.settle();

        activity.findViewById(R.id.work_hours_enabled).performClick();
        AppHarness.settle();

        assertEquals(R.id.nav_premium_preview,
                Navigation.findNavController(activity, R.id.main_content).getCurrentDestination().getId());
        assertFalse(app.server.user(token).getAsJsonObject("work_hours").get("enabled").getAsBoolean());
        String kept = UserPreferences.getInstance(context).getValue("SOFT_DELETE_OUTSIDE_WORK_HOURS");
        assertTrue(kept == null || kept.isEmpty());
    }

    /**
     * J24: the tracker checklist, opened from the tracker settings, marks each permission and
     * setting good or offers its fix; the activity fix asks for the permission, and once granted
     * the row is good.
     */
    @Test
    public void theTrackerChecklistReportsEachPermissionAndSetting() {
        signedInTripByTrip();
        Shadows.shadowOf(context).denyPermissions(Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.POST_NOTIFICATIONS);
        Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        Shadows.shadowOf(power).setIgnoringBatteryOptimizations(context.getPackageName(), true);
        Shadows.shadowOf(power).setIsPowerSaveMode(true);
        ShadowStatFs.registerStats(context.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
        FragmentActivity activity = openChecklist();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.status_location_good).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.status_battery_good).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fix_gps).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fix_physical_activity_permission).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fix_notification_permission).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.power_saver_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.low_storage_container).getVisibility());

        activity.findViewById(R.id.fix_physical_activity_permission).performClick();
        String[] asked = Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.ACTIVITY_RECOGNITION));
        grant(Manifest.permission.ACTIVITY_RECOGNITION);
        Navigation.findNavController(activity, R.id.main_content).navigateUp();
        AppHarness.settle();
        activity.findViewById(R.id.recording_settings_title).performClick();
        AppHarness.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.status_physical_activity_good).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fix_physical_activity_permission).getVisibility());
    }

    /**
     * The trips list shows one tracker card at a time, the most pressing first: on a device that
     * allows exact alarms and spares the app from battery optimisation, with activity recognition
     * and notifications both refused, the activity card; hiding it brings the notification card,
     * whose fix asks for that permission.
     */
    @Test
    public void trackerCardsComeOneAtATimeAndHidingOneShowsTheNext() {
        signedInTripByTrip();
        Shadows.shadowOf(context).denyPermissions(Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Shadows.shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), true);
        Activity activity = app.launch();
        TextView title = activity.findViewById(R.id.alert_card_title);
        assertEquals(context.getString(new PhysicalActivityPermissionAlertCard().getTitle()), title.getText().toString());

        activity.findViewById(R.id.alert_card_hide).performClick();
        AppHarness.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alert_card).getVisibility());
        assertEquals(context.getString(new NotificationPermissionAlertCard().getTitle()), title.getText().toString());

        activity.findViewById(R.id.alert_card).performClick();
        AppHarness.settle();
        String[] asked = Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.POST_NOTIFICATIONS), java.util.Arrays.asList(asked));
    }

    /**
     * With work hours 9:00 to 17:00 every day and outside trips not tracked (as the account loads
     * them), a drive at 18:30 is not recorded and the missed-trip notice is shown, as it is near
     * the end of the hours; at 12:30 the drive is recorded.
     */
    @Test
    public void drivesAreKeptOnlyInsideWorkHours() {
        String token = signedInTripByTrip();
        PremiumTest.subscribe(app, token, "premium_monthly");
        StringBuilder days = new StringBuilder();
        for (String day : List.of("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")) {
            days.append(",\"").append(day).append("\":[\"09:00\",\"17:00\"]");
        }
        assertEquals(200, PremiumTest.call(app, token, "PUT", "/v6/users/me",
                "{\"user\":{\"work_hours\":{\"enabled\":true,\"outside\":\"Do not track\"" + days + "}}}"));
        app.launch();
        TimeZone zone = TimeZone.getDefault();
        try {
            clockAt(18, 30);
            transition(DetectedActivity.IN_VEHICLE);
            assertNull(startedTrackingService());
            assertNotNull(notification(333));

            clockAt(12, 30);
            transition(DetectedActivity.IN_VEHICLE);
            assertNotNull(startedTrackingService());
            assertNotNull(CurrentTripState.localTripInProgress());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * The notification's classify actions: classify-all classifies the unclassified trips of its
     * dates only and says how many; classify without a purpose changes nothing; with one, the
     * newest unclassified trip takes it.
     */
    @Test
    public void theNotificationsClassifyActionsClassifyTheTripsTheyName() {
        String token = signedInTripByTrip();
        app.launch();
        storeTrip(token, "2026-03-02");
        storeTrip(token, "2026-03-05");
        storeTrip(token, "2026-03-09");
        storeTrip(token, "2026-03-20");

        notificationAction(new Intent().setAction("com.galsatix.trip.classify.all").putExtra("CLASSIFICATION_PURPOSE", "Personal")
                .putExtra("CLASSIFICATION_START_DATE", "3-4-2026").putExtra("CLASSIFICATION_END_DATE", "3-15-2026"));
        settleUntil(() -> purposeOn(token, "2026-03-05") != null);
        assertEquals("Personal", purposeOn(token, "2026-03-05"));
        assertEquals("Personal", purposeOn(token, "2026-03-09"));
        assertNull(purposeOn(token, "2026-03-20"));
        assertNull(purposeOn(token, "2026-03-02"));
        assertEquals(context.getResources().getQuantityString(R.plurals.trips_classified_confirmation, 2, 2),
                notification(999).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        notificationAction(new Intent().setAction("com.galsatix.trip.classify"));
        assertNull(purposeOn(token, "2026-03-20"));
        notificationAction(new Intent().setAction("com.galsatix.trip.classify").putExtra("CLASSIFICATION_PURPOSE", "Work"));
        settleUntil(() -> purposeOn(token, "2026-03-20") != null);
        assertEquals("Work", purposeOn(token, "2026-03-20"));
        assertNull(purposeOn(token, "2026-03-02"));
    }

    /**
     * Pausing and resuming from notifications: a push stops listening; the resume action starts it;
     * a pause without a period does nothing; a 24-hour pause stops listening and sets the resume
     * alarm a day ahead.
     */
    @Test
    public void pauseAndResumeActionsStopAndStartListening() {
        signedInTripByTrip();
        app.launch();
        pushAction("com.galsatix.tracking.start");
        assertNotNull(alarm(Geofencer.class));
        pushAction("com.galsatix.tracking.stop");
        assertNull(alarm(Geofencer.class));

        notificationAction(new Intent().setAction("com.galsatix.tracking.start"));
        assertNotNull(alarm(Geofencer.class));
        notificationAction(new Intent().setAction("com.galsatix.tracking.stop"));
        assertNotNull(alarm(Geofencer.class));

        long before = System.currentTimeMillis();
        notificationAction(new Intent().setAction("com.galsatix.tracking.stop").putExtra("STOP_TRACKING_PERIOD", "24hrs"));
        assertNull(alarm(Geofencer.class));
        ShadowAlarmManager.ScheduledAlarm resume = alarm(com.galsatix.receivers.NotificationActionsReceiver.class);
        assertNotNull(resume);
        assertEquals(24 * 3600, (resume.getTriggerAtMs() - before) / 1000.0, 5);
    }

    /** The still-driving button cancels the stop timer and keeps the trip going from now. */
    @Test
    public void stillDrivingCancelsTheStopTimerAndKeepsTheTrip() {
        signedInTripByTrip();
        app.launch();
        transition(DetectedActivity.IN_VEHICLE);
        drive(runStartedService(), route(40.0, -75.0, 4, 11f));
        transition(DetectedActivity.STILL);
        assertNotNull(alarm(TrackerTimer.class));

        long before = System.currentTimeMillis();
        context.sendBroadcast(new Intent(context, StillDrivingReceiver.class));
        AppHarness.settle();

        assertNull(alarm(TrackerTimer.class));
        TripSave trip = CurrentTripState.localTripInProgress();
        assertNotNull(trip);
        assertTrue(trip.getLastTime() >= before);
    }

    /**
     * A trip's bar depends on how it started: after a geofence exit it needs half a mile (a third
     * of a mile is dropped) and must leave a 400 m circle around its start; after an in-vehicle
     * transition a 100 m circle suffices, so the same round drive is uploaded.
     */
    @Test
    public void theMinimumDistanceAndGhostCircleDependOnHowTheTripStarted() {
        String token = signedInTripByTrip();
        app.launch();

        exitGeofence();
        drive(runStartedService(), route(40.0, -75.0, 4, 11f));
        transition(DetectedActivity.STILL);
        fireTimer();
        assertTrue(app.server.stored(token, "trips").isEmpty());

        transition(DetectedActivity.IN_VEHICLE);
        drive(runStartedService(), loop(40.1));
        transition(DetectedActivity.STILL);
        fireTimer();
        List<JsonObject> trips = app.server.stored(token, "trips");
        assertEquals(1, trips.size());
        assertTrue(trips.get(0).get("miles").getAsDouble() >= 0.5);

        exitGeofence();
        drive(runStartedService(), loop(40.2));
        transition(DetectedActivity.STILL);
        fireTimer();
        assertEquals(1, app.server.stored(token, "trips").size());
        assertNull(TripSave.last(TripSave.class));
    }

    /**
     * Driving on at speed after a still transition cancels its stop timer: the pace since the
     * timer started is checked every 21st point, so after 20 points the timer still stands.
     */
    @Test
    public void drivingOnAtSpeedCancelsTheStopTimerAtTheTwentyFirstPoint() {
        signedInTripByTrip();
        app.launch();
        transition(DetectedActivity.IN_VEHICLE);
        TripTrackingService service = runStartedService();
        List<Location> fixes = route(40.0, -75.0, 25, 11f);
        drive(service, fixes.subList(0, 4));
        transition(DetectedActivity.STILL);
        assertNotNull(alarm(TrackerTimer.class));

        drive(service, fixes.subList(4, 24));
        assertNotNull(alarm(TrackerTimer.class));
        drive(service, fixes.subList(24, 25));
        assertNull(alarm(TrackerTimer.class));
        assertNotNull(CurrentTripState.localTripInProgress());
    }

    /**
     * With no movement the trip ends by itself after 20 minutes (activity recognition granted):
     * a fix that adds no point after 11 minutes keeps the trip; after 21 minutes it stops it.
     */
    @Test
    public void aTripWithoutMovementStopsAfterTwentyMinutes() {
        String token = signedInTripByTrip();
        app.launch();
        transition(DetectedActivity.IN_VEHICLE);
        TripTrackingService service = runStartedService();
        List<Location> fixes = route(40.0, -75.0, 6, 11f);
        drive(service, fixes);
        Location last = fixes.get(fixes.size() - 1);

        sinceLastPoint(11);
        drive(service, List.of(fix(last.getLatitude(), last.getLongitude() + 0.0001, last.getTime() + 60000, 10f, 0f)));
        assertNotNull(CurrentTripState.localTripInProgress());
        assertTrue(app.server.stored(token, "trips").isEmpty());

        sinceLastPoint(21);
        drive(service, List.of(fix(last.getLatitude(), last.getLongitude() + 0.0001, last.getTime() + 120000, 10f, 0f)));
        AppHarness.settle();
        List<JsonObject> trips = app.server.stored(token, "trips");
        assertEquals(1, trips.size());
        assertEquals("StopLastValidLocation", trips.get(0).get("stop_method").getAsString());
    }

    /** Each test is a new process on a device: the tracker's singletons start empty. */
    private static void freshProcess() {
        try {
            for (Field instance : List.of(CurrentTripState.class.getDeclaredField("instance"),
                    MovementObserver.class.getDeclaredField("instance"), UserPreferences.class.getDeclaredField("self"))) {
                instance.setAccessible(true);
                instance.set(null, null);
            }
            // The tracker reaches the app through the Facebook SDK's context, kept from the SDK's first start.
            Field facebook = com.facebook.FacebookSdk.class.getDeclaredField("applicationContext");
            facebook.setAccessible(true);
            facebook.set(null, RuntimeEnvironment.getApplication());
            Field uploaded = UploadHelper.class.getDeclaredField("uploadedTripsInSession");
            uploaded.setAccessible(true);
            ((List<?>) uploaded.get(null)).clear();
            UploadHelper.tripsPendingToSync.clear();
            RemoteApi.getInstance().setUploadingTrips(false);
            com.galsatix.paging.ServiceLocator.Companion.swap(
                    new com.galsatix.paging.DefaultServiceLocator(RuntimeEnvironment.getApplication()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the account -----------------------------------------------------------------------------

    /** Signs in a new user: automatic trips end on their own after each drive (tracker style "algo1"). */
    private String signedInTripByTrip() {
        return app.signIn("driver@example.com", "secret1");
    }

    /** A push message with the given data, as Firebase hands it to the app's messaging service. */
    private void push(Bundle data) {
        Robolectric.buildService(GalsatixRemoteMessagingReceiver.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        AppHarness.settle();
    }

    private void pushAction(String action) {
        Bundle data = new Bundle();
        data.putString("KEY_ACTION", action);
        push(data);
    }

    /** The tracker checklist, from the recording-settings row of the tracker settings. */
    private FragmentActivity openChecklist() {
        FragmentActivity activity = (FragmentActivity) app.launch();
        Navigation.findNavController(activity, R.id.main_content).navigate(R.id.nav_tracker_settings);
        AppHarness.settle();
        activity.findViewById(R.id.recording_settings_title).performClick();
        AppHarness.settle();
        return activity;
    }

    /** Stores an unclassified trip of the given day in the server, as an earlier upload did. */
    private void storeTrip(String token, String date) {
        assertEquals(201, PremiumTest.call(app, token, "POST", "/v6/trips", "{\"trip\":{\"date\":\"" + date
                + "\",\"started_at\":\"" + date + "T08:00:00Z\",\"ended_at\":\"" + date + "T08:30:00Z\","
                + "\"miles\":4.2,\"auto_detected\":true}}"));
    }

    /** The purpose the server keeps for the trip of that day, or null. */
    private String purposeOn(String token, String date) {
        for (JsonObject trip : app.server.stored(token, "trips")) {
            if (date.equals(trip.get("date").getAsString())) {
                return trip.has("purpose") && !trip.get("purpose").isJsonNull() ? trip.get("purpose").getAsString() : null;
            }
        }
        throw new AssertionError("no trip on " + date);
    }

    /** A notification button's broadcast to the app's action receiver. */
    private void notificationAction(Intent intent) {
        context.sendBroadcast(intent.setClass(context, com.galsatix.receivers.NotificationActionsReceiver.class));
        AppHarness.settle();
    }

    /** Settles until the server's answer has come back and the condition holds (at most about 20 s). */
    private static void settleUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            AppHarness.settle();
        }
    }

    // ---- the device ------------------------------------------------------------------------------

    private void grant(String... permissions) {
        Shadows.shadowOf(context).grantPermissions(permissions);
    }

    /** Sets the device's time zone so that its clock reads the given time now. */
    private static void clockAt(int hour, int minute) {
        int utcMinute = (int) ((System.currentTimeMillis() / 60000) % 1440);
        int offset = Math.floorMod(hour * 60 + minute - utcMinute, 1440);
        TimeZone.setDefault(new SimpleTimeZone((offset > 720 ? offset - 1440 : offset) * 60000, "Work"));
    }

    /** An activity-recognition transition, as Play services delivers it to the app's receiver. */
    private void transition(int activityType) {
        Intent intent = new Intent(context, TransitionsReceiver.class);
        ActivityTransitionResult result = new ActivityTransitionResult(Collections.singletonList(
                new ActivityTransitionEvent(activityType, ActivityTransition.ACTIVITY_TRANSITION_ENTER, 0)));
        SafeParcelableSerializer.serializeToIntentExtra(result, intent,
                "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
        context.sendBroadcast(intent);
        AppHarness.settle();
    }

    /** The exit of the small geofence, as Play services delivers it to the app's receiver. */
    private void exitGeofence() {
        Geofence fence = new Geofence.Builder().setRequestId("small geofence").setCircularRegion(40.0, -75.0, 250)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT).build();
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(SafeParcelableSerializer.serializeToBytes(
                (com.google.android.gms.common.internal.safeparcel.SafeParcelable) fence));
        context.sendBroadcast(new Intent(context, GeofenceTransitionReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_EXIT)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences));
        AppHarness.settle();
    }

    /** Runs the service the app asked to start, and lists it as running, as the system does. */
    private TripTrackingService runStartedService() {
        Intent started = startedTrackingService();
        assertNotNull("no service started", started);
        TripTrackingService service = Robolectric.buildService(TripTrackingService.class, started)
                .create().startCommand(0, 1).get();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(context, TripTrackingService.class);
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        running.add(info);
        Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
        AppHarness.settle();
        return service;
    }

    /** The next start of the tracking service the app asked for, or null (other services are skipped). */
    private Intent startedTrackingService() {
        Intent started;
        while ((started = Shadows.shadowOf(context).getNextStartedService()) != null) {
            if (started.getComponent() != null
                    && TripTrackingService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** Hands each fix to the service's fused-location callback, as Play services would. */
    private void drive(TripTrackingService service, List<Location> fixes) {
        try {
            Field field = TripTrackingService.class.getDeclaredField("locationCallback");
            field.setAccessible(true);
            LocationCallback callback = (LocationCallback) field.get(service);
            for (Location fix : fixes) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
                Shadows.shadowOf(Looper.getMainLooper()).idle();

            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Location> route(double lat, double lng, int count, float speed) {
        return route(lat, lng, count, speed, 15000L);
    }

    /** Fixes eastwards along a parallel, about 170 m and the given time apart, accurate to 10 m. */
    private static List<Location> route(double lat, double lng, int count, float speed, long every) {
        List<Location> fixes = new ArrayList<>();
        long start = System.currentTimeMillis() - count * every;
        for (int i = 0; i < count; i++) {
            fixes.add(fix(lat, lng + i * 0.002, start + i * every, 10f, speed));
        }
        return fixes;
    }

    /** Twelve fixes round a 190 m circle from its west point, 15 s apart: 0.67 mi, all within 380 m of the first. */
    private static List<Location> loop(double lat) {
        List<Location> fixes = new ArrayList<>();
        long start = System.currentTimeMillis() - 12 * 15000L;
        for (int i = 0; i < 12; i++) {
            double angle = Math.toRadians(180 + 30 * i);
            fixes.add(fix(lat + 190 * Math.sin(angle) / 111320, -75.0 + (190 + 190 * Math.cos(angle)) / (111320 * Math.cos(Math.toRadians(lat))),
                    start + i * 15000L, 10f, 6.5f));
        }
        return fixes;
    }

    /** Moves the time the last valid point was taken the given minutes back, as if they had passed. */
    private static void sinceLastPoint(int minutes) {
        List<com.galsatix.models.UserLocation> valid = CurrentTripState.getInstance().getValidLocations();
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.add(java.util.Calendar.MINUTE, -minutes);
        valid.get(valid.size() - 1).setTimeSaved(then);
    }

    private static Location fix(double lat, double lng, long time, float accuracy, float speed) {
        Location l = new Location("fused");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(time);
        l.setAccuracy(accuracy);
        l.setSpeed(speed);
        return l;
    }

    /** The stop button of the stop-trip notification, sent as its PendingIntent sends it. */
    private void stopFromNotification() {
        context.sendBroadcast(new Intent(context, com.galsatix.receivers.NotificationActionsReceiver.class)
                .setAction("com.galsatix.trip.stop"));
        AppHarness.settle();
        serviceStopped();
    }

    /** Takes the service off the running list once the app has stopped it, as the system does. */
    private void serviceStopped() {
        if (Shadows.shadowOf(context).getNextStoppedService() != null) {
            Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                    .setServices(new ArrayList<>());
        }
    }

    private ShadowAlarmManager alarms() {
        return Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** The scheduled alarm whose broadcast goes to the given receiver, or null. */
    private ShadowAlarmManager.ScheduledAlarm alarm(Class<?> receiver) {
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent saved = Shadows.shadowOf(alarm.operation).getSavedIntent();
            if (saved.getComponent() != null && receiver.getName().equals(saved.getComponent().getClassName())) {
                found = alarm;
            }
        }
        return found;
    }

    /** Fires the stop timer's alarm. */
    private void fireTimer() {
        ShadowAlarmManager.ScheduledAlarm timer = alarm(TrackerTimer.class);
        assertNotNull("no stop timer set", timer);
        alarms().fireAlarm(timer);
        AppHarness.settle();
        serviceStopped();
    }

    private Notification notification(int id) {
        Notification n = Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id);
        assertNotNull("no notification " + id, n);
        return n;
    }

    /** Clicks the view, or the nearest enclosing view that listens for clicks. */
    private static void click(View view) {
        assertNotNull(view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
