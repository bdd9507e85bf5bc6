/*
 * Carries a saved Transaction and whether its date changed. Both fields are final and set once in
 * the constructor.
 */
package com.galsatix.events;

import com.galsatix.models.Transaction;

public class TransactionSavedEvent {
    public final Transaction transaction;
    public final boolean isDateChanged;

    public TransactionSavedEvent(Transaction transaction, boolean isDateChanged) {
        this.transaction = transaction;
        this.isDateChanged = isDateChanged;
    }
}
