/*
 * Holds optional promotion and paywall display values, such as promo code, discount, colors,
 * button texts and trial length, that Gson fills from JSON through the snake_case key named on
 * each field. Every field is nullable and starts as null, so a key missing from the JSON leaves
 * its field null.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Metadata : Serializable {
    @Expose
    @SerializedName("promo_code")
    var promoCode: String? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("percent_off")
    var percentOff: String? = null

    @Expose
    @SerializedName("color")
    var color: String? = null

    @Expose
    @SerializedName("product")
    var product: String? = null

    @Expose
    @SerializedName("partner_persona")
    var partnerPersona: String? = null

    @Expose
    @SerializedName("partner_campaign")
    var partnerCampaign: String? = null

    @Expose
    @SerializedName("button_text")
    var buttonText: String? = null

    @Expose
    @SerializedName("trial_period_unit_type")
    var trialPeriodUnitType: String? = null

    /**
     * This is the only numeric field; percentOff and promoAmount stay strings, so callers must
     * parse those themselves before doing any arithmetic.
     */
    @Expose
    @SerializedName("trial_period_unit")
    var trialPeriodUnit: Int? = null

    @Expose
    @SerializedName("play_id")
    var playId: String? = null

    @Expose
    @SerializedName("main_features")
    var mainFeatures: String? = null

    @Expose
    @SerializedName("button_text_update")
    var buttonTextUpdate: String? = null

    @Expose
    @SerializedName("promo_amount")
    var promoAmount: String? = null

}
