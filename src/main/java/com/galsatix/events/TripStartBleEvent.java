/*
 * Has no fields; its class is the whole message.
 */
package com.galsatix.events;

public class TripStartBleEvent {

    public TripStartBleEvent() {
        // Empty constructor.
    }

}
