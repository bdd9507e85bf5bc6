/*
 * Backs a transactions list screen by loading pages of transactions from RemoteApi into the shared
 * InstanceData user and editing them one at a time (swipe classify, notes, report, delete) or in
 * batches (delete, classify, tag). Results reach the UI through LiveData and SingleLiveEvent
 * fields, mostly inherited from BaseListViewModel. It also drives bank linking: createLinkToken
 * fetches a Plaid link token, and plaidResultHandler handles the Link result. A null
 * institutionTokenId sends a success to onCreateInstitutionUser for a new link, while a set one
 * calls unexpirePlaidLogin to renew an existing login. Swipe edits change the item before the
 * server replies and are rolled back if the call fails.
 */
package com.galsatix.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.CloudLogger
import com.galsatix.manager.RemoteApi
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.InstitutionUser
import com.galsatix.models.Item
import com.galsatix.models.MultipleTransactions
import com.galsatix.models.Report
import com.galsatix.models.Transaction
import com.galsatix.models.TripBatchesParams
import com.galsatix.models.UpdateParams
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import com.galsatix.utils.TripHelper
import com.google.gson.JsonObject
import com.plaid.link.result.LinkResultHandler
import com.plaid.link.result.LinkSuccess

import org.json.JSONObject

import timber.log.Timber

import java.util.Calendar

class TransactionsListViewModel : BaseListViewModel<Transaction>() {

    /**
     * Runs after the base constructor, so the inherited filterParams already exists; the list
     * starts restricted to uncategorized transactions.
     */
    init {
        filterParams.uncategorized = true
    }

    /**
     * Set by createLinkToken; null means the next Plaid success creates a new institution user,
     * non-null means it renews that institution user's login.
     */
    var institutionTokenId: String? = null
    var linkToken: String? = null
    /**
     * Emits the link token once the server returns it, for the UI to open Plaid Link with.
     */
    val linkTokenCreated = SingleLiveEvent<String>()

    val updateRenewBankLogin = SingleLiveEvent<Boolean>(false)
    /**
     * Codes for which batch action skipped locked items: 1 from delete, 2 from classify, 3 from
     * addTagsToTransactions; 0 is the initial value.
     */
    val isLockedItemsNotOperated = SingleLiveEvent<Int>(0)
    /**
     * Set to true when Plaid Link exits with an INVALID_LINK_TOKEN error code.
     */
    val onErrorSessionExpired = SingleLiveEvent<Boolean>(false)

    /**
     * Tests one transaction against the purpose button value and filterParams, using the same
     * rules as the companion matchesFilters.
     */
    fun isMatchFilters(transaction: Transaction): Boolean {
        return matchesFilters(transaction, filterPurposeButtonCurrentValue, filterParams)
    }

    private val currentFilterParams: FilterParams?
        get() {
            return filterParams
        }

    /**
     * Returns the cached list held by the current user, or null when no user is set.
     */
    fun loadItemsFromInstanceData(): List<Transaction>? {
        return InstanceData.getUser()?.transactions
    }

