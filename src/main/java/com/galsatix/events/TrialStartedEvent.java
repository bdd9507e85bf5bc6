/*
 * Carries no data; only its type sets it apart.
 */
package com.galsatix.events;

public class TrialStartedEvent {

    public TrialStartedEvent() {
        // Empty constructor.
    }

}
