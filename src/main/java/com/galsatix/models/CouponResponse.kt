/*
 * Gson wrapper for the JSON coupon object; coupon stays null when it is absent.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CouponResponse : Serializable {
  @SerializedName("coupon")
  @Expose
  var coupon: Coupon? = null
}
