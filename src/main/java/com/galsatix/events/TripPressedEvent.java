/*
 * Carries the pressed Trip in a final field, fixed once.
 */
package com.galsatix.events;

import com.galsatix.models.Trip;

public class TripPressedEvent {

    public final Trip trip;

    public TripPressedEvent(Trip trip) {
        this.trip = trip;
    }

}
