package com.galsatix.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateNormalizer {
    private const val DATE_FORMAT_MONTH_DAY = "MMM dd, yyyy"
    private val outputFormat = SimpleDateFormat(DATE_FORMAT_MONTH_DAY, Locale.ENGLISH)

    fun normalizeToStandardDate(input: String?, pattern: String = DATE_FORMAT_MONTH_DAY): String {
        // Null or blank input yields today's date rather than an empty string.
        if (input.isNullOrBlank()) return outputFormat.format(Date())
        val timestamp = parseLocalDateToTimestamp(input, pattern)
        // Unparseable input also falls back to today, so callers never see a parse failure.
        return timestamp?.let { outputFormat.format(Date(it)) } ?: outputFormat.format(Date())
    }

    private fun parseLocalDateToTimestamp(input: String, pattern: String = DATE_FORMAT_MONTH_DAY): Long? {
        // Input is parsed in the device locale, while output is always English.
        val locale = Locale.getDefault()
        val formatter = SimpleDateFormat(pattern, locale)
        return try {
            formatter.parse(input)?.time
        } catch (e: ParseException) {
            null
        }
    }
}
