// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (see BillingClient).
package com.android.billingclient.api;

/** Told whether the store took the acknowledgement. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
