/*
 * Open Serializable base model for a listed entry, mixing Gson-mapped server fields with local UI
 * flags. Its date string in yyyy-MM-dd form is turned into a Date or Calendar on demand. Equality
 * and hashing rest on tokenId alone, so copies with the same token match in sets and maps.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Objects

open class Item : Serializable {

    @Expose
    @SerializedName("purpose")
    var purpose: String? = null

    @Expose
    @SerializedName("notes")
    var notes: String? = null
    var oldNotes: String? = null

    @Expose
    @SerializedName("is_locked")
    var isLocked: Boolean? = null

    @Expose
    @SerializedName("token_id")
    var tokenId: String? = null

    @Expose
    @SerializedName("date")
    var date: String? = null

    @Expose
    @SerializedName("date_formatted")
    var dateFormatted: String? = null

    @Expose
    @SerializedName("total_results_value")
    var totalResultsValue: Float? = 0f

    @Expose
    @SerializedName("total_results_count")
    var totalResultsCount: Int = 0

    @Expose
    @SerializedName("tags")
    var tags: List<String>? = null

    @Expose
    @SerializedName("income_source")
    var incomeSource: String? = null

    @Expose
    @SerializedName("date_formatted_dow")
    var dateFormattedDow: String? = null

    /**
     * A new SimpleDateFormat is made on each call, so calls share no parser state. A null date and
     * a ParseException both reach the elvis and return the current time, so callers never get null
     * but cannot tell a missing date from today.
     */
    fun getParsedDate() : Date {
        val format = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
        return this.date?.let {
            try {
                format.parse(it)
            } catch (e: ParseException) {
                null
            }
        } ?: Date()
    }

    /**
     * Wraps getParsedDate in a default-zone Calendar, so it keeps the same fall-back to the
     * current time.
     */
    fun getCalendarDate(): Calendar {
        val parsed = getParsedDate()
        val cal = Calendar.getInstance()
        cal.time = parsed
        return cal
    }

    /**
     * Client-side flags with no Gson annotations.
     */
    var isRemoved: Boolean = false

    var isSelected: Boolean = false

    /**
     * The classes must match exactly, so a subclass instance never equals a plain Item even with
     * the same tokenId, and two items whose tokenId are both null compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Item

        if (tokenId != other.tokenId) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(tokenId)
    }

    companion object {
        const val NOTES = "notes"
        const val PURPOSE = "purpose"
        const val INCOME_SOURCE = "income_source"
        const val TOKEN_ID = "token_id"
        const val REPORT_TOKEN_ID = "report_token_id"
        const val REPORT = "report"
        const val DATE_FORMAT = "yyyy-MM-dd"
    }
}
