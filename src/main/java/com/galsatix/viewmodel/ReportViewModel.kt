/*
 * Backs the report detail screen: it holds one Report, fetches it and its paged trips and
 * transactions through RemoteApi, and runs report actions such as create, update, submit, send,
 * unsubmit, item removal, link sharing and batch tagging. Each request reports back through
 * callbacks that clear a loading or progress flag, publish RemoteAPIError details on failure, and
 * on success replace the held report and fire one of the event fields below. Items arriving from
 * the server pass through addTrips or addTransactions, which flag entries named in the report's
 * validations before merging them into the held lists. Paging and selection state (shouldLoadMore
 * flags, isAllSelected, tabPosition) are reset by load and read by the later paging and tagging
 * calls.
 */
package com.galsatix.viewmodel

import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.RemoteApi
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.Report
import com.galsatix.models.ReportRemoveItemResponse
import com.galsatix.models.ReportStatus
import com.galsatix.models.Transaction
import com.galsatix.models.Trip
import com.galsatix.models.TripBatchesParams
import com.galsatix.models.UpdateParams
import com.galsatix.ui.fragments.reports.ErrorBannerState
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import com.galsatix.utils.asISO8601
import com.galsatix.utils.formatTo
import com.galsatix.utils.getDaysUntilDeadline
import com.galsatix.utils.isFlagged
import com.galsatix.utils.isRejectedAutomatically
import com.galsatix.utils.toDate
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.functions.Consumer
import java.util.Calendar

class ReportViewModel : BaseListViewModel<Report>() {

    @get:JvmName("reportValue")
    @set:JvmName("reportValue")
    var report: Report? = null

    /**
     * Accessors in call form for the report screen and HomeFragment, which read and set the
     * report through getReport()/setReport(); the JVM names of the property's own accessors
     * differ so that these can exist beside it.
     */
    fun getReport(): Report? = report

    fun setReport(report: Report?) {
        this.report = report
    }

    /**
     * Views of the held report's lists; null when no report is held or the report has no list.
     */
    val trips: List<Trip>?
        get() = report?.trips as List<Trip>?
    val transactions: List<Transaction>?
        get() = report?.transactions as List<Transaction>?


    var tabPosition: Int = 0

    /**
     * Nullable flags compared with == false, so null counts as "keep paging"; only the paging
     * callbacks set them to false and only load sets them back to true.
     */
    var shouldLoadMoreTrips: Boolean? = true
    var shouldLoadMoreTransactions: Boolean? = true

    /**
     * Signals for the screen: isReportSubmitted fires after update, submit and send;
     * isReportCreated after save; isReportUnsubmitted after unsubmit; isReportUpdated after
     * unsubmit and item removal; isTagsUpdated after batch tagging; isLinkGenerated carries the
     * share link.
     */
    val isReportSubmitted = SingleLiveEvent(false)
    val isLinkGenerated = SingleLiveEvent<String>()
    val isReportCreated = SingleLiveEvent(false)
    val isReportUnsubmitted = SingleLiveEvent(false)
    val isReportUpdated = SingleLiveEvent(false)
    val isTagsUpdated = SingleLiveEvent(false)

    /**
     * When true, trips and transactions from later pages arrive already selected, and updateTags
     * sends select_all instead of explicit ids.
     */
    var isAllSelected: Boolean = false


    /**
     * Paging and select-all state is reset before the request, so a reload starts from the first
     * page again.
     */
    fun load(reportId: String, fromExpenses: Boolean = false) {
        shouldLoadMoreTransactions = true
        shouldLoadMoreTrips = true
        isAllSelected = false

        RemoteApi.getInstance().getReport(reportId,
                Consumer {
                    isLoadingItems().value = false
                    if (!it.isSuccessful) {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                        return@Consumer
                    }
                    val data: Report? = it.body()
                    // A null body leaves the held report unchanged, yet didLoadItems still fires
                    // below.
                    data?.let { report ->
                        this.report = report
                        // The report's own lists are passed in; addTrips copies them before
                        // clearing, so the items survive and come back flagged.
                        report.trips?.let { addTrips(it) }
                        report.transactions?.let { addTransactions(it) }

                        // Show the expenses tab when the report has only transactions
                        tabPosition = when {
                            // Example: trips empty and transactions non-empty gives 1; trips null
                            // makes the comparison false and gives 0 unless fromExpenses is set.
                            fromExpenses -> 1
                            report.trips?.isEmpty() == true && report.transactions?.isEmpty() == false -> 1
                            else -> 0
                        }
                    }
                    didLoadItems.value = true
                },
                Consumer {
                    isLoadingItems().value = false
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                })
    }

