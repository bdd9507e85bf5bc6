/*
 * Backs report creation by pay period: it loads the pay period options, creates a report for the
 * chosen period or fetches one by id, and publishes the results through observable events. Each
 * request sets isProcessingUserRequest to true and clears it in both the response and failure
 * callbacks. Unsuccessful responses and failures are turned into remoteAPIError by
 * RemoteAPIErrorResponseProcessor, except a creation error of type "EC02", which goes to
 * conflictingReportError instead.
 */
package com.galsatix.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galsatix.manager.RemoteApi
import com.galsatix.models.PayPeriodOption
import com.galsatix.models.Report
import com.galsatix.models.ReportApiError
import com.galsatix.models.ReportError
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import com.galsatix.utils.retrofit.RequestManager

import okhttp3.ResponseBody

import retrofit2.Converter

class CreateReportScheduleViewModel : BaseViewModel() {

    var payPeriods = SingleLiveEvent<ArrayList<PayPeriodOption>>()
    var selectedPeriod = MutableLiveData<PayPeriodOption>()
    var conflictingReportError = SingleLiveEvent<ReportError>(null)
    var reportCreatedOrFetched = SingleLiveEvent<Report>(null)

    fun getPayPeriods() {
        isProcessingUserRequest.value = true
        RemoteApi.getInstance().getPayPeriods(
                {
                    if (it.isSuccessful) {
                        // A successful response with no body posts null; otherwise the list is
                        // copied into a new ArrayList.
                        payPeriods.value = it.body()?.let { ArrayList(it) }
                    } else {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                    }
                    isProcessingUserRequest.value = false
                },
                {
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                    isProcessingUserRequest.value = false
                })
    }

    fun createReportWithPayPeriod(name: String, createAnyway : Boolean = false) {
        isProcessingUserRequest.value = true
        val report = Report()
        report.name = name
        // With no period selected, the token id falls back to an empty string rather than failing
        // here.
        report.payPeriodTokenId = selectedPeriod.value?.id ?: ""
        report.createAnyway = createAnyway
        RemoteApi.getInstance().createReport(
                report,
                {
                    if (it.isSuccessful) {
                        reportCreatedOrFetched.value = it.body()
                    } else {
                        // The error body is parsed with the shared Retrofit instance's converter
                        // so that its type and data can be read.
                        val converter: Converter<ResponseBody, ReportApiError> = RequestManager.getRetrofit().responseBodyConverter(
                                ReportApiError::class.java, arrayOfNulls(0))
                        val errorBody = it.errorBody()
                        if (errorBody != null) {
                            // A body that cannot be converted yields null, which sends the
                            // response down the generic error path.
                            val error: ReportApiError? = try { converter.convert(errorBody) } catch (e: Exception) { null }
                            // Only this error type publishes the conflicting report data; every
                            // other parsed error becomes a remoteAPIError.
                            if (error?.type == "EC02") {
                                conflictingReportError.value = error.data
                            } else {
                                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                            }
                        } else {
                            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                        }
                    }
                    // Runs after success and after every error branch, so the busy flag clears
                    // however the response ends.
                    isProcessingUserRequest.value = false
                },
                {
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                    isProcessingUserRequest.value = false
                }
        )
    }

    fun fetchReportWithId(reportId: String) {
        isProcessingUserRequest.value = true
        RemoteApi.getInstance().getReport(
                reportId,
                {
                    if (it.isSuccessful) {
                        // Shares reportCreatedOrFetched with creation, so observers handle a
                        // created report and a fetched report the same way.
                        reportCreatedOrFetched.value = it.body()
                    } else {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                    }
                    isProcessingUserRequest.value = false
                },
                {
                    isProcessingUserRequest.value = false
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                }
        )
    }
}
