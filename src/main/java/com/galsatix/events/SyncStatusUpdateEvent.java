/*
 * Carries no data; receivers learn nothing from it beyond its type.
 */
package com.galsatix.events;

public class SyncStatusUpdateEvent {

    public SyncStatusUpdateEvent() {
        // Empty constructor.
    }

}
