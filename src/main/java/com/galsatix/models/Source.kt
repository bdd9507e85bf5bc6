/*
 * Describes a payment card by brand, last four digits, and numeric expiry month and year, all
 * filled by Gson from JSON; absent keys stay null.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Source: Serializable {
    @SerializedName("brand")
    @Expose
    var brand: String? = null
    @SerializedName("last4")
    @Expose
    var last4: String? = null
    @SerializedName("exp_month")
    @Expose
    var expMonth: Int? = null
    @SerializedName("exp_year")
    @Expose
    var expYear: Int? = null
}
