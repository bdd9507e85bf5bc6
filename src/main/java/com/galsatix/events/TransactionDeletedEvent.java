/*
 * Carries the deleted Transaction in a final field set at construction.
 */
package com.galsatix.events;

import com.galsatix.models.Transaction;

public class TransactionDeletedEvent {
    public final Transaction transaction;

    public TransactionDeletedEvent(Transaction transaction) {
        this.transaction = transaction;
    }
}
