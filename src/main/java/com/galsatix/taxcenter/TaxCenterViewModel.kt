/*
 * Loads work and unclassified totals and the tax return status from RemoteApi and publishes them
 * through SingleLiveEvent fields. Call init first: it sets the reporting year, the kilometre flag
 * and isFiscalYear, which is lateinit and is read by getTaxColumnState. fetchValues uses year and
 * isKmsEnabled, and fetchTaxStatus fills taxReturn. getTaxColumnState turns taxReturn and year
 * into an ordered list of column states.
 */
package com.galsatix.taxcenter

import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.RemoteApi
import com.galsatix.models.InstanceData
import com.galsatix.models.RemoteAPIError
import com.galsatix.models.TaxReturnResponse
import com.galsatix.models.User
import com.galsatix.models.statusIsValid
import com.galsatix.taxcenter.columntax.ColumnTaxUIState
import com.galsatix.usecase.IsFiscalYear
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import com.galsatix.viewmodel.BaseViewModel
import com.galsatix.viewmodel.SingleLiveEvent
import java.util.Calendar

class TaxCenterViewModel : BaseViewModel() {

    val workMileage: SingleLiveEvent<String> = SingleLiveEvent()
    val workDeduction: SingleLiveEvent<Float> = SingleLiveEvent()

    val unclassifiedMileage: SingleLiveEvent<String> = SingleLiveEvent()
    val unclassifiedDeduction: SingleLiveEvent<Float> = SingleLiveEvent()

    lateinit var isFiscalYear: IsFiscalYear

    /**
     * Holds the current calendar year only until init replaces it.
     */
    var year: Int = Calendar.getInstance().get(Calendar.YEAR)

    val isProcessingTaxStatus: SingleLiveEvent<Boolean> = SingleLiveEvent(false)
    val remoteAPITaxStatusError: SingleLiveEvent<RemoteAPIError> = SingleLiveEvent()
    val taxReturn: SingleLiveEvent<TaxReturnResponse> = SingleLiveEvent()

    var isKmsEnabled: Boolean = false

    fun init(isFiscalYear: IsFiscalYear = IsFiscalYear()) {
        val calendar = Calendar.getInstance()
        // Calendar months start at zero, so any month before June selects the previous calendar
        // year. From June onwards the current calendar year is kept.
        year = if (calendar.get(Calendar.MONTH) < Calendar.JUNE) {
            calendar.get(Calendar.YEAR) - 1
        } else {
            calendar.get(Calendar.YEAR)
        }
        isKmsEnabled = InstanceData.getUser()?.kmsEnabled == true

        this.isFiscalYear = isFiscalYear
    }

    fun fetchValues() {
        isProcessingUserRequest().value = true
        // The arguments 1, 1, year and 31, 12, year span the whole selected year, with the "Work"
        // filter.
        RemoteApi.getInstance().retrieveCurrentUserTotals("1", "1", year.toString(), "31", "12", year.toString(), "Work", null, { response ->
            isProcessingUserRequest().value = false

            if (!response.isSuccessful) {
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
            } else {
                val user = response.body() as User?
                user?.let {
                    // Nothing is published unless InstanceData also holds a cached user, because
                    // its workMileageRate is needed below.
                    InstanceData.getUser()?.let { currentUser ->
                        if (isKmsEnabled) {
                            workMileage.value = user.filteredTotals.totalKms
                            unclassifiedMileage.value = user.totalUncategorizedKms
                        } else {
                            workMileage.value = user.filteredTotals.totalMiles
                            unclassifiedMileage.value = user.totalUncategorizedMiles
                        }
                        workDeduction.value = user.filteredTotals.totalTripsDeductions?.toFloat()
                        // Missing uncategorized miles count as 0, which gives a deduction of 0.
                        // For example, 120 miles at a rate of 0.5 gives 60.
                        val unclassifiedDistance = user.totalUncategorizedMiles?.toFloat() ?: 0f
                        unclassifiedDeduction.value = unclassifiedDistance * currentUser.workMileageRate
                    }
                }
            }
        }, {
            // A transport failure also clears the loading flag, so the progress state cannot stay
            // stuck.
            isProcessingUserRequest().value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
        })
    }


    fun fetchTaxStatus() {
        isProcessingTaxStatus.value = true
        RemoteApi.getInstance().getTaxStatus({response ->
            isProcessingTaxStatus.value = false

            if (!response.isSuccessful) {
                remoteAPITaxStatusError.value = RemoteAPIErrorResponseProcessor.process(response)
                // Only the HTTP code is logged for a non-successful response.
                CloudEventManager.getInstance().trackLog("fetchTaxStatus fetch failed with error code ${response.code()}")
            } else {
                val taxStatusResponse = response.body() as TaxReturnResponse?
                taxStatusResponse?.let {
                    taxReturn.value = it
                    CloudEventManager.getInstance().trackLog("fetchTaxStatus fetched successfully")
                }
            }
        }, {
            isProcessingTaxStatus.value = false
            remoteAPITaxStatusError.value = RemoteAPIErrorResponseProcessor.process(it)
            CloudEventManager.getInstance().trackLog("fetchTaxStatus URL fetch failed with error ${it.message}")
        })
    }

    /**
     * The result can be empty, for example inside the fiscal window when no return for year is
     * valid.
     */
    fun getTaxColumnState(currentCalendar: Calendar): ArrayList<ColumnTaxUIState> {
        val previousYear = currentCalendar[Calendar.YEAR] - 1
        val isFiscalYear = isFiscalYear.execute(currentCalendar)

        val results = arrayListOf<ColumnTaxUIState>()

        // Outside the fiscal window, the coming-soon entry replaces both the shortcut and the
        // banner.
        if (!isFiscalYear) {
            results.add(ColumnTaxUIState.COMING_SOON_MARKETING)
        } else {
            taxReturn.value?.returns?.firstOrNull { it.year == previousYear.toString() && it.statusIsValid() }?.let {
                // If init chose the previous calendar year (before June), previousYear equals
                // year, so a valid return adds nothing here.
                if (previousYear != year) {
                    results.add(ColumnTaxUIState.SHORTCUT_PREVIOUS_YEAR)
                }
            } ?: run {
                // Reached only when no valid return exists for the previous calendar year.
                results.add(ColumnTaxUIState.MARKETING_BANNER)
            }
        }


        // Does not depend on the fiscal check, and is always appended last.
        taxReturn.value?.returns?.firstOrNull { it.year == year.toString() && it.statusIsValid() }?.let {
            results.add(ColumnTaxUIState.TAX_STATUS)
        }

        return results
    }
}
