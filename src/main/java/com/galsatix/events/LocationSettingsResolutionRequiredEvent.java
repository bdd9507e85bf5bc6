/*
 * Carries the LocationSettingsResult from a location settings check in a final field, so a handler
 * can read its status.
 */
package com.galsatix.events;

import com.google.android.gms.location.LocationSettingsResult;

public class LocationSettingsResolutionRequiredEvent {

    public final LocationSettingsResult locationSettingsResult;

    public LocationSettingsResolutionRequiredEvent(LocationSettingsResult locationSettingsResult) {
        this.locationSettingsResult = locationSettingsResult;
    }
}
