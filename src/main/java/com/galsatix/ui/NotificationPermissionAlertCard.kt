/*
 * Tracker alert card for notification permission, using the alert_card_push strings and
 * TRACKER_ALERT_NOTIFICATION_PERMISSION (10), which is distinct from
 * PushNotificationOffAlertCard's type 8.
 */
package com.galsatix.ui

import com.galsatix.R

class NotificationPermissionAlertCard : TrackerAlertCard() {
    override val name: String
        get() = "Notification_Permission_Alert_card"
    override val title: Int
        get() = R.string.alert_card_push_title
    override val message: Int
        get() = R.string.alert_card_push_description
    override val buttonText: Int
        get() = R.string.alert_card_push_button_text
    override val permissionType: Int
        get() = BaseAlertCard.TRACKER_ALERT_NOTIFICATION_PERMISSION
}
