/*
 * Lists the banners a report screen can show: none, an upcoming deadline, rejection, or flagged.
 */
package com.galsatix.ui.fragments.reports

sealed class ErrorBannerState {

    object Hidden : ErrorBannerState()
    data class DeadlineBanner(val daysUntilDeadline: Int, val deadlineDate: String) : ErrorBannerState()
    object RejectedBanner : ErrorBannerState()
    object FlaggedBanner : ErrorBannerState()
}
