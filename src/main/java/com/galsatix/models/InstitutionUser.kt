/*
 * Serializable Gson model for a user's link to one institution, holding its tokens, its sync,
 * expiry and import strings, the institution's name, code and id, and the nested
 * InstitutionAccount list. Each field is nullable, and the account list arrives already
 * deserialized as InstitutionAccount objects.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class InstitutionUser : Serializable {

    @Expose
    @SerializedName("token_id")
    var token_id: String? = null

    @Expose
    @SerializedName("last_sync")
    var last_sync: String? = null

    @Expose
    @SerializedName("institution_accounts")
    var institution_accounts: List<InstitutionAccount>? = null

    @Expose
    @SerializedName("institution_code")
    var institution_code: String? = null

    @Expose
    @SerializedName("institution_name")
    var institution_name: String? = null

    @Expose
    @SerializedName("login_expiration")
    var loginExpiration: String? = null

    @Expose
    @SerializedName("import_history")
    var import_history: String? = null

    @Expose
    @SerializedName("public_token")
    var public_token: String? = null

    @Expose
    @SerializedName("institution_id")
    var institution_id: String? = null
}
