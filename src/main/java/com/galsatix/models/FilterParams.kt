/*
 * Holds the query parameters for filtering trips and transactions, and stores each date as
 * separate year, month and day strings with a 1-based month. Preset methods such as setToLastMonth
 * or setToThisWeek read the current time from Calendar and overwrite all six date parts together.
 * setStartDate, setEndDate and the pay-period setters fill those parts from outside values, and
 * resetDateFilter clears them. Gson maps the @Expose fields to snake_case keys, and
 * getCurrentDateRange turns the stored parts back into a formatted label. The companion builds
 * display labels for the presets, copies an instance field by field and compares two instances on
 * a subset of fields.
 */
package com.galsatix.models

import com.galsatix.utils.toCalendar
import com.galsatix.utils.toDate
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Every field is mutable and either nullable or defaulted, so a caller builds an empty instance
 * and fills only what a request needs; null means unset as far as isTripsFilterParametersSet and
 * isTransactionsFilterParametersSet are concerned.
 */
class FilterParams {

    /**
     * A date part set from a Calendar is a decimal string with no zero padding, so March is "3";
     * setStartDate and setEndDate instead keep whatever text they are given, such as "03".
     */
    @SerializedName("start_year")
    @Expose
    var startYear: String? = null

    @SerializedName("start_month")
    @Expose
    var startMonth: String? = null

    @Expose
    @SerializedName("start_day")
    var startDay: String? = null

    @Expose
    @SerializedName("end_year")
    var endYear: String? = null

    @SerializedName("end_month")
    @Expose
    var endMonth: String? = null

    @SerializedName("end_day")
    @Expose
    var endDay: String? = null

    @Expose
    @SerializedName("start_place_token_id")
    var startPlaceTokenId: String? = null

    @Expose
    @SerializedName("end_place_token_id")
    var endPlaceTokenId: String? = null

    var dateRange: String? = null

    var startPlaceName: String? = null

    var endPlaceName: String? = null

    var startPlace: Place? = null

    var endPlace: Place? = null

    @Expose
    @SerializedName("token_ids")
    var tokenIds: List<String>? = null

    @Expose
    @SerializedName("exclude_token_ids")
    var excludeTokenIds: List<String>? = null

    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("uncategorized")
    var uncategorized: Boolean? = null

    @Expose
    @SerializedName("purpose")
    var purpose: String? = null

    @Expose
    @SerializedName("is_refreshing")
    var isRefreshing: Boolean? = null

    @Expose
    @SerializedName("filter_params")
    var filterParams: String? = null

    @Expose
    @SerializedName("select_all")
    var select_all: Boolean? = null

    @Expose
    @SerializedName("is_locked")
    var isLocked: Boolean? = null

    @Expose
    @SerializedName("transaction_type")
    var transaction_type: String? = null

    @Expose
    @SerializedName("category")
    var category: String? = null

    @Expose
    @SerializedName("group_by")
    var groupBy: String? = null

    @Expose
    @SerializedName("income_source")
    var incomeSource: String? = null

    @Expose
    @SerializedName("institution_account_name")
    var institution_account_name: String? = null

    @Expose
    @SerializedName("institution_account_token_id")
    var institution_account_token_id: String? = null

    /**
     * Defaults to ITEM_TYPE_TRIPS; newFilterParams does not copy it, so a copy starts as trips
     * whatever the source held.
     */
    var itemType: String? = ITEM_TYPE_TRIPS

    /**
     * This field and periodIndex are non-null, with defaults true and 0, unlike the other flags;
     * newFilterParams leaves both at these defaults in the copy.
     */
    @Expose
    @SerializedName("include_total_results_value")
    var includeTotalResultsValue = true

    @Expose
    @SerializedName("period_index")
    var periodIndex = 0

    constructor() {}

    /**
     * Sets the range to the first of January through the thirty-first of December of the year read
     * from Calendar.
     */
    fun setToCurrentYear() {
        val today = Calendar.getInstance()

        startYear = today[Calendar.YEAR].toString()
        startMonth = "1"
        startDay = "1"
        endYear = today[Calendar.YEAR].toString()
        endMonth = "12"
        endDay = "31"
    }

    /**
     * Works like setToCurrentYear with the year one lower; only the year number changes, so no
     * month or day rollover is involved.
     */
    fun setToLastYear() {
        val today = Calendar.getInstance()

        startYear = (today[Calendar.YEAR] - 1).toString()
        startMonth = "1"
        startDay = "1"
        endYear = (today[Calendar.YEAR] - 1).toString()
        endMonth = "12"
        endDay = "31"
    }

