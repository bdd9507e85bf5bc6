/*
 * Sends analytics events and user profile attributes to the Braze SDK, filtering what reaches it.
 * trackEvent skips any event whose name is on a blocklist and otherwise logs it, with properties
 * when a JSON payload is given. setUserAttributes compares a previously sent attribute snapshot
 * with the current one and pushes only fields that changed or were never known. Name, phone and
 * email go through the BrazeUser setters, and the other fields go through setCustomAttribute.
 * setCustomAttribute in turn sends only keys on an allowlist and only values of supported types,
 * so callers can pass any key without checking it first.
 */
package com.galsatix.utils

import com.braze.Braze
import com.braze.BrazeUser
import com.galsatix.manager.BrazeUserAttributes
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

class BrazeHelper {
    companion object {
        /**
         * Blocklist for trackEvent: an event is skipped when its key equals one of these strings
         * exactly, including case and trailing characters, so "Stop tracking" is blocked but "Stop
         * Tracking" is not. Any name absent from the list is sent. Each lookup is a linear
         * List.contains scan.
         */
        private val EXCLUSION_LIST_EVENTS = listOf(
            "Clicked Premium Offer - MOJ",
            "Clicked Trip Teaching Modal",
            "Clicked Trips Left Title",
            "Clicked Onboarding Premium Monthly",
            "Clicked Onboarding Premium Yearly",
            "Has Created Revenue",
            "Has Created Expense",
            "Auto Classify As",
            "Has Swiped Trip",
            "Push Notifications Enabled",
            "Badge Notifications Enabled",
            "Beacon Enabled",
            "Bluetooth Device Count",
            "Clicked Rate In App Store",
            "Clicked Rate Later",
            "Rate Prompt Shown From Settings",
            "Rate Prompt Shown From Trips",
            "Rate Prompt Shown From Transactions",
            "Rate Prompt Shown From Home",
            "Reports Clicked From Home",
            "Trial Ends At",
            "hr_lead",
            "Has Sent Invite Accountant",
            "Has Sent Invite Manager",
            "Has Received Invite Client",
            "GPS Turned Off",
            "Power Saver Mode Turned On",
            "Device Turned Off On Active Trip",
            "Low Device Free Space",
            "Tracking Stopped Because of Low Space",
            "Premium Opt Out",
            "Premium Opt Out Back",
            "Clicked Claim Discount",
            "Clicked Advanced Options Data Exports",
            "Clicked Premium From Help Center",
            "Clicked Premium From Trips",
            "Clicked Premium From Trips Header",
            "Clicked Premium From Trips Empty State",
            "Clicked Premium From Home",
            "Clicked Premium From Settings",
            "Could Not Enter App",
            "Load User Success",
            "Clicked Give Feedback From Trips Screen",
            "Clicked Give Feedback From Edit Trip",
            "Clicked Delete Trip From Unclassified Tab",
            "Clicked Delete Trip From Edit Trip",
            "Clicked Send Trip Feedback",
            "trip id",
            "FEEDBACK",
            "FEEDBACK_PHANTOM_TRIP",
            "FEEDBACK_DUPLICATE_TRIP",
            "FEEDBACK_TRIP_STARTED_LATE",
            "FEEDBACK_TRIP_ENDED_EARLY",
            "FEEDBACK_OTHER",
            "FEEDBACK_DETAILS",
            "TRIP_TOO_SHORT",
            "TRIP_IS_GHOST_TRIP",
            "error",
            "none",
            "Select One",
            "plan",
            "plan name",
            "plan type",
            "distance",
            "Loaded offer screen",
            "Loaded welcome tips",
            "REMOTE_NOTIFICATION_CLASSIFY_ALL",
            "REMOTE_NOTIFICATION_STOP_TRACKING",
            "REMOTE_NOTIFICATION_START_TRACKING",
            "Clicked Upsell No Thanks",
            "Clicked Upsell CTA",
            "UpsellErrorSelect1Plan",
            "Other Clicked On Summary View",
            "Work Clicked On Summary View",
            "YTD Clicked On Summary View",
            "Opened Reports",
            "Added Report Name",
            "Report Deleted",
            "Removed Item From Report",
            "Clicked Report Segmented Control",
            "Clicked Continue Editing",
            "Report Clicked Save Button",
            "Report Clicked Submit Button",
            "Report Clicked Share Button",
            "Closed Report Modal",
            "Clicked Got it on Item not editable modal",
            "Report Modal Entered Recipient Email",
            "Added Message to Report",
            "Report Activity Clicked",
            "Report Clicked show Older Activity",
            "Clicked Select Multiple",
            "Report Clicked Select Multiple",
            "Clicked On a Trip",
            "Report Event Clicked",
            "Report Sent Comment",
            "Clicked On a Expense",
            "Report Detail",
            "Activity Feed",
            "Confirm Report Modal",
            "Share Report Modal",
            "Unsaved Changes Modal",
            "Add to Report Modal",
            "Add to Report",
            "channel",
            "type",
            "trips",
            "transactions",
            "report_status",
            "report_name",
            "report_id",
            "approver_email",
            "report_total",
            "expense_total",
            "mileage_total",
            "date_range",
            "hamburger",
            "Has Created Report",
            "PAGE",
            "WELCOME_TIPS_SCREEN_EXPLORE_LATER",
            "WELCOME_TIPS_SCREEN_DONE",
            "Banner_Alert_Card_Clicked_CTA",
            "Banner_Alert_Card_Clicked_Dismiss",
            "cta_type",
            "title",
            "message",
            "Work_Hours_Clicked_Save",
            "status",
            "style",
            "Report Settings Clicked Learn More",
            "Report Settings Clicked Frequency",
            "Report Settings Clicked Save",
            "Reports Clicked Report Settings",
            "Add To Report Clicked Select All",
            "Add To Report Clicked Add All",
            "Add To Report Clicked Add Item",
            "Add To Report Clicked Clear Filters",
            "Item Filter",
            "Tax_Center_Changed_Year_To_",
            "Tax_Center_Clicked_Work_Miles_Tooltip",
            "Tax_Center_Clicked_Mileage_Deduction_Tooltip",
            "Tax_Checklist_Clicked_Classify_Miles",
            "Tax_Checklist_Clicked_Link_Bank",
            "Tax_Checklist_Clicked_Classify_Transactions",
            "Tax_Checklist_Clicked_Claim_CTA",
            "Tax_Checklist_Clicked_Tax_Academy",
            "Home_Clicked_Unlimited_Trips_CTA",
            "Onboarding_Clicked_Premium_CTA",
            "Trip_Upgrade_Premium_Alert_Card_Clicked_CTA",
            "Add_Card_Clicked_Blank_Card",
            "Stop tracking",
            "Start Listening",
            "Stop Detected",
            "Start tracking",
            "Move Detected",
            "No Movement",
            "Trip tracking impaired because of location permission",
            "App is restarting after force close",
            "Reboot",
            "Trip Deleted",
            "Falling back to window timer because alarm cannot be set",
            "Stop Trip immediately because timer cannot be set",
            "AppShutdown",
            "Tag Editor Clicked Done",
            "Clicked Next - Automatic trip detection",
            "TeachToSwipe_Overlay_Dismissed",
            "Expense Updated",
            "TeachToSwipe_Tooltip_Dismissed",
            "Transaction Deleted",
            "Check Sign Up Login",
            "Stop Listening",
            "Filter Dates",
            "First_Trip_Work_Swipe_MOJ_Shown",
            "Add To Report Clicked Filter",
            "Batch Classify",
            "Splash Apple Login",
            "Tax Center Clicked From Home",
            "Premium Edit Payment Method Clicked",
            "Auto Classify Changed",
            "Batch Deleted",
            "FEEDBACK_MISSING_TRIP",
            "Report Modal Clicked Email Report Button",
            "Clicked Settings",
            "Tax_Center_Clicked_Export",
            "Selected Existing Institution User",
            "Turn On Work Hours From Empty State",
            "Clicked Allow - Physical Activity",
            "Auto_Track_Style_Clicked_Save",
            "Tag Editor Clicked Cancel",
            "Report Clicked Go to Trips",
            "Tax_Center_Changed_Year_To_",
            "Clicked FAQ",
            "First_Work_Swipe_ReportCTA_Clicked",
            "Manual_Track_Style_Clicked_Save",
        )

        /**
         * Allowlist for setCustomAttribute, the opposite rule to the event list: a custom
         * attribute is sent only when its key appears here, again by exact, case-sensitive match.
         * A new custom attribute added in setUserAttributes also needs its key here, or the value
         * is dropped before it reaches Braze.
         */
        private val VALID_PROPERTIES_FOR_BRAZE = listOf(
            "Favorite Trips",
            "team",
            "Team Role",
            "Current App Version",
            "Push Notifications Enabled",
            "low power mode",
            "Accountant User",
            "Location Accuracy",
            "Battery Problem",
            "Favorite Places",
            "Free Trips Remaining",
            "GPS Enabled",
            "Media Source",
            "Location Services",
            "Persona",
            "Motion & fitness",
            "Total Unclassified Trips",
            "Tracking Problem",
            "Trial Days Remaining",
            "Institution User Count",
            "Campaign",
            "Premium",
            "SMS",
            "Auto Detection Switch",
            "Operating System",
            "Onboarding Complete"
        )

        /**
         * Logs a custom event unless isValidEventForBraze rejects the key, in which case nothing
         * happens. A non-null data object is converted with toBrazeProperties and attached, and a
         * null one logs the bare event name.
         */
        @JvmStatic
        fun trackEvent(braze: Braze, key: String, data: JSONObject?) {
            if (isValidEventForBraze(key)) {
                // The elvis branch runs only when data is null. The let block ends with
                // logCustomEvent, which returns Unit, so non-null data never falls through and the
                // event is not logged twice.
                data?.let {
                    val properties = it.toBrazeProperties()
                    braze.logCustomEvent(key, properties)
                } ?: braze.logCustomEvent(key)
            }
        }

        /**
         * Pushes to Braze only the attributes of currentData that differ from lastKnownData. For
         * each field, it sends when the last known value is null or unequal to the current one,
         * and skips when both are equal and non-null. The function keeps no state and returns
         * nothing, so the snapshot to compare against has to come from the caller on every call.
         */
        @JvmStatic
        fun setUserAttributes(
            user: BrazeUser?,
            lastKnownData: BrazeUserAttributes?,
            currentData: BrazeUserAttributes?
        ) {
            // If any of the three inputs is null, the call ends with only a debug log and sends no
            // partial update. With lastKnownData null, even a first sync sends nothing.
            if (user == null) {
                Timber.d("setUserAttributes user is null")
                return
            }

            if (lastKnownData == null) {
                Timber.d("setUserAttributes lastKnownData is null")
                return
            }

            if (currentData == null) {
                Timber.d("setUserAttributes currentData is null")
                return
            }

            // Example: last firstName null and current "Ann" sends "Ann"; last "Ann" and current
            // "Ann" skips; last "Ann" and current null sends null through setFirstName. A null
            // last value always triggers a send, even when the current value is also null.
            if (!(lastKnownData.firstName != null && lastKnownData.firstName == currentData.firstName)) {
                Timber.d("setUserAttributes first name updated")
                user.run { setFirstName(currentData.firstName) }
            }

            // Last name, phone and email use dedicated BrazeUser setters, which bypass the
            // VALID_PROPERTIES_FOR_BRAZE allowlist that custom attributes pass through.
            if (!(lastKnownData.lastName != null && lastKnownData.lastName == currentData.lastName)) {
                user.run { setLastName(currentData.lastName) }
            }

            if (!(lastKnownData.phone != null && lastKnownData.phone == currentData.phone)) {
                user.run { setPhoneNumber(currentData.phone) }
            }

            // From here on each field goes through the companion's setCustomAttribute, with this
            // being the BrazeUser from run. Each key must pass the allowlist and each value must
            // be a supported type before anything is sent.
            if (!(lastKnownData.userId != null && lastKnownData.userId == currentData.userId)) {
                user.run { setCustomAttribute(this, "Token Id", currentData.userId) }
            }

            if (!(lastKnownData.email != null && lastKnownData.email == currentData.email)) {
                user.run { setEmail(currentData.email) }
            }

            // If currentData.isPremium is null while the last value was set, the change is
            // detected and setCustomAttribute receives null. Null matches no type branch and is
            // only logged, so the attribute already stored in Braze stays as it was.
            if (!(lastKnownData.isPremium != null && lastKnownData.isPremium == currentData.isPremium)) {
                user.run {
                    setCustomAttribute(
                        this,
                        "Premium",
                        currentData.isPremium
                    )
                }
            }

            // Same rule with a count: last 5 and current 4 sends 4, while last 4 and current 4
            // sends nothing.
            if (!(lastKnownData.remainingTrialDays != null && lastKnownData.remainingTrialDays == currentData.remainingTrialDays)) {
                user.run {
                    setCustomAttribute(
                        this,
                        "Trial Days Remaining",
                        currentData.remainingTrialDays
                    )
                }
            }

            if (!(lastKnownData.isAccountantUser != null && lastKnownData.isAccountantUser == currentData.isAccountantUser)) {
                user.run {
                    setCustomAttribute(
                        this,
                        "Accountant User",
                        currentData.isAccountantUser
                    )
                }
            }

            // incomeSources is sent only if its runtime type matches one of the when branches in
            // setCustomAttribute; a JSONArray, for instance, is stored as its JSON text.
            if (!(lastKnownData.incomeSources != null && lastKnownData.incomeSources == currentData.incomeSources)) {
                user.run {
                    setCustomAttribute(
                        this,
                        "income_sources",
                        currentData.incomeSources
                    )
                }
            }

            if (!(lastKnownData.freeTripsRemaining != null && lastKnownData.freeTripsRemaining == currentData.freeTripsRemaining)) {
                user.run {
                    setCustomAttribute(
                        this,
                        "Free Trips Remaining",
                        currentData.freeTripsRemaining
                    )
                }
            }

            if (!(lastKnownData.persona != null && lastKnownData.persona == currentData.persona)) {
                user.run { setCustomAttribute(this, "Persona", currentData.persona) }
            }

            // The count is passed unchanged, so its Braze type follows the runtime type of the
            // value, such as Int or Long, as picked by the when in setCustomAttribute.
            if (!(lastKnownData.unclassifiedTripsCount != null && lastKnownData.unclassifiedTripsCount == currentData.unclassifiedTripsCount)) {
                user.run {
                    setCustomAttribute(
                        this,
                        "Total Unclassified Trips",
                        currentData.unclassifiedTripsCount
                    )
                }
            }

            // The device-state flags from here on (GPS, permission, motion, battery, tracking,
            // accuracy, power mode, auto-detect) are each compared on their own, so toggling one
            // flag resends only that attribute.
            if (!(lastKnownData.hasGPSEnabled != null && lastKnownData.hasGPSEnabled == currentData.hasGPSEnabled)) {
                user.run { setCustomAttribute(this, "GPS Enabled", currentData.hasGPSEnabled) }
            }

            if (!(lastKnownData.hasPermissionProblem != null && lastKnownData.hasPermissionProblem == currentData.hasPermissionProblem)) {
                user.run {
                    setCustomAttribute(
                        this,
                        "Permission Problem",
                        currentData.hasPermissionProblem
                    )
                }
            }

            if (!(lastKnownData.hasMotionAndFitness != null && lastKnownData.hasMotionAndFitness == currentData.hasMotionAndFitness)) {
                user.run {
                    setCustomAttribute(
                        this,
                        "Motion & fitness",
                        currentData.hasMotionAndFitness
                    )
                }
            }

            if (!(lastKnownData.hasBatteryProblem != null && lastKnownData.hasBatteryProblem == currentData.hasBatteryProblem)) {
                user.run {
                    setCustomAttribute(
                        this,
                        "Battery Problem",
                        currentData.hasBatteryProblem
                    )
                }
            }

            if (!(lastKnownData.hasTrackingProblem != null && lastKnownData.hasTrackingProblem == currentData.hasTrackingProblem)) {
                user.run {
                    setCustomAttribute(
                        this,
                        "Tracking Problem",
                        currentData.hasTrackingProblem
                    )
                }
            }

            if (!(lastKnownData.hasGPSAccuracy != null && lastKnownData.hasGPSAccuracy == currentData.hasGPSAccuracy)) {
                user.run {
                    setCustomAttribute(
                        this,
                        "Location Accuracy",
                        currentData.hasGPSAccuracy
                    )
                }
            }

            if (!(lastKnownData.lowPowerModeStatus != null && lastKnownData.lowPowerModeStatus == currentData.lowPowerModeStatus)) {
                user.run {
                    setCustomAttribute(
                        this,
                        "low power mode",
                        currentData.lowPowerModeStatus
                    )
                }
            }

            if (!(lastKnownData.autoDetect != null && lastKnownData.autoDetect == currentData.autoDetect)) {
                user.run {
                    setCustomAttribute(
                        this,
                        "Auto Detection Switch",
                        currentData.autoDetect
                    )
                }
            }

            if (!(lastKnownData.operatingSystem != null && lastKnownData.operatingSystem == currentData.operatingSystem)) {
                user.run {
                    setCustomAttribute(
                        this,
                        "Operating System",
                        currentData.operatingSystem
                    )
                }
            }

            if (!(lastKnownData.sms != null && lastKnownData.sms == currentData.sms)) {
                user.run { setCustomAttribute(this, "SMS", currentData.sms) }
            }

            // This is the last check. Because every field is compared independently, one call can
            // send anywhere from none to all of these updates.
            if (!(lastKnownData.currentAppVersion != null && lastKnownData.currentAppVersion == currentData.currentAppVersion)) {
                user.run {
                    setCustomAttribute(
                        this,
                        "Current App Version",
                        currentData.currentAppVersion
                    )
                }
            }
        }

        /**
         * Sends one custom attribute when the key is on the allowlist and user is non-null;
         * otherwise it returns silently, without even the debug log. The value is matched by type
         * and passed to the matching setCustomUserAttribute overload, so an Int stays numeric in
         * Braze and a Boolean stays a flag.
         */
        @JvmStatic
        fun <T> setCustomAttribute(user: BrazeUser?, key: String, value: T?) {
            if (isValidPropertyForBraze(key) && user != null) {
                Timber.d("setCustomAttribute in braze key=$key data=$value")
                // A null value matches none of the is-checks and reaches the else branch, as does
                // a JSONObject or a List, so those are logged and not sent. A JSONArray is stored
                // as text, so [1,2] becomes the string "[1,2]".
                when (value) {
                    is String -> user.setCustomUserAttribute(key, value)
                    is Int -> user.setCustomUserAttribute(key, value)
                    is Boolean -> user.setCustomUserAttribute(key, value)
                    is Float -> user.setCustomUserAttribute(key, value)
                    is Long -> user.setCustomUserAttribute(key, value)
                    is Double -> user.setCustomUserAttribute(key, value)
                    is JSONArray -> user.setCustomUserAttribute(key, value.toString())
                    is JvmType.Object -> user.setCustomUserAttribute(key, value.toString())
                    else -> Timber.d("setCustomAttribute value type don't support in braze")
                }
            }
        }

        /**
         * True for any event not on the blocklist, including an empty or unknown name.
         */
        private fun isValidEventForBraze(event: String) =
            !EXCLUSION_LIST_EVENTS.contains(event)

        /**
         * True only for keys present on the allowlist.
         */
        private fun isValidPropertyForBraze(property: String) =
            VALID_PROPERTIES_FOR_BRAZE.contains(property)
    }
}
