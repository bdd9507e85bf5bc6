/*
 * Serializable Gson model holding one nullable display string for each of four membership roles,
 * from root admin down to member, read from JSON keys of the same snake_case names.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MembershipLabels : Serializable {
    @Expose
    @SerializedName("root_admin")
    var root_admin: String? = null

    @Expose
    @SerializedName("admin")
    var admin: String? = null

    @Expose
    @SerializedName("manager")
    var manager: String? = null

    @Expose
    @SerializedName("member")
    var member: String? = null
}
