/*
 * Event holding a final reference to the FavoriteTrip given to its constructor.
 */
package com.galsatix.events;

import com.galsatix.models.FavoriteTrip;

public class FavoriteTripSavedEvent {
    public final FavoriteTrip trip;

    public FavoriteTripSavedEvent(FavoriteTrip trip) {
        this.trip = trip;
    }
}
