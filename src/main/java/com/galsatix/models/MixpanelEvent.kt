/*
 * Pairs an analytics event name with its property map, both read from JSON.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MixpanelEvent : Serializable {
    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("props")
    var props: Map<String, Any>? = null
}
