/*
 * Extends TripEvent with an index that stays -1 unless the two-argument constructor supplies one.
 */
package com.galsatix.events;

import com.galsatix.models.Trip;

public class TripCreatedEvent extends TripEvent {

    public int index = -1;

    public TripCreatedEvent(Trip trip) {
        super(trip);
    }

    public TripCreatedEvent(Trip trip, int index) {
        super(trip);
        this.index = index;
    }
}
