/*
 * Gson model of a program with rates in miles and kilometres, an effective rate, and optional
 * variable and fixed schedules held in nested classes. Only the nested ProgramSchedule and
 * EffectiveRate implement Serializable; Program itself does not.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Program {
    /**
     * Non-null with a false default, so an absent key reads as false instead of null.
     */
    @SerializedName("use_rates_per_purpose")
    @Expose
    var useRatesPerPurpose: Boolean = false

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("miles_values")
    @Expose
    var milesValues: Rates? = null

    @SerializedName("kms_values")
    @Expose
    var kmsValues: Rates? = null

    @SerializedName("effective_rate")
    @Expose
    var effectiveRate: EffectiveRate? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("token_id")
    @Expose
    var tokenId: String? = null

    @SerializedName("verification_needed")
    @Expose
    var verificationNeeded: Boolean = false

    @SerializedName("program_type")
    @Expose
    var programType: String? = null

    @SerializedName("variable_schedule")
    @Expose
    var variableSchedule: ProgramSchedule? = null

    @SerializedName("fixed_schedule")
    @Expose
    var fixedSchedule: ProgramSchedule? = null

    /**
     * frequency is a plain String; the companion only declares the monthly, biweekly and
     * biweekly_alternate constants beside it.
     */
    class ProgramSchedule : Serializable {
        companion object {
            const val MONTHLY = "monthly"
            const val BIWEEKLY = "biweekly"
            const val BIWEEKLY_ALTERNATE = "biweekly_alternate"
        }

        @SerializedName("id")
        @Expose
        var id: String? = null

        @SerializedName("name")
        @Expose
        var name: String? = null

        @SerializedName("frequency")
        @Expose
        var frequency: String? = null
    }

    /**
     * Holds its own miles and kilometre Rates and token id, separate from the Program-level
     * milesValues and kmsValues.
     */
    class EffectiveRate : Serializable {
        @SerializedName("miles_values")
        @Expose
        var milesValues: Rates? = null

        @SerializedName("kms_values")
        @Expose
        var kmsValues: Rates? = null

        @SerializedName("token_id")
        @Expose
        var tokenId: String? = null
    }
}
