/*
 * Has no fields and an empty constructor body.
 */
package com.galsatix.events;

public class NewPlaceCreatedEvent {

    public NewPlaceCreatedEvent() {

    }
}
