/*
 * Describes one year's return, with a single federal TaxInfo and a list of state entries, each
 * nullable.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TaxReturn(
    @Expose val year: String?,
    @Expose @SerializedName("display_status") val displayStatus: String?,
    @Expose val status: String?,
    @Expose val federal: TaxInfo?,
    @Expose val states: ArrayList<TaxInfo>?
)
