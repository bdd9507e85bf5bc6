/*
 * Backs the home screen. It requests the user's totals for a chosen date range and the rejected
 * reports from RemoteApi, sends user setting updates, and builds the reminder list. Results go out
 * through the two SingleLiveEvent fields. Failures pass through RemoteAPIErrorResponseProcessor
 * into remoteAPIError. Report reminders in getReminders come from the last value of
 * reportsRejected, so they only appear after getReportsRejected has delivered.
 */
package com.galsatix.viewmodel

import android.app.Activity

import com.galsatix.manager.RemoteApi
import com.galsatix.manager.UserPreferences
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.Report
import com.galsatix.models.User
import com.galsatix.ui.fragments.MileageSettingsFragment
import com.galsatix.ui.fragments.home.ReminderKind
import com.galsatix.utils.GeneralHelper
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import com.galsatix.utils.getDaysUntilDeadline
import com.galsatix.utils.needProgramVerification

import timber.log.Timber

class HomeViewModel : BaseViewModel() {
    /**
     * Emits the cardsIds given to updateTotals paired with the returned User, so the observer gets
     * both from one event; nothing is emitted when the response body is null.
     */
    val dataFetched = SingleLiveEvent<Pair<List<Int>, User>>()
    /**
     * Holds the latest rejected reports; besides being observed, getReminders also reads its value
     * directly.
     */
    val reportsRejected = SingleLiveEvent<List<Report>>()

    fun updateTotals(dateType: FilterDateType, lastPurpose: String?, lastIncomeSource: String?, cardsIds: List<Int>) {
        // Starts at the current year so the range is always set before the when picks one;
        // THIS_YEAR simply sets it again.
        val filterParams = FilterParams().apply {
            setToCurrentYear()
        }
        when (dateType) {
            FilterDateType.TODAY -> filterParams.setToToday()
            FilterDateType.THIS_YEAR -> filterParams.setToCurrentYear()
            FilterDateType.THIS_MONTH -> filterParams.setToThisMonth()
            FilterDateType.THIS_WEEK -> filterParams.setToThisWeek()
            FilterDateType.LAST_YEAR -> filterParams.setToLastYear()
            FilterDateType.LAST_MONTH -> filterParams.setToLastMonth()
            FilterDateType.LAST_WEEK -> filterParams.setToLastWeek()
        }

        Timber.i("updateTotals filters => datetype = ${dateType.name} - startDay = ${filterParams.startDay} - startMonth = ${filterParams.startMonth} - startYear = ${filterParams.startYear} - endDay = ${filterParams.endDay} - endMonth = ${filterParams.endMonth} - endYear = ${filterParams.endYear}")

        // The range is sent as six separate day, month and year values, followed by lastPurpose
        // and lastIncomeSource, which may be null.
        RemoteApi.getInstance().retrieveCurrentUserTotals(
            filterParams.startDay, filterParams.startMonth, filterParams.startYear,
            filterParams.endDay, filterParams.endMonth, filterParams.endYear,
            lastPurpose, lastIncomeSource,
            { response ->
                if (!response.isSuccessful) {
                    // A non-successful HTTP response here and a transport error in the second
                    // lambda both end in remoteAPIError, each through its own process overload.
                    remoteAPIError.value =
                        RemoteAPIErrorResponseProcessor.process(response)
                } else {
                    val user = response.body() as User?
                    user?.let {
                        dataFetched.value = Pair(cardsIds, user)
                    }
                }
            })
            { error ->
                remoteAPIError.value =
                        RemoteAPIErrorResponseProcessor.process(error)
            }
    }


    fun getReportsRejected() {
        // The result replaces reportsRejected only when the body is non-null, so a null body
        // leaves the previous list in place.
        RemoteApi.getInstance().getReportsByStatus(null, false, "rejected", 2,
            { response ->
                if (!response.isSuccessful) {
                    remoteAPIError.value =
                        RemoteAPIErrorResponseProcessor.process(response)
                } else {
                    val reports = response.body() as ArrayList<Report>?
                    reports?.let {
                        reportsRejected.value = reports
                    }
                }
            })
            { error ->
                remoteAPIError.value =
                        RemoteAPIErrorResponseProcessor.process(error)
            }
    }


