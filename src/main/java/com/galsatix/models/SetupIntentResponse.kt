/*
 * Carries three string values that Gson reads from a JSON response under snake_case keys; any
 * missing key leaves its property null.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SetupIntentResponse {
    @SerializedName("client_secret")
    @Expose
    var clientSecretKey: String? = null
    @SerializedName("ephemeral_key")
    @Expose
    var ephemeralKey: String? = null
    @SerializedName("customer_id")
    @Expose
    var customerId: String? = null
}
