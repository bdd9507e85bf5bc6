/*
 * Carries the InstitutionUser that was pressed, kept in a final field set once.
 */
package com.galsatix.events;

import com.galsatix.models.InstitutionUser;

public class InstitutionUserPressedEvent {
    public final InstitutionUser institutionUser;

    public InstitutionUserPressedEvent(InstitutionUser institutionUser) {
        this.institutionUser = institutionUser;
    }

}
