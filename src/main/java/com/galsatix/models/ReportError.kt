/*
 * Carries the report token id and status from a report error's data object.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReportError(
    @SerializedName("report_token_id")
    @Expose
    val reportId: String,
    @SerializedName("report_status")
    @Expose
    val status: String
)
