/*
 * Event carrying one source string, stored in a public field at construction.
 */
package com.galsatix.events;

public class SwipeLeftSelectedEvent {
	public String source;
	
	public SwipeLeftSelectedEvent(String source) {
		this.source = source;
	}
}
