/*
 * Carries the created Transaction in a final field set at construction.
 */
package com.galsatix.events;

import com.galsatix.models.Transaction;

public class TransactionCreatedEvent {
    public final Transaction transaction;

    public TransactionCreatedEvent(Transaction transaction) {
        this.transaction = transaction;
    }
}
