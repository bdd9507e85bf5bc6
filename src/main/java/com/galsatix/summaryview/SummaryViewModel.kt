/*
 * Keeps the summary filter as JSON in SavedStateHandle under KEY_ITEMS and turns each saved value
 * into a paged item stream from the repository. refresh stores new params, sends a clear signal
 * and rewrites the saved JSON. That rewrite makes posts parse the params again and reload. The
 * constructor restores params from earlier saved state, and getDefaultFilterParams builds params
 * from the current user's tab and role.
 */
package com.galsatix.summaryview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.Item
import com.galsatix.models.User
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.viewmodel.BaseViewModel
import com.galsatix.viewmodel.SingleLiveEvent
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transformLatest
import timber.log.Timber

class SummaryViewModel(
    private val repository: SummaryRepository,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {
    companion object {
        const val KEY_ITEMS = "KEY_ITEMS"
    }

    var currentFilterParams: FilterParams? = null

    var isCancel = false

    var refreshData: Boolean? = null

    var filterParams = getDefaultFilterParams()

    val networkError = MutableLiveData(false)

    val isSuccess = SingleLiveEvent(false)

    var removedItems = ArrayList<String>()

    /**
     * A conflated channel keeps at most one pending signal, so several refreshes before collection
     * clear the list only once.
     */
    private val clearListCh = Channel<Unit>(Channel.CONFLATED)

    @ExperimentalCoroutinesApi
    fun refresh(newFilterParams: FilterParams) {
        // This must be set before the JSON is saved, because the select_all mapping in posts reads
        // this property and not the parsed params.
        filterParams = newFilterParams
        clearListCh.trySend(Unit)
        // Writing this key is what makes the posts flow reload, because the LiveData returned by
        // getLiveData emits the new string.
        savedStateHandle.set(KEY_ITEMS, RequestManager.getGson().toJson(newFilterParams))
    }

    init {
        val filterParamsStr = savedStateHandle.get<String>(KEY_ITEMS)
        // If nothing was saved, the defaults from the property initializer stay in place; a saved
        // empty string also falls back to defaults.
        filterParamsStr?.let {
            Timber.d("filter params=$filterParamsStr")

            // restore dirty data from previous session
            filterParams = if (filterParamsStr.isNotEmpty())
                RequestManager.getGson().fromJson(it, FilterParams::class.java)
            else getDefaultFilterParams()

        }
        // select_all is reset on each construction, so a restored filter never starts with every
        // item marked selected.
        filterParams.select_all = false
    }


    @ExperimentalCoroutinesApi
    @ExperimentalPagingApi
    val posts: Flow<PagingData<out Item>> by lazy {
        // Each refresh emits an empty page here, so the list is cleared before the repository
        // delivers new results.
        val freshResult = clearListCh.receiveAsFlow().map { PagingData.empty<Summary>() }

        val stringFlow = savedStateHandle.getLiveData<String>(KEY_ITEMS).asFlow()
        // transformLatest cancels the repository stream that is still running as soon as a new
        // filter string arrives.
        val flow = stringFlow.transformLatest { filterParamsStr ->
            val params = if (filterParamsStr != null)
                RequestManager.getGson().fromJson(filterParamsStr, FilterParams::class.java)
            else getDefaultFilterParams()

            // Keeps a separate FilterParams built from the params now in use.
            currentFilterParams = FilterParams.newFilterParams(params!!)

            Timber.d("filter params=${RequestManager.getGson().toJson(params)}")
            val result = repository.summary(params!!, removedItems)
            emitAll(result)
        }.map { pagingData ->
            pagingData.map { masterItem ->
                masterItem.isSelected =
                    masterItem.isSelected || filterParams.select_all == true
                masterItem
            }
        }.cachedIn(viewModelScope)

        // flattenMerge(2) collects both flows at once, so clear signals and repository pages
        // interleave in arrival order.
        flowOf(freshResult, flow).flattenMerge(2)
    }

    private fun getDefaultFilterParams(): FilterParams {
        return FilterParams().apply {
            this.isLocked = null
            val user = InstanceData.getUser()
            user?.let {
                // For example, a team member whose tabPosition is -1 gets tab 1, and setTab then
                // groups by "custom".
                val tabPosition = if (it.tabPosition >= 0) it.tabPosition
                else if (it.isTeamMember()) 1
                else 0

                setTab(this, tabPosition)
                if (it.isTeamMember()) {
                    setDefaultPeriod(it, this)
                    if (tabPosition == 0) {
                        this.uncategorized = null
                    }
                } else {
                    // This is true only when the list is non-null and not empty; otherwise it is
                    // null, which leaves this filter unset.
                    val uncategozied =
                        if (it.uncategorizedTrips?.isEmpty() == false) true else null
                    this.uncategorized = uncategozied
                    this.itemType = "Trips"
                }
            }
        }
    }

    private fun setDefaultPeriod(user: User, filterParams: FilterParams): FilterParams {
        filterParams.periodIndex = 2
        filterParams.setToCurrentYear()
        return filterParams
    }

    /**
     * The user's team status is read again from InstanceData, not taken from the caller. For
     * anyone else, a tab outside 0 to 3 leaves groupBy unchanged.
     */
    fun setTab(filterParams: FilterParams, tabPosition: Int) {
        if (tabPosition == 0) { // Mileage View
            filterParams.groupBy = null
        } else if (InstanceData.getUser()?.isTeamMember() == true) {
            // team members always use custom grouping outside the first tab
            filterParams.groupBy = "custom"
        } else {
            when (tabPosition) {
                1 -> { // Daily View
                    filterParams.groupBy = "day"
                }
                2 -> { // Weekly View
                    filterParams.groupBy = "week"
                }
                3 -> { // Monthly View
                    filterParams.groupBy = "month"
                }
            }
        }
    }
}
