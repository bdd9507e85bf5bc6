/*
 * Tracker alert card for power saver mode with type TRACKER_ALERT_POWER_SAVE_MODE (3); it sets no
 * buttonText, so that value comes from TrackerAlertCard.
 */
package com.galsatix.ui

import com.galsatix.R

class PowerPermissionAlertCard : TrackerAlertCard() {
    override val name: String
        get() = "Power_Saver_Permission_Alert_card"
    override val title: Int
        get() = R.string.power_saver_mode_title
    override val message: Int
        get() = R.string.power_saver_mode_description
    override val permissionType: Int
        get() = BaseAlertCard.TRACKER_ALERT_POWER_SAVE_MODE
}
