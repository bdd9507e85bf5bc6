/*
 * Event holding either a Trip or a Transaction, depending on which constructor is used, with the
 * other left null; makeScreenshot starts as true.
 */
package com.galsatix.events;

import com.galsatix.models.Transaction;
import com.galsatix.models.Trip;

public class SwipeRightEvent {
	public Transaction transaction;
	public boolean makeScreenshot;
	public Trip trip;
	
	public SwipeRightEvent(Trip trip) {
		this.trip = trip;
		makeScreenshot = true;
	}
	
	public SwipeRightEvent(Transaction transaction) {
		this.transaction = transaction;
		makeScreenshot = true;
	}
}
