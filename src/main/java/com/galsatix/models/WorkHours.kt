/*
 * Gson-mapped work-hours settings: an enabled flag, inside and outside values with their income
 * sources, and one nullable list of strings per weekday.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WorkHours {
    @SerializedName("enabled")
    @Expose
    var enabled: Boolean? = null

    @SerializedName("outside")
    @Expose
    var outside: String? = null

    @SerializedName("inside")
    @Expose
    var inside: String? = null

    @SerializedName("outside_income_source")
    @Expose
    var outsideIncomeSource: String? = null

    @SerializedName("inside_income_source")
    @Expose
    var insideIncomeSource: String? = null

    /**
     * Day keys are capitalized in the JSON, unlike the snake_case keys above; a missing day stays
     * null, not an empty list, so callers must handle both cases.
     */
    @SerializedName("Monday")
    @Expose
    var monday: List<String>? = null

    @SerializedName("Tuesday")
    @Expose
    var tuesday: List<String>? = null

    @SerializedName("Wednesday")
    @Expose
    var wednesday: List<String>? = null

    @SerializedName("Thursday")
    @Expose
    var thursday: List<String>? = null

    @SerializedName("Friday")
    @Expose
    var friday: List<String>? = null

    @SerializedName("Saturday")
    @Expose
    var saturday: List<String>? = null

    @SerializedName("Sunday")
    @Expose
    var sunday: List<String>? = null
}
