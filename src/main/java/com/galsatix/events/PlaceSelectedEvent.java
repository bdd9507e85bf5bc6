/*
 * Carries the selected Place model, fixed once at construction.
 */
package com.galsatix.events;

import com.galsatix.models.Place;

public class PlaceSelectedEvent {
    public final Place place;

    public PlaceSelectedEvent(Place place) {
        this.place = place;
    }
}
