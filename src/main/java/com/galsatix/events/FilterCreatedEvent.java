/*
 * Carries the FilterParams of a created filter in a final field.
 */
package com.galsatix.events;

import com.galsatix.models.FilterParams;

public class FilterCreatedEvent {
    public final FilterParams filterParams;

    public FilterCreatedEvent(FilterParams filterParams) {
        this.filterParams = filterParams;
    }
}
