/*
 * Tracker alert card for low free space on the device, with a got-it button and the
 * TRACKER_ALERT_LOW_FREE_SPACE type (5).
 */
package com.galsatix.ui

import com.galsatix.R

class LowStorageAlertCard : TrackerAlertCard() {
    override val name: String
        get() = "Low_Storage_Alert_Card"
    override val title: Int
        get() = R.string.low_phone_storage_title
    override val message: Int
        get() = R.string.device_running_low_on_free_space_description
    override val buttonText: Int
        get() = R.string.got_it
    override val permissionType: Int
        get() = BaseAlertCard.TRACKER_ALERT_LOW_FREE_SPACE
}