    fun save(reportRequest: Report) {
        RemoteApi.getInstance().createReport(reportRequest,
                Consumer {
                    isLoadingItems().value = false
                    if (!it.isSuccessful) {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                        return@Consumer
                    }
                    val data: Report? = it.body()
                    // On success the created report becomes the held one and its items are flagged
                    // just as in load.
                    data?.let { report ->
                        this.report = report
                        report.trips?.let { addTrips(it) }
                        report.transactions?.let { addTransactions(it) }

                        isReportCreated.value = true
                    }
                },
                Consumer {
                    isLoadingItems().value = false
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                })
    }

    fun update(requestReport: Report) {
        // The analytics event fires only when the request carries a non-null name that differs
        // from the held report's name; its fields describe the held report before the update.
        report?.also { originalReport ->
            if (requestReport.name != null && (requestReport.name != originalReport.name)) {
                CloudEventManager.getInstance()?.track("Added Report Name",
                    "report_id" to originalReport.tokenId,
                    "report_identifier" to originalReport.id,
                    "channel" to "Report Detail",
                    "report_status" to originalReport.status,
                    "report_name" to originalReport.name,
                    "report_total" to originalReport.amount,
                    "mileage_total" to originalReport.mileageTotal,
                    "expense_total" to originalReport.expenseTotal,
                    "date_range" to originalReport.dateRange
                    )
            }
        }
        // The update is sent whether or not a report is held; the returned report replaces it on
        // success.
        RemoteApi.getInstance().updateReport(requestReport.tokenId,
                requestReport,
                {
                    isLoadingItems().value = false
                    if (!it.isSuccessful) {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                        return@updateReport
                    }
                    val data: Report? = it.body()
                    data?.let { report ->
                        this.report = report
                        report.trips?.let { addTrips(it) }
                        report.transactions?.let { addTransactions(it) }

                        isReportSubmitted.value = true
                    }
                },
                Consumer {
                    isLoadingItems().value = false
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                })
    }

    /**
     * The input is copied first because callers may pass the held report's own list; clearing that
     * list in place would otherwise drop every item before they are added back.
     */
    private fun addTrips(list: List<Trip>) {
        val duplcateList = ArrayList(list)
        report?.also { report ->
            report.trips.removeAll(duplcateList)
            val highlightList = highlightItems(report, duplcateList)
            // highlightItems hands back the same copied ArrayList, now with its flags set.
            report.trips.addAll(highlightList)
        }
    }

    private fun addTransactions(list: List<Transaction>) {
        val duplcateList = ArrayList(list)
        report?.also { report ->
            report.transactions.removeAll(duplcateList)

            // Flags are only ever set to true here; an item outside the validation ids keeps
            // whatever highlight it arrived with.
            val flaggedIds = report.validations?.transactionTokenIds

            if (flaggedIds != null) {
                for (transaction in duplcateList) {
                    if (transaction.tokenId in flaggedIds) {
                        transaction.highLightItem = true
                    }
                }
            }

            report.transactions.addAll(duplcateList)
        }

    }

    /**
     * startingAfter is the paging cursor; nothing happens once the previous page marked the end of
     * the list or when no report is held.
     */
    fun loadTrips(startingAfter: String) {

        if (shouldLoadMoreTrips == false) return

        report?.also {
            RemoteApi.getInstance().getReportTrips(it.tokenId, startingAfter,
                    Consumer {
                        isLoadingItems().value = false
                        if (!it.isSuccessful) {
                            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                            return@Consumer
                        }
                        val data: List<Trip>? = it.body()
                        // didLoadMoreItems fires only when the body is non-null.
                        data?.let { list ->
                            // A page with at most one item is treated as the last one
                            if (list.size <= 1) {
                                shouldLoadMoreTrips = false
                            }
                            // New items take on the current select-all state so a page loaded
                            // during select-all matches the ones already shown.
                            val updateList = list.map { trip ->
                                trip.isSelected = isAllSelected
                                trip
                            }
                            addTrips(updateList)
                            didLoadMoreItems.value = true
                        }

                    },
                    Consumer {
                        isLoadingItems().value = false
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                    })
        }
    }

