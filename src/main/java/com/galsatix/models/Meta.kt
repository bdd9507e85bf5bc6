package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Display details of a linked bank account: its name and the masked account number, shown as
 * "name - number".
 */
class Meta : Serializable {
    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("number")
    var number: String? = null
}
