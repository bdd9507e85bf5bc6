/*
 * Carries one flag, showImport. It stays false unless the one-argument constructor sets it.
 */
package com.galsatix.events.navigation;

public class TransactionsPressedEvent {

    public boolean showImport = false;

    public TransactionsPressedEvent(boolean showImport) {
        this.showImport = showImport;
    }

    public TransactionsPressedEvent() {
    }
}
