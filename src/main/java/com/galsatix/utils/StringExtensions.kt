/*
 * String helpers for the UI: parsing dates, finding string resources by a name built from the
 * text, mapping a localized filter label to FilterDateType, masking card numbers and parsing
 * percentages.
 */
package com.galsatix.utils

import android.content.Context
import com.galsatix.R
import com.galsatix.viewmodel.FilterDateType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Convert Date string to Calendar.
 */
fun String.toCalendar(): Calendar? {
    // Only the date part is read, and the time is midnight in the default zone. Text that does not
    // parse gives null.
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    var calendarDate: Calendar? = null
    try {
        calendarDate = Calendar.getInstance()
        calendarDate.time = sdf.parse(this)
    } catch (e: ParseException) {
        e.printStackTrace()
        calendarDate = null
    }

    return calendarDate
}

fun String.toLocale(ctx: Context): String {
    return try {
        // For example, "Last Month" becomes the resource name "last_month". Any failure, such as a
        // missing resource, returns the original text.
        val id = this.cleanForConvertInID()

        ctx.resources.getString(
            ctx.resources.getIdentifier(
                id, "string", ctx.packageName
            )
        )
    } catch (e: Exception) {
        this
    }
}

/**
 * This works like toLocale, but failures are thrown to the caller.
 */
fun String.toLocaleOrThrow(ctx: Context): String {
    val id = this.cleanForConvertInID()
    return ctx.resources.getString(
        ctx.resources.getIdentifier(
            id, "string", ctx.packageName
        )
    )
}

fun String.cleanForConvertInID(): String {
    return this.toString().trim().lowercase().replace(" ", "_")
}


fun String.toFilterDateType(ctx: Context?): FilterDateType {
    // A null context gives LAST_YEAR, while an unmatched label falls through to THIS_YEAR.
    if (ctx == null) return FilterDateType.LAST_YEAR
    return when (this) {
        ctx.getString(R.string.today) -> {
            FilterDateType.TODAY
        }

        ctx.getString(R.string.this_year) -> {
            FilterDateType.THIS_YEAR
        }

        ctx.getString(R.string.this_month) -> {
            FilterDateType.THIS_MONTH
        }

        ctx.getString(R.string.this_week) -> {
            FilterDateType.THIS_WEEK
        }

        ctx.getString(R.string.last_year) -> {
            FilterDateType.LAST_YEAR
        }

        ctx.getString(R.string.last_month) -> {
            FilterDateType.LAST_MONTH
        }

        ctx.getString(R.string.last_week) -> {
            FilterDateType.LAST_WEEK
        }

        else -> {
            FilterDateType.THIS_YEAR
        }
    }
}

fun String.maskCardNumber() =
    if (this.length <= 4) {
        // Padding to the current length changes nothing, so strings of four characters or fewer
        // come back unmasked.
        this.padStart(this.length, '*')
    } else {
        // For example, "1234567890" becomes "******7890".
        val lastFour = this.takeLast(4)
        "*".repeat(this.length - 4) + lastFour
    }

fun String.percentStringToDouble(): Double {
    // Only one trailing "%" is removed, so "12.5%" gives 12.5. Text that does not parse gives 0.0.
    return this.removeSuffix("%").toDoubleOrNull() ?: 0.0
}
