/*
 * Keeps only a trip's token id. The Trip constructor reads it immediately, so passing a null trip
 * throws.
 */
package com.galsatix.events;

import com.galsatix.models.Trip;

public class TripDeletedEvent {

    public final String tokenId;

    public TripDeletedEvent(Trip trip) {
        this(trip.getTokenId());
    }

    public TripDeletedEvent(String tokenId) {
        this.tokenId = tokenId;
    }

}
