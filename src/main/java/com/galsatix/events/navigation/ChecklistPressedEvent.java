/*
 * Carries one public flag, redirectToClaim, which the constructor sets to false; callers may
 * change it.
 */
package com.galsatix.events.navigation;

public class ChecklistPressedEvent {
    public boolean redirectToClaim;

    public ChecklistPressedEvent() {
        redirectToClaim = false;
    }
}
