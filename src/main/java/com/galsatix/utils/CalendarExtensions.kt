/*
 * Formats a Calendar's time as text, either with a caller-given pattern in the default locale or
 * as the time elapsed since then.
 */
package com.galsatix.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

fun Calendar.getTimeInFormat(format: String): String {
    val formatter = SimpleDateFormat(format, Locale.getDefault())
    return formatter.format(time)
}

/**
 * Minutes are truncated: 59.9 gives "59 mins", 1 gives "1 min", 0 gives "0 min", 125 gives "2:05
 * hrs"; a future time yields a negative count.
 */
fun Calendar.getTimeAgoString(): String {
    val now = Calendar.getInstance()
    val diff: Long = now.timeInMillis - this.timeInMillis
    val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)

    return if (minutes < 60) {
        "$minutes ${if (minutes > 1) "mins" else "min"}"
    } else {
        val hours = minutes / 60
        val updatedMinutes = minutes % 60
        String.format("%d:%02d hrs", hours, updatedMinutes)
    }
}
