/*
 * Backs a report's activity timeline by paging its events from the server, posting comments, and
 * fetching linked trips and transactions. Each call goes through the RemoteApi singleton. Its
 * callbacks clear a loading flag inherited from BaseListViewModel and publish either a result
 * event or remoteAPIError. The event and comment calls use the report's tokenId and do nothing
 * while report is null, so report must be set first. Loaded events live in the shared activity
 * list, which loadItemsFromServer rebuilds or extends and addComment appends to.
 */
package com.galsatix.viewmodel

import com.galsatix.manager.RemoteApi
import com.galsatix.models.Report
import com.galsatix.models.ReportActivity
import com.galsatix.models.Transaction
import com.galsatix.models.Trip
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import com.google.gson.JsonObject
import timber.log.Timber

class ReportEventsViewModel : BaseListViewModel<ReportActivity>() {
    var report: Report? = null

    val tripLoaded = SingleLiveEvent<Trip?>(null)
    val transactionLoaded = SingleLiveEvent<Transaction?>(null)
    val isCommentAdded = SingleLiveEvent(false)

    /**
     * A null startingAfter loads the first page; any other value is the cursor for fetching older
     * events.
     */
    fun loadItemsFromServer(startingAfter: String?) {
        report?.apply {
            RemoteApi.getInstance().getReportEvents(this.tokenId, startingAfter, { response ->
                isLoadingItems.value = false
                if (!response.isSuccessful) {
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                } else {
                    response.body()?.apply {
                        // Inside this block, this is the page of events, so view-model members
                        // have to be reached through this@ReportEventsViewModel.
                        this.reportEvents?.apply {
                            if (startingAfter == null) {
                                // On the first page the server order is reversed for display, so a
                                // page [e3, e2, e1] shows as [e1, e2, e3], and paging is switched
                                // back on.
                                activity.clear()
                                activity.addAll(this.reversed())
                                Timber.d("Items added after clear no of items=${activity.size}")
                                didLoadItems.value = true
                                this@ReportEventsViewModel.shouldLoadMoreItems = true
                            } else {
                                // For an older page, events already in the list are removed by
                                // equality before the reversed page is inserted at the top, so a
                                // repeated event appears only once.
                                activity.removeAll(this)
                                activity.addAll(0, this.reversed())
                                Timber.d("Items added at the end no of items=${activity.size}")

                                didLoadMoreItems.value = true
                            }

                            // A page of two or fewer events counts as the last page and stops
                            // further paging.
                            if (this.size <= 2) this@ReportEventsViewModel.shouldLoadMoreItems = false
                        }
                    }
                }
            }, { error ->
                isLoadingItems.value = false
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(error)
            })
        }
    }

    fun addComment(comment: String) {
        report?.apply {
            // The request body has the shape {"report_event": {"body": comment}}.
            val commentObject = JsonObject().apply {
                addProperty("body", comment)
            }

            val reportComtent = JsonObject().apply {
                add("report_event", commentObject)
            }

            RemoteApi.getInstance().postReportComment(this.tokenId, reportComtent, { response ->
                isLoadingMoreItems.value = false

                if (!response.isSuccessful) {
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                } else {
                    response.body()?.apply {
                        // The returned event is removed and then re-added, so it appears exactly
                        // once, at the end of the list.
                        activity.remove(this)
                        activity.add(this)
                        isCommentAdded.value = true
                    }
                }
            }, { error ->
                isLoadingMoreItems.value = false
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(error)
            })
        }
    }

    fun loadTrip(tripId: String) {
        RemoteApi.getInstance().getTrip(tripId, { response ->
            isShowProgress.value = false

            if (!response.isSuccessful) {
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
            } else {
                response.body()?.apply {
                    tripLoaded.value = this
                }
            }
        }, { error ->
            isShowProgress.value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(error)
        })
    }

    fun loadTransaction(tokenId: String) {
        RemoteApi.getInstance().getTransaction(tokenId, { response ->
            isShowProgress.value = false

            if (!response.isSuccessful) {
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
            } else {
                response.body()?.apply {
                    transactionLoaded.value = this
                }
            }
        }, { error ->
            isShowProgress.value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(error)
        })
    }
}
