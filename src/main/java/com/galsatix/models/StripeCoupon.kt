package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The coupon a cobrand or an accountant group hands to its users, applied on the subscribe screen
 * without a code being typed. Same rules as Coupon: amountOff is in cents and wins over percentOff.
 */
class StripeCoupon : Serializable {
    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("amount_off")
    var amountOff: Int? = null

    @Expose
    @SerializedName("percent_off")
    var percentOff: Float? = null
}
