/*
 * Immutable Gson-mapped request body with a counterparty's account number, routing number, account
 * type and name, plus a linked account id and processor token; each field is nullable and defaults
 * to null.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UnitCounterPartyRequest(
    @SerializedName("account_number")
    @Expose
    val accountNumber: String? = null,
    @SerializedName("routing_number")
    @Expose
    val routingNumber: String? = null,
    @SerializedName("account_type")
    @Expose
    val accountType: String? = null,
    @SerializedName("name")
    @Expose
    val name: String? = null,
    @SerializedName("plaid_account_id")
    @Expose
    val plaidAccountId: String? = null,
    @SerializedName("plaid_processor_token")
    @Expose
    val plaidProcessorToken: String? = null,
)
