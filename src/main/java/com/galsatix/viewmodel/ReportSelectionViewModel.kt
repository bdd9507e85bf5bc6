/*
 * Pages through reports from RemoteApi, keeps the accumulated list in reports, and publishes it
 * together with the caller's pair through reportsFetched. shouldLoadMoreReports and isInProgress
 * decide whether a call sends a request at all. Both callbacks clear isInProgress and hide
 * progress. addToReport does nothing here, and subclasses may override it.
 */
package com.galsatix.viewmodel

import com.galsatix.manager.RemoteApi
import com.galsatix.models.Report
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import io.reactivex.functions.Consumer

open class ReportSelectionViewModel<T> : BaseViewModel() {
    val isShowProgress: SingleLiveEvent<Boolean> = SingleLiveEvent(false)
    val isItemSaved: SingleLiveEvent<T> = SingleLiveEvent()
    /**
     * The caller's pair is passed back unchanged, so an observer can tell which item a fetch was
     * for.
     */
    val reportsFetched: SingleLiveEvent<Pair<List<Report>, Pair<T, Int>>> = SingleLiveEvent(null)
    val itemUpdated: SingleLiveEvent<T> = SingleLiveEvent(null)

    var shouldLoadMoreReports = true
    var isInProgress = false
    var reports: ArrayList<Report> = arrayListOf()
    var currentReport: Report? = null

    fun fetchReports(pair: Pair<T, Int>, startingAfter: String?) {
        // After a page with fewer than two reports, later calls only hide progress and return.
        if (!shouldLoadMoreReports) {
            isShowProgress.value = false
            return
        } else {
            // Overlapping calls are dropped. Only a callback resets the flag.
            if (isInProgress) {
                return
            }
            isInProgress = true
        }

        RemoteApi.getInstance().getReports(startingAfter, false, Consumer { response ->
            isInProgress = false
            isShowProgress.value = false

            if (!response.isSuccessful) {
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                return@Consumer
            }

            val reportsFetched: ArrayList<Report> = response.body() ?: return@Consumer
            if (reportsFetched.size > 0) {
                // A page of exactly one report ends paging. For example, if the first page holds 1
                // report, no further page is requested. An empty page leaves the flag as it is.
                if (reportsFetched.size < 2) {
                    shouldLoadMoreReports = false
                }

                if (startingAfter == null) {
                    reports = reportsFetched
                    this.reportsFetched.value = Pair(reportsFetched, pair)
                } else {
                    // removeAll followed by addAll moves any report already held (matched by
                    // equals) to the end, in the new page's order, so repeats never appear twice.
                    reports.removeAll(reportsFetched)
                    reports.addAll(reportsFetched)
                    this.reportsFetched.value = Pair(reports, pair)
                }
            } else {
                // An empty page republishes the list already held.
                this.reportsFetched.value = Pair(reports, pair)
            }
        }, Consumer { errorResponse ->
            isInProgress = false
            isShowProgress.value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(errorResponse)
        })
    }

    open fun addToReport(report: Report, pair: Pair<T, Int>) {

    }
}
