/*
 * Carries the Place pressed on a location selection screen, in a final field.
 */
package com.galsatix.events;

import com.galsatix.models.Place;

public class SelectLocationPlacePressedEvent {

    public final Place place;

    public SelectLocationPlacePressedEvent(Place place) {
        this.place = place;
    }

}
