/*
 * Backs a screen that lists paged trips or transactions matching a filter, lets the user tick
 * items, and attaches them to a report with an optional purpose. The mutable filterParams is the
 * shared state. showPlaces replaces it, pushes an empty page through clearListCh, and writes
 * KEY_ITEMS, which makes posts re-run repository.items with the new filter. onItemSelected keeps a
 * running count and money total. addToReportByPurpose reads the loaded snapshot and hands the
 * selected or unselected items to addToReport or addToReportTransactions, which send one remote
 * update and report the result through isSuccess or remoteAPIError.
 */
package com.galsatix.reports

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.ItemSnapshotList
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.galsatix.manager.RemoteApi
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.InstitutionAccount
import com.galsatix.models.Item
import com.galsatix.models.Transaction
import com.galsatix.models.TransactionCategory
import com.galsatix.models.Trip
import com.galsatix.models.TripBatchesParams
import com.galsatix.models.UpdateParams
import com.galsatix.models.User
import com.galsatix.ui.adapters.CategoriesAdapter
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import com.galsatix.utils.TripHelper
import com.galsatix.utils.hasReportSchedule
import com.galsatix.viewmodel.BaseViewModel
import com.galsatix.viewmodel.SingleLiveEvent

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * reportTokenId goes into every update request. selectedItemsTotalInitialValue seeds the running
 * total. user decides the default purpose and whether pay-period dates may be applied.
 */
