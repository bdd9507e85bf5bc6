// Stand-in for Google Play Billing's BillingResult (see BillingClient).
package com.android.billingclient.api;

/** The store's answer: a BillingClient.BillingResponseCode and a message for the developer. */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
