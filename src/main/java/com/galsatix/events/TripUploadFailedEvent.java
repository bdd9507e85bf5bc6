/*
 * Subclass of TripEvent that adds nothing; the trip is in the inherited field.
 */
package com.galsatix.events;

import com.galsatix.models.Trip;

public class TripUploadFailedEvent extends TripEvent {

    public TripUploadFailedEvent(Trip trip) {
        super(trip);
    }
}
