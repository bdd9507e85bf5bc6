/*
 * Event carrying an int field code from the constructor and an address that stays null until
 * assigned.
 */
package com.galsatix.events.navigation;

public class TripSelectLocationPressedEvent {
	public int field;
	public String address;
	
	public TripSelectLocationPressedEvent(int field) {
		this.field = field;
	}
}
