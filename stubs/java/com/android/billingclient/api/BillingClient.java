// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing): there is
// no Play Store under Robolectric, so this client talks to a small store kept in this process.
// The store sells nothing to this app and holds no purchases, so every purchase answers as not
// paid. Only test code can make the store sell a product (through the package's sold map). The
// backend replacement asks the store whether a purchase token is one of its completed purchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's connection to the store: connect, look up products, launch a purchase, acknowledge it.
 * Answers arrive on the main looper, as the library's do.
 */
public class BillingClient {
    /** Products the store sells to this app, product id to product type. Empty: nothing for sale. */
    static final Map<String, String> sold = new LinkedHashMap<>();
    /** Purchases the store holds for this app, by purchase token. */
    static final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private static int purchaseCount;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Result codes of the store's answers. */
    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /** Kinds of product. */
    public static final class ProductType {
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** Whether the store holds a completed purchase with this token, made in this process. */
    public static synchronized boolean purchased(String purchaseToken) {
        return purchases.containsKey(purchaseToken);
    }

    /** The store is always reachable here: setup finishes OK. */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /** The store supports subscriptions ("subscriptions") and nothing else. */
    public BillingResult isFeatureSupported(String feature) {
        return "subscriptions".equals(feature) ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    /** Details of the asked-for products that the store sells, each with one offer. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.products) {
                if (product.productType.equals(sold.get(product.productId))) {
                    found.add(new ProductDetails(product.productId, product.productType));
                }
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /**
     * Buys the first product of the flow. A product the store does not sell is unavailable; one
     * already held (and not being replaced) is already owned. A purchase replaces the purchase
     * whose token the update params name. The outcome also goes to the purchases listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.productId;
        String oldToken = params.subscriptionUpdateParams == null ? null : params.subscriptionUpdateParams.oldPurchaseToken;
        BillingResult result;
        List<Purchase> bought = null;
        synchronized (BillingClient.class) {
            if (!sold.containsKey(productId)) {
                result = new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase: " + productId);
            } else if (purchases.values().stream().anyMatch(p -> p.products.contains(productId) && !p.purchaseToken.equals(oldToken))) {
                result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned: " + productId);
            } else {
                if (oldToken != null) {
                    purchases.remove(oldToken);
                }
                Purchase purchase = new Purchase(productId, "purchase-" + (++purchaseCount) + "-" + productId,
                        params.obfuscatedAccountId);
                purchases.put(purchase.purchaseToken, purchase);
                bought = Collections.singletonList(purchase);
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        List<Purchase> updated = bought;
        if (listener != null) {
            main.post(() -> listener.onPurchasesUpdated(result, updated));
        }
        return result;
    }

    /** Marks the purchase with the token as acknowledged; a token the store does not hold is not owned. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result;
        synchronized (BillingClient.class) {
            Purchase purchase = purchases.get(params.purchaseToken);
            if (purchase == null) {
                result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase for token " + params.purchaseToken);
            } else {
                purchase.acknowledged = true;
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }
}
