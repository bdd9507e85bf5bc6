/*
 * Loads pages of reports for a dialog and publishes the accumulated list through reportsFetched.
 * isProcessingUserRequest from BaseViewModel serves both as the in-flight guard and as the
 * progress state.
 */
package com.galsatix.viewmodel

import com.galsatix.manager.RemoteApi
import com.galsatix.models.Report
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import io.reactivex.functions.Consumer

class ReportsDialogViewModel : BaseViewModel() {
    var shouldLoadMoreReports = true
    var reports: ArrayList<Report> = arrayListOf()
    val reportsFetched:SingleLiveEvent<List<Report>> = SingleLiveEvent(null)

    fun fetchReports(startingAfter: String?) {
        if (!shouldLoadMoreReports){
            // Once paging has ended, any progress shown is cleared and no request is sent.
            isProcessingUserRequest.value = false
            return
        }

        // While a request is running, further calls are ignored. Both callbacks set the flag back
        // to false.
        if (isProcessingUserRequest.value == true){
            return
        }

        isProcessingUserRequest.value = true

        RemoteApi.getInstance().getReports(startingAfter, false, Consumer { response ->
            isProcessingUserRequest.value = false
            if (!response.isSuccessful) {
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                return@Consumer
            }

            val reportsFetched: ArrayList<Report> = response.body() ?: return@Consumer
            if (reportsFetched.size > 0) {
                // A page of 1 report stops further paging. An empty page does not.
                if (reportsFetched.size < 2) {
                    shouldLoadMoreReports = false
                }

                // A null startingAfter means the first page, which replaces the list. Later pages
                // first remove equal reports and then append, so repeats are moved to the end.
                if (startingAfter == null) {
                    reports = reportsFetched
                    this.reportsFetched.value = reportsFetched
                } else {
                    reports.removeAll(reportsFetched)
                    reports.addAll(reportsFetched)
                    this.reportsFetched.value = reports
                }
            }else{
                // An empty page republishes the current list unchanged.
                this.reportsFetched.value = reports
            }
        }, Consumer { errorResponse ->
            isProcessingUserRequest.value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(errorResponse)
        })
    }
}