    /**
     * Mirrors loadTrips for transactions, with the same end-of-list rule of one item or fewer.
     */
    fun loadTransactions(startingAfter: String) {

        if (shouldLoadMoreTransactions == false) return

        report?.also { report ->
            RemoteApi.getInstance().getReportTransactions(report.tokenId, startingAfter,
                    Consumer {
                        isLoadingItems().value = false
                        if (!it.isSuccessful) {
                            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                            return@Consumer
                        }
                        val data: List<Transaction>? = it.body()
                        data?.let { list ->
                            if (list.size <= 1) {
                                shouldLoadMoreTransactions = false
                            }
                            val updateList = list.map { transaction ->
                                transaction.isSelected = isAllSelected
                                transaction
                            }
                            addTransactions(updateList)
                            didLoadMoreItems.value = true
                        }
                    },
                    Consumer {
                        isLoadingItems().value = false
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                    })
        }
    }

    /**
     * Sends {"report": {action "submit", approver_email, body, submitted_at, and name when given}}
     * to the report's submit endpoint; this flow uses the progress flag rather than the list
     * loading flag.
     */
    fun submit(approver: String?, note: String?, name: String? = null) {
        report?.also {
            val request = JsonObject()
            val reportBody = JsonObject()
            reportBody.addProperty("action", "submit")
            reportBody.addProperty("approver_email", approver)
            reportBody.addProperty("body", note)

            // submitted_at is the device's current time, formatted through asISO8601.
            val date = Calendar.getInstance().time
            reportBody.addProperty("submitted_at", date.asISO8601())

            if (name != null) {
                reportBody.addProperty("name", name)
            }

            request.add("report", reportBody)


            RemoteApi.getInstance().submitReport(it.tokenId, request,
                    Consumer {
                        isShowProgress().value = false
                        if (!it.isSuccessful) {
                            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                            return@Consumer
                        }
                        val data: Report? = it.body()
                        // The returned report replaces the held one.
                        data?.let { report ->
                            this@ReportViewModel.report = report
                            isReportSubmitted.value = true
                            didLoadItems.value = true
                        }
                    },
                    Consumer {
                        isShowProgress().value = false
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                    })
        }
    }

    /**
     * Every address is sent in the "emails" array together with the note.
     */
    fun send(emails: List<String>, note: String?) {
        report?.also { originalReport ->
            val request = JsonObject()
            val reportBody = JsonObject()
            val array = JsonArray()
            emails.forEach { email ->
                array.add(email)
            }
            reportBody.add("emails", array)
            reportBody.addProperty("note", note)
            request.add("report", reportBody)

            RemoteApi.getInstance().sendReport(originalReport.tokenId, request,
                    Consumer {
                        isShowProgress().value = false
                        if (!it.isSuccessful) {
                            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                            return@Consumer
                        }
                        val data: Report? = it.body()
                        data?.let { report ->
                            report.activity = originalReport.activity
                            this@ReportViewModel.report = report
                            isReportSubmitted.value = true
                            didLoadItems.value = true
                        }
                    },
                    Consumer {
                        isShowProgress().value = false
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                    })
        }
    }

    /**
     * Uses the same endpoint as submit, with only the action "unsubmit" in the body.
     */
    fun unsubmit() {
        report?.also {
            val request = JsonObject()
            val reportBody = JsonObject()
            reportBody.addProperty("action", "unsubmit")

            request.add("report", reportBody)

            RemoteApi.getInstance().submitReport(it.tokenId, request,
                    Consumer {
                        isShowProgress().value = false
                        if (!it.isSuccessful) {
                            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                            return@Consumer
                        }

                        val data: Report? = it.body()
                        data?.let { report ->
                            this@ReportViewModel.report = report
                            isReportUnsubmitted.value = true
                            isReportUpdated.value = true
                        }
                    },
                    Consumer {
                        isShowProgress().value = false
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                    })
        }
    }

