/*
 * Tracker alert card for auto detection being off: it supplies its name, title, message and button
 * string resources, and tags itself with TRACKER_ALERT_AUTO_DETECT_OFF (7).
 */
package com.galsatix.ui

import com.galsatix.R

class AutoDetectOffAlertCard : TrackerAlertCard() {
    override val name: String
        get() = "Auto_Detect_Off_Alert_Card"
    override val title: Int
        get() = R.string.auto_detect_off_title
    override val message: Int
        get() = R.string.auto_detect_off_description
    override val buttonText: Int
        get() = R.string.auto_detect_off_button_text
    override val permissionType: Int
        get() = BaseAlertCard.TRACKER_ALERT_AUTO_DETECT_OFF
}
