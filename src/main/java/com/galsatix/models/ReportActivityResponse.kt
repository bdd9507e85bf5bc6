/*
 * Gson wrapper for a list of report events plus a separate result count; nothing ties the count to
 * the list's size.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReportActivityResponse {

    @Expose(serialize = false)
    @SerializedName("report_events")
    var reportEvents: List<ReportActivity>? = null

    @Expose
    @SerializedName("result_count")
    var totalReportEventsCount: Int? = null
}