    /**
     * position is the row the trip occupied before the screen removed it; on any failure the trip
     * is put back there.
     */
    fun remove(trip: Trip, position: Int) {
        report?.also {
            RemoteApi.getInstance().deleteReportTrip(it.tokenId, trip.tokenId,
                    Consumer {
                        if (!it.isSuccessful) {
                            onRemoveItemFailed(trip, position)
                            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                            return@Consumer
                        }

                        val data: ReportRemoveItemResponse? = it.body()
                        data?.let {
                            it.trip?.let { newTrip ->
                                InstanceData.UpdateTrip(newTrip, newTrip)
                            }
                            // The response report replaces the held one, and the trips getter then
                            // reads the new report's list, so flags are applied to that list; when
                            // the response has no report both steps do nothing.
                            report = it.report
                            report?.trips = highlightItems(report, trips)
                            isReportUpdated.value = true
                        }
                    },
                    Consumer {
                        onRemoveItemFailed(trip, position)
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                    })
        }
    }

    /**
     * Marks each trip whose tokenId is among the report's validation trip ids; with no report, no
     * validations or no trips, nothing is flagged.
     */
    private fun highlightItems(report: Report?, trips: List<Trip>?): ArrayList<Trip> {
        val flaggedIds = report?.validations?.tripTokenIds
        if (flaggedIds != null && trips != null){
            for (trip in trips) {
                if (trip.tokenId in flaggedIds) {
                    trip.highLightItem = true
                }
            }
        }
        // Returns the same list it received when that is an ArrayList, with flags set in place, so
        // the caller's list and the result are one object.
        return (trips as? ArrayList<Trip>) ?: ArrayList(trips.orEmpty())
    }

    /**
     * Puts a transaction back at its former index after a failed removal; it is removed first so a
     * copy still in the list is not duplicated, and position must lie within 0..size of the list
     * or add throws.
     */
    fun onRemoveItemFailed(transaction: Transaction, position: Int) {
        report?.also {
            if (it.transactions == null) {
                it.transactions = arrayListOf()
            } else {
                it.transactions.remove(transaction)
            }
            it.transactions.add(position, transaction)
        }
        // Fires even without a held report so the list is redrawn.
        didLoadItems.value = true
    }

    /**
     * Same restore step for trips.
     */
    fun onRemoveItemFailed(trip: Trip, position: Int) {
        report?.also {
            if (it.trips == null) {
                it.trips = arrayListOf()
            } else {
                it.trips.remove(trip)
            }
            it.trips.add(position, trip)
        }
        didLoadItems.value = true
    }

    /**
     * Unlike trip removal, the replacement report's transactions are not re-flagged here.
     */
    fun remove(transaction: Transaction, position: Int) {
        report?.also {
            RemoteApi.getInstance().deleteReportTransaction(it.tokenId, transaction.tokenId,
                    {
                        if (!it.isSuccessful) {
                            onRemoveItemFailed(transaction, position)
                            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                            return@deleteReportTransaction
                        }

                        val data: ReportRemoveItemResponse? = it.body()
                        data?.let {
                            it.transaction?.let { newTransaction ->
                                InstanceData.UpdateTransaction(transaction, newTransaction)
                            }
                            report = it.report
                            isReportUpdated.value = true
                        }
                    },
                    Consumer {
                        onRemoveItemFailed(transaction, position)
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                    })
        }
    }

    /**
     * A link already on the report is emitted at once with no request; otherwise one is generated
     * and the returned report is stored, keeping the held activity.
     */
    fun copyLink() {
        report?.also { originalReport ->
            if (originalReport.link != null) {
                isLinkGenerated.value = originalReport.link
                didLoadItems.value = true
                return
            }
            isShowProgress().value = true
            RemoteApi.getInstance().generateLink(originalReport.tokenId,
                    Consumer {
                        isShowProgress().value = false
                        if (!it.isSuccessful) {
                            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                            return@Consumer
                        }
                        val data: Report? = it.body()
                        data?.let { report ->
                            report.activity = originalReport.activity
                            this@ReportViewModel.report = report
                            isLinkGenerated.value = report.link
                            didLoadItems.value = true
                        }
                    },
                    Consumer {
                        isShowProgress().value = false
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                    })
        }
    }

