/*
 * Serializable Gson model of an invitation sent to an email address, whose group deserializes as
 * an Accountant, with a nullable accepted flag and a type string.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Invite : Serializable {
    @Expose
    @SerializedName("token_id")
    var tokenId: String? = null

    @Expose
    @SerializedName("group")
    var group: Accountant? = null

    @Expose
    @SerializedName("email")
    var email: String? = null

    @Expose
    @SerializedName("accepted")
    var accepted: Boolean? = null

    @Expose
    @SerializedName("type")
    var type: String? = null
}
