/*
 * Gson model of a report error body: a type string plus the ReportError details under "data".
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReportApiError(
    @SerializedName("type")
    @Expose
    val type: String,
    @SerializedName("data")
    @Expose
    val data: ReportError
)
