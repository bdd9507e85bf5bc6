/*
 * Gson-mapped error block for one validation category: a message, counts overall and for trips and
 * transactions, and the affected token ids.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ValidationError {
    @SerializedName("error_message")
    @Expose
    var errorMessage: String? = null

    @SerializedName("error_count")
    @Expose
    var errorCount = 0

    @SerializedName("trips_error_count")
    @Expose
    var tripsErrorCount = 0

    @SerializedName("transactions_error_count")
    @Expose
    var transactionsErrorCount = 0

    /**
     * Defaults to an empty list, so it stays non-null when the key is absent.
     */
    @SerializedName("trip_token_ids")
    @Expose
    var tripTokenIds: List<String> = ArrayList()

    @SerializedName("transaction_token_ids")
    @Expose
    var transactionTokenIds: List<String> = ArrayList()
}
