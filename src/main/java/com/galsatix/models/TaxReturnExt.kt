/*
 * Extension helpers that turn a TaxReturn's raw status strings into booleans, a TaxDisplayStatus
 * or label resources, and that total and format the state refund or amount owed. Submission
 * statuses go through TaxSubmissionStatus.fromString, while the return's status and displayStatus
 * are compared as strings. Null federal or states data gives false or 0.0 rather than throwing.
 */
package com.galsatix.models

import android.content.Context
import androidx.annotation.StringRes
import com.galsatix.R
import com.galsatix.taxcenter.columntax.TaxDisplayStatus
import com.galsatix.taxcenter.columntax.TaxSubmissionStatus
import com.galsatix.utils.TripHelper

/**
 * Only accepted states count, and a missing amount adds 0; for example accepted 120.0 and -30.0
 * with a pending 50.0 give 90.0.
 */
fun TaxReturn.getOverallAmountFromAcceptedStates(): Double =
    states?.filter { TaxSubmissionStatus.fromString(it.submissionStatus) == TaxSubmissionStatus.ACCEPTED }?.sumOf { it.refundOrAmountOwed ?: 0.0 } ?: 0.0
fun TaxReturn.getOverallAmountFromStatesFormatted(context: Context): String =
    getOverallAmountFromAcceptedStates().run {
        // A negative total picks the negative money pattern; zero uses the positive one.
        TripHelper.formatSymbol(context.getString(if (this >= 0) R.string.money_format_pattern_two_decimal_points else R.string.money_format_pattern_two_decimal_points_negative), this)
    }

fun TaxReturn.isMultipleStates(): Boolean {
    return (states?.size ?: 0) > 1
}

fun TaxReturn.statesSortByCodeAlphabetically(): List<TaxInfo>? {
    return this.states?.sortedBy {
        it.code?.lowercase()
    }
}

fun TaxReturn.statusIsValid(): Boolean = status != null && status != "not_started"

// Unknown or missing display status falls back to in progress
fun TaxReturn.getTaxDisplayStatus(): TaxDisplayStatus {
    val displayStatus = displayStatus?.lowercase()
    return when(displayStatus) {
        "action_required" -> TaxDisplayStatus.ACTION_REQUIRED
        "submitted" -> TaxDisplayStatus.SUBMITTED
        "in_progress" -> TaxDisplayStatus.IN_PROGRESS
        else -> TaxDisplayStatus.IN_PROGRESS
    }
}

/**
 * The raw value is compared exactly, without the lowercasing getTaxDisplayStatus applies.
 */
fun TaxReturn.displayStatusIsSubmittedOrInProgress(): Boolean {
    return this.displayStatus == "submitted" || this.displayStatus == "in_progress"
}

fun TaxReturn.submissionStatusIsStarted(): Boolean {
    return this.status == "started"
}

fun TaxReturn.isFederalAccepted(): Boolean = federal?.isAccepted() == true

/**
 * Null states give false, but an empty list gives true, since all() holds on no elements.
 */
fun TaxReturn.isAllStatesAccepted(): Boolean = states?.all(TaxInfo::isAccepted) == true


fun TaxReturn.isFederalIsPending(): Boolean = federal?.isPending() == true

fun TaxReturn.isFederalIsSubmitted(): Boolean = federal?.isSubmitted() == true

fun TaxReturn.isAllStateIsSubmitted(): Boolean = states?.all(TaxInfo::isSubmitted) == true

/**
 * True when at least one state is pending or submitted, not only when every state is.
 */
fun TaxReturn.isAllStateIsPending(): Boolean = states?.any(TaxInfo::isPending) == true


fun TaxReturn.isFederalRequireAction(): Boolean = federal?.isActionRequired() == true
fun TaxReturn.isOneStateRequireACtion(): Boolean = states?.any(TaxInfo::isActionRequired) == true

@StringRes
fun TaxInfo.taxInfoStatusId(): Int {
    // Lowercased first; submitted and pending share one label, and any other value, including
    // null, shows as in progress.
    return when (this.submissionStatus?.lowercase()) {
        "accepted" -> R.string.accepted
        "submitted", "pending" -> R.string.pending
        else -> R.string.tax_in_progress
    }
}

/**
 * Zero counts as refundable, so it is formatted with the positive pattern.
 */
fun TaxInfo.isAmountRefundable(): Boolean = refundOrAmountOwed != null && refundOrAmountOwed!! >= 0

fun TaxInfo.getAmountFormatted(context: Context): String {
    return TripHelper.formatSymbol(
        context.getString(if (isAmountRefundable()) R.string.money_format_pattern_two_decimal_points else R.string.money_format_pattern_two_decimal_points_negative),
        refundOrAmountOwed ?: 0.0
    )
}

fun TaxInfo.isActionRequired(): Boolean =
    TaxSubmissionStatus.fromString(submissionStatus) == TaxSubmissionStatus.RETRYABLE
    || TaxSubmissionStatus.fromString(submissionStatus) == TaxSubmissionStatus.REJECTED

/**
 * SUBMITTED counts as pending too, so every submitted state is also pending.
 */
fun TaxInfo.isPending(): Boolean =
    TaxSubmissionStatus.fromString(submissionStatus) == TaxSubmissionStatus.PENDING
    || TaxSubmissionStatus.fromString(submissionStatus) == TaxSubmissionStatus.SUBMITTED

fun TaxInfo.isSubmitted(): Boolean = TaxSubmissionStatus.fromString(submissionStatus) == TaxSubmissionStatus.SUBMITTED

fun TaxInfo.isAccepted(): Boolean = TaxSubmissionStatus.fromString(submissionStatus) == TaxSubmissionStatus.ACCEPTED
