/*
 * Carries one public String filter, which stays null until a caller assigns it.
 */
package com.galsatix.events.navigation;

public class VehicleAddPressedEvent {

    public String filter;
}
