/*
 * Starts and stops trip tracking. It first checks user preferences, work hours and location
 * permission, then runs or halts TripTrackingService and updates the shared CurrentTripState. When
 * a long-session trip gets a stop request, the trip is not ended: the code sends reminders or arms
 * a timer, and it forces a stop once the reminder count passes 3. After a real stop it fetches the
 * current user in the background to refresh the launcher badge. It also provides a check for
 * whether a service is running and a helper for local start broadcasts.
 */
package com.galsatix.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ForegroundServiceStartNotAllowedException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkManager;

import com.galsatix.GalsatixApplication;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.CloudLogger;
import com.galsatix.manager.RemoteApi;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.InstanceData;
import com.galsatix.models.TripSave;
import com.galsatix.models.User;
import com.galsatix.tracker.CurrentTripState;
import com.galsatix.tracker.MovementObserver;
import com.galsatix.tracker.StartTripTimer;
import com.galsatix.tracker.TrackerTimer;
import com.galsatix.tracker.TripTrackingService;
import com.galsatix.tracker.UploadHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import me.leolin.shortcutbadger.ShortcutBadger;

import timber.log.Timber;

public class ServiceHelper {

    /**
     * The checks run in a fixed order: automatic-tracking preferences, then work hours, then
     * location permission. A trip is recorded and the service is started only if every check
     * passes.
     */
    public static void startTrip(final Context context, String startMethod) {
        UserPreferences userPreferences = UserPreferences.getInstance(GalsatixApplication.getInstance());

        // Only the manual "StartButton" skips the automatic-tracking checks. For example, with the
        // switch off, the start method "StartMethodTimer" aborts here.
        if (!"StartButton".equals(startMethod)) {
            if (!userPreferences.getAutomaticTrackingSwitchState() || !userPreferences.canRecordAutomaticTrips()) {
                CloudLogger.getInstance().log("action=startTrip; Aborting trip because: start method: " + startMethod + ", auto tracking switch state: " + userPreferences.getAutomaticTrackingSwitchState() + ", can record automatic trips: " + userPreferences.canRecordAutomaticTrips());
                return;
            }
        }

        TripSave localTrip = CurrentTripState.localTripInProgress();
        // When no local trip is in progress, the work-hours check receives 0 as the start time.
        long startTime = 0;
        if (localTrip != null) {
            startTime = localTrip.getInitialTime();
        }
        boolean shouldSaveTrip = UploadHelper.shouldSaveTripBasedOnWorkHours(context, startMethod, startTime);
        if (!shouldSaveTrip) {
            String skipMessage = "WorkHours, Trip outside of work hours skipped at " + startTime;
            CloudLogger.getInstance()
                    .log(skipMessage);
            if (UploadHelper.shouldShowIgnoredTripNotification(context)) {
                CloudEventManager.getInstance().track("Trip Ignored By Work Hours Notification");
                CloudLogger.getInstance()
                        .log("WorkHours, Showing missed trip notification");
                NotificationHelper.sendIgnoredTripNotification(context);
            }
            return;
        }

        // Without location permission no trip is created. The movement observer is stopped and
        // then started again so that motion detection keeps running.
        if (!PermissionUtil.checkLocationPermission(context)) {
            NotificationHelper.showTrackingCompromisedNotificationIfNeeded(context, startMethod);
            CloudEventManager.getInstance().track("Trip tracking impaired because of location permission");

            MovementObserver.getInstance().stopListening(context);
            MovementObserver.getInstance().startListening(context);
            return;
        }

        CloudEventManager.getInstance().track("Start tracking", "Start Method", startMethod);
        Timber.i("method=startTrip; action=StartedTrip; startMethod=%s", startMethod);
        CloudLogger.getInstance().refreshTripId();
        CloudLogger.getInstance().log(String.format("action=StartedTrip; startMethod=%s", startMethod));
        // The start method is set after the local trip is ensured, so it applies to whichever trip
        // now exists.
        CurrentTripState.getInstance().createLocalTripIfNeeded(startMethod);
        CurrentTripState.getInstance().setTripSaveStartMethod(startMethod);
        try {
            Intent serviceIntent = new Intent(context, TripTrackingService.class);
            // From Android O onward, a background start must go through startForegroundService,
            // and the service then has to promote itself to the foreground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(serviceIntent);
            else
                context.startService(serviceIntent);
            NotificationHelper.clearStopReminderNotification(context);
        } catch (Exception exception) {
            // On Android 12 and later, a start from the background can throw
            // ForegroundServiceStartNotAllowedException. The start is then handed to
            // StartTripTimer, unless this attempt already came from "StartMethodTimer", so a
            // failing timer-driven start does not arm another timer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    exception instanceof ForegroundServiceStartNotAllowedException &&
                    !"StartMethodTimer".equals(startMethod)
            ) {
                StartTripTimer.Companion.start(context);
                CloudLogger.getInstance().forceLog("StartTripTimer started");
            } else {
                FirebaseCrashlytics.getInstance().log("ServiceHelper: Start method: " + startMethod);
                CloudEventManager.getInstance().trackCatch(exception);
            }
        }
    }

    /**
     * Returns true only when the service was stopped and the trip was uploaded. Every path that
     * keeps the trip going returns false.
     */
    public static boolean stopTrip(final Context context, String stopMethod, Activity activity) {
        CloudLogger.getInstance().log(String.format("action=StoppedTrip; stopMethod=%s", stopMethod));
        CloudEventManager.getInstance().track("Stop tracking", "Stop Method", stopMethod);
        // The null test comes first so the equals calls are safe, and in the else branch
        // stopMethod is known to be non-null. A stop happens at once for null, either stop button,
        // a trip that is not a long session, or a reminder count of 4 or more.
        if (stopMethod == null || stopMethod.equals("StopButton") || stopMethod.equals("LiveActivityStopButton") || !CurrentTripState.getInstance().isLongSessionTripTracking(context) || CurrentTripState.getInstance().stopTripReminderCount > 3) {
            if (context != null) {

                CurrentTripState.getInstance().setTripSaveStopMethod(stopMethod);

                //failsafe so we won't stop too early
                if ("StopLastValidLocation".equals(stopMethod) && TrackerTimer.isSet(context)) {
                    CloudLogger.getInstance().log("Timer is already set and stop method is location based so return");
                    return false;
                }

                // reset timer, and stop tracking
                TrackerTimer.stop(context);

                // The order here is: stop the service, broadcast the stopped action to local
                // listeners, upload and reset the trip state, and only then cancel any pending
                // "CalculateInitialRoute" work.
                context.stopService(new Intent(context, TripTrackingService.class));
                Intent finishedIntent = new Intent("com.galsatix.TripTrackingService.Stopped");
                LocalBroadcastManager.getInstance(GalsatixApplication.getInstance()).sendBroadcast(finishedIntent);
                CurrentTripState.getInstance().uploadAndReset(context, activity);
                WorkManager.getInstance(context).cancelAllWorkByTag("CalculateInitialRoute");

                // The badge refresh needs a cached user, so it is skipped when none is loaded.
                if (InstanceData.getUser() != null)
                    sendPushNotificationAndUpdateBadgeIfNeeded(context);

                NotificationHelper.clearStopReminderNotification(context);
                return true;
            }
            return false;
        } else {
            // For a long-session trip, a location-based stop never ends the trip. If
            // physical-activity permission is missing and no timer is set, the code records the
            // ending location and starts a timer so that the stop can later come from the timer.
            if (stopMethod.equals("StopLastValidLocation")) {
                CloudLogger.getInstance().log("Trip was started manually and stop method is location based, we need it to stop with timer");
                if (!GeneralHelper.isPhysicalActivityPermissionGranted(context)) {
                    if (!TrackerTimer.isSet(context)) {
                        CloudLogger.getInstance().log("Waiting for long session to end, but there is no timers running, starting one");
                        CurrentTripState.getInstance().setEndingLocation();
                        TrackerTimer.start(context, CurrentTripState.getInstance().getStartMethod(), "Timer");
                        CloudEventManager.getInstance().track("Stop Detected", "Method", stopMethod);
                    }
                }
                return false;
            }
            // Any other stop method on a long session reminds the user, resets the timer as if
            // started by "StartButton", and increments the count. For example, a count of 3
            // becomes 4, and the recursive "ManualTripTimeout" call then passes the count check
            // above and stops the trip, yet this call still returns false.
            NotificationHelper.sendStopTripReminderNotification(context);
            CloudLogger.getInstance().log(String.format("action=StopTripReminder; reminderCount=%d stopMethod=%s", CurrentTripState.getInstance().stopTripReminderCount, stopMethod));
            TrackerTimer.reset(context, "StartButton");
            CloudLogger.getInstance().log(String.format("action=ContinueTrip; stopMethod=%s", stopMethod));
            CurrentTripState.getInstance().stopTripReminderCount++;
            if (CurrentTripState.getInstance().stopTripReminderCount > 3) {
                stopTrip(context, "ManualTripTimeout", activity);
                CloudLogger.getInstance().log(String.format("action=ManualTripTimeout; stopMethod=%s", stopMethod));
            }
            return false;
        }
    }

    /**
     * Runs asynchronously. On a successful response it stores the user, updates analytics
     * properties and sets the badge to the uncategorized-trip count. A failed request is ignored
     * by the empty error callback, and exceptions thrown inside the success handler are tracked.
     */
    private static void sendPushNotificationAndUpdateBadgeIfNeeded(final Context context) {
        RemoteApi.getInstance().retrieveCurrentUser(
                response -> {
                    try {
                        if (response.isSuccessful()) {
                            InstanceData.setUser(response.body());
                            User user = InstanceData.getUser();
                            if (user != null) {
                                CloudEventManager.getInstance().updateUserProperties(user);
                                if (user.totalUncategorizedTripsCount != null) {
                                    // A negative count is clamped, so -2 shows a badge of 0.
                                    if (user.totalUncategorizedTripsCount < 0) {
                                        user.totalUncategorizedTripsCount = 0;
                                    }
                                    Timber.d("setting badge for" + user.totalUncategorizedTripsCount);
                                    ShortcutBadger.applyCount(context, user.totalUncategorizedTripsCount);
                                }
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        CloudEventManager.getInstance().trackCatch(exception);
                    }
                }, exception -> {
                });
    }

    /**
     * Matches by fully qualified class name. From Android O onward, getRunningServices lists only
     * the calling app's own services.
     */
    public static boolean isTripTrackingServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) GalsatixApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void broadcastStartTripIntent(Context context, String startMethod) {
        // The start method string itself is used as the intent action, so receivers must register
        // for that exact action.
        Intent startTripIntent = new Intent(startMethod);
        LocalBroadcastManager.getInstance(context).sendBroadcast(startTripIntent);
    }
}
