/*
 * Gson model of one subscription plan, combining billing fields, display strings such as price,
 * subtitle and slashed price, and two titled feature lists. The companion holds constants for plan
 * names, feature codes and intervals. The class is Serializable, so a whole plan can be passed on
 * as one object.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Plan : Serializable {
    companion object {
        const val PREMIUM = "Premium"
        const val PREMIUM_PLUS = "Premium Plus"
        /**
         * Feature codes are plain Ints numbered 0 through 8, the same element type as featuresList
         * below.
         */
        const val FEATURE_MANUAL_TRIPS = 0
        const val FEATURE_MANUAL_EXPENSE_TRACKING = 1
        const val FEATURE_UNLIMITED_AUTOMATIC_TRIPS = 2
        const val FEATURE_PDF_REPORTS = 3
        const val FEATURE_WORK_HOURS = 4
        const val FEATURE_CARD_SYNC_EXPENSE_TRACKING = 5
        const val FEATURE_TAX_FILING = 6
        const val FEATURE_AUDIT_PROTECTION = 7
        const val FEATURE_PREMIUM_SUPPORT = 8
        const val FREE = "Free"

        // Subscription intervals
        const val INTERVAL_MONTH = "month"
        const val INTERVAL_YEAR = "year"
    }

    @SerializedName("current_plan")
    @Expose
    var current_plan: Boolean? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("nickname")
    @Expose
    var nickname: String? = null

    /**
     * A numeric amount, kept separate from the String price fields below.
     */
    @SerializedName("amount")
    @Expose
    var amount: Double? = null

    @SerializedName("stripe_plan_id")
    @Expose
    var stripePlanId: String? = null

    /**
     * The Kotlin name differs from the JSON key: this property is filled from
     * stripe_plan_id_upsell.
     */
    @SerializedName("stripe_plan_id_upsell")
    @Expose
    var stripePlanIdDirect: String? = null

    @SerializedName("interval")
    @Expose
    var interval: String? = null

    @SerializedName("trial_period_days")
    @Expose
    var trial_period_days: Int? = null

    @SerializedName("metadata")
    @Expose
    var metadata: Metadata? = null

    @SerializedName("price")
    @Expose
    var price: String? = null

    @SerializedName("price_subtitle")
    @Expose
    var priceSubtitle: String? = null

    @SerializedName("slashed_price")
    @Expose
    var slashedPrice: String? = null

    @SerializedName("slashed_price_subtitle")
    @Expose
    var slashedPriceSubtitle: String? = null

    @SerializedName("subtitle")
    @Expose
    var subtitle: String? = null

    @SerializedName("price_interval")
    @Expose
    var priceInterval: String? = null

    /**
     * Starts as an empty list, so a response without this key leaves it empty rather than null.
     */
    @SerializedName("features_list_1")
    @Expose
    var featuresList1: MutableList<String> = ArrayList()

    @SerializedName("features_list_2")
    @Expose
    var featuresList2: MutableList<String> = ArrayList()

    // Variable titles for the features lists
    @SerializedName("features_list_1_title")
    @Expose
    var featuresList1Title: String? = null

    @SerializedName("features_list_2_title")
    @Expose
    var featuresList2Title: String? = null

    var featuresList: MutableList<Int> = ArrayList()
}
