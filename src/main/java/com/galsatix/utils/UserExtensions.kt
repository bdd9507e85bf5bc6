/*
 * Extension functions on User that turn its profile fields into decisions for screens and
 * analytics: which report screen to open, days left before a submit deadline, which moment-of-joy
 * card a first swipe shows, and whether trips, bank links or profile edits are allowed. The
 * functions only read the receiver's current fields and keep no state of their own. The only
 * writes go to the passed UserPreferences, under one fixed key, and to AppsFlyer events.
 */
package com.galsatix.utils

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.galsatix.R
import com.galsatix.manager.CloudLogger
import com.galsatix.manager.UserPreferences
import com.galsatix.models.FirstTripPersonalSwipeMOJ
import com.galsatix.models.FirstTripWorkSwipeMOJ
import com.galsatix.models.MomentOfJoy
import com.galsatix.models.User
import com.galsatix.models.getPersonalMOJForW2
import com.galsatix.models.getWorkMOJForW2
import com.galsatix.utils.retrofit.RequestManager
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

fun User.hasAProgram() = featureFlag.hasPrograms

fun User.getReportNavDirection(): Int {
    return if (hasReportSchedule()) R.id.nav_report_schedule else R.id.nav_report
}

/**
 * Property form of getReportNavDirection(), under another JVM name so as not to clash with it.
 */
@get:JvmName("reportNavDirectionOf")
val User.reportNavDirection: Int
    get() = getReportNavDirection()

// Whole days left until the end (23:59:59) of the submit deadline day, -1 once it has passed.
fun User.getDaysUntilDeadline(): Int {
    // No schedule means no deadline, so the largest Int stands for unlimited; a null
    // submitDeadlineDate falls back to the same value.
    return if (!hasReportSchedule()) {
        Int.MAX_VALUE
    } else {
        submitDeadlineDate?.let {
            val stampNow = Date()
            val stampDead = Calendar.getInstance().apply {
                // A date that toDate cannot turn into a Date becomes Date(Long.MAX_VALUE); either
                // way the time of day is then forced to 23:59:59, so the whole deadline day
                // counts.
                time = it.toDate() ?: Date(Long.MAX_VALUE)
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
            }

            val remainDays = stampDead.timeInMillis - stampNow.time
            if (remainDays >= 0) {
                // The conversion truncates: 30 hours left gives 1, and anything under 24 hours,
                // including most of the deadline day itself, gives 0.
                TimeUnit.DAYS.convert(remainDays, TimeUnit.MILLISECONDS).toInt()
            } else {
                -1
            }
        } ?: Int.MAX_VALUE
    }
}

fun User.hasReportSchedule(): Boolean = payPeriodRequired

fun User.getHowToTeachVariant(): String? {
    return if (testExperiments.isEmpty()) {
        null
    } else {
        // Only the variant of the experiment whose code is TeachSwipe22May is returned, or null if
        // no such experiment is present.
        testExperiments.firstOrNull { it.code == "TeachSwipe22May" }?.variant
    }
}

fun User.getFirstSwipeMomentOfJoyForWork(isFromTrips: Boolean): MomentOfJoy {
    val isSelfEmployed = if (persona?.contains("Self-Employed") == true) true else false
    val isEmployee = if (persona?.contains("Employee") == true) true else false

    // Self-employed is checked first, so a persona naming both kinds still gets the self-employed
    // card; W2 cards come only for plain employees or team members, and unmatched personas fall
    // back to the self-employed card.
    return when {
        isSelfEmployed -> FirstTripWorkSwipeMOJ(isFromTrips)
        isEmployee || isTeamMember() -> getWorkMOJForW2(isFromTrips)
        else -> FirstTripWorkSwipeMOJ(isFromTrips)
    }
}

fun User.getFirstSwipeMomentOfJoyForPersonal(isFromTrips: Boolean): MomentOfJoy {
    return if (persona?.contains("Self-Employed") == true) {
        FirstTripPersonalSwipeMOJ(isFromTrips)
    } else {
        getPersonalMOJForW2(isFromTrips)
    }
}

