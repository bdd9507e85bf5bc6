/*
 * Event carrying the Vehicle passed to its constructor in a public field.
 */
package com.galsatix.events.navigation;

import com.galsatix.models.Vehicle;

public class VehicleEditPressedEvent {
	public Vehicle vehicle;
	
	public VehicleEditPressedEvent(Vehicle vehicle) {
		this.vehicle = vehicle;
	}
}
