/*
 * Gson model for a summary chart. It carries overall deductions, work miles and trip counts, plus
 * an optional list of blocks, each with its own label, value and counts. The cache buckets create
 * an empty instance when needed and adjust its deductions and workMiles in place.
 */
package com.galsatix.summaryview

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SummaryChartResponse {
    companion object {
        const val SUMMARY_CHART_TYPE_WEEKLY = "weekly"
        const val SUMMARY_CHART_TYPE_BIWEEKLY = "biweekly"
        const val SUMMARY_CHART_TYPE_MONTHLY = "monthly"
        const val SUMMARY_CHART_TYPE_YEARLY = "yearly"
        const val SUMMARY_CHART_TYPE_CUSTOM = "custom"
    }

    @SerializedName("chart")
    @Expose
    var chart: ArrayList<SummaryChartBlock>? = null

    @SerializedName("chart_type")
    @Expose
    var chartType: String? = null

    @SerializedName("deductions")
    @Expose
    var deductions: Float = 0f

    @SerializedName("work_miles")
    @Expose
    var workMiles: Float = 0f

    @SerializedName("work_trips")
    @Expose
    var workTrips: Int = 0

    @SerializedName("unclassified_trips")
    @Expose
    var unclassifiedTrips: Int = 0

    /**
     * The class has a no-argument constructor, so Gson keeps the initializer values for any field
     * missing from the JSON. That leaves showLabel true and every number at 0.
     */
    class SummaryChartBlock {
        @SerializedName("label")
        @Expose
        var label: String? = null

        @SerializedName("value")
        @Expose
        var value: Float = 0f

        @SerializedName("work_miles")
        @Expose
        var workMiles: Float = 0f

        @SerializedName("deductions")
        @Expose
        var deductions: Float = 0f

        @SerializedName("work_trips")
        @Expose
        var workTrips: Int = 0

        @SerializedName("unclassified_trips")
        @Expose
        var unclassifiedTrips: Int = 0

        @SerializedName("classified_value")
        @Expose
        var classifiedValue: Float = 0f

        @SerializedName("show_label")
        @Expose
        var showLabel: Boolean = true
    }
}
