/*
 * The four phases of the live trip notification; each phase selects its own notification layouts.
 */
package com.galsatix.tracker

enum class LiveNotificationType {
    MOTION_DETECTED,
    AUTO_DETECT_PAUSED,
    TRIP_IN_PROGRESS,
    TRIP_FINALIZING,
}
