/*
 * Base for alert cards: each instance holds an integer card type fixed at construction and a name
 * that subclasses override, and it can map a few types to a property pair. The companion holds two
 * separate groups of constants, card types and tracker alert types, and their numbers overlap.
 */
package com.galsatix.ui

open class BaseAlertCard(val cardType: Int) {
    open val name: String
        get() = "Alert_card"

    /**
     * Returns the pair "type" to a label only for the three NO_TRIPS_1099 permission types (28, 29
     * and 30), and null for any other card type. For example, cardType 29 gives ("type", "location
     * don't allow").
     */
    fun cardTypeToMPProperty() = when (cardType) {
        NO_TRIPS_1099_LOCATION -> "type" to "location don't allow"
        NO_TRIPS_1099_PHYSICAL_ACTIVITY -> "type" to "motion & fitness off"
        NO_TRIPS_1099_AUTO_DETECT_PERMISSIONS -> "type" to "location don't allow and motion & fitness"
        else -> null
    }

    /**
     * Marks an Int that holds one of the card type constants below.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CardType

    companion object {
        /**
         * Card type values run from 1 to 31 with no repeats inside this group. BANNER is 14
         * although it is listed first, and EMPTY_MONTHLY_VIEW (18) comes after EMPTY_WEEKLY_VIEW
         * (19).
         */
        const val BANNER = 14
        const val MOMENT_OF_JOY = 1
        const val NO_TRIPS = 2
        const val NO_TRIPS_FOUND = 3
        const val LIVE_TRIP = 4
        const val TRACKER_ALERT = 5

        const val NO_TRANSACTIONS_FOUND = 6
        const val TRANSACTIONS_EMPTY_STATE = 7
        const val RENEW_BANK_ACCOUNT = 8
        const val NO_REPORTS = 9
        const val NO_TRIPS_REPORT_WITH_ADD = 10
        const val NO_TRANSACTIONS_REPORT_WITH_ADD = 11
        const val NO_TRIPS_REPORT = 12
        const val NO_TRANSACTIONS_REPORT = 13

        const val NO_TRIPS_TEAM = 15
        const val EMPTY_DAILY_VIEW_TEAM = 16
        const val EMPTY_DAILY_VIEW_1099 = 17
        const val EMPTY_WEEKLY_VIEW = 19
        const val EMPTY_MONTHLY_VIEW = 18
        const val NO_TRIPS_TEAM_SUMMARY_DETAIL = 20

        const val NO_TRIPS_1099 = 21
        const val LOAD_ERROR = 22
        const val ALL_TRIPS_CLASSIFIED_TEAM = 23
        //used to show the "everything's been classified" card
        const val ALL_TRIPS_CLASSIFIED_1099 = 24
        const val NO_TRIPS_FOUND_1099 = 25
        const val NO_TRIPS_FOUND_TEAM = 26
        const val NO_TRIPS_FOUND_TEAM_SUMMARY_DETAIL = 27

        const val NO_TRIPS_1099_AUTO_DETECT_PERMISSIONS = 28
        const val NO_TRIPS_1099_LOCATION = 29
        const val NO_TRIPS_1099_PHYSICAL_ACTIVITY = 30
        const val NO_TRIPS_1099_SUMMARY_DETAIL = 31

        // Tracker Alert Card Types
        const val TRACKER_ALERT_LOCATION = 0
        /**
         * Tracker alert values 0 to 10 reuse numbers from the card type group: 1, for example, is
         * both TRACKER_ALERT_PHYSICAL_ACTIVITY and MOMENT_OF_JOY. A value must therefore be read
         * against the group it came from.
         */
        const val TRACKER_ALERT_PHYSICAL_ACTIVITY = 1
        const val TRACKER_ALERT_BATTERY_PROBLEM = 2
        const val TRACKER_ALERT_POWER_SAVE_MODE = 3
        const val TRACKER_ALERT_BACKGROUND_DATA = 4
        const val TRACKER_ALERT_LOW_FREE_SPACE = 5
        const val TRACKER_ALERT_UPGRADE_TO_PREMIUM = 6
        const val TRACKER_ALERT_AUTO_DETECT_OFF = 7
        const val TRACKER_ALERT_PUSH_NOTIFICATION_OFF = 8
        const val TRACKER_ALERT_TIMER_PERMISSION = 9
        const val TRACKER_ALERT_NOTIFICATION_PERMISSION = 10
    }
}