    /**
     * Start and end are both today; Calendar.MONTH is 0-based, hence the +1.
     */
    fun setToToday() {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR].toString()
        val month = (calendar[Calendar.MONTH] + 1).toString()
        val day = calendar[Calendar.DAY_OF_MONTH].toString()
        startYear = year
        startMonth = month
        startDay = day
        endYear = year
        endMonth = month
        endDay = day
    }

    /**
     * getActualMaximum gives the length of the current month, so the end day is 28, 29, 30 or 31
     * as the month and leap year require.
     */
    fun setToThisMonth() {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        startYear = "" + year
        startMonth = "" + month
        startDay = "1"
        endYear = "" + year
        endMonth = "" + month
        endDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH).toString() + ""
    }

    /**
     * Moving the Calendar back one month before reading any field makes the year follow too, so in
     * January both start and end get December of the previous year; getActualMaximum then reads
     * the length of that earlier month.
     */
    fun setToLastMonth() {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -1)
        startYear = "" + calendar[Calendar.YEAR]
        startMonth = "" + (calendar[Calendar.MONTH] + 1) //add one
        startDay = "1"
        endYear = "" + calendar[Calendar.YEAR]
        endMonth = "" + (calendar[Calendar.MONTH] + 1) //add one
        endDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH).toString() + ""
    }

    /**
     * Ends on the most recent Sunday (today, if today is Sunday) and starts 13 days before it,
     * giving 14 days inclusive that begin on a Monday.
     */
    fun setToLastTwoWeeks() {
        val calendar = Calendar.getInstance()
        // This is for Sunday in Java
        val weekDay = calendar[Calendar.DAY_OF_WEEK] - Calendar.SUNDAY
        calendar.add(Calendar.DATE, -weekDay)
        endYear = "" + calendar[Calendar.YEAR]
        endMonth = "" + (calendar[Calendar.MONTH] + 1) //add one
        endDay = "" + calendar[Calendar.DAY_OF_MONTH]
        // Start is another 13 day before
        calendar.add(Calendar.DAY_OF_MONTH, -13)
        startYear = "" + calendar[Calendar.YEAR]
        startMonth = "" + (calendar[Calendar.MONTH] + 1) //add one
        startDay = "" + calendar[Calendar.DAY_OF_MONTH]
    }

    /**
     * Setting firstDayOfWeek to SUNDAY before setting DAY_OF_WEEK makes the Calendar resolve
     * Sunday and Saturday within the Sunday-first week that contains today, so the range can cross
     * into an adjacent month or year.
     */
    fun setToThisWeek() {
        // Start date
        val startDateCalen = Calendar.getInstance()
        startDateCalen.firstDayOfWeek = Calendar.SUNDAY //US
        startDateCalen[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
        // End date
        val endDateCalen = Calendar.getInstance()
        endDateCalen.firstDayOfWeek = Calendar.SUNDAY
        endDateCalen[Calendar.DAY_OF_WEEK] = Calendar.SATURDAY
        startYear = "" + startDateCalen[Calendar.YEAR]
        startMonth = "" + (startDateCalen[Calendar.MONTH] + 1) //add one
        startDay = "" + startDateCalen[Calendar.DAY_OF_MONTH]
        endYear = "" + endDateCalen[Calendar.YEAR]
        endMonth = "" + (endDateCalen[Calendar.MONTH] + 1) //add one
        endDay = "" + endDateCalen[Calendar.DAY_OF_MONTH]
    }

    /**
     * Uses the same Sunday-to-Saturday week as setToThisWeek, shifted back 7 days; adding to
     * DAY_OF_WEEK moves the date by whole days and rolls month and year as needed.
     */
    fun setToLastWeek() {
        val startDateCalen = Calendar.getInstance()
        startDateCalen.firstDayOfWeek = Calendar.SUNDAY //US
        startDateCalen[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
        startDateCalen.add(Calendar.DAY_OF_WEEK, -7)
        val endDateCalen = Calendar.getInstance()
        // Saturday of the current Sunday-first week minus 7 days.
        endDateCalen.firstDayOfWeek = Calendar.SUNDAY
        endDateCalen[Calendar.DAY_OF_WEEK] = Calendar.SATURDAY
        endDateCalen.add(Calendar.DAY_OF_WEEK, -7)
        startYear = "" + startDateCalen[Calendar.YEAR]
        startMonth = "" + (startDateCalen[Calendar.MONTH] + 1) //add one
        startDay = "" + startDateCalen[Calendar.DAY_OF_MONTH]
        endYear = "" + endDateCalen[Calendar.YEAR]
        endMonth = "" + (endDateCalen[Calendar.MONTH] + 1) //add one
        endDay = "" + endDateCalen[Calendar.DAY_OF_MONTH]
    }

    /**
     * True when any place token or any date part is non-null; an empty string counts as set, and
     * type, category and the token lists are not looked at.
     */
    fun isTripsFilterParametersSet(): Boolean {
        return startPlaceTokenId != null || endPlaceTokenId != null || startYear != null || startMonth != null || startDay != null || endYear != null || endMonth != null || endDay != null
    }

    /**
     * True when any date part, the transaction type, the category or the account token id is
     * non-null; places are not considered here.
     */
    fun isTransactionsFilterParametersSet(): Boolean {
        return startDay != null || startMonth != null || startYear != null || endDay != null || endMonth != null || endYear != null || transaction_type != null || category != null || institution_account_token_id != null
    }

    /**
     * Copies only the calendar date from each Calendar, dropping the time of day; nothing checks
     * that from comes before to.
     */
    fun setStartAndEndDate(from: Calendar, to: Calendar) {
        endYear = "" + to[Calendar.YEAR]
        endMonth = "" + (to[Calendar.MONTH] + 1)
        endDay = "" + to[Calendar.DAY_OF_MONTH]
        startYear = "" + from[Calendar.YEAR]
        startMonth = "" + (from[Calendar.MONTH] + 1)
        startDay = "" + from[Calendar.DAY_OF_MONTH]
    }

    /**
     * Starts from today and overwrites only the parts that are set, then reuses the same Calendar
     * for the end, so an unset end part keeps the start value. With only startYear and endYear
     * set, for example, both dates show today's day and month. A non-numeric part makes toInt
     * throw NumberFormatException. The result reads start, then end, in the default locale's date
     * style.
     */
    fun getCurrentDateRange(): String {
        val df = DateFormat.getDateInstance()
        val searchCal = Calendar.getInstance()
        if (startDay != null) searchCal[Calendar.DAY_OF_MONTH] = startDay!!.toInt()
        if (startMonth != null) searchCal[Calendar.MONTH] = startMonth!!.toInt() - 1
        if (startYear != null) searchCal[Calendar.YEAR] = startYear!!.toInt()
        // DateFormat.format accepts a Number as epoch milliseconds, so this Long and the Date
        // below format the same way.
        val toDate = df.format(searchCal.timeInMillis)
        if (endDay != null) searchCal[Calendar.DAY_OF_MONTH] = endDay!!.toInt()
        if (endMonth != null) searchCal[Calendar.MONTH] = endMonth!!.toInt() - 1
        if (endYear != null) searchCal[Calendar.YEAR] = endYear!!.toInt()
        val fromDate = df.format(Date(searchCal.timeInMillis))
        return "$toDate - $fromDate"
    }

    /**
     * Matches display names exactly and case-sensitively; any other name leaves every field
     * untouched, and setToToday is not reachable from here.
     */
    fun setDateRangeItem(name: String) {
        when (name) {
            "This Month" -> setToThisMonth()
            "Last Month" -> setToLastMonth()
            "This Week" -> setToThisWeek()
            "Last Week" -> setToLastWeek()
            "Last Two Weeks" -> setToLastTwoWeeks()
            "This Year" -> setToCurrentYear()
            "Last Year" -> setToLastYear()
            else -> {}
        }
    }

    /**
     * Parses both strings with the toDate extension and sets each end on its own; if parsing or
     * conversion yields null, that end keeps its earlier values, so a new start can sit beside a
     * stale end.
     */
    fun setFilterParamsForPayPeriod(periodStartDate: String, periodEndDate: String) {
        val startDate = periodStartDate.toDate()
        if (startDate != null) {
            val calendar = startDate.toCalendar()
            if (calendar != null) {
                startYear = "" + calendar[Calendar.YEAR]
                startMonth = "" + (calendar[Calendar.MONTH] + 1) //add one
                startDay = "" + calendar[Calendar.DAY_OF_MONTH]
            }
        }

        val endDate = periodEndDate.toDate()
        if (endDate != null) {
            val calendar = endDate.toCalendar()
            if (calendar != null) {
                endYear = "" + calendar[Calendar.YEAR]
                endMonth = "" + (calendar[Calendar.MONTH] + 1) //add one
                endDay = "" + calendar[Calendar.DAY_OF_MONTH]
            }
        }
    }

    /**
     * Applies the same logic as the String overload to Date values; a null Date skips only its own
     * end.
     */
    fun setFilterParamsForPayPeriod(periodStartDate: Date?, periodEndDate: Date?) {
        if (periodStartDate != null) {
            val calendar = periodStartDate.toCalendar()
            if (calendar != null) {
                startYear = "" + calendar[Calendar.YEAR]
                startMonth = "" + (calendar[Calendar.MONTH] + 1) //add one
                startDay = "" + calendar[Calendar.DAY_OF_MONTH]
            }
        }
        if (periodEndDate != null) {
            val calendar = periodEndDate.toCalendar()
            if (calendar != null) {
                endYear = "" + calendar[Calendar.YEAR]
                endMonth = "" + (calendar[Calendar.MONTH] + 1) //add one
                endDay = "" + calendar[Calendar.DAY_OF_MONTH]
            }
        }
    }

    /**
     * Clears dateRange and the six date parts only; places, category, type and flags keep their
     * values.
     */
    fun resetDateFilter() {
        dateRange = null
        startYear = null
        startMonth = null
        startDay = null
        endYear = null
        endMonth = null
        endDay = null
    }

    /**
     * Expects month, day and year joined by hyphens, so "MM-DD-YYYY" puts MM in startMonth, DD in
     * startDay and YYYY in startYear. The parts are neither trimmed nor checked as numbers, so a
     * padded "03" stays padded and areEqual will not match it against "3".
     */
    fun setStartDate(startDate: String?) {
        if (startDate == null)
            return

        val components = startDate.split("-")

        // A string with no hyphen splits into one part and one with extra hyphens into more than
        // three; either way the start date stays unchanged.
        if (!components.isEmpty() && components.size == 3) {
            startMonth = components[0]
            startDay = components[1]
            startYear = components[2]
        }
    }

    /**
     * Uses the same format and rules as setStartDate but writes the end parts.
     */
    fun setEndDate(endDate: String?) {
        if (endDate == null)
            return

        val components = endDate.split("-")

        if (!components.isEmpty() && components.size == 3) {
            endMonth = components[0]
            endDay = components[1]
            endYear = components[2]
        }
    }

    companion object {
        const val GROUP_BY_DAILY = "day"
        const val GROUP_BY_WEEKLY = "week"
        const val GROUP_BY_MONTHLY = "month"
        const val GROUP_BY_YEARLY = "year"
        const val GROUP_BY_CUSTOM = "custom"

        const val ITEM_TYPE_TRIPS = "Trips"
        const val ITEM_TYPE_EXPENSES = "Expenses"

        /**
         * Adding SUNDAY minus DAY_OF_WEEK days moves back to the most recent Sunday, which is
         * today on a Sunday; a further 6 days back gives a label running from that Monday to that
         * Sunday.
         */
        fun lastWeekDateRange(): String {
            val df = DateFormat.getDateInstance()
            val searchCal = Calendar.getInstance()
            searchCal.add(Calendar.DAY_OF_MONTH, -searchCal[Calendar.DAY_OF_WEEK] + Calendar.SUNDAY)
            val toDate = df.format(searchCal.timeInMillis)
            searchCal.add(Calendar.DAY_OF_MONTH, -6)
            val fromDate = df.format(Date(searchCal.timeInMillis))
            return "$fromDate - $toDate"
        }

        /**
         * The label runs from the most recent Sunday to the literal word "today" rather than a
         * formatted date.
         */
        fun thisWeekDateRange(): String {
            val df = DateFormat.getDateInstance()
            val searchCal = Calendar.getInstance()
            searchCal.add(Calendar.DAY_OF_MONTH, -searchCal[Calendar.DAY_OF_WEEK] + Calendar.SUNDAY)
            val fromDate = df.format(Date(searchCal.timeInMillis))
            return "$fromDate - today"
        }

        /**
         * Uses the same Sunday end as lastWeekDateRange but steps 13 days back, matching the
         * Monday-to-Sunday span that setToLastTwoWeeks stores.
         */
        fun lastTwoWeeksDateRange(): String {
            val df = DateFormat.getDateInstance()
            val searchCal = Calendar.getInstance()
            searchCal.add(Calendar.DAY_OF_MONTH, -searchCal[Calendar.DAY_OF_WEEK] + Calendar.SUNDAY)
            val toDate = df.format(searchCal.timeInMillis)
            searchCal.add(Calendar.DAY_OF_MONTH, -13)
            val fromDate = df.format(Date(searchCal.timeInMillis))
            return "$fromDate - $toDate"
        }

        /**
         * Subtracts one year from the whole Calendar; SimpleDateFormat uses the default locale and
         * time zone.
         */
        fun lastYearDateRange(): String {
            val searchCal = Calendar.getInstance()
            searchCal.add(Calendar.YEAR, -1)
            // Calendar year, not week-based year
            val formatter = SimpleDateFormat("yyyy")
            return formatter.format(searchCal.time)
        }

        fun thisYearDateRange(): String {
            val searchCal = Calendar.getInstance()
            // Calendar year, not week-based year
            val formatter = SimpleDateFormat("yyyy")
            return formatter.format(searchCal.time)
        }

        /**
         * Returns the month name in the default locale; run in January it gives December, because
         * the Calendar rolls back into the previous year.
         */
        fun lastMonthDateRange(): String {
            val searchCal = Calendar.getInstance()
            searchCal.add(Calendar.MONTH, -1)
            val formatter = SimpleDateFormat("MMMM")
            return formatter.format(searchCal.time)
        }

        fun thisMonthDateRange(): String {
            val searchCal = Calendar.getInstance()
            val formatter = SimpleDateFormat("MMMM")
            return formatter.format(searchCal.time)
        }

        /**
         * Builds a new instance and copies fields one by one; the list fields are assigned, not
         * duplicated, so copy and source share the same list objects. isRefreshing, itemType,
         * includeTotalResultsValue, periodIndex and the Place objects are not copied and keep
         * their defaults.
         */
        fun newFilterParams(filterParams: FilterParams): FilterParams {
            val filter = FilterParams()
            filter.uncategorized = filterParams.uncategorized
            filter.groupBy = filterParams.groupBy
            filter.select_all = filterParams.select_all
            filter.startDay = filterParams.startDay
            filter.startMonth = filterParams.startMonth
            filter.startYear = filterParams.startYear
            filter.startPlaceName = filterParams.startPlaceName
            filter.startPlaceTokenId = filterParams.startPlaceTokenId
            filter.endDay = filterParams.endDay
            filter.endMonth = filterParams.endMonth
            filter.endYear = filterParams.endYear
            filter.endPlaceName = filterParams.endPlaceName
            filter.endPlaceTokenId = filterParams.endPlaceTokenId
            filter.dateRange = filterParams.dateRange
            filter.tokenIds = filterParams.tokenIds
            filter.excludeTokenIds = filterParams.excludeTokenIds
            filter.category = filterParams.category
            filter.transaction_type = filterParams.transaction_type
            filter.purpose = filterParams.purpose
            filter.incomeSource = filterParams.incomeSource
            filter.type = filterParams.type
            filter.institution_account_name = filterParams.institution_account_name
            filter.institution_account_token_id = filterParams.institution_account_token_id
            filter.filterParams = filterParams.filterParams
            filter.isLocked = filterParams.isLocked
            return filter
        }

        /**
         * Returns false if either argument is null, including when both are. Only grouping,
         * uncategorized, purpose, income source, the six date parts, place tokens, category,
         * account token and isLocked are compared with ==. Instances that differ only in type,
         * transaction_type, token lists or select_all therefore count as equal, while "3" and "03"
         * count as different.
         */
        fun areEqual(filterParams1: FilterParams?, filterParams2: FilterParams?): Boolean {
            if (filterParams1 == null || filterParams2 == null) return false
            if (filterParams1.groupBy != filterParams2.groupBy) return false
            if (filterParams1.uncategorized != filterParams2.uncategorized) return false
            if (filterParams1.purpose != filterParams2.purpose) return false
            if (filterParams1.incomeSource != filterParams2.incomeSource) return false
            if (filterParams1.startYear != filterParams2.startYear) return false
            if (filterParams1.endYear != filterParams2.endYear) return false
            if (filterParams1.endMonth != filterParams2.endMonth) return false
            if (filterParams1.startMonth != filterParams2.startMonth) return false
            if (filterParams1.startDay != filterParams2.startDay) return false
            if (filterParams1.endDay != filterParams2.endDay) return false
            if (filterParams1.startPlaceTokenId != filterParams2.startPlaceTokenId) return false
            if (filterParams1.endPlaceTokenId != filterParams2.endPlaceTokenId) return false
            if (filterParams1.category != filterParams2.category) return false
            if (filterParams1.institution_account_token_id != filterParams2.institution_account_token_id) return false
            if (filterParams1.isLocked != filterParams2.isLocked) return false
            return true
        }
    }

}
