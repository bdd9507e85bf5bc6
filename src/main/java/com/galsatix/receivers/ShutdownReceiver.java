/*
 * On its broadcast, enqueues a one-time WorkManager job that finishes any trip still in progress.
 * The worker tracks AppShutdown and succeeds at once when no trip is in progress. It fails when a
 * trip is reported in progress but has no local record. Otherwise it sets the stop method to
 * AppShutdown, fills in missing data and tracks that the device was turned off during a trip.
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
import com.galsatix.tracker.CurrentTripState;

public class ShutdownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WorkRequest finishTripAndSendLogsWorkRequest = new OneTimeWorkRequest.Builder(FinishTripAndSendLogs.class).build();
        WorkManager.getInstance(context).enqueue(finishTripAndSendLogsWorkRequest);
    }

    public static class FinishTripAndSendLogs extends Worker {

        public FinishTripAndSendLogs(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
            super(context, workerParameters);
        }

        @NonNull
        @Override
        public Result doWork() {
            CloudEventManager.getInstance().track("AppShutdown");
            // inProgress decides whether any work is needed at all.
            if (!CurrentTripState.inProgress()) {
                return Result.success();
            }

            // When a trip is reported in progress but no local record exists, the job returns
            // failure, which WorkManager does not retry.
            if (CurrentTripState.localTripInProgress() == null) {
                return Result.failure();
            }
            // The stop method is set before generateMissingData runs.
            CurrentTripState.getInstance().setTripSaveStopMethod("AppShutdown");
            CurrentTripState.getInstance().generateMissingData();
            CloudLogger.getInstance().log(String.format("method=ShutdownReceiver action=Set localTripInProgress as finished;"));
            CloudEventManager.getInstance().track("Device Turned Off On Active Trip");
            return Result.success();
        }
    }
}
