/*
 * Wraps a single subscription for Gson parsing; a response without the "subscription" key leaves
 * it null.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SubscriptionResponse: Serializable {
    @SerializedName("subscription")
    @Expose
    var subscription: Subscription? = null
}
