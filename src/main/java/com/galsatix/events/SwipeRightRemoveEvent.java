/*
 * Event carrying one source string, stored in a public field at construction.
 */
package com.galsatix.events;

public class SwipeRightRemoveEvent {
	public String source;
	
	public SwipeRightRemoveEvent(String source) {
		this.source = source;
	}
}
