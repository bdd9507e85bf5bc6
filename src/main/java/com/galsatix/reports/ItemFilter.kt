/*
 * Describes one filter: type is one of the integer codes 0 to 8 below, and value is its text.
 * isCustomized and countInt are optional extras, defaulting to false and null. The string
 * constants are the labels for the preset date ranges, and "Custom" names a user-chosen range.
 */
package com.galsatix.reports

class ItemFilter(val type: Int, var value: String, var isCustomized: Boolean = false,
                 var countInt: Int? = null){
    companion object {
        /**
         * Integer codes for the type field, one for each kind of filter.
         */
        const val ITEM_FILTER_TRIPS_TRANSACTIONS = 0
        const val ITEM_FILTER_PURPOSE = 1
        const val ITEM_FILTER_DATE = 2
        const val ITEM_FILTER_START_PLACE = 3
        const val ITEM_FILTER_END_PLACE = 4
        const val ITEM_FILTER_INSTITUTION = 5
        const val ITEM_FILTER_CATEGORY = 6
        const val ITEM_FILTER_CLEAR = 7
        const val ITEM_FILTER_PLACES = 8
        /**
         * Fixed labels for date presets; they are plain strings, not codes.
         */
        const val ITEM_FILTER_DATE_OPTION_THIS_WEEK = "This Week"
        const val ITEM_FILTER_DATE_OPTION_LAST_WEEK = "Last Week"
        const val ITEM_FILTER_DATE_OPTION_LAST_TWO_WEEKS = "Last Two Weeks"
        const val ITEM_FILTER_DATE_OPTION_THIS_MONTH = "This Month"
        const val ITEM_FILTER_DATE_OPTION_LAST_MONTH = "Last Month"
        const val ITEM_FILTER_DATE_OPTION_THIS_YEAR = "This Year"
        const val ITEM_FILTER_DATE_OPTION_LAST_YEAR = "Last Year"
        const val ITEM_FILTER_DATE_OPTION_CUSTOM = "Custom"
    }
}