    /**
     * isSelectionMode is held by the base class; these methods only flip or clear it together with
     * isAllSelected.
     */
    fun toggleSelectionMode() {
        isSelectionMode = !isSelectionMode
    }

    fun toggleSelectAll() {
        isAllSelected = !isAllSelected
    }

    fun resetSelectionMode() {
        isSelectionMode = false
        isAllSelected = false
    }

    /**
     * Tags the chosen items on the current tab in one batch call, then reloads the report so the
     * lists show the new tags.
     */
    fun updateTags(tokenIds: List<String>, tags: List<String>) {
        val updateParams = UpdateParams().apply {
            this.tags = tags
        }

        // With select-all on, only select_all is sent and the given ids are left out of the
        // filter, though the analytics count below still uses tokenIds.size.
        val filterParams = FilterParams().apply {
            if (isAllSelected) {
                select_all = true
            } else {
                this.tokenIds = tokenIds
            }

        }

        val tripBatchesParams = TripBatchesParams().apply {
            this.updateParams = updateParams
            this.filterParams = filterParams
        }

        // Tab 0 lists trips, any other tab lists transactions
        if (tabPosition == 0) {
            isLoadingItems().value = true

            RemoteApi.getInstance().updateByTokenIds(tripBatchesParams,
                    {
                        if (!it.isSuccessful) {
                            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                            isLoadingItems().value = false
                            return@updateByTokenIds
                        }

                        CloudEventManager.getInstance().track("Report Detail Batch Add Tags",
                                "count_trips_updated" to tokenIds.size)

                        val data: List<Trip>? = it.body()
                        data?.forEach { trip ->
                            InstanceData.UpdateTrip(trip, trip)
                        }
                        // The loading flag set above is cleared by load's callbacks rather than
                        // here.
                        report?.tokenId?.let { tokenId -> load(tokenId) }
                        isTagsUpdated.value = true

                    },
                    Consumer {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                        isLoadingItems().value = false
                    })

        } else {
            isLoadingItems().value = true

            RemoteApi.getInstance().updateTransactionsWithFilter(tripBatchesParams,
                    Consumer {
                        if (!it.isSuccessful) {
                            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                            isLoadingItems().value = false
                            return@Consumer
                        }

                        CloudEventManager.getInstance().track("Report Detail Batch Add Tags",
                                "count_transactions_updated" to tokenIds.size)

                        val data: List<Transaction>? = it.body()
                        data?.forEach { transaction ->
                            InstanceData.UpdateTransaction(transaction, transaction)
                        }
                        // fromExpenses is true so the reload keeps the transactions tab open.
                        report?.tokenId?.let { tokenId -> load(tokenId, true) }
                        isTagsUpdated.value = true

                    },
                    Consumer {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                        isLoadingItems().value = false
                    })

        }
    }

    /**
     * Picks the banner in priority order: deadline, then automatic rejection, then flagged items,
     * else hidden.
     */
    fun getBannerState(report: Report, hasReportSchedule: Boolean): ErrorBannerState {
        val daysUntilDeadline = report.getDaysUntilDeadline(hasReportSchedule)
        val isUrgent = daysUntilDeadline <= 5
        // True for drafts, and for any report not rejected automatically.
        val isDraftOrNotRejected = ReportStatus.safeValueOf(report.status) == ReportStatus.DRAFT ||
                !report.isRejectedAutomatically()
        val isRejectedAutomatically = report.isRejectedAutomatically()

        return when {
            // Example: a draft with 3 days left gives DeadlineBanner(3, formatted deadline); with
            // -2 days and an automatic rejection the deadline case fails and RejectedBanner is
            // returned. The date text is empty when the deadline date or its conversion is null.
            isDraftOrNotRejected && daysUntilDeadline >= 0 && isUrgent -> {
                ErrorBannerState.DeadlineBanner(daysUntilDeadline, report.submitDeadlineDate?.toDate()?.formatTo("MMM d, yyyy") ?: "")
            }
            isRejectedAutomatically -> ErrorBannerState.RejectedBanner
            report.isFlagged() -> ErrorBannerState.FlaggedBanner
            else -> ErrorBannerState.Hidden
        }
    }
}
