/*
 * Event carrying one public flag, cleanReceipt, which is true unless the second constructor passes
 * false.
 */
package com.galsatix.events;

public class ExpenseAddPressedEvent {
    public boolean cleanReceipt;

    public ExpenseAddPressedEvent() {
        this.cleanReceipt = true;
    }

    public ExpenseAddPressedEvent(boolean cleanReceipt) {
        this.cleanReceipt = true;
        this.cleanReceipt = cleanReceipt;
    }
}
