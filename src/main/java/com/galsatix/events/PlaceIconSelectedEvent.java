/*
 * Carries the selected place icon as a final String field.
 */
package com.galsatix.events;

public class PlaceIconSelectedEvent {

    public final String icon;

    public PlaceIconSelectedEvent(String icon) {
        this.icon = icon;
    }
}
