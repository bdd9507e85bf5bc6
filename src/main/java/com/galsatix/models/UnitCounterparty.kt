package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The bank account reimbursements are paid into, as the server returns it after it was added.
 */
class UnitCounterparty : Serializable {
    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("account_number")
    var accountNumber: String? = null

    @Expose
    @SerializedName("routing_number")
    var routingNumber: String? = null

    @Expose
    @SerializedName("account_type")
    var accountType: String? = null
}
