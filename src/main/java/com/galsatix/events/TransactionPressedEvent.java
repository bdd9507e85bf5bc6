/*
 * Event holding a final reference to the Transaction given to its constructor.
 */
package com.galsatix.events;

import com.galsatix.models.Transaction;

public class TransactionPressedEvent {
	public final Transaction transaction;
	
	public TransactionPressedEvent(Transaction transaction) {
		this.transaction = transaction;
	}
}
