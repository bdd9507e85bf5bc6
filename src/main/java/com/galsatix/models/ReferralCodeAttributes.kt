package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The referral code the user signs up with, sent as the nested referral_code_attributes.
 */
class ReferralCodeAttributes(name: String?) : Serializable {
    @Expose
    @SerializedName("name")
    var name: String? = name
}
