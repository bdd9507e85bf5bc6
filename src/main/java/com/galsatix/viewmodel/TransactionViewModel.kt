/*
 * Links an expense transaction to a report and holds the tags and the chosen report for the
 * screen. addToReport sends the link to the server, then replaces the stored transaction in
 * InstanceData and logs an analytics event on success.
 */
package com.galsatix.viewmodel

import android.annotation.SuppressLint
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.RemoteApi
import com.galsatix.models.InstanceData
import com.galsatix.models.Report
import com.galsatix.models.Transaction
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import com.google.gson.JsonObject
import io.reactivex.functions.Consumer
import timber.log.Timber

class TransactionViewModel : ReportSelectionViewModel<Transaction?>() {

    /**
     * saveTags writes both this event and tags; reset clears tags but leaves the event's last
     * value.
     */
    val showTags = SingleLiveEvent<List<String>?>(null)
    var tags: List<String>? = null

    /**
     * Set together with selectedReportTokenId only when addToReport gets a pair without a
     * transaction; no request is made in that case.
     */
    var selectedReport: SingleLiveEvent<Report?> = SingleLiveEvent(null)

    var selectedReportTokenId: String? = null

    @SuppressLint ("CheckResult")
    /**
     * isShowProgress is turned off on every path, including the early return.
     */
    override fun addToReport(report: Report, pair: Pair<Transaction?, Int>) {
        if (pair.first == null) {
            isShowProgress.value = false
            selectedReport.value = report
            selectedReportTokenId = report.tokenId
            return
        }
        // Request body has the form {"transaction": {"token_id": ..., "report_token_id": ...}}.
        val jsonTransaction = JsonObject().apply {
            val transaction = JsonObject().apply {
                addProperty("token_id", (pair.first as Transaction?)?.tokenId)
                addProperty("report_token_id", report.tokenId)
            }
            add("transaction", transaction)
        }

        Timber.d("updateReport:report %s -> %s", (pair.first as Transaction?)?.report, report)

        RemoteApi.getInstance().updateTransaction((pair.first as Transaction?)?.tokenId,
            jsonTransaction,
            Consumer {
                isShowProgress.value = false
                if (!it.isSuccessful) {
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                } else {
                    (it.body() as Transaction?)?.let { tx ->
                        InstanceData.UpdateTransaction((pair.first as Transaction?), tx)
                        itemUpdated.value = tx
                        Timber.d("updateReport: server success %d %s", pair.second, tx.report)
                    }
                    // Tracking runs for every successful response, even when the body is null and
                    // no local update happened.
                    CloudEventManager.getInstance().track(
                        "Selected Report",
                        "report_id" to report.tokenId,
                        "report_identifier" to report.id,
                        "channel" to "Choose Report List",
                        "item_type" to "expense",
                        "report_status" to report.status,
                        "report_name" to report.name,
                        "report_total" to report.amount,
                        "mileage_total" to report.mileageTotal,
                        "expense_total" to report.expenseTotal,
                        "date_range" to report.dateRange
                    )
                }
            },
            Consumer {
                isShowProgress.value = false
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
            })
    }

    fun saveTags(tagList:List<String>){
        this.tags = tagList
        showTags.value = tagList
    }

    var transaction: Transaction? = null

    /**
     * selectedReport and selectedReportTokenId are not cleared here.
     */
    fun reset(){
        transaction = null
        tags = null
    }
}
