package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A promo code checked against the server. A coupon takes either a fixed amount off, in cents, or
 * a percentage off; callers prefer amountOff when both are set.
 */
class Coupon : Serializable {
    @Expose
    @SerializedName("id")
    var id: String? = null

    /**
     * In cents, so 1500 means 15.00.
     */
    @Expose
    @SerializedName("amount_off")
    var amountOff: Int? = null

    /**
     * A percentage such as 25 or 12.5.
     */
    @Expose
    @SerializedName("percent_off")
    var percentOff: Float? = null
}
