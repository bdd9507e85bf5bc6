/*
 * Gson model of a discount offer with coupon code, original and discounted prices, percent off,
 * trial duration and expiry, all nullable and left null when absent.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PremiumDiscount {
    @SerializedName("coupon_code")
    @Expose
    var couponCode: String? = null

    @SerializedName("original_price")
    @Expose
    var originalPrice: String? = null

    @SerializedName("discounted_price")
    @Expose
    var discountedPrice: String? = null

    @SerializedName("product_identifier")
    @Expose
    var productIdentifier: String? = null

    @SerializedName("percent_off")
    @Expose
    var percentOff: String? = null

    /**
     * The only numeric field; every other value arrives as a String.
     */
    @SerializedName("expires_at")
    @Expose
    var expiresAt: Long? = null

    @SerializedName("trial_duration")
    @Expose
    var trialDuration: String? = null
}
