/*
 * Fills the tracker alert card fields for the all-trips-classified state, with an add-trip button;
 * its permissionType is the card type ALL_TRIPS_CLASSIFIED_1099 (24), not a TRACKER_ALERT value.
 */
package com.galsatix.ui

import com.galsatix.R

class EmptyStateCard : TrackerAlertCard() {
    override val name: String
        get() = "All_Trips_Classified_Card"
    override val title: Int
        get() = R.string.empty_state_all_classified_title
    override val message: Int
        get() = R.string.empty_state_all_classified_description_1099
    override val buttonText: Int
        get() = R.string.add_trip_manually
    override val permissionType: Int
        get() = BaseAlertCard.ALL_TRIPS_CLASSIFIED_1099

}
