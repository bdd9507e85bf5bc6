/*
 * Gson result of removing an item from a report: whichever of transaction, trip and report the
 * JSON holds is filled, and the rest stay null.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReportRemoveItemResponse {
    @Expose
    @SerializedName("transaction")
    var transaction: Transaction? = null

    @Expose
    @SerializedName("trip")
    var trip: Trip? = null

    @Expose
    @SerializedName("report")
    var report: Report? = null

}
