/*
 * Keeps a list of reports for a paged list screen. loadItemsFromServer fetches the first page and
 * signals didLoadItems. loadNextPageFromServer appends later pages and signals didLoadMoreItems.
 * Observers then read the list through loadItemsFromInstanceData. removeItem deletes a report on
 * the server and drops it locally only after success. On failure it emits the report and its row
 * position.
 */
package com.galsatix.viewmodel

import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.RemoteApi
import com.galsatix.models.InstanceData
import com.galsatix.models.Report
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import io.reactivex.functions.Consumer
import timber.log.Timber

class ReportsListViewModel : BaseListViewModel<Report>() {
    private var reportsList: List<Report>? = null


    fun loadItemsFromServer(isRefreshing: Boolean) {
        // The value is dereferenced with !!, so the base class must give the loading flags an
        // initial value. A load already running makes this call a no-op.
        if (isLoadingItems.value!!) {
            return
        }

        isLoadingItems.value = true
        Timber.d("GET reports request is made")
        RemoteApi.getInstance().getReports(null,null,Consumer { response ->
            Timber.d("GET reports response is received")
            isLoadingItems.value = false

            if (!response.isSuccessful){
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                return@Consumer
            }

            // The user's cached reports are cleared as soon as a successful response arrives, even
            // if its body turns out null.
            InstanceData.getUser()?.reports?.clear()
            val reports = response.body()?:return@Consumer
            reportsList = reports
            val count = reports.size
            Timber.d("GET reports response count=$count")
            // A page of 3 or more reports keeps paging open. A page of 2 closes it.
            shouldLoadMoreItems = count >= 3
            didLoadItems.value = true
        }, Consumer { errorResponse ->
            isLoadingItems.value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(errorResponse)
        })
    }

    fun loadNextPageFromServer(startingAfter: String?) {
        if (!shouldLoadMoreItems){
            return
        }

        // No next page is fetched while a full reload is still running.
        if (isLoadingItems.value!!) {
            return
        }

        if (isLoadingMoreItems.value!!) return

        isLoadingMoreItems.value = true
        RemoteApi.getInstance().getReports(startingAfter, null, Consumer { response ->
         isLoadingMoreItems.value = false

            if (!response.isSuccessful){
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                return@Consumer
            }

            val items = response.body()?:return@Consumer
            val count = items.size
            shouldLoadMoreItems = count >= 3

            if (count > 0) {
                // minus and then plus moves any report the page repeats to the end, so there are
                // no duplicates. If no first page was ever stored, reportsList stays null.
                reportsList = reportsList?.minus(items)
                reportsList = reportsList?.plus(items)
                didLoadMoreItems.value = true
            } else didLoadMoreItems.value = false
        }, Consumer { errorResponse ->
            isLoadingMoreItems.value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(errorResponse)
        })
    }

    fun loadItemsFromInstanceData(): List<Report>? = reportsList

    fun removeItem(report: Report, position: Int) {
        // The event is tracked before the request, so it is recorded even when the delete fails.
        CloudEventManager.getInstance()?.track("Report Deleted", "channel" to "reports list", "report_id" to report.tokenId, "report_identifier" to report.id, "report_status" to report.status, "report_name" to report.name, "report_total" to report.amount, "mileage_total" to report.mileageTotal, "expense_total" to report.expenseTotal, "date_range" to report.dateRange)

        RemoteApi.getInstance().deleteReport(report.tokenId, Consumer { response ->
            if (!response.isSuccessful){
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                // Giving back both the report and its position lets an observer restore the row
                // where it was.
                removeItemFailed.value = Pair(report, position)
                return@Consumer
            }

            //item successfully deleted on server. now remove it from the local list
            reportsList = reportsList?.minus(report)
        }, Consumer { errorResponse ->
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(errorResponse)
            removeItemFailed.value = Pair(report, position)
        })
    }
}