    /**
     * Loads the first page and replaces the cached transactions; isRefreshing is not read here.
     */
    fun loadItemsFromServer(isRefreshing: Boolean) {

        // Requires isLoadingItems to hold a non-null value, since !! throws otherwise; a second
        // call while a load runs is dropped.
        if (isLoadingItems.value!!) {
            return
        }
        isLoadingItems.value = true

        RemoteApi.getInstance().getTransactions(
            filterParams.uncategorized, null, currentFilterParams,
            null,
            { response ->
                isLoadingItems.value = false
                if (!response.isSuccessful) {
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                } else {
                    // The cache is cleared before the body is checked, so a successful response
                    // with a null body leaves it empty and does not emit didLoadItems.
                    InstanceData.getUser()?.transactions?.clear()
                    response.body()?.let {
                        val count = it.size

                        // A page with fewer than three items ends paging, so a page of 2 sets
                        // shouldLoadMoreItems to false and a page of 3 keeps it true.
                        shouldLoadMoreItems = (count >= 3)
                        if (count > 0) {
                            InstanceData.AddTransactions(it)
                        }
                        didLoadItems.value = true
                    }

                }
            }
        ) { throwable ->
            isLoadingItems.value = false
            // Network or parsing failures come here, not to the response callback; the loading
            // flag is cleared first so a retry is not blocked.
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)
        }

    }

    /**
     * Appends the page after the startingAfter cursor to the cache; it is skipped while paging has
     * ended, the first page is loading or another page is loading.
     */
    fun loadNextPageFromServer(startingAfter: String?) {

        if (!shouldLoadMoreItems) {
            return
        }

        if (isLoadingItems.value!!) {
            return
        }
        if (isLoadingMoreItems.value!!) {
            return
        }
        isLoadingMoreItems.value = true

        // A null uncategorized flag is sent as false here.
        RemoteApi.getInstance().getTransactions(
            filterParams.uncategorized ?: false, startingAfter, currentFilterParams,
            null,
            { response ->
                isLoadingMoreItems.value = false
                if (!response.isSuccessful) {
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                } else {
                    response.body()?.let {
                        val count = it.size
                        // Same three-item threshold as the first page: a short page stops later
                        // calls before they reach the server.
                        shouldLoadMoreItems = (count >= 3)
                        if (count > 0) {
                            InstanceData.AddTransactions(it)
                            didLoadMoreItems.value = true
                        } else {
                            // An empty page emits false, so observers can tell it from a page that
                            // added items.
                            didLoadMoreItems.value = false
                        }
                    }

                }
            }
        ) { throwable ->
            isLoadingMoreItems.value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)
        }

    }

    /**
     * Fetches the current user again and replaces the whole InstanceData user, then emits
     * didLoadItems so the list rebuilds from the cache.
     */
    private fun retrieveUserInfo() {

        RemoteApi.getInstance().retrieveCurrentUser({ response ->
            if (!response.isSuccessful) {
                isProcessingUserRequest.value = false
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
            } else {
                val user = response.body()
                InstanceData.setUser(user)
                // On success isProcessingUserRequest is left unchanged here.
                didLoadItems.value = true
            }
        }) { throwable ->
            isProcessingUserRequest.value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)
        }

    }

    /**
     * Registers a bank link with the server from a Plaid public token, then reloads the user so
     * the new institution shows up.
     */
    fun createInstitutionUser(publicToken: String, institutionId: String?, lastHistory: String) {

        val institutionUserPost = InstitutionUser()
        institutionUserPost.public_token = publicToken
        institutionUserPost.institution_id = institutionId
        institutionUserPost.import_history = lastHistory

        RemoteApi.getInstance().createInstitutionUser(institutionUserPost,
            { response ->
                if (!response.isSuccessful) {
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                    isProcessingUserRequest.value = false
                } else {
                    // Chained so the cached user reflects the new institution; on this path the
                    // processing flag is left to retrieveUserInfo.
                    retrieveUserInfo()
                }
            }
        ) { throwable ->
            isProcessingUserRequest.value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)
        }

    }

    val onCreateInstitutionUser = SingleLiveEvent<LinkSuccess>()

    /**
     * Stores tokenId before the request so plaidResultHandler can later tell a renewal from a new
     * link.
     */
    fun createLinkToken(tokenId: String?) {
        institutionTokenId = tokenId
        val tokenIdKey = "institution_user_token_id"
        val json = JsonObject()
        // With Gson a null tokenId is written as a JSON null under institution_user_token_id.
        json.addProperty(
                tokenIdKey,
                tokenId
        )

        RemoteApi.getInstance().createLinkToken(json,
                { response ->
                    if (!response.isSuccessful) {
                        isShowProgress.value = false
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                    } else {
                        val link = response.body()
                        linkToken = link?.linkToken
                        // linkToken is kept as well as emitted, because the Plaid result handlers
                        // log it with each tracked event.
                        linkTokenCreated.value = linkToken
                        isShowProgress.value = false
                    }
                }
        ) { throwable ->
                isProcessingUserRequest.value = false
                isShowProgress.value = false
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)
        }
    }

    /**
     * Renewal entry point: the non-null tokenId makes the later Plaid success go to
     * unexpirePlaidLogin.
     */
    fun onRenewBankAccount(tokenId: String) {
        CloudEventManager.getInstance().track("Selected Update Login Institution", "Token Id", tokenId)
        createLinkToken(tokenId)
    }

    /**
     * Lazy, so one handler is built on first use; it reads institutionTokenId and linkToken when a
     * result arrives, not when it is built.
     */
    val plaidResultHandler by lazy {
        LinkResultHandler(
            onSuccess = {
                val map = JSONObject()
                map.put("LINK_TOKEN", linkToken)
                map.put("SESSION_TOKEN", it.metadata.linkSessionId)
                map.put("META_DATA", it.metadata)
                CloudEventManager.getInstance().track("PLAID_LINK_EVENT", map)


                val logText = "Plaid success"
                Timber.d(logText + " public token =" + it.publicToken)
                Timber.d(logText + " metadata =" + it.metadata)
                val tokenId = institutionTokenId
                if (tokenId == null) {
                    // New link: the UI observes this and is expected to call createInstitutionUser
                    // with the public token.
                    onCreateInstitutionUser.value = it
                } else {
                    // Renewal: the server is told the existing login is valid again.
                    unexpirePlaidLogin(tokenId)
                }

            },
            onExit = {
                if (it.error != null) {
                    // An exit with an error clears isProcessingUserRequest; an exit without one
                    // only tracks and logs, leaving that flag as it is.
                    val logText = "Plaid exit flow "
                    Timber.i(logText + it.error?.displayMessage + it.error?.errorCode)
                    val map = JSONObject()
                    map.put("LINK_TOKEN", linkToken)
                    map.put("ERROR_CODE", it.error?.errorCode)
                    map.put("ERROR_MESSAGE", it.error?.errorMessage)
                    map.put("META_DATA", it.metadata)
                    CloudEventManager.getInstance().track("PLAID_LINK_EXIT", map)
                    isProcessingUserRequest.value = false

                    // The error code is matched by substring on its string form, so any code whose
                    // text contains INVALID_LINK_TOKEN counts.
                    if (it.error?.errorCode?.toString()?.contains("INVALID_LINK_TOKEN") == true) {
                        // plaid link token is expired, a new link token is needed
                        onErrorSessionExpired.value = true
                    } else {
                        // Other Link errors surface as a generic error rather than the Plaid
                        // message.
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.defaultGenericError()
                    }

                } else {
                    val map = JSONObject()
                    map.put("LINK_TOKEN", linkToken)
                    map.put("META_DATA", it.metadata)
                    CloudEventManager.getInstance().track("PLAID_LINK_EVENT", map)

                    val logText = "Plaid user did not finish flow"
                    // Logs the exit status's JSON value, or "unknown" when there is no status.
                    Timber.i(logText + (if (it.metadata.status != null) it.metadata.status?.jsonValue else null)?: "unknown")
                }
            }
        )
    }

    /**
     * Applies a swipe classification to one transaction and emits it before the server replies,
     * undoing the change if the call fails; pair.second is the item's list position.
     */
    fun updateSwipedTransaction(pair: Pair<Transaction?, Int>, newPurpose: String, newIncomeSource: String?) {
        // No call is made when purpose and income source are unchanged ignoring case, for example
        // "Work" against "work" with both income sources null.
        if (newPurpose.lowercase() == pair.first?.purpose?.lowercase() &&
                newIncomeSource?.lowercase() == pair.first?.incomeSource?.lowercase()) {
            Timber.d("updateSwipedTransaction: purpose and report is same")
            return
        }
        // pair.first must be non-null from here on, since every use goes through !!.
        val oldTransaction = Transaction()
        // This is a copy of the old item used for rollback in case server call fails.
        oldTransaction.tokenId = pair.first!!.tokenId
        oldTransaction.incomeSource = pair.first!!.incomeSource
        oldTransaction.purpose = pair.first!!.purpose
        val logText = "onItemSwiped:"
        Timber.d(logText + "updateSwiped %s", oldTransaction.purpose)
        // Immediately updated item with what the user selected.
        pair.first!!.purpose = newPurpose
        pair.first!!.incomeSource = newIncomeSource
        Timber.d(logText + "new updateSwiped %s", pair.first!!.purpose)

        // Emitted before the request, so the list shows the new value at once.
        updateItemSucceeded.value = Pair(pair.first!!, pair.second)


        // Sends only purpose and income_source inside a "transaction" object; a null income source
        // is written as JSON null.
        val topLevelElement = JsonObject().apply {
            val transactionObject = JsonObject().apply {
                this.addProperty("purpose", newPurpose)
                this.addProperty("income_source", newIncomeSource)
            }

            this.add("transaction", transactionObject)
        }

        RemoteApi.getInstance().updateTransaction(pair.first!!.tokenId, topLevelElement,
            { response ->
                if (!response.isSuccessful) {
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                    // Restores the purpose and income source saved in oldTransaction and emits
                    // updateItemFailed for the same position.
                    onSwipeItemFailed(pair, oldTransaction.purpose, oldTransaction.incomeSource)
                    return@updateTransaction
                }
                response.body()?.let {
                    // oldTransaction carries the original tokenId with the pre-swipe purpose and
                    // income source, and is what the cache update receives together with the
                    // server copy.
                    InstanceData.UpdateTransaction(oldTransaction, it)
                    // The uncategorized counter drops by one when the returned transaction has no
                    // purpose; a null count stays null through ?.minus.
                    if (it.purpose.isNullOrEmpty()) {
                        InstanceData.getUser()?.total_uncategorized_transactions_count =
                            InstanceData.getUser()?.total_uncategorized_transactions_count?.minus(1)
                     }
                    val logText2 = "onItemSwiped:"
                    Timber.d(logText2 + "new server success %d %s", pair.second, it.purpose)
                    // Emits the server copy at the same position so the row shows what was saved.
                    refreshItem.value = Pair(it, pair.second)
                }

        }, { throwable ->
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)
            //if there was an error set the purpose back to the original purpose.
            onSwipeItemFailed(pair, oldTransaction.purpose, oldTransaction.incomeSource)
        })
    }

    /**
     * Does nothing for a null item; otherwise writes back both fields, including nulls.
     */
    private fun resetItem(item: Transaction?, oldPurpose: String?, oldReport: String?) {
        if (item != null) {
            item.purpose = oldPurpose
            item.incomeSource = oldReport
        }
    }

    /**
     * Puts oldNotes back into notes and emits updateItemFailed; the caller must not have
     * overwritten oldNotes before the failure.
     */
    private fun onUpdateNoteFailed(swiped: Pair<Transaction?, Int>) {
        swiped.first!!.notes = swiped.first!!.oldNotes
        val logText = "onUpdateNoteFailed:"
        Timber.d(logText + "new reset %s", swiped.first!!.notes)
        updateItemFailed.value = Pair(swiped.first!!, swiped.second)

    }

    /**
     * Reverts the item's purpose and income source and reports the failure at the original
     * position.
     */
    private fun onSwipeItemFailed(swiped: Pair<Transaction?, Int>, oldPurpose: String?, oldReport: String?) {
        resetItem(swiped.first,
            oldPurpose, oldReport)
        val logText = "onItemSwiped:"
        Timber.d(logText + "new reset %s", swiped.first!!.purpose)
        updateItemFailed.value = Pair(swiped.first!!, swiped.second)
    }

    /**
     * Sends the notes already set on pair.first; its oldNotes must still hold the previous text so
     * onUpdateNoteFailed can restore it.
     */
    fun updateItemNote(pair: Pair<Transaction?, Int>) {
        val topLevelElement = JsonObject()
        val txn = JsonObject()
        txn.addProperty("notes", pair.first!!.notes)
        topLevelElement.add("transaction", txn)

        Timber.d("updateItemNote:note %s -> %s", pair.first!!.oldNotes, pair.first!!.notes)
        RemoteApi.getInstance().updateTransaction(pair.first!!.tokenId, topLevelElement,
                { response ->
                    if (!response.isSuccessful) {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                        onUpdateNoteFailed(pair)
                        return@updateTransaction
                    }
                    response.body()?.let {
                        // Unlike the swipe path, the cache update receives the edited item itself
                        // rather than a saved copy.
                        InstanceData.UpdateTransaction(pair.first, it)
                        val logText2 = "onItemSwiped: "
                        Timber.d(logText2 + "server success %d %s", pair.second, it.notes)
                    }

                }) { throwable ->
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)
            // if there was an error set the note back to the original note.
            onUpdateNoteFailed(pair)
        }
    }

    /**
     * An empty list asks the server to delete everything matching the current filter; otherwise
     * only the given transactions are deleted by tokenId.
     */
    fun delete(items: List<Transaction>) {
        isPerformingBatchOperation.value = true

        var multipleTransactions = MultipleTransactions()
        var lockedCount = 0

        if (items.isEmpty()) {
            // Select-all request: the current filter is sent with uncategorized and select_all set
            // to true.
            multipleTransactions.filterParams = this.filterParams
            multipleTransactions.filterParams?.uncategorized = true
            multipleTransactions.filterParams?.select_all = true
        }else {
            val idsInput: MutableList<String> = mutableListOf()

            // Transactions without a tokenId are left out of the request but still count toward
            // the locked total.
            items.forEach {
                it.tokenId?.let { tokenId ->
                    idsInput.add(tokenId)
                }
                if(it.isLocked == true) {
                    lockedCount +=1
                }
            }
            val filterParams = FilterParams()
            filterParams.tokenIds = idsInput
            multipleTransactions.filterParams = filterParams
        }


        CloudEventManager.getInstance().track("Transactions Batch Deleted")
        RemoteApi.getInstance().destroyTransactionsBatch(multipleTransactions,
                { response ->

                    if (!response.isSuccessful) {
                        isPerformingBatchOperation.value = false
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                    } else {
                        // Removed from the cache only after the server succeeds; in the select-all
                        // case items is empty, so nothing is removed here.
                        items.forEach {
                            InstanceData.RemoveTransaction(it)
                            if (it.purpose.isNullOrEmpty()) {
                                InstanceData.getUser()?.total_uncategorized_transactions_count =
                                    InstanceData.getUser()?.total_uncategorized_transactions_count?.minus(1)
                            }
                        }

                        isPerformingBatchOperation.value = false

                        // The server call still succeeds; this only tells the UI that some
                        // selected items were locked.
                        if (lockedCount > 0) {
                            isLockedItemsNotOperated.value = 1
                        }
                    }
        }) { throwable ->
            isPerformingBatchOperation.value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)

        }

    }

    /**
     * Sets one purpose on the given transactions, or on every transaction matching the current
     * filter when no ids are given or select_all is set.
     */
    fun classify(items: List<Transaction>, purpose: String?) {

        // A null or empty purpose makes this a no-op, with no flag set and no request sent.
        if(purpose.isNullOrEmpty()) {
            return
        }

        val idsInputTrips: MutableList<String> = mutableListOf()
        var lockedCount = 0
        items.forEach {
            it.tokenId?.let { tokenId ->
                idsInputTrips.add(tokenId)
            }
            if(it.isLocked == true) {
                lockedCount +=1
            }
        }
        // For example, three items with ids and select_all false send those three ids; the same
        // items with select_all true send the whole filter instead.
        val didPerformBatchOperation = idsInputTrips.isNotEmpty() && filterParams?.select_all != true

        if (didPerformBatchOperation) {
            isPerformingBatchOperation.value = true
        } else{
            isPerformingFilterOperation.value = true
        }
        // The chosen purpose string is split into the purpose and income source sent to the
        // server; the !! cannot fail after the check above.
        val purposeAndIncomeSource: TripHelper.PurposeAndIcomeSource = TripHelper.getPurposeAndIncomeSource(purpose!!)
        val multipleTrips = TripBatchesParams()

        val updateParams = UpdateParams()
        updateParams.incomeSource = purposeAndIncomeSource.incomeSource
        updateParams.purpose = purposeAndIncomeSource.purpose

        CloudEventManager.getInstance().track("TransactionsBatch Classify")
        if (didPerformBatchOperation) {
            val filterParams = FilterParams()
            filterParams.tokenIds = idsInputTrips
            multipleTrips.filterParams = filterParams
        } else {
            multipleTrips.filterParams = this.filterParams
        }

        multipleTrips.updateParams = updateParams
        // On an unsuccessful response the busy flag set above is not cleared here.
        RemoteApi.getInstance().updateTransactionsWithFilter(multipleTrips,
                { response ->
                    if (!response.isSuccessful) {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                        return@updateTransactionsWithFilter
                    } else {
                        // The counter is adjusted only for id batches, by one for each returned
                        // transaction that has no purpose.
                        if (didPerformBatchOperation) {
                            response.body()?.forEach {
                                if (it.purpose.isNullOrEmpty()) {
                                    InstanceData.getUser()?.total_uncategorized_transactions_count =
                                        InstanceData.getUser()?.total_uncategorized_transactions_count?.minus(1)
                                }
                            }

                        }


                        // Code 2 marks classify among the isLockedItemsNotOperated values.
                        if (lockedCount > 0) {
                            isLockedItemsNotOperated.value = 2
                        }

                        if (didPerformBatchOperation) {
                            isPerformingBatchOperation.value = false
                        } else {
                            isPerformingFilterOperation.value = false
                        }

                    }
                }) { throwable ->
            if (didPerformBatchOperation) {
                isPerformingBatchOperation.value = false
            } else {
                isPerformingFilterOperation.value = false
            }
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)

        }

    }

    /**
     * Same batch or filter choice as classify, but the update carries only the tag list.
     */
    fun addTagsToTransactions(transactions: List<Transaction>, tags: List<String>) {

        val idsInputTrips: MutableList<String> = mutableListOf()
        var lockedCount = 0
        transactions.forEach {
            it.tokenId?.let { tokenId ->
                idsInputTrips.add(tokenId)
            }
            if(it.isLocked == true) {
                lockedCount +=1
            }
        }
        // isNullOrEmpty on a non-null list acts as isEmpty here.
        val  didPerformBatchOperation =
                (!idsInputTrips.isNullOrEmpty() && filterParams?.select_all != true)

        if (didPerformBatchOperation) {
            isPerformingBatchOperation.value = true
        } else {
            isPerformingFilterOperation.value = true
        }

        val multipleTrips = TripBatchesParams()

        val updateParams = UpdateParams()
        updateParams.tags = tags

        // Tracked under the same event name family as classify.
        val selectClassify = "Batch Classify"
        CloudEventManager.getInstance().track(selectClassify)
        if (didPerformBatchOperation) {
            val filterParams = FilterParams()
            filterParams.tokenIds = idsInputTrips
            multipleTrips.filterParams = filterParams
        } else {
            multipleTrips.filterParams = this.filterParams
        }

        multipleTrips.updateParams = updateParams
        RemoteApi.getInstance().updateTransactionsWithFilter(multipleTrips,
                { response ->
                    if (!response.isSuccessful) {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                        return@updateTransactionsWithFilter
                    } else {
                        if (didPerformBatchOperation) {
                            response.body()?.forEach {
                                if (it.purpose.isNullOrEmpty()) {
                                    InstanceData.getUser()?.total_uncategorized_transactions_count =
                                        InstanceData.getUser()?.total_uncategorized_transactions_count?.minus(1)
                                }
                            }
                        }

                        if (lockedCount > 0) {
                            // Code 3 marks tagging among the isLockedItemsNotOperated values.
                            isLockedItemsNotOperated.value = 3
                        }

                        if (didPerformBatchOperation) {
                            isPerformingBatchOperation.value = false
                        } else {
                            isPerformingFilterOperation.value = false
                        }

                    }
                }) { throwable ->
            if (didPerformBatchOperation) {
                isPerformingBatchOperation.value = false
            } else {
                isPerformingFilterOperation.value = false
            }
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)

        }

    }

    /**
     * Marks an institution user's Plaid login as valid again on the server, then in the cache.
     */
    fun unexpirePlaidLogin(institutionUserTokenId: String) {
        RemoteApi.getInstance().unexpirePlaidLogin(institutionUserTokenId,
                { institutionUserResponse ->
                    if (!institutionUserResponse.isSuccessful) {
                        // A failed response is force-logged with the token id before the error
                        // reaches the UI.
                        CloudLogger.getInstance().forceLogError(
                                "CODE_RED:unexpirePlaidLoginFailed institutionUserTokenId=$institutionUserTokenId", null)
                        isProcessingUserRequest.value = false
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(institutionUserResponse)
                    } else {
                        InstanceData.unexpirePlaidLogin(institutionUserTokenId)
                        isProcessingUserRequest.value = false
                        updateRenewBankLogin.value = true
                        // Cleared only on success, so the next Plaid success takes the new-link
                        // path again; after a failure the renewal id stays set.
                        institutionTokenId = null
                    }
                }) { throwable ->
            isProcessingUserRequest.value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)
        }
    }

    /**
     * Assigns one transaction to a report by sending report_token_id for it.
     */
    override fun addToReport(report: Report, pair: Pair<Transaction, Int>) {
        val oldNotes = (pair.first as Transaction).oldNotes
        val newNotes = (pair.first as Transaction).notes

        Timber.d("updateItemNote:updateSwipedTrip %s -> %s", oldNotes, newNotes )

        val topLevelElement = JsonObject()
        val txn = JsonObject()
        txn.addProperty("report_token_id", report.tokenId)
        topLevelElement.add("transaction", txn)


        Timber.d("updateReport:report %s -> %s", (pair.first as Transaction).report, report )

        // Both callbacks hide the progress indicator before handling the result.
        RemoteApi.getInstance().updateTransaction((pair.first as Transaction).tokenId, topLevelElement, { response ->
            isShowProgress.value = false
            if (!response.isSuccessful) {
                // On failure the notes rollback is reused, which restores notes from oldNotes; the
                // report field is not touched locally.
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                //if there was an error set the note back to the original note.
                onUpdateNoteFailed(pair as Pair<Transaction?, Int>)
                return@updateTransaction
            }
            response.body()?.let {
                // The cache is updated only with a server copy; a null body leaves it unchanged.
                InstanceData.UpdateTransaction(pair.first as Transaction?, it)
                Timber.d("updateReport: server success %d %s", pair.second, it.report)
            }

        }, { throwable ->
            isShowProgress.value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)
            //if there was an error set the note back to the original note.
            onUpdateNoteFailed(pair as Pair<Transaction?, Int>)
        })
    }

    /**
     * List of items set by setData, with a flag marking it as coming from a batch action.
     */
    private val _transactions = MutableLiveData<ArrayList<Item>>()
    val transactions: LiveData<ArrayList<Item>> = _transactions

    private val _isFromBatch = MutableLiveData<Boolean>()
    val isFromBatch: LiveData<Boolean> = _isFromBatch

    fun setData(transactions: ArrayList<Item>, fromBatch: Boolean) {
        this._transactions.value = transactions
        this._isFromBatch.value = fromBatch
    }

    /**
     * After this, transactions holds null, so observers must accept a null list.
     */
    fun clearData() {
        this._transactions.value = null
        this._isFromBatch.value = false
    }

    /**
     * Deletes one transaction on the server and, when that succeeds, from the cache; pair.first
     * must be non-null.
     */
    fun removeItem(pair: Pair<Transaction?, Int>) {
        RemoteApi.getInstance().deleteTransaction(pair.first!!.tokenId,
            { response ->
                if (!response.isSuccessful && response.code() != 422) {
                    removeItemFailed.value = Pair(pair.first!!, pair.second)
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                    return@deleteTransaction
                }
                InstanceData.RemoveTransaction(pair.first)
                // The uncategorized counter drops by one only when the deleted transaction had no
                // purpose.
                if (pair.first?.purpose.isNullOrEmpty()) {
                    InstanceData.getUser()?.total_uncategorized_transactions_count = InstanceData.getUser()?.total_uncategorized_transactions_count?.minus(1)
                }
                // refreshItem is reused to tell the list which position to update after removal.
                refreshItem.value = Pair(pair.first!!, pair.second)
            }) { throwable ->
            removeItemFailed.value = Pair(pair.first!!, pair.second)
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)

        }
    }


    companion object {
        /**
         * Compared against FilterParams.type to limit results to positive or negative amounts.
         */
        const val REVENUE = "Revenue"
        const val EXPENSE = "Expense"

        /**
         * Checks run in order, and the first failing one returns false; with a purpose filter set,
         * a transaction that passes every filterParams check still needs a purpose match at the
         * end.
         */
        fun matchesFilters(transaction: Transaction, filterPurpose: String?, filterParams: FilterParams?): Boolean {
            // "All" skips every other check, including filterParams.
            if ("All" == filterPurpose) {
                return true
            }

            // Checked early so a classified transaction fails before any filterParams work.
            if ("Unclassified" == filterPurpose) {
                if (!transaction.purpose.isNullOrEmpty()) {
                    return false
                }
            }

            if (filterParams != null) {
                // For example, tokenIds [a, b] excludes a transaction whose tokenId is c.
                if (filterParams.tokenIds != null && !filterParams.tokenIds!!.contains(transaction.tokenId)) {
                    return false
                }

                if (filterParams.type != null) {
                    val type = filterParams.type
                    // Revenue keeps amounts of zero or more and Expense keeps zero or less, so an
                    // amount of 0 passes both.
                    if (REVENUE == type) {
                        if (transaction.amount < 0) {
                            return false
                        }
                    } else if (EXPENSE == type) {
                        if (transaction.amount > 0) {
                            return false
                        }
                    }
                }

                // The category comparison is exact and case sensitive.
                if (filterParams.category != null &&
                        filterParams.category != transaction.category) {
                    return false
                }

                // If the date cannot be read, the exception is tracked and the date checks are
                // skipped, so the transaction is not excluded by date.
                try {
                    val cal = transaction.getCalendarDate()
                    // Only an explicit false result excludes.
                    if (BaseListViewModel.IsBetweenRange(filterParams.startYear, filterParams.endYear, cal.get(Calendar.YEAR)) == false) {
                        return false
                    }
                    // Calendar.MONTH counts from 0, so January becomes 1 to line up with the 1 to
                    // 12 filter months.
                    if (BaseListViewModel.IsBetweenRange(filterParams.startMonth, filterParams.endMonth, cal.get(Calendar.MONTH) + 1) == false) {
                        return false
                    }
                    if (BaseListViewModel.IsBetweenRange(filterParams.startDay, filterParams.endDay, cal.get(Calendar.DAY_OF_MONTH)) == false) {
                        return false
                    }
                } catch (e: Exception) {
                    CloudEventManager.getInstance().trackCatch(e)
                }

                // if there isnt a purpose filter in action, then return true.
                if (filterPurpose == null) {
                    // Reached only when filterParams is non-null; with both filterParams and
                    // filterPurpose null, the final purpose comparison decides instead.
                    return true
                }
            }


            // if nothing in the filter params stops the item from qualifying, we use the purpose filter to further refine.
            if ("Unclassified" == filterPurpose) {
                // Reached only when filterParams is null, since a non-null filter already checked
                // this at the top.
                return transaction.purpose.isNullOrEmpty()
            }

            // A Work transaction matches when its income source equals the filter ignoring case;
            // any other matches only when its purpose equals the filter ignoring case, so purpose
            // "personal" matches filter "Personal".
            return if ("Work".equals(transaction.purpose, ignoreCase = true) && filterPurpose.equals(transaction.incomeSource, ignoreCase = true)) {
                true
            } else transaction.purpose != null && transaction.purpose.equals(filterPurpose, ignoreCase = true)
        }
    }

}