class AddToReportViewModel
(
    private val repository: AddToReportRepository,
    private val savedStateHandle: SavedStateHandle,
    val reportTokenId: String?,
    private val selectedItemsTotalInitialValue: Float?,
    private val user: User?
) : BaseViewModel() {

    //We use these as SavedStateHandle keys when creating PagingData flows
    companion object{
        const val KEY_FILTER_PARAMS: String = "KEY_FILTER_PARAMS" // an arbitrary key
        /**
         * The string stored under this key is never parsed; each new value only makes posts query
         * again with whatever filterParams holds at that moment.
         */
        const val KEY_ITEMS: String = "KEY_ITEMS"     // an arbitrary key
    }

    // Filled lazily by getBankAccounts. setBankAccount can only resolve a token id once that cache
    // exists.
    var bankAccountsList: LinkedHashMap<String, InstitutionAccount>? = null
    // Written only by setPayPeriodAttributes and read by getDefaultFilterParams, so a reset keeps
    // the stored pay period.
    private var periodTokenId: String? = null
    private var periodStartDate: String? = null
    private var periodEndDate: String? = null

    // The period fields above are still null when this runs, so the first filter never carries
    // pay-period dates.
    var filterParams = getDefaultFilterParams()
    val totalSelectedCount = MutableLiveData(0)
    // A null initial value stays null, because onItemSelected adds through a safe call.
    val selectedItemsTotalValue = MutableLiveData(selectedItemsTotalInitialValue)
    private val isSuccess = SingleLiveEvent(false)

    init {
        // Seeding the key gives the LiveData a value, so posts emits and loads the first page at
        // start; a restored handle keeps its earlier value.
        if (!savedStateHandle.contains(KEY_ITEMS)) {
            savedStateHandle[KEY_ITEMS] = ""
        }

        if(user != null && user.isTeamMember){
            // A team with no purposes gives null, which makes the filter fall back to
            // uncategorized items.
            val defaultPurposeForTeamMember = user.team.purposes?.firstOrNull()?.name
            updateFilterPurpose(defaultPurposeForTeamMember)
        }
        // With select_all on, a send means every matching item except the ones the user unticked.
        filterParams.select_all = true
    }

    val networkError = MutableLiveData(false)
    // CONFLATED keeps only the latest pending clear, so trySend never suspends or fails for lack
    // of room.
    private val clearListCh = Channel<Unit>(Channel.CONFLATED)

    // Two flows are merged: the clear channel maps each signal to an empty PagingData, and the
    // KEY_ITEMS branch yields query results. flattenMerge(2) collects both at once, so either can
    // replace what the list shows. cachedIn covers only the query branch.
    private val posts = flowOf(
        clearListCh.receiveAsFlow().map { PagingData.empty<Item>() },

        savedStateHandle.getLiveData<String>(KEY_ITEMS).asFlow()
            .flatMapLatest {
                // flatMapLatest cancels the previous query when the key changes.
                repository.items(filterParams)
            }
            .cachedIn(viewModelScope)
    ).flattenMerge(2)

    // A null name means uncategorized with purpose and income source cleared. Otherwise TripHelper
    // splits the name into purpose and income source, and the uncategorized flag is turned off.
    fun updateFilterPurpose(itemName: String? = null){
        if (itemName == null){
            filterParams.uncategorized = true
            filterParams.purpose = null
            filterParams.incomeSource = null
        }
        else {
            val purposeAndIncomeSource = TripHelper.getPurposeAndIncomeSource(itemName)
            filterParams.purpose = purposeAndIncomeSource.purpose
            filterParams.incomeSource = purposeAndIncomeSource.incomeSource
            filterParams.uncategorized = false
        }
    }

    fun isSuccess() = isSuccess

    fun getPosts() = posts

    // The filter is replaced before the key is written, because writing the key starts the
    // re-query that reads filterParams.
    fun showPlaces(newFilterParams: FilterParams) {
        if (!shouldShowQuery()) {
            return
        }
        filterParams = newFilterParams
        clearListCh.trySend(Unit)
        savedStateHandle[KEY_ITEMS] = newFilterParams.toString()
    }

    // This flag decides in addToReportByPurpose whether selected or unselected items are
    // collected.
    fun setSelectDeselectAll(isChecked: Boolean){
        filterParams.select_all = isChecked
    }

    // Keys read "name - number". Accounts with meta name Checking and number 1234 give "Checking -
    // 1234". Accounts without a number are left out, and a repeated key keeps the last account.
    // The map is built once and then returned as is.
    fun getBankAccounts(): LinkedHashMap<String, InstitutionAccount>{
        if(bankAccountsList != null) {
            return bankAccountsList!!
        }
        val map = LinkedHashMap<String, InstitutionAccount>()
        bankAccountsList = map
        InstanceData.getUser()?.institutionUsers?.forEach { institutionUser ->
            institutionUser.institution_accounts?.forEach { institutionAccount ->
                institutionAccount?.meta?.number?.let { number ->
                    map["${institutionAccount.meta?.name} - $number"] = institutionAccount
                }
            }
        }
        return map
    }

    // A null name clears both fields. A name is stored as given, and its token id is set only when
    // the cached map has that key.
    fun setBankAccount(name: String?){
        if(name == null) {
            filterParams.institution_account_name = null
            filterParams.institution_account_token_id = null
        }
        if(name != null) {
            filterParams.institution_account_name = name
            bankAccountsList?.get(name)?.let { account ->
                filterParams.institution_account_token_id = account.token_id
            }
        }
    }

    // Copies the adapter's filteredData into a new list, dropping any category whose name contains
    // "[header]".
    fun getCategories(): MutableList<TransactionCategory> {
        val categoriesAdapter = CategoriesAdapter("")

        val categories = mutableListOf<TransactionCategory>()

        categoriesAdapter.filteredData.filter { category ->
            !category.name.contains("[header]")
        }.forEach {
            categories.add(it)
        }

        return categories
    }

    // Only an itemType of "Trips" takes the trip path; any other value is treated as transactions.
    // Only items loaded in the snapshot are seen, and null placeholders are skipped. For example,
    // with select_all on and three loaded trips of which one is unticked, unSelectedTrips holds
    // that one trip and selectedTrips stays empty.
    fun addToReportByPurpose(purpose: String?, snapshotList: ItemSnapshotList<Item>) {
        val isTripFlow = filterParams.itemType == "Trips"
        var selectedTrips = mutableListOf<Trip>()
        var unSelectedTrips = mutableListOf<Trip>()

        var selectedTransactions = mutableListOf<Transaction>()
        var unSelectedTransactions = mutableListOf<Transaction>()

        if(isTripFlow) {
            //Select all, then send unselected trip tokens
            if(filterParams.select_all != true) {
                for(item: Item? in snapshotList) {
                    if(item is Trip && item.isSelected){
                        selectedTrips.add(item)
                    }
                }
            }
            if (filterParams.select_all == true) {
                for(item: Item? in snapshotList) {
                    if(item is Trip && !item.isSelected){
                        unSelectedTrips.add(item)
                    }
                }
            }
            addToReport(selectedTrips, unSelectedTrips, purpose)

        } else {
            //Select all, then send unselected trip tokens
            if(filterParams.select_all != true) {
                for(item: Item? in snapshotList) {
                    if(item != null && item.isSelected && item is Transaction){
                        selectedTransactions.add(item)
                    }
                }
            }
            if (filterParams.select_all == true) {
                for(item: Item? in snapshotList) {
                    if(item != null && !item.isSelected && item is Transaction){
                        unSelectedTransactions.add(item)
                    }
                }
            }
            addToReportTransactions(selectedTransactions, unSelectedTransactions, purpose)
        }
    }

    // The processing flag is raised first and lowered in each callback branch.
    fun addToReport(trips: MutableList<Trip>, unselectedTrips: MutableList<Trip>, purpose: String?) {
        isProcessingUserRequest().value = true

        val tripTokens = mutableListOf<String>()
        val unSelectedTripTokens: MutableList<String> = mutableListOf()

        // Items without a tokenId are dropped, so a list of such items acts like no list at all.
        if (filterParams.select_all == true) {
            for (unSelectedTrip: Trip in unselectedTrips) {
                unSelectedTrip.tokenId?.let {
                    unSelectedTripTokens.add(it)
                }
            }
        } else {
            for (selectedTrip: Trip in trips) {
                selectedTrip.tokenId?.let {
                    tripTokens.add(it)
                }
            }
        }

        // When this is false the request carries only the filter, so the server picks the items
        // from the filter criteria alone.
        val tripsSelected = (tripTokens.isNotEmpty() || unSelectedTripTokens.isNotEmpty())

        var params: TripBatchesParams = TripBatchesParams()
        val updateParams = UpdateParams()
        // A null or empty purpose leaves purpose and income source unset on the update.
        if(!purpose.isNullOrEmpty()) {
            val purposeAndIncomeSource = TripHelper.getPurposeAndIncomeSource(purpose)
            updateParams.incomeSource = purposeAndIncomeSource.incomeSource
            updateParams.purpose = purposeAndIncomeSource.purpose
        }
        updateParams.reportTokenId = reportTokenId

        // The request gets a copy, so its tokenIds, locked and select_all writes below leave the
        // view model's current filter as it was for a retry or a reload.
        val requestFilterParams = FilterParams.newFilterParams(filterParams)
        if (tripsSelected) {
            if (tripTokens.isNotEmpty()) {
                requestFilterParams.tokenIds = tripTokens
            }
            if (unSelectedTripTokens.isNotEmpty()) {
                requestFilterParams.excludeTokenIds = unSelectedTripTokens
            }
            params.filterParams = requestFilterParams
        } else {
            params.filterParams = requestFilterParams
        }


        // Unlike the transaction path, select_all is always cleared here, even when exclude tokens
        // rely on it.
        params.filterParams?.isLocked = false
        params.filterParams?.select_all = null
        params.updateParams = updateParams

        RemoteApi.getInstance().updateByTokenIds(params,
                { response ->
                    if (!response.isSuccessful) {
                        isProcessingUserRequest().value = false
                        // The error processor turns the failed response into the value observers
                        // read.
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                    } else {
                        // Each returned trip replaces its cached copy in InstanceData.
                        response.body()?.let { updatedTrips ->
                            updatedTrips.forEach { updatedTrip ->
                                InstanceData.UpdateTrip(updatedTrip, updatedTrip)
                            }
                        }
                        // This decrements once per trip returned by the server, including under
                        // select_all. A null count stays null.
                        response.body()?.forEach { _ ->
                            InstanceData.getUser()?.let { currentUser ->
                                currentUser.totalUncategorizedTripsCount = InstanceData.getUser()?.totalUncategorizedTripsCount?.minus(1)
                            }
                        }
                        // The flag is lowered before success is posted, so observers of success
                        // see no request in progress.
                        isProcessingUserRequest().value = false
                        isSuccess.value = (true)
                    }
                },
                { error ->
                    isProcessingUserRequest().value = false
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(error)
                }
        )
    }

    // Mirrors addToReport for transactions, but clears select_all only when no tokens were
    // collected and sends through updateTransactionsWithFilter.
    fun addToReportTransactions(items: MutableList<Transaction>, unselectedTrips: MutableList<Transaction>, purpose: String?) {
        isProcessingUserRequest().value = true

        val tripTokens = mutableListOf<String>()
        val unSelectedTripTokens: MutableList<String> = mutableListOf()

        if (filterParams.select_all == true) {
            for (unSelectedTrip: Transaction in unselectedTrips) {
                unSelectedTrip.tokenId?.let {
                    unSelectedTripTokens.add(it)
                }
            }
        } else {
            for (selectedTrip: Transaction in items) {
                selectedTrip.tokenId?.let {
                    tripTokens.add(it)
                }
            }
        }

        val tripsSelected = (tripTokens.isNotEmpty() || unSelectedTripTokens.isNotEmpty())

        var params: TripBatchesParams = TripBatchesParams()
        val updateParams = UpdateParams()

        updateParams.reportTokenId = reportTokenId

        // If no tokens were collected, select_all is cleared. When tokens exist, select_all is
        // sent as it stands. The request gets a copy, so the view model's filter keeps its values.
        val requestFilterParams = FilterParams.newFilterParams(filterParams)
        if (tripsSelected) {
            if (tripTokens.isNotEmpty()) {
                requestFilterParams.tokenIds = tripTokens
            }
            if (unSelectedTripTokens.isNotEmpty()) {
                requestFilterParams.excludeTokenIds = unSelectedTripTokens
            }
            params.filterParams = requestFilterParams
        } else {
            requestFilterParams.select_all = null
            params.filterParams = requestFilterParams
        }

        // The purpose is applied after the filter is built; a null or empty purpose leaves it
        // unset.
        if(!purpose.isNullOrEmpty()) {
            val purposeAndIncomeSource = TripHelper.getPurposeAndIncomeSource(purpose)
            updateParams.incomeSource = purposeAndIncomeSource.incomeSource
            updateParams.purpose = purposeAndIncomeSource.purpose
        }

        params.filterParams?.isLocked = false
        params.updateParams = updateParams

        RemoteApi.getInstance().updateTransactionsWithFilter(params,
                { response ->
                    if (!response.isSuccessful) {
                        isProcessingUserRequest().value = false
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                    } else {
                        response.body()?.let { transactions ->
                            transactions.forEach { updatedTransaction ->
                                InstanceData.UpdateTransaction(updatedTransaction, updatedTransaction)
                            }
                        }
                        // Each returned transaction lowers the user's uncategorized trips count by
                        // one, the same counter the trip path lowers.
                        response.body()?.forEach { _ ->
                            InstanceData.getUser()?.let { currentUser ->
                                currentUser.totalUncategorizedTripsCount = InstanceData.getUser()?.totalUncategorizedTripsCount?.minus(1)
                            }
                        }
                        isProcessingUserRequest().value = false
                        isSuccess.value = (true)
                    }
                },
                { error ->
                    isProcessingUserRequest().value = false
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(error)
                }
        )
    }

    // Must run after item.isSelected has changed. Ticking a trip with deduction 12.5 adds 1 to the
    // count and 12.5 to the total; unticking it subtracts both. Items that are neither trips nor
    // transactions change only the count.
    fun onItemSelected(item: Item) {
        val valueToAdd: Int = if(item.isSelected) 1 else -1

        totalSelectedCount.value = totalSelectedCount.value?.plus(valueToAdd)

        if(item is Trip) selectedItemsTotalValue.value = selectedItemsTotalValue.value?.plus((valueToAdd * item.deduction))
        if(item is Transaction) selectedItemsTotalValue.value = selectedItemsTotalValue.value?.plus((valueToAdd * item.amount))
    }

    // Pay-period dates apply only when both stored dates are present; every default shows
    // uncategorized trips that are not locked.
    private fun getDefaultFilterParams(): FilterParams {
        val params = FilterParams()
        if(periodStartDate != null && periodEndDate != null){
           params.setFilterParamsForPayPeriod(periodStartDate!!, periodEndDate!!)
        }
        params.uncategorized = true
        params.itemType = "Trips"
        params.isLocked = false
        return params
    }

    // The team member's default purpose and select_all = true from init are not applied again.
    // Nothing re-queries until showPlaces runs.
    fun resetFilterParams() {
        filterParams = getDefaultFilterParams()
    }

    // Nothing is stored unless the user has a report schedule and both dates are given. The
    // current filter takes the dates at once, but the list reloads only after showPlaces.
    fun setPayPeriodAttributes(periodTokenId: String?, periodStartDate: String?, periodEndDate: String?) {
        if(user != null && user.hasReportSchedule() && periodStartDate != null && periodEndDate != null) {
            this.periodTokenId = periodTokenId
            this.periodStartDate = periodStartDate
            this.periodEndDate = periodEndDate
            filterParams.setFilterParamsForPayPeriod(periodStartDate, periodEndDate)
        }
    }

    private fun shouldShowQuery(): Boolean {
        return true
    }

}
