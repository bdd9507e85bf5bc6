/*
 * Handles the done-driving broadcast by logging a cloud event and stopping the current trip
 * through ServiceHelper with the "LiveActivityStopButton" source.
 */
package com.galsatix.tracker.liveactivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.galsatix.manager.CloudEventManager
import com.galsatix.utils.ServiceHelper

class DoneDrivingReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context skips both steps, including the event; inside run, this is the non-null
        // Context.
        context?.run {
            CloudEventManager.getInstance().track("Live Activity Finish - Done driving")
            ServiceHelper.stopTrip(this, "LiveActivityStopButton", null)
        }
    }
}
