/*
 * Carries a Trip in a final field set at construction.
 */
package com.galsatix.events;

import com.galsatix.models.Trip;

public class TripMapEvent {

    public final Trip trip;

    public TripMapEvent(Trip trip) {
        this.trip = trip;
    }

}
