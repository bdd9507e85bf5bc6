package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The group behind an invite or a client/accountant link. The company name is shown when present,
 * otherwise the email. A group may give its clients a coupon.
 */
class Accountant : Serializable {
    @Expose
    @SerializedName("company_name")
    var companyName: String? = null

    @Expose
    @SerializedName("email")
    var email: String? = null

    @Expose
    @SerializedName("stripe_coupon")
    var stripeCoupon: StripeCoupon? = null
}
