package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The changes a batch update applies to every trip or transaction its filter matches. Fields left
 * null are not sent, so they stay as they are on the server.
 */
class UpdateParams : Serializable {
    @Expose
    @SerializedName("purpose")
    var purpose: String? = null

    @Expose
    @SerializedName("income_source")
    var incomeSource: String? = null

    @Expose
    @SerializedName("tags")
    var tags: List<String>? = null

    @Expose
    @SerializedName("report_token_id")
    var reportTokenId: String? = null
}
