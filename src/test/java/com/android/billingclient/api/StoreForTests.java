package com.android.billingclient.api;

/** Test code only: makes the billing stand-in's store sell a product, or sell nothing again. */
public final class StoreForTests {
    private StoreForTests() {
    }

    public static void sell(String productId, String productType) {
        synchronized (BillingClient.class) {
            BillingClient.sold.put(productId, productType);
        }
    }

    public static void reset() {
        synchronized (BillingClient.class) {
            BillingClient.sold.clear();
            BillingClient.purchases.clear();
        }
    }
}
