/*
 * Derive display and deadline values from a Report: a period label from its start and end dates,
 * days left before submission, and flags for validation errors, flagging and automated rejection,
 * with status read through ReportStatus.safeValueOf.
 */
package com.galsatix.utils

import com.galsatix.models.Report
import com.galsatix.models.ReportStatus
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

fun Report.getPeriodDateRange(): String? {
    val periodStart = periodStartDate?.toDate()
    val periodEnd = periodEndDate?.toDate()
    return periodStart?.toDateRange(periodEnd)
}

fun Report.getDaysUntilDeadline(hasReportSchedule: Boolean): Int {
    // With no schedule, or with no deadline date, the result is Int.MAX_VALUE.
    if (!hasReportSchedule) return Int.MAX_VALUE

    val days = submitDeadlineDate?.let {
        val now = Date()
        val submitCalendar = Calendar.getInstance()
        // The deadline is moved to 23:59:59 of its day, so it counts as open through that whole
        // day. For example, at 10:00 on the deadline day about 14 hours remain, which truncates to
        // 0 days.
        submitCalendar.time = it.toDate() ?: Date(Long.MAX_VALUE)
        submitCalendar.set(Calendar.HOUR_OF_DAY, 23)
        submitCalendar.set(Calendar.MINUTE, 59)
        submitCalendar.set(Calendar.SECOND, 59)
        val diffTime = submitCalendar.timeInMillis - now.time
        // A deadline that has passed gives -1.
        if (diffTime >= 0) {
            TimeUnit.DAYS.convert(diffTime, TimeUnit.MILLISECONDS).toInt()
        } else {
            -1
        }
    } ?: Int.MAX_VALUE

    return days
}

/**
 * True when any of the three error fields is non-null, whatever it holds.
 */
fun Report.hasValidationsError(): Boolean =
    validations != null &&
            (validations?.tagErrors != null ||
                    validations?.periodErrors != null ||
                    validations?.terminationErrors != null)

fun Report.isFlagged(): Boolean =
    ReportStatus.safeValueOf(status) == ReportStatus.NEEDS_APPROVAL && flags.isNotEmpty()

fun Report.isRejectedAutomatically(): Boolean =
    ReportStatus.safeValueOf(status) == ReportStatus.REJECTED && rejectedOrApprovedByAutomation
