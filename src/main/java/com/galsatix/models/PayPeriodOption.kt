/*
 * A selectable pay period: token_id maps to id and name to displayName; equality compares both.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PayPeriodOption(
    @Expose
    @SerializedName("token_id")
    val id: String,
    @Expose
    @SerializedName("name")
    val displayName: String
) : Serializable
