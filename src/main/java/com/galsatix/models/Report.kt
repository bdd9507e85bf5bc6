/*
 * Holds a report's totals, date range, status styling, mileage rates and distances, and its trips,
 * transactions and event history. Each field is bound to a JSON key by @SerializedName. Gson
 * builds it through the no-argument constructor, so the initial values below cover keys missing
 * from the JSON. Fields marked @Expose(serialize = false) are read in but never written out when
 * Gson honours @Expose. A Report sent back therefore carries its scalar values and flags, but not
 * trips, transactions, events, counts, validations, banner or allowed actions. The companion holds
 * a status string, a date pattern and action labels.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements Serializable, so Java serialization walks every field here, including the Trip,
 * Transaction and ReportActivity lists, and fails if any object they hold is not itself
 * serializable.
 */
class Report : Item(), Serializable {

    //region Data members
    @Expose
    @SerializedName("report_identifier")
    var id: String? = null

    /**
     * Text form of the total, kept beside the Float amount below; nothing in this class keeps the
     * two in step.
     */
    @Expose
    @SerializedName("report_total_str")
    var amountStr: String? = null

    @Expose
    @SerializedName("report_total")
    var amount: Float = 0F

    @Expose
    @SerializedName("expenses_total_str")
    var expenseTotalStr: String? = null

    @Expose
    @SerializedName("expenses_total")
    var expenseTotal: Float = 0F

    /**
     * Starts as an empty string rather than null, but Gson still writes an explicit JSON null into
     * it, so readers must handle both.
     */
    @Expose
    @SerializedName("from_date")
    var fromDate: String? = ""

    @Expose
    @SerializedName("to_date")
    var toDate: String? = ""

    @Expose
    @SerializedName("status_formatted")
    var status: String? = null

    @Expose
    @SerializedName("mileage_value_total_str")
    var mileageValueTotalStr: String? = null

    @Expose
    @SerializedName("mileage_value_total")
    var mileageValueTotal: Float? = null

    @Expose
    @SerializedName("mileage_rate_str")
    var mileageRateStr: String? = null

    @Expose
    @SerializedName("mileage_rate")
    var mileageRate: String? = null

    @Expose
    @SerializedName("kms_rate_str")
    var kmsRateStr: String? = null

    @Expose
    @SerializedName("kms_rate")
    var kmsRate: String? = null

    @Expose
    @SerializedName("miles_total")
    var mileageTotal: Float = 0F

    @Expose
    @SerializedName("kms_total")
    var kmsTotal: Float = 0F

    @Expose(serialize = false)
    @SerializedName("trips_count")
    var tripsCount: Int = 0

    @Expose(serialize = false)
    @SerializedName("transactions_count")
    var transactionsCount: Int = 0

    @Expose
    @SerializedName("share_link")
    var link: String? = null

    @Expose
    @SerializedName("status_color")
    var statusColor: String? = null

    @Expose
    @SerializedName("status_text_color")
    var statusTextColor: String? = null

    @Expose
    @SerializedName("next_approver")
    var approver: String? = null

    @Expose
    @SerializedName("is_late")
    var isLate: Boolean = false

    @Expose
    @SerializedName("create_anyway")
    var createAnyway: Boolean = false

    @Expose(serialize = false)
    @SerializedName("validations")
    var validations: Validations? = null

    @Expose(serialize = false)
    @SerializedName("banner")
    var banner: Banner? = null

    /**
     * Declared non-null, yet Gson sets fields reflectively, so a JSON null here would slip past
     * Kotlin's null checks.
     */
    @Expose(serialize = false)
    @SerializedName("allowed_actions")
    var allowedActions = arrayListOf<String>()

    @Expose(serialize = false)
    var trips: ArrayList<Trip> = arrayListOf()

    @Expose(serialize = false)
    var transactions: ArrayList<Transaction> = arrayListOf()

    @Expose(serialize = false)
    @SerializedName("reply_allowed")
    var repplyAllowed: Boolean? = null

    @Expose(serialize = false)
    @SerializedName("report_events")
    var activity: ArrayList<ReportActivity> = arrayListOf()

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("prorated")
    var prorated: Boolean = false

    @Expose
    @SerializedName("daily_disallowance")
    var dailyDisallowance: Float = 0F

    @Expose(serialize = false)
    @SerializedName("commute_disallowance_enabled")
    var commuteDisallowanceEnabled: Boolean? = null

    @Expose
    @SerializedName("disallowed_kms")
    var disallowedKms: Float = 0F

    @Expose
    @SerializedName("disallowed_miles")
    var disallowedMiles: Float = 0F

    @Expose
    @SerializedName("net_miles")
    var netMiles: Float = 0F

    @Expose
    @SerializedName("net_kms")
    var netKms: Float = 0F

    @Expose
    @SerializedName("pay_period_token_id")
    var payPeriodTokenId: String? = null

    @Expose
    @SerializedName("period_start_date")
    var periodStartDate: String? = null

    @Expose
    @SerializedName("period_end_date")
    var periodEndDate: String? = null

    @Expose
    @SerializedName("period_token_id")
    var periodTokenId: String? = null

    @Expose
    @SerializedName("date_range")
    var dateRange: String? = null

    @Expose
    @SerializedName("kind")
    var kind: String? = null

    @Expose
    @SerializedName("submission_deadline")
    var submitDeadlineDate: String? = null

    @Expose
    @SerializedName("unread_report_events_count")
    var unreadReportEventsCount: Int? = null

    @Expose
    @SerializedName("latest_report_event_description")
    var lastActivity: String? = null

    @Expose
    @SerializedName("is_updated_rate")
    var isUpdatedRate: Boolean = false

    @Expose
    @SerializedName("rejected_or_approved_by_automation")
    var rejectedOrApprovedByAutomation: Boolean = false

    /**
     * Typed as List; when the key is present, Gson fills it with its own ArrayList.
     */
    @Expose
    @SerializedName("flags")
    var flags: List<String> = ArrayList()
    //endregion

    companion object {
        // Lowercase, unlike the action labels below, so it equals only a status string in exactly
        // that case.
        const val STATUS_PAID = "paid"
        // Date pattern with an abbreviated weekday and month, a two-digit day, a four-digit year,
        // 24-hour time and a zone name, separated by spaces.
        const val SUBMITTED_AT_FORMAT = "EEE MMM dd yyyy HH:mm:ss z"

        // Capitalised labels; String equality against them is case-sensitive, so "submit" would
        // not match ACTION_SUBMIT.
        const val ACTION_SUBMIT = "Submit"
        const val ACTION_RESUBMIT = "Resubmit"
        const val ACTION_UNSUBMIT = "Unsubmit"
        const val ACTION_SHARE = "Share"
    }

}
