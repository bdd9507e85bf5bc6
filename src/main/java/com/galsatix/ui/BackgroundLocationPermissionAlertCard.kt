/*
 * Tracker alert card for background location, tagged TRACKER_ALERT_LOCATION (0), the same type
 * LocationPermissionAlertCard uses.
 */
package com.galsatix.ui

import android.os.Build
import com.galsatix.R

class BackgroundLocationPermissionAlertCard : TrackerAlertCard() {
    override val name: String
        get() = "Location_Permission_Alert_card"
    override val title: Int
        get() = R.string.background_location_permission_title
    /**
     * The message and button text are chosen on each read from the running OS: Android 10 (API 29,
     * Q) or later gets the after_android_10 strings, and older versions get the earlier pair.
     */
    override val message: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) R.string.location_needed_message_after_android_10 else R.string.location_needed_specific_message
    override val buttonText: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) R.string.location_needed_button_text_after_android_10 else R.string.enable_location
    override val permissionType: Int
        get() = BaseAlertCard.TRACKER_ALERT_LOCATION
}
