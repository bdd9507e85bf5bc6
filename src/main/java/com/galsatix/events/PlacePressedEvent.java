/*
 * Carries the pressed app-level Place model in a final field.
 */
package com.galsatix.events;

import com.galsatix.models.Place;

public class PlacePressedEvent {

    public final Place place;

    public PlacePressedEvent(Place place) {
        this.place = place;
    }

}
