/*
 * Event carrying one source string, stored in a public field at construction.
 */
package com.galsatix.events;

public class SwipeRightSelectedEvent {
	public String source;
	
	public SwipeRightSelectedEvent(String source) {
		this.source = source;
	}
}
