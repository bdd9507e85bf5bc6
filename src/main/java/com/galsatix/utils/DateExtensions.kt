/*
 * Formats and parses dates with SimpleDateFormat in the default locale; each call builds its own
 * formatter, so no formatter instance is shared between threads.
 */
package com.galsatix.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

const val DATE_FORMAT_MONTH_DAY_YEAR = "MMM d, yyyy"
const val DATE_FORMAT_MONTH = "MMMM"
const val DATE_FORMAT_MONTH_DAY = "MMM. d"
const val DATE_FORMAT_MONTH_DAY_SIMPLE = "MMM d"
const val DATE_FORMAT_DAY = "d"
const val DATE_FORMAT_MONTH_YEAR = "MMMM yyyy"
const val DATE_FORMAT_DAY_MONTH_DATE = "EEEE, MMM. d"

fun Date.formatTo(format: String): String {
    val formatter = SimpleDateFormat(format, Locale.getDefault())
    return formatter.format(this)
}

/**
 * The Z pattern letter writes the zone offset without a colon, for example "+0200".
 */
fun Date.asISO8601(): String {
    return formatTo("yyyy-MM-dd'T'HH:mm:ssZ")
}

/**
 * SimpleDateFormat.parse throws ParseException on text that does not match the pattern rather than
 * returning null.
 */
fun String.toDate(dateFormat: String = "MM/dd/yyyy"): Date? {
    val parser = SimpleDateFormat(dateFormat, Locale.getDefault())
    return parser.parse(this)
}

/**
 * Only the month field is compared, so Mar 3 to Mar 9 gives "Mar. 3 - 9" and Mar 28 to Apr 2 gives
 * "Mar. 28 - Apr. 2". With endDate null, the month is compared against the current date.
 */
fun Date.toDateRange(endDate: Date?): String {
    val startDateDay = formatTo(DATE_FORMAT_MONTH_DAY)

    val calendar = this.toCalendar()
    val endCalendar = Calendar.getInstance().apply { endDate?.let { time = it } }

    val endDateDay = if (calendar[Calendar.MONTH] == endCalendar[Calendar.MONTH]) {
        endDate?.formatTo(DATE_FORMAT_DAY)
    } else {
        endDate?.formatTo(DATE_FORMAT_MONTH_DAY)
    }

    return "$startDateDay - $endDateDay"
}

fun Date.toCalendar(): Calendar {
    val calendar = Calendar.getInstance()
    calendar.time = this
    return calendar
}
