/*
 * Holds per-trip flags that decide whether the live activity shows: a throttled average-speed
 * check, an in-vehicle signal set from outside, and a no-movement flag set and cleared by
 * callbacks. Once speed or vehicle is flagged, isLiveActivityInProgress stays true until reset.
 */
package com.galsatix.tracker.liveactivity

import android.content.Context
import com.galsatix.tracker.CurrentTripState
import com.galsatix.tracker.TripNotificationHelper

const val LIVE_ACTIVITY_LOCATIONS_LIMIT = 20

class LiveActivityManager {
    /**
     * Once true, checkSpeedState returns at once, so it calls updateNotification at most once
     * between resets.
     */
    private var isHighAverageSpeedDetected = false
    /**
     * Throttle counter: while valid locations exist, calls raise it from 0 to 20 and return, and
     * the next call clears it and measures, so one call in every 21 computes.
     */
    private var locationsCount = 0
    private var isNoMovementCounterAlmostDone = false
    private var didDetectVehicle = false

    fun checkSpeedState(context: Context) {
        if (!isHighAverageSpeedDetected) {
            val numberOfValidLocations = CurrentTripState.getInstance().validLocationsSize
            if (numberOfValidLocations > 0) {
                if (locationsCount < LIVE_ACTIVITY_LOCATIONS_LIMIT) {
                    locationsCount++
                    return
                }

                locationsCount = 0
                val currentTimestamp = System.currentTimeMillis()
                val firstLocationTimestamp = CurrentTripState.getInstance().validLocations[0].location.time
                // Whole seconds since the first valid fix, truncated by integer division.
                val elapsedTime = (currentTimestamp - firstLocationTimestamp) / 1000

                // Example: totalDistance 400 over 200 s gives 2.0, which meets 1.7, so the flag is
                // set; 300 over 200 gives 1.5, and the check waits another 21 calls.
                val averageSpeed = CurrentTripState.getInstance().totalDistance.toFloat() / elapsedTime
                if (averageSpeed >= 1.7f) {
                    isHighAverageSpeedDetected = true
                    TripNotificationHelper.updateNotification(context)
                }
            }
        }
    }

    fun setDidDetectInVehicle() {
        didDetectVehicle = true
    }

    fun isLiveActivityInProgress() = isHighAverageSpeedDetected || didDetectVehicle

    fun onNoMovementCounterAlmostComplete() {
        isNoMovementCounterAlmostDone = true
    }

    fun onNoMovementCounterReset() {
        isNoMovementCounterAlmostDone = false
    }

    fun isNoMovementCounterAlmostDone() = isNoMovementCounterAlmostDone

    fun reset() {
        isHighAverageSpeedDetected = false
        isNoMovementCounterAlmostDone = false
        didDetectVehicle = false
    }
}
