// Stand-in for Google Play Billing's ProductDetailsResponseListener (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

/** Gets the details of the products the store sells out of those asked for (maybe none). */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
