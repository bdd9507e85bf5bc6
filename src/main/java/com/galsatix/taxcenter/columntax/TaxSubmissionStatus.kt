/*
 * Submission states parsed from strings by a case-insensitive name match; fromString returns null
 * for null or unknown input.
 */
package com.galsatix.taxcenter.columntax

enum class TaxSubmissionStatus {
    NOT_SUBMITTED, SUBMITTED, PENDING, ACCEPTED, RETRYABLE, REJECTED;

    companion object {
        fun fromString(status: String?) =
            values().firstOrNull { it.name.equals(status, ignoreCase = true) }
    }
}
