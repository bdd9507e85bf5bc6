/*
 * Maps a kind string case-insensitively to FIXED or VARIABLE, so "Fixed" gives FIXED, while null
 * or anything unmatched gives VARIABLE.
 */
package com.galsatix.models

import java.util.Locale

enum class ReportKind(val kind: String) {
    FIXED("fixed"),
    VARIABLE("variable");

    companion object {
        fun safeValueOf(status: String?): ReportKind {
            values().forEach {
                if (it.kind == status?.lowercase()) return it
            }

            return VARIABLE
        }
    }
}
