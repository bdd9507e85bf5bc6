/*
 * Models a named pay period read from JSON and formats its dates as a short range label.
 * toDateRange compares year, month and day in the default calendar and leaves out parts the two
 * dates share.
 */
package com.galsatix.models

import com.galsatix.utils.formatTo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Date

class PayPeriod {

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("frequency")
    var frequency: String? = null

    @Expose
    @SerializedName("start_date")
    var startDate: Date? = null

    @Expose
    @SerializedName("end_date")
    var endDate: Date? = null

    @Expose
    @SerializedName("token_id")
    var tokenId: String? = null

    /**
     * Both dates must be set, because assigning a null Date to Calendar.time throws.
     */
    fun toDateRange(): String {
        val startCalendar = Calendar.getInstance()
        startCalendar.time = startDate
        val endCalendar = Calendar.getInstance()
        endCalendar.time = endDate

        return if (startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)) {
            if (startCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)) {
                if (startCalendar.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH)) {
                    startDate?.formatTo("MMM. d") ?: startDate?.toString() ?: ""
                } else {
                    // Same month, different days: only the end day is added, e.g. "Jan. 3 - 9".
                    startDate?.formatTo("MMM. d") + " - " + endDate?.formatTo("d")
                }
            } else {
                // Different months of one year still show both months, e.g. "Jan. 30 - Feb. 2".
                startDate?.formatTo("MMM. d") + " - " + endDate?.formatTo("MMM. d")
            }
        } else {
            // Different years show no year at all, e.g. "Dec. 28 - Jan. 3".
            startDate?.formatTo("MMM. d") + " - " + endDate?.formatTo("MMM. d")
        }
    }
}
