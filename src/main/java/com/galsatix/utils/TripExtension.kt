/*
 * Provides Trip helpers for three tasks: a display deduction string, forwarding of attached
 * analytics events, and the outbound distance of a round trip.
 */
package com.galsatix.utils

import android.content.Context

import com.galsatix.R
import com.galsatix.analytics.AnalyticsManager
import com.galsatix.models.Trip

fun Trip.getDeductionOrEmpty(context: Context?): String{
    return when{
        // The result is blank only when both rate and deduction are zero. A null context passes a
        // null pattern to the formatter.
        this.rate == 0.0 && this.deduction == 0f -> ""
        else -> TripHelper.format(
            context?.getString(R.string.money_format_pattern_two_decimal_points),
            this.deduction
        )
    }
}


/**
 * Events with a null name are skipped. Null props send the event with no properties, and each map
 * entry becomes one key-value pair of the varargs.
 */
fun trackMPEvents(trip: Trip){
    // Send MixPanel Tracking Events
    trip.mixpanelEvents?.forEach { mixpanelEvent ->
        mixpanelEvent.name?.let { eventName ->
            AnalyticsManager.analytics.track(
                eventName,
                *(mixpanelEvent.props ?: emptyMap()).map { it.key to it.value }.toTypedArray()
            )
        }
    }
}

fun Trip.getWayOutDistance(wayBackDistance: Float): Float {
    // For round trips the miles include the way back.
    return if (roundTripEnabled) {
        // For example, 30 miles with a 12-mile way back gives 18.
        miles - wayBackDistance
    } else {
        miles
    }
}
