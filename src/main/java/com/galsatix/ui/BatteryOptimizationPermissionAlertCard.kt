/*
 * Tracker alert card about battery optimization, giving its name, title, message and button text
 * resources and the TRACKER_ALERT_BATTERY_PROBLEM type (2).
 */
package com.galsatix.ui

import com.galsatix.R

class BatteryOptimizationPermissionAlertCard : TrackerAlertCard() {
    override val name: String
        get() = "Battery_Optimization_Permission_Alert_card"
    override val title: Int
        get() = R.string.battery_optimization_title
    override val message: Int
        get() = R.string.battery_optimization_description
    override val buttonText: Int
        get() = R.string.battery_optimization_button_text
    override val permissionType: Int
        get() = BaseAlertCard.TRACKER_ALERT_BATTERY_PROBLEM
}
