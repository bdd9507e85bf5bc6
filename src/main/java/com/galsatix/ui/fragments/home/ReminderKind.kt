/*
 * Closed set of reminder rows: the objects carry nothing, and the data classes carry the deadline,
 * report or URL their row binds.
 */
package com.galsatix.ui.fragments.home

import com.galsatix.models.Report

sealed class ReminderKind {
    object GPS: ReminderKind()
    object DIRECT_DEPOSIT: ReminderKind()
    object COMPLIANCE: ReminderKind()
    data class SUBMIT_DEADLINE(val deadline: String): ReminderKind()
    data class REPORT(val report: Report): ReminderKind()
    data class MVR(val url: String): ReminderKind()
}
