/*
 * Classifies a report activity by its exact type string as rejected, flagged, or either.
 */
package com.galsatix.utils

import com.galsatix.models.ReportActivity

fun ReportActivity.isRejected(): Boolean {
    return this.type == "RejectedEvent"
}

fun ReportActivity.FlaggedEvent(): Boolean {
    return this.type == "FlaggedEvent"
}

fun ReportActivity.isFlaggedOrRejected(): Boolean {
    return isRejected() || FlaggedEvent()
}
