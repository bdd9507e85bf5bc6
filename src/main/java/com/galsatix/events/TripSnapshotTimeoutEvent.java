/*
 * Carries the Trip whose snapshot timed out, in a final field.
 */
package com.galsatix.events;

import com.galsatix.models.Trip;

public class TripSnapshotTimeoutEvent {

    public final Trip trip;

    public TripSnapshotTimeoutEvent(Trip trip) {
        this.trip = trip;
    }

}
