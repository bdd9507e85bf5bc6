/*
 * Holds one tax entry's code, submission status and two nullable Double amounts, which Gson reads
 * from snake_case keys.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TaxInfo (
    @Expose val code: String?,
    @SerializedName("submission_status") @Expose val submissionStatus: String?,
    @SerializedName("refund_or_amount_owed") @Expose val refundOrAmountOwed: Double?,
    @SerializedName("expected_refund_amount") @Expose val expectedRefundAmount: Double?
)
