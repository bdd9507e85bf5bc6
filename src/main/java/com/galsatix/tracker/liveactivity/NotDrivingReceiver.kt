/*
 * Handles the not-driving broadcast: logs an event, snoozes the tracker, then refreshes the trip
 * notification. The snooze stops the trip and pauses motion listening for ten minutes.
 */
package com.galsatix.tracker.liveactivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.galsatix.manager.CloudEventManager
import com.galsatix.tracker.TripNotificationHelper
import com.galsatix.tracker.snooze.TrackerSnoozerWorker

@Deprecated("Do not use this Receiver, we paused this development this and will revisit in the future")
class NotDrivingReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // This is logged before the null check, so the event is tracked even when context is null.
        CloudEventManager.getInstance().track("Live Activity Start - I'm not driving")
        context?.let {
            TrackerSnoozerWorker.snoozeTracker(it)
            TripNotificationHelper.updateNotification(it)
            // Start Motion listener, Stop trip and hide live activity
        }
    }
}
