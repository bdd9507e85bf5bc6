/*
 * Carries a message text and a button label, both public and mutable.
 */
package com.galsatix.events;

public class MessageEvent {

    public String message;
    public String button;

    public MessageEvent(String message, String button) {
        this.message = message;
        this.button = button;
    }
}