    fun updateAutoDetect(turnOn: Boolean) {
        // Set before the call and cleared in both the response and the error callback; without
        // either reset the flag would stay true.
        isProcessingUserRequest.value = true

        // Sends only this one field, so the update changes just the auto-detect setting.
        val userDataMap = hashMapOf("auto_detect_enabled" to turnOn as Any)

        RemoteApi.getInstance().updateCurrentUser(userDataMap,
            { response ->
                if (response.isSuccessful) {
                    // The stored user is replaced with the returned one; a null body is passed on
                    // as null.
                    InstanceData.setUser(response.body() as User?)
                } else {
                    remoteAPIError.value =
                        RemoteAPIErrorResponseProcessor.process(response)
                }
                isProcessingUserRequest.value = false
            }
        ) { error ->
            remoteAPIError.value =
                RemoteAPIErrorResponseProcessor.process(error)
            isProcessingUserRequest.value = false
        }
    }

    fun updateUser(map: HashMap<String, Any>) {
        // Same flow as updateAutoDetect, but the caller's map is sent as is.
        isProcessingUserRequest.value = true
        RemoteApi.getInstance().updateCurrentUser(map,
            { response ->
                if (response.isSuccessful) {
                    InstanceData.setUser(response.body() as User?)
                } else {
                    remoteAPIError.value =
                        RemoteAPIErrorResponseProcessor.process(response)
                }
                isProcessingUserRequest.value = false
            }
        ) { error ->
            remoteAPIError.value =
                RemoteAPIErrorResponseProcessor.process(error)
            isProcessingUserRequest.value = false
        }
    }

    // Computes reminders based on saved preferences and user state
    fun getReminders(activity: Activity): ArrayList<ReminderKind> {
        // Reminders are added in a fixed order: GPS, MVR, direct deposit, compliance, reports,
        // then deadline.
        val reminders = arrayListOf<ReminderKind>()
        // user may be null; each user-based check below compares to true, false or a range, so a
        // null user or null field adds nothing.
        val user = InstanceData.getUser()

        val userPreferences = UserPreferences.getInstance(activity)

        // Any one problem is enough. The two nullable GeneralHelper results only count when
        // exactly true or false, so a null result is not treated as a problem.
        if (userPreferences.showReminderForGPS() && (MileageSettingsFragment.hasGpsProblem() ||
                    MileageSettingsFragment.hasPermissionProblem() ||
                    MileageSettingsFragment.hasAccuracyProblem() ||
                    MileageSettingsFragment.hasBatteryProblem() ||
                    !GeneralHelper.isPhysicalActivityPermissionGranted(activity) ||
                    GeneralHelper.isBackgroundDataAccessRestricted(activity) == true ||
                    GeneralHelper.isNotificationPermissionGranted(activity) == false)
        ) {
            reminders.add(ReminderKind.GPS)
        }

        // Needs mvrCompleted to be exactly false and mvrEnabled true; a null mvrEnabled counts as
        // off.
        if (userPreferences.showReminderForMotorVehicleRecords() && user?.mvrCompleted == false && user?.featureFlag?.mvrEnabled ?: false) {
            reminders.add(ReminderKind.MVR(user.featureFlag.mvrUrl))
        }

        // No preference gates this reminder, so it shows whenever the team has the feature and the
        // user has no direct deposit.
        if (user?.teamHasEverpayEnabled == true && user?.hasDirectDeposit == false) {
            reminders.add(ReminderKind.DIRECT_DEPOSIT)
        }

        // Only the unsubmitted and rejected statuses qualify, and only when
        // needProgramVerification returns true.
        if (userPreferences.showReminderForCompliance() && user?.needProgramVerification() == true &&
            (user.verificationStatus == "unsubmitted" || user.verificationStatus == "rejected")
        ) {
            reminders.add(ReminderKind.COMPLIANCE)
        }

        if (userPreferences.showReminderForReport()) {
            // Falls back to an empty list if getReportsRejected has not delivered yet.
            val rejectedReports = reportsRejected.value ?: emptyList()
            val reportTokenIds = userPreferences.getReminderReportsMarkAsDone()
            for (report in rejectedReports) {
                // One reminder per rejected report, skipping any whose tokenId was marked done.
                if (report.tokenId !in reportTokenIds) {
                    reminders.add(ReminderKind.REPORT(report))
                }
            }
        }

        // The range 0..5 is inclusive. With 0 or 5 days left the reminder is added. With 6 or a
        // negative count it is not, and a null count never matches. It is also skipped once this
        // deadline date was marked done.
        if (userPreferences.showReminderForDeadline() &&
            user?.getDaysUntilDeadline() in 0..5 &&
            !userPreferences.getReminderDeadlineMarkAsDone().contains(user?.submitDeadlineDate)) {
            // user is non-null here because the range check passed; let only satisfies the
            // nullable type.
            user?.let {
                reminders.add(ReminderKind.SUBMIT_DEADLINE(it.submitDeadlineDate))
            }
        }

        return reminders
    }

}
