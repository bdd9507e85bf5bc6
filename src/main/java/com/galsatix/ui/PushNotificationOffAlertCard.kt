/*
 * Tracker alert card for push notifications being off, typed TRACKER_ALERT_PUSH_NOTIFICATION_OFF
 * (8), separate from the notification permission card's type 10.
 */
package com.galsatix.ui

import com.galsatix.R

class PushNotificationOffAlertCard : TrackerAlertCard() {
    override val name: String
        get() = "Push_Notification_Off_Alert_Card"
    override val title: Int
        get() = R.string.push_notification_off_title
    override val message: Int
        get() = R.string.push_notification_off_description
    override val buttonText: Int
        get() = R.string.push_notification_off_button_text
    override val permissionType: Int
        get() = BaseAlertCard.TRACKER_ALERT_PUSH_NOTIFICATION_OFF
}
