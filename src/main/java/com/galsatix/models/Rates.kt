/*
 * Gson-mapped rate values in which each numeric rate has a matching preformatted string. Every
 * field is nullable and stays null when the JSON omits its key.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Rates : Serializable {
    @SerializedName("rate")
    @Expose
    var rate: Float? = null
    @SerializedName("rate_str")
    @Expose
    var rateStr: String? = null
    @SerializedName("fixed_rate")
    @Expose
    var fixedRate: Float? = null
    @SerializedName("fixed_rate_str")
    @Expose
    var fixedRateStr: String? = null
    @SerializedName("average_purpose_rate")
    @Expose
    var averagePurposeRate: Float? = null
    @SerializedName("average_purpose_rate_str")
    @Expose
    var averagePurposeRateStr: String? = null

    /**
     * The display pair is kept apart from rate and fixedRate; nothing in this class derives one
     * value from another.
     */
    @SerializedName("display_rate")
    @Expose
    var displayRate: Float? = null
    @SerializedName("display_rate_str")
    @Expose
    var displayRateStr: String? = null
}
