/*
 * Handles the still-driving broadcast: logs two events, tells the trip state the user is still
 * driving, stops the tracker timer, schedules a motion-detection reset two minutes out, and
 * refreshes the notification.
 */
package com.galsatix.tracker.liveactivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.galsatix.manager.CloudEventManager
import com.galsatix.tracker.CurrentTripState
import com.galsatix.tracker.TrackerTimer
import com.galsatix.tracker.TripNotificationHelper
import com.galsatix.tracker.snooze.MotionResetWorker

class StillDrivingReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context skips every step, including both events.
        context?.let {
            CloudEventManager.getInstance().track("Live Activity Finish - Still driving")
            CloudEventManager.getInstance().track("Stop Trip Timer Invalidated - Live Activity")
            CurrentTripState.getInstance().onStillDrivingClicked()
            TrackerTimer.stop(context)
            MotionResetWorker.scheduleReset(context)
            TripNotificationHelper.updateNotification(it)
        }
    }
}