fun User.hasBankIntegrationEnabled(): Boolean {
    return if (team != null) {
        // A user without a team is treated as having bank integration enabled.
        team!!.bank_integration_enabled
    } else {
        true
    }
}

fun User.needProgramVerification(): Boolean {
    return (program != null && program!!.verificationNeeded) ||
            (nextProgram != null && nextProgram!!.verificationNeeded)
}

fun User.getTestExperimentsAsEventProperty(): List<String> {
    // Each entry joins code and variant with a hyphen, so code A with variant B gives A-B.
    return testExperiments.map { "${it.code}-${it.variant}" }
}

// Keeps a copy of enabled "Do not track" work hours in preferences; otherwise clears it.
fun User.saveWorkHours(userPreferences: UserPreferences?) {
    userPreferences?.let {
        if (workHours?.enabled == true && "Do not track" == workHours?.outside) {
            // The work hours are stored as JSON from the shared Gson instance; any other state of
            // workHours removes the key instead.
            val softDeleteWorkHours = RequestManager.getGson().toJson(workHours)
            CloudLogger.getInstance().log("softDeleteWorkHours =$softDeleteWorkHours")
            userPreferences.saveValue("SOFT_DELETE_OUTSIDE_WORK_HOURS", softDeleteWorkHours)
        } else {
            userPreferences.remove("SOFT_DELETE_OUTSIDE_WORK_HOURS")
        }
    }
}

fun User.trackUserIncomeSources(context: Context?) {

    persona?.let {

        // The combined case must be tested before either single case, or a persona containing both
        // would log only one event; no event is sent when context is null.
        if (it.contains("Self-Employed") && it.contains("Employee")) {

            context?.let { ctx ->

                AppsFlyerLib.getInstance().logEvent(
                    ctx, "Final Persona Both", null
                )

            }


        } else if (it.contains("Self-Employed")) {


            context?.let { ctx ->


                AppsFlyerLib.getInstance().logEvent(
                    ctx, "Final Persona Self Employed", null
                )

            }


        } else if (it.contains("Employee")) {

            context?.let { ctx ->

                AppsFlyerLib.getInstance().logEvent(
                    ctx, "Final Persona Employee", null
                )

            }


        }

    }


}

/**
 * True for unlimited tracking or grandfathered users; otherwise a null freeTripsRemaining counts
 * as none left.
 */
fun User.hasFreeTripsRemaining() =
    paywalledFeatures.isUnlimitedMileageTrackingEnabled() || isGrandfather() ||
            (!paywalledFeatures.isUnlimitedMileageTrackingEnabled() && freeTripsRemaining != null && freeTripsRemaining!! > 0)

// Custom purposes plus income sources that are not among the built-in work sources.
fun User.getCustomSources(context: Context): ArrayList<String> {
    val sourceList = java.util.ArrayList<String>()
    if (!customPurposes.isNullOrEmpty()) {
        sourceList.addAll(customPurposes!!)
    }
    val existingPurposes = context.resources.getStringArray(R.array.work_sources_names)
    // Income sources are matched exactly against the localized built-in names, so any other
    // spelling counts as custom; duplicates across both lists are kept.
    val customList = incomeSources.filterNot { it in existingPurposes }
    if (customList.isNotEmpty()) {
        sourceList.addAll(customList)
    }
    return sourceList
}

fun User.getUncategorizedDistance(storedUser: User): Float {
    // The unit comes from storedUser's kmsEnabled, while both totals are read from the receiver.
    return if (storedUser.kmsEnabled) {
        totalUncategorizedKms.toFloat()
    } else {
        totalUncategorizedMiles.toFloat()
    }
}

fun User.canEditProfile(): Boolean {
    // Editing needs a team whose merge status is not enabled; a user with no team cannot edit.
    return if (team != null && !team!!.hasMergeStatusEnabled()) {
        true
    } else false
}
