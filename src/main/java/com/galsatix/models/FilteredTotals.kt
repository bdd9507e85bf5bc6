/*
 * Holds filtered totals for distance in kilometres and miles, trip deductions, revenue and
 * expenses, all as strings mapped from snake_case JSON keys; it is Serializable so it can go
 * through Java serialization.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FilteredTotals : Serializable {
    @SerializedName("total_kms")
    @Expose
    var totalKms: String? = null

    @SerializedName("total_miles")
    @Expose
    var totalMiles: String? = null

    @SerializedName("total_trips_deductions")
    @Expose
    var totalTripsDeductions: String? = null

    @SerializedName("total_revenue")
    @Expose
    var totalRevenue: String? = null

    @SerializedName("total_expenses")
    @Expose
    var totalExpenses: String? = null

}
