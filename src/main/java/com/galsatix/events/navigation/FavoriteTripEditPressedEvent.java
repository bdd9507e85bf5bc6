/*
 * Event with no constructor of its own; callers set the public trip field after creating it.
 */
package com.galsatix.events.navigation;

import com.galsatix.models.FavoriteTrip;

public class FavoriteTripEditPressedEvent {
    public FavoriteTrip trip;
}
