/*
 * Event carrying one public flag, cleanReceipt, which is true unless the second constructor passes
 * false.
 */
package com.galsatix.events;

public class RevenueAddPressedEvent {
    public boolean cleanReceipt;

    public RevenueAddPressedEvent() {
        this.cleanReceipt = true;
    }

    public RevenueAddPressedEvent(boolean cleanReceipt) {
        this.cleanReceipt = true;
        this.cleanReceipt = cleanReceipt;
    }
}
