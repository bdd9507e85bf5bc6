/*
 * Tracker alert card for location permission with TRACKER_ALERT_LOCATION (0). It picks its message
 * and button text by OS level, like the background location card, and keeps the name inherited
 * from TrackerAlertCard.
 */
package com.galsatix.ui

import android.os.Build
import com.galsatix.R

class LocationPermissionAlertCard : TrackerAlertCard() {
    override val title: Int
        get() = R.string.location_permission_title
    override val message: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) R.string.location_needed_message_after_android_10 else R.string.location_needed_specific_message
    override val buttonText: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) R.string.location_needed_button_text_after_android_10 else R.string.enable_location
    override val permissionType: Int
        get() = BaseAlertCard.TRACKER_ALERT_LOCATION
}
