/*
 * On its broadcast, clears the last saved geofence, restarts MovementObserver listening and
 * enqueues a one-time WorkManager job. That job, RestoreTripAndSendLogs, tracks a Reboot event. If
 * CurrentTripState still holds a local trip in progress, the job marks the trip's stop method as
 * AppReboot and fills in its missing data.
 */
package com.galsatix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.CloudLogger;
import com.galsatix.manager.UserPreferences;
import com.galsatix.tracker.CurrentTripState;
import com.galsatix.tracker.MovementObserver;

public class RebootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CloudEventManager.getInstance().trackLog("TripTrackingService, RebootReceiver.onReceive");
        CloudLogger.getInstance().log(String.format("method=RebootReceiver action=startListening();"));

        // Clearing happens before startListening, so listening restarts with no saved geofence.
        UserPreferences.getInstance(context).clearLastGeofenceSaved();

        MovementObserver.getInstance().startListening(context);

        CloudEventManager.getInstance().track("App is restarting after force close");
        // The trip clean-up runs in a worker rather than in onReceive, so it is not bound to the
        // receiver's short lifetime.
        WorkRequest restoreTripAndSendLogsWorkRequest = new OneTimeWorkRequest.Builder(RestoreTripAndSendLogs.class).build();
        WorkManager.getInstance(context).enqueue(restoreTripAndSendLogsWorkRequest);
    }

    /**
     * Worker that closes out a local trip left in progress; it reports success whether or not a
     * trip was found.
     */
    public static class RestoreTripAndSendLogs extends Worker {

        public RestoreTripAndSendLogs(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
            super(context, workerParameters);
        }

        @NonNull
        @Override
        public Result doWork() {
            CloudEventManager.getInstance().trackLog("TripTrackingService, RestoreTripAndSendLogs.doWork");

            CloudEventManager.getInstance().track("Reboot");

            // No local trip means there is nothing to close, and the job still succeeds.
            if (CurrentTripState.localTripInProgress() == null) {
                return Result.success();
            }
            // The stop method is set before generateMissingData runs.
            CurrentTripState.getInstance().setTripSaveStopMethod("AppReboot");
            CurrentTripState.getInstance().generateMissingData();
            CloudLogger.getInstance().log("method=RebootReceiver action=Set localTripInProgress as finished;");

            return Result.success();
        }
    }
}
