/*
 * Maps a status string to a ReportStatus by lowercasing both sides, so "Needs Approval" gives
 * NEEDS_APPROVAL, while "needs_approval", null or anything unmatched gives UNKNOWN.
 */
package com.galsatix.models

import java.util.Locale

enum class ReportStatus(val status: String) {
    DRAFT("draft"),
    REJECTED("rejected"),
    NEEDS_APPROVAL("needs approval"),
    UNKNOWN("unknown");

    companion object {
        fun safeValueOf(status: String?): ReportStatus {
            values().forEach {
                if (it.status.lowercase() == status?.lowercase()) return it
            }

            return UNKNOWN
        }
    }
}
