/*
 * Carries the FilterParams of a new transactions filter; the constructor's params argument is
 * stored unchanged.
 */
package com.galsatix.events;

import com.galsatix.models.FilterParams;

public class TransactionsFilterCreatedEvent {

    public final FilterParams filterParams;

    public TransactionsFilterCreatedEvent(FilterParams params) {
        this.filterParams = params;
    }
}
