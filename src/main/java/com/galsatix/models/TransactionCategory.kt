/*
 * Gson category record in which name is required, while code and token_id start null.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TransactionCategory(name: String) : Serializable {

    @SerializedName("name")
    @Expose
    var name: String

    @SerializedName("code")
    @Expose
    var code: String? = null

    @SerializedName("token_id")
    @Expose
    var token_id: String? = null

    /**
     * Sets the non-null name from the constructor argument.
     */
    init{
        this.name = name
    }
}
