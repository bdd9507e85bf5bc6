/*
 * The date range starts and ends on initialDate until reassigned. Equality and hashing use only
 * initialDate, not date or endDate.
 */
package com.galsatix.models

import java.util.Date

data class TripMissedFeedback(private val initialDate: Date) {
    var date: Date = initialDate
    var endDate: Date = initialDate
}
