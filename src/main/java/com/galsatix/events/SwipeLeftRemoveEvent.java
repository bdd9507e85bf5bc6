/*
 * Event carrying one source string, stored in a public field at construction.
 */
package com.galsatix.events;

public class SwipeLeftRemoveEvent {
	public String source;
	
	public SwipeLeftRemoveEvent(String source) {
		this.source = source;
	}
}
