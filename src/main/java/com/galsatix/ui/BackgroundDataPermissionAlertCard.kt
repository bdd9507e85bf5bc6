/*
 * Tracker alert card for background data access, giving its name, title and message resources and
 * the TRACKER_ALERT_BACKGROUND_DATA type (4); buttonText is left to TrackerAlertCard.
 */
package com.galsatix.ui

import com.galsatix.R

class BackgroundDataPermissionAlertCard : TrackerAlertCard() {
    override val name: String
        get() = "Background_Data_Permission_Alert_card"
    override val title: Int
        get() = R.string.background_data_access_title
    override val message: Int
        get() = R.string.background_data_description
    override val permissionType: Int
        get() = BaseAlertCard.TRACKER_ALERT_BACKGROUND_DATA
}
