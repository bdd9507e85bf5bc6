/*
 * Watches a running stop timer and ends it when the trip distance grows too fast for the timer to
 * stay valid. startMonitoring records the start time and the trip distance at that moment.
 * checkTimersValidity is then called repeatedly but measures only on every 21st call after a start
 * or a check. reset clears all state and ends monitoring.
 */
package com.galsatix.tracker

import com.galsatix.analytics.AnalyticsManager

const val STOP_TIMER_LOCATIONS_LIMIT = 20

class StopTimerManager {

    var timerStartDistance: Float = 0f
    var timerStartTimestamp: Long = 0
    var locationsCount = 0
    var isMonitoringTimers: Boolean = false

    fun startMonitoring(timerStartTimestamp: Long, timerStartDistance: Float) {
        if (isMonitoringTimers) {
            logHandledException("MonitoringAlreadyInProgressException: Error while monitoring timers. Timers are already being monitored")
        } else {
            isMonitoringTimers = true
            this.timerStartTimestamp = timerStartTimestamp
            this.timerStartDistance = timerStartDistance
        }
    }

    fun checkTimersValidity(
        totalTripDistance: Float,
        onTimersInvalid: () -> Unit,
        onDataCorrupted: () -> Unit,
    ) {
        // Calls are ignored until startMonitoring runs, and again after any reset.
        if (!isMonitoringTimers) return
        // Calls 1 to 20 only count; call 21 sees 20 and measures, then the count starts over.
        if (locationsCount < STOP_TIMER_LOCATIONS_LIMIT) {
            locationsCount++
            return
        }
        locationsCount = 0
        val timePassedSeconds = (System.currentTimeMillis() - timerStartTimestamp) / 1000
        val metersSinceTimerStart = totalTripDistance - timerStartDistance
        // A distance of 600 over 100 s gives 6 per second, which meets the 5.0 limit below. A
        // distance of 300 over 100 s gives 3, and monitoring continues.
        val avgSpeed = metersSinceTimerStart / timePassedSeconds

        // A negative delta, such as totalTripDistance lower than the recorded start, means the
        // inputs don't belong to this timer. State is cleared before the callback runs.
        if (metersSinceTimerStart < 0 || timePassedSeconds < 0) {
            logHandledException("TimerManagerCorruptedDataException: Delta meters or time was negative")
            reset()
            onDataCorrupted.invoke()
            return
        }

        if (avgSpeed >= 5.0f) {
            AnalyticsManager.analytics.track(
                "Invalidating timer by average speed",
                "average_speed_during_timer" to avgSpeed
            )
            // Resetting first leaves monitoring off, so the callback can call startMonitoring
            // again without the already-in-progress error.
            reset()
            onTimersInvalid.invoke()
        }
    }

    fun reset() {
        isMonitoringTimers = false
        timerStartTimestamp = 0
        timerStartDistance = 0f
        locationsCount = 0
    }

    private fun logHandledException(error: String) {
        AnalyticsManager.analytics.trackException(Exception(error))
    }
}
