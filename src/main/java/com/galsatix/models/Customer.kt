/*
 * Java-serializable Gson model of a customer's billing state: coupon, payment source, cancellation
 * flag, period end, balance and remaining trial days.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Customer : Serializable {
  @SerializedName("coupon")
  @Expose
  var coupon: Coupon? = null

  @SerializedName("source")
  @Expose
  var source: Source? = null

  @SerializedName("cancel_at_period_end")
  @Expose
  var cancelAtPeriodEnd: Boolean? = null

  /**
   * This is kept as a raw string, not parsed into a date or number, so callers convert it
   * themselves.
   */
  @SerializedName("current_period_end")
  @Expose
  var currentPeriodEnd: String? = null

  @SerializedName("account_balance")
  @Expose
  var accountBalance: String? = null

  @SerializedName("trial_days_remaining")
  @Expose
  var trialDaysRemaining: Int? = null
}
