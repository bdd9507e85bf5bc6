/*
 * Serializable Gson model for one account under a linked institution, holding identifiers, Plaid
 * classification strings, two balances and an exclusion flag. Every field is nullable and starts
 * as null, so any key missing from the JSON leaves that property null. Serializable lets instances
 * travel through Java serialization, for example as Bundle or Intent extras.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class InstitutionAccount : Serializable {
    @Expose
    @SerializedName("token_id")
    var token_id: String? = null

    @Expose
    @SerializedName("meta")
    var meta: Meta? = null

    @Expose
    @SerializedName("balance_available")
    var balance_available: Float? = null

    @Expose
    @SerializedName("balance_current")
    var balance_current: Float? = null

    @Expose
    @SerializedName("excluded")
    var excluded: Boolean? = null

    @Expose
    @SerializedName("institution_type")
    var institution_type: String? = null

    @Expose
    @SerializedName("plaid_type")
    var plaid_type: String? = null

    @Expose
    @SerializedName("plaid_subtype")
    var plaid_subtype: String? = null

    @Expose
    @SerializedName("plaid_item")
    var plaid_item: String? = null

    @Expose
    @SerializedName("plaid_id")
    var plaid_id: String? = null
}
