package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A phone registered to the user's account (User.devices and the /v6/devices calls). The app reads
 * none of these fields; they are the ones the calls send and receive.
 */
class Device : Serializable {
    @Expose
    @SerializedName("token_id")
    var tokenId: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("platform")
    var platform: String? = null
}
