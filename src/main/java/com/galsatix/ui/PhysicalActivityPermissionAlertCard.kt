/*
 * Tracker alert card for physical activity permission, giving its name, title, message and button
 * resources and the TRACKER_ALERT_PHYSICAL_ACTIVITY type (1), a number the card type MOMENT_OF_JOY
 * also uses.
 */
package com.galsatix.ui

import com.galsatix.R

class PhysicalActivityPermissionAlertCard : TrackerAlertCard() {
    override val name: String
        get() = "Physical_Activity_Permission_Alert_card"
    override val title: Int
        get() = R.string.physical_activity_permission_title
    override val message: Int
        get() = R.string.physical_activity_permission_description
    override val buttonText: Int
        get() = R.string.physical_activity_permission_button
    override val permissionType: Int
        get() = BaseAlertCard.TRACKER_ALERT_PHYSICAL_ACTIVITY
}
