/*
 * Base class holding one final Trip; TripCreatedEvent and TripUploadFailedEvent extend it.
 */
package com.galsatix.events;

import com.galsatix.models.Trip;

public class TripEvent {

    public final Trip trip;

    public TripEvent(Trip trip) {
        this.trip = trip;
    }

}
