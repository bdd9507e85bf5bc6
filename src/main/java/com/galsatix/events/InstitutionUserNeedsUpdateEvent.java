/*
 * Carries the InstitutionUser that needs updating, in a final field set at construction.
 */
package com.galsatix.events;

import com.galsatix.models.InstitutionUser;

public class InstitutionUserNeedsUpdateEvent {
    public final InstitutionUser institutionUser;

    public InstitutionUserNeedsUpdateEvent(InstitutionUser institutionUser) {
        this.institutionUser = institutionUser;
    }

}
