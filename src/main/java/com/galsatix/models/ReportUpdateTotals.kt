/*
 * Holds a report's running totals (overall, mileage value, expenses and miles) as Floats that Gson
 * fills from snake_case JSON keys, leaving any absent key null.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ReportUpdateTotals: Serializable {
    @SerializedName("report_total")
    @Expose
    var reportTotal: Float? = null
    @SerializedName("mileage_value_total")
    @Expose
    var mileageValueTotal: Float? = null
    @SerializedName("expenses_total")
    @Expose
    var expensesTotal: Float? = null
    @SerializedName("miles_total")
    @Expose
    var milesTotal: Float? = null
}
