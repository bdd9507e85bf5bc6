/*
 * Gson-mapped purpose record carrying its token, name, team and two nullable mileage rates. It is
 * Serializable so it can be stored or passed whole, and a key missing from the JSON leaves its
 * field null.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Purpose : Serializable {
    @SerializedName("token_id")
    @Expose
    var token_id: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("team_id")
    @Expose
    var team_id: String? = null
    @SerializedName("mileage_rate")
    @Expose
    var mileage_rate: Float? = null
    @SerializedName("default_mileage_rate")
    @Expose
    var default_mileage_rate: Float? = null
}
