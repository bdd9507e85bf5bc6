// Stand-in for Google Play Billing's Purchase (see BillingClient).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** A purchase the store completed: its product, token, state and whether it was acknowledged. */
public final class Purchase {
    /** States of a purchase. */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    final List<String> products;
    final String purchaseToken;
    private final String obfuscatedAccountId;
    volatile boolean acknowledged;

    Purchase(String productId, String purchaseToken, String obfuscatedAccountId) {
        this.products = Collections.singletonList(productId);
        this.purchaseToken = purchaseToken;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** Only completed purchases are made here, so always PURCHASED. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase{products=" + products + ", purchaseToken=" + purchaseToken + ", obfuscatedAccountId="
                + obfuscatedAccountId + ", acknowledged=" + acknowledged + "}";
    }
}
