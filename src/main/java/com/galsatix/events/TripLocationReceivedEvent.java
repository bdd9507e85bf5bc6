/*
 * Carries a float distance and a LatLng position for a trip update, both final and set once.
 */
package com.galsatix.events;

import com.google.android.gms.maps.model.LatLng;

public class TripLocationReceivedEvent {

    public final float distance;
    public final LatLng latLng;

    public TripLocationReceivedEvent(float distance, LatLng latLng) {
        this.distance = distance;
        this.latLng = latLng;
    }

}
