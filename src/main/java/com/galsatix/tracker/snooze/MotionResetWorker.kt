/*
 * Restarts motion transition detection some time after a still-driving answer. scheduleReset
 * enqueues one unique delayed job, and doWork stops detection on the MovementObserver singleton,
 * waits, then sets it up again.
 */
package com.galsatix.tracker.snooze

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.galsatix.manager.CloudEventManager
import com.galsatix.tracker.MovementObserver
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

class MotionResetWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        private const val MOTION_RESET_TAG = "MotionResetWorker"
        /**
         * Delay before doWork runs, passed with TimeUnit.MINUTES.
         */
        private const val RESET_TIME_MINUTES = 2L

        fun scheduleReset(context: Context) {
            val workRequest = OneTimeWorkRequestBuilder<MotionResetWorker>()
                .setInitialDelay(RESET_TIME_MINUTES, TimeUnit.MINUTES)
                .addTag(MOTION_RESET_TAG)
                .build()

            // KEEP ignores a new request while one under the same unique name is pending or
            // running, so repeated taps neither stack jobs nor push the reset later.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(MOTION_RESET_TAG, ExistingWorkPolicy.KEEP, workRequest)
        }
    }

    override suspend fun doWork(): Result {
        CloudEventManager.getInstance().track("Reset Motion Live Activity")
        MovementObserver.getInstance()
            .stopTransitionDetection(appContext)
        // Wait before setting up transition detection again.
        delay(5000)
        MovementObserver.getInstance()
            .setupTransitionDetection(appContext)
        // Always reports success, so WorkManager never retries this job.
        return Result.success()
    }
}
