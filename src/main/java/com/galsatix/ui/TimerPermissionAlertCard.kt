/*
 * TrackerAlertCard for the timer and alarm permission, supplying string resources for the title,
 * message and button text, a name string, and permission type 9.
 */
package com.galsatix.ui

import com.galsatix.R

class TimerPermissionAlertCard : TrackerAlertCard() {
    override val message: Int
        get() = R.string.timer_and_alarm_permission_description
    override val title: Int
        get() = R.string.timer_and_alarm_permission_alert_card
    override val name: String
        get() = "Timer_Permission_Alert_card"
    override val buttonText: Int
        get() = R.string.fix_it
    override val permissionType: Int
        get() = 9
}
