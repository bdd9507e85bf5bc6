/*
 * Carries the url string of a compressed receipt, set once.
 */
package com.galsatix.events;

public class ReceiptCompressedEvent {

    public final String url;

    public ReceiptCompressedEvent(String url) {
        this.url = url;
    }

}
