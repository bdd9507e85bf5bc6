/*
 * Event holding a final reference to the FavoriteTrip given to its constructor.
 */
package com.galsatix.events;

import com.galsatix.models.FavoriteTrip;

public class FavoriteTripCreatedEvent {
    public final FavoriteTrip trip;

    public FavoriteTripCreatedEvent(FavoriteTrip trip) {
        this.trip = trip;
    }
}
