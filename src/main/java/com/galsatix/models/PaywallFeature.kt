/*
 * Flag for a paywall feature; false unless the JSON sets enabled.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PaywallFeature(
    @Expose
    @SerializedName("enabled")
    var enabled: Boolean = false
)
