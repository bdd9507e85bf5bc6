/*
 * Carries the Trip whose snapshot is ready, in a final field.
 */
package com.galsatix.events;

import com.galsatix.models.Trip;

public class TripSnapshotReadyEvent {

    public final Trip trip;

    public TripSnapshotReadyEvent(Trip trip) {
        this.trip = trip;
    }

}
