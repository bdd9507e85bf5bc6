/*
 * Carries the selected vehicle icon as a final String.
 */
package com.galsatix.events;

public class VehicleIconSelectedEvent {

    public final String icon;

    public VehicleIconSelectedEvent(String icon) {
        this.icon = icon;
    }
}
