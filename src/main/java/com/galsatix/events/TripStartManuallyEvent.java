/*
 * Empty class with no state and an empty constructor.
 */
package com.galsatix.events;

public class TripStartManuallyEvent {

    public TripStartManuallyEvent() {
        // Empty constructor.
    }

}
