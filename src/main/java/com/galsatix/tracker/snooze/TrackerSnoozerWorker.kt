/*
 * Snoozes trip tracking. snoozeTracker ends the current trip at once and stops movement listening.
 * A unique one-time job of this worker then runs ten minutes later and starts listening again.
 */
package com.galsatix.tracker.snooze

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galsatix.GalsatixApplication
import com.galsatix.manager.CloudEventManager
import com.galsatix.tracker.CurrentTripState
import com.galsatix.tracker.MovementObserver
import com.galsatix.tracker.TrackerTimer
import com.galsatix.tracker.TripTrackingService
import java.util.concurrent.TimeUnit

@Deprecated("Do not use this worker, we paused this development this and will revisit in the future")
class TrackerSnoozerWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    companion object {
        /**
         * Serves as both the job's tag and its unique work name.
         */
        const val TRACKER_SNOOZER_TAG = "TrackerSnoozerWorker"
        private const val SNOOZE_TIME_MINUTES = 10L

        fun snoozeTracker(context: Context) {
            // stopService and cancelAllWorkByTag only ask the platform and WorkManager to act, so
            // the service and the route work may finish shutting down after this method returns.
            CurrentTripState.getInstance().invalidateCurrentTrip()
            TrackerTimer.stop(context)
            // Stop Trip
            context.stopService(Intent(context, TripTrackingService::class.java))
            WorkManager.getInstance(context).cancelAllWorkByTag("CalculateInitialRoute")
            // This local broadcast goes out through the application instance, so in-process
            // receivers for this action learn the trip stopped.
            val completedIntent = Intent("com.galsatix.TripTrackingService.Stopped")
            LocalBroadcastManager.getInstance(GalsatixApplication.getInstance())
                .sendBroadcast(completedIntent)

            // Stop listening and schedule it to start again after the snooze
            CloudEventManager.getInstance().track("Stop Listening Live Activity")
            MovementObserver.getInstance().stopListening(context)
            val workRequest = OneTimeWorkRequestBuilder<TrackerSnoozerWorker>()
                .setInitialDelay(SNOOZE_TIME_MINUTES, TimeUnit.MINUTES)
                .addTag(TRACKER_SNOOZER_TAG)
                .build()
            // KEEP means a second snooze while one is pending leaves the first ten-minute timer in
            // place instead of extending it.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(TRACKER_SNOOZER_TAG, ExistingWorkPolicy.KEEP, workRequest)

        }
    }

    override fun doWork(): Result {
        // Runs on a WorkManager background thread and always returns success, so it is never
        // retried.
        CloudEventManager.getInstance().track("Start Listening Live Activity")
        MovementObserver.getInstance().startListening(appContext)
        return Result.success()
    }
}
