/*
 * Gson wrapper holding one Transaction under the JSON key "transaction", which is null when that
 * key is absent.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TransactionInfo : Serializable {

    @SerializedName("transaction")
    @Expose
    var transaction: Transaction? = null
}
