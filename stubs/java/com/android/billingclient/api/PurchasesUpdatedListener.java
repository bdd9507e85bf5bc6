// Stand-in for Google Play Billing's PurchasesUpdatedListener (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

/** Told the outcome of a launched purchase; purchases is null when nothing was bought. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
