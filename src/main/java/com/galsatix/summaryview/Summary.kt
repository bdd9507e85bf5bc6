/*
 * Holds one period's summary totals, which Gson maps from snake_case JSON names. The type is
 * stored as an integer code. The methods change the totals in place as trips are added, removed,
 * discounted or edited. Kilometers are always recomputed from the same trip miles with miToKM, so
 * both units move together.
 */
package com.galsatix.summaryview

import com.galsatix.models.Item
import com.galsatix.models.Trip
import com.galsatix.utils.miToKM
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.Date
import kotlin.math.max

class Summary : Item() {
    companion object {
        const val SUMMARY_TYPE_DAY = 1
        const val SUMMARY_TYPE_WEEK = 2
        const val SUMMARY_TYPE_MONTH = 3
        const val SUMMARY_TYPE_YEAR = 4
        const val SUMMARY_TYPE_CUSTOM = 5
    }

    @SerializedName("start_date")
    @Expose
    var startDate: Date? = null

    @SerializedName("end_date")
    @Expose
    var endDate: Date? = null

    @SerializedName("type")
    @Expose
    var type: Int = SUMMARY_TYPE_DAY

    @SerializedName("is_kms_enabled")
    @Expose
    var isKmsEnabled: Boolean = false

    @SerializedName("work_miles")
    @Expose
    var workMiles: Float = 0f

    @SerializedName("work_kilometers")
    @Expose
    var workKilometers: Float = 0f

    @SerializedName("total_miles")
    @Expose
    var totalMiles: Float = 0f

    @SerializedName("total_kilometers")
    @Expose
    var totalKilometers: Float = 0f

    @SerializedName("trip_count")
    @Expose
    var tripCount: Int = 0

    @SerializedName("work_trip_count")
    @Expose
    var workTripCount: Int = 0

    @SerializedName("unclassified_trip_count")
    @Expose
    var unclassifiedTripCount: Int = 0

    @SerializedName("deductions")
    @Expose
    var deductions: Float = 0f

    @SerializedName("potential_deductions")
    @Expose
    var potentialDeductions: Float = 0f

    @SerializedName("key")
    @Expose
    var key: String? = null

    /**
     * Unknown codes fall back to "day", the same as the default type.
     */
    val typeAsString: String
        get() = when (type) {
            SUMMARY_TYPE_DAY -> {
                "day"
            }
            SUMMARY_TYPE_WEEK -> {
                "week"
            }
            SUMMARY_TYPE_MONTH -> {
                "month"
            }
            SUMMARY_TYPE_YEAR -> {
                "year"
            }
            SUMMARY_TYPE_CUSTOM -> {
                "custom"
            }
            else -> {
                "day"
            }
        }

    /**
     * Adds the trip's deduction. Unlike the other counters, the result is not floored at 0.
     */
    fun adjustDeductions(tripDeduction: Float) {
        deductions += tripDeduction
    }

    /**
     * Subtracts the deduction from the potential deductions and one from the unclassified count,
     * each floored at 0. For example, 2.5 minus 4 gives 0, not -1.5.
     */
    fun discountUnclassifiedTrip(tripDeduction: Float) {
        potentialDeductions += tripDeduction * -1
        unclassifiedTripCount -= 1

        potentialDeductions = max(potentialDeductions, 0f)
        unclassifiedTripCount = max(unclassifiedTripCount, 0)
    }

    fun addWorkTrip(trip: Trip) {
        workMiles += trip.miles
        workKilometers += trip.miles.miToKM()
    }

    /**
     * Miles and kilometers are each floored at 0 on their own.
     */
    fun removeWorkTrip(trip: Trip) {
        workMiles -= trip.miles
        workKilometers -= trip.miles.miToKM()

        workMiles = max(workMiles, 0f)
        workKilometers = max(workKilometers, 0f)
    }

    /**
     * Not floored, unlike removeWorkTrip: cutting a 10-mile trip to 7 subtracts 3 even if the
     * total falls below 0. The purpose check ignores case, and a null previous purpose takes the
     * difference branch.
     */
    fun updateWorkTripMiles(updatedTrip: Trip, lastTrip: Trip, ) {
        if (lastTrip.purpose.equals("PERSONAL", true)) {
            // The trip was personal before, so all of its miles are new work miles
            workMiles += updatedTrip.miles
            workKilometers += updatedTrip.miles.miToKM()
        } else {
            // Make sure that when we update the trips miles, that we go through and update the summary
            // work miles with that same change
            val updateValue = updatedTrip.miles - lastTrip.miles
            workMiles += updateValue
            workKilometers += updateValue.miToKM()
        }
    }
}
