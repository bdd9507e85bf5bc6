/*
 * Holds a subscription record that Gson parses, with plan fields, payment tokens and a nested
 * customer, and derives a Google Play check and a SubscriptionSegment value from the raw strings.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Subscription : Serializable {
    @SerializedName("token_id")
    @Expose
    var tokenId: String? = null
    @SerializedName("type")
    @Expose
    var type: String? = null
    @SerializedName("plan_name")
    @Expose
    var name: String? = null
    @SerializedName("product_identifier")
    @Expose
    var productIdentifier: String? = null
    @SerializedName("segment")
    @Expose
    var segment: String? = null
    @SerializedName("stripe_card_token")
    @Expose
    var stripeCardToken: String? = null
    @SerializedName("google_subscription_token")
    @Expose
    var googleSubscriptionToken: String? = null
    @SerializedName("customer")
    @Expose
    var customer: Customer? = null

    /**
     * Returns null when productIdentifier is null; otherwise it is true only when the identifier
     * begins with the lowercase prefix "play", because startsWith here is case-sensitive.
     */
    fun isGooglePlaySubscription(): Boolean? {
        return this.productIdentifier?.startsWith("play")

    }

    /**
     * Recomputed on every read from segment; several raw strings map to the same enum value, and
     * null or any unlisted string, such as "Team" with a capital letter, yields SEGMENT_UNKNOWN.
     */
    val segmentEnum: SubscriptionSegment get() {
        return when (segment) {
            "starter" -> {
                SubscriptionSegment.SEGMENT_STARTER
            }
            "premium" -> {
                SubscriptionSegment.SEGMENT_STARTER
            }
            "premium_plus" -> {
                SubscriptionSegment.SEGMENT_PROFESSIONAL
            }
            "professional" -> {
                SubscriptionSegment.SEGMENT_PROFESSIONAL
            }
            "team" -> {
                SubscriptionSegment.SEGMENT_TEAM
            }
            else -> {
                SubscriptionSegment.SEGMENT_UNKNOWN
            }
        }
    }
}
