package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * An event of a report's activity feed: submitted, approved, flagged, rejected, a comment... The
 * type is the server's event name ("RejectedEvent", "FlaggedEvent", ...). An event may point to
 * the trip or transaction it is about.
 */
class ReportActivity : Item(), Serializable {

    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("username")
    var username: String? = null

    /**
     * When the event happened, in milliseconds since the epoch.
     */
    @Expose
    @SerializedName("date_time")
    var dateTime: Long? = null

    /**
     * Card color as hex without the leading "#", e.g. "FFF4E5".
     */
    @Expose
    @SerializedName("background_color")
    var backgroundColor: String? = null

    @Expose
    @SerializedName("trip_id")
    var tripId: String? = null

    @Expose
    @SerializedName("transaction_id")
    var transactionId: String? = null

    /**
     * The automation rules that flagged or rejected the report, for those two event types.
     */
    @Expose
    @SerializedName("triggering_automation_rule_match")
    var triggeringAutomationRuleMatch: List<TriggeringAutomationRuleMatch>? = null

    /**
     * True for a rejection, false for every other event (see ReportActivityExtensions).
     */
    val isRejected: Boolean
        get() = type == "RejectedEvent"

    /**
     * One rule that matched the report: its name and what it checks.
     */
    class TriggeringAutomationRuleMatch : Serializable {
        @Expose
        @SerializedName("rule_name")
        var ruleName: String? = null

        @Expose
        @SerializedName("rule_description")
        var ruleDescription: String? = null
    }
}
