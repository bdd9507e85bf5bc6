/*
 * Groups the last and current pay periods; each is null if its key is missing.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PayPeriods {
    @Expose
    @SerializedName("last")
    val last: PayPeriod? = null

    @Expose
    @SerializedName("current")
    val current: PayPeriod? = null
}
