/*
 * Groups four category error blocks and merges them through derived properties that check
 * termination, period, tags, then expense, returning the first non-null value.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Validations {
    @SerializedName("period_errors")
    @Expose
    var periodErrors: ValidationError? = null

    @SerializedName("tags_errors")
    @Expose
    var tagErrors: ValidationError? = null

    @SerializedName("expense_errors")
    @Expose
    var expenseErrors: ValidationError? = null

    @SerializedName("termination_errors")
    @Expose
    var terminationErrors: ValidationError? = null

    val errorMessage: String? get() {
        return terminationErrors?.errorMessage ?: periodErrors?.errorMessage ?: tagErrors?.errorMessage ?: expenseErrors?.errorMessage
    }

    /**
     * Falls through only when a block is null, so an empty list on the termination block hides ids
     * listed under period errors; emptyList is returned when all four blocks are null.
     */
    val tripTokenIds: List<String>
        get() = terminationErrors?.tripTokenIds ?: periodErrors?.tripTokenIds ?: tagErrors?.tripTokenIds ?: expenseErrors?.tripTokenIds ?: emptyList()

    val transactionTokenIds: List<String>
        get() = terminationErrors?.transactionTokenIds ?: periodErrors?.transactionTokenIds ?: tagErrors?.transactionTokenIds ?: expenseErrors?.transactionTokenIds ?: emptyList()


}
