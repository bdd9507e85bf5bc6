/*
 * Keeps the trip list's running totals and applies single and batch trip edits against the server
 * and the user held in InstanceData. Most edits build a request from trip token ids or the current
 * filter and call RemoteApi. On success they update InstanceData and the LiveData totals; on error
 * they publish remoteAPIError. Swipe classification and single deletes change totals before the
 * reply and undo them on failure. Summary totals come from the user's per-filter cache when
 * present, else they are fetched and cached, and companion functions decide filter matches.
 */
package com.galsatix.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.RemoteApi
import com.galsatix.models.AlertCardBanner
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.Multiple
import com.galsatix.models.Report
import com.galsatix.models.Trip
import com.galsatix.models.TripBatch
import com.galsatix.models.TripBatchesParams
import com.galsatix.models.UpdateParams
import com.galsatix.models.User
import com.galsatix.summaryview.Cache
import com.galsatix.summaryview.SummaryChartResponse
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import com.galsatix.utils.TripHelper
import com.galsatix.utils.trackMPEvents
import com.google.gson.JsonObject
import io.reactivex.functions.Consumer
import retrofit2.Response
import timber.log.Timber
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.absoluteValue

open class TripListViewModel : BaseListViewModel<Trip>() {

    /**
     * Read from the stored user on every access, so it is null whenever no user is loaded and
     * removals done by remove() show here at once.
     */
    val banners: MutableList<AlertCardBanner>?
        get() = InstanceData.getUser()?.banners

    var updatedTrip: Trip? = null
    var isListRefreshRequired = false
    var hasLiveTripCard = false
    /**
     * Set from the user's kmsEnabled in getTotalTripDeductions, false when that flag is null.
     */
    var isUseKilometersEnabled = false
    var alertCard = ArrayList<Int>()

    val isLoadingUserTotals = SingleLiveEvent<User>()
    /**
     * Emitted by getSummaryChart with the filter used and the totals, whether they came from the
     * cache or from the server.
     */
    val didLoadTotals = SingleLiveEvent<Pair<FilterParams, SummaryChartResponse>>()
    val didLoadUserTotals = SingleLiveEvent(false)
    /**
     * Receives TYPE_DELETE, TYPE_CLASSIFY or TYPE_TAG after a batch call succeeded while at least
     * one selected trip had isLocked set.
     */
    val isLockedItemsNotOperated = SingleLiveEvent(0)
    /**
     * Held as a magnitude: loaders take the absolute value of the user's deductions, and edits add
     * or subtract absolute trip deductions.
     */
    val totalTripsDeductions = MutableLiveData(0f)

    val isAutoDetectEnabled = MutableLiveData(false)

    /**
     * Stays null until getSummaryChart loads totals; deleteTrips, removeTrip, updateSwipedTrip and
     * onSwipeTripFailed use null-safe arithmetic, so their edits change nothing while it is null.
     */
    val currentWorkMiles = MutableLiveData<Float?>(null)
    /**
     * Also null until totals load; incrementOrDecrementUnclassifiedTripCount leaves it null in
     * that case.
     */
    var currentUnclassifiedCount = MutableLiveData<Int?>(null)

    init {
        // With uncategorized set, the two-argument matchesFilters accepts only trips without a
        // purpose until the filter is changed.
        filterParams.uncategorized = true
    }

    /**
     * Refreshes the deduction total from the stored user; the failure paths of removeTrip call
     * this to undo the optimistic deduction change.
     */
    fun loadData() {
        loadTripsFromInstanceData()
        getTotalTripDeductions()
    }

    fun loadTripsFromInstanceData(): MutableList<Trip>? {
        return InstanceData.getUser()?.trips
    }

    /**
     * Copies the user's deduction total into totalTripsDeductions, e.g. a stored -42.5 becomes
     * 42.5. Nothing is published when there is no user, when isTeamMember is true or null, or when
     * the user's total is null. An equal value is not posted again, so observers are not triggered
     * twice.
     */
    open fun getTotalTripDeductions() {
        val user = InstanceData.getUser() ?: return
        isUseKilometersEnabled = user.kmsEnabled ?: false
        if (user.isTeamMember == false) {
            user.totalTripsDeductions?.also {
                val td = it.absoluteValue.toFloat()
                if (td != totalTripsDeductions.value) {
                    totalTripsDeductions.value = td
                }
                Timber.d("getTotalTripDeductions=$td")
            }
        }
    }

    /**
     * Merges the selected trips in one request; isPerformingBatchOperation is cleared on success
     * and on a thrown error.
     */
    fun mergeTrips(trips: List<Trip>) {
        isPerformingBatchOperation.value = true
        CloudEventManager.getInstance().track("Batch Merged")

        // Trips without a tokenId are left out, so only trips that have ids reach the request.
        val parameters = HashMap<String, Any>()
        val tokenIds = arrayListOf<String>()
        trips.forEach {
            it.tokenId?.run {
                tokenIds.add(this)
            }
        }
        parameters["merge_trips_token_ids"] = tokenIds

        RemoteApi.getInstance()
            .mergeTrips(
                parameters,
                Consumer<Response<*>> { response: Response<*> ->
                    if (response.isSuccessful) {
                        // InstanceData gets both the selected trips and the merged trip from the
                        // body, which may be null.
                        InstanceData.UpdateMergeTrips(trips, response.body() as Trip?)
                        isPerformingBatchOperation.value = false
                    } else {
                        remoteAPIError.value =
                            RemoteAPIErrorResponseProcessor.process(response)
                    }
                },
                Consumer { throwable: Throwable ->
                    isPerformingBatchOperation.value = false
                    remoteAPIError.value =
                        RemoteAPIErrorResponseProcessor.process(throwable)
                }
            )
    }

    /**
     * Deletes the selected trips in one batch request; unlike removeTrip, totals and stored trips
     * change only after the server confirms.
     */
    fun deleteTrips(trips: List<Trip>) {

        isPerformingBatchOperation.value = true
        val tripIds = arrayListOf<String>()
        var lockCount = 0
        trips.forEach {
            it.tokenId?.run {
                tripIds.add(this)
            }
            if (it.isLocked == true) {
                lockCount++
            }
        }

        // Ids go inside a TripBatch wrapped in Multiple, the body destroyTripBatch takes.
        val multiple = Multiple()
        multiple.tripBatch = TripBatch().apply { tokenIds = tripIds }


        CloudEventManager.getInstance().track("Batch Deleted")
        RemoteApi.getInstance()
            .destroyTripBatch(
                multiple,
                Consumer<Response<*>> { response: Response<*> ->
                    if (response.isSuccessful) {
                        // Totals are adjusted locally instead of refetched: with 120 work miles
                        // and two deleted work trips of 10 and 5 miles, currentWorkMiles becomes
                        // 105. Each trip's absolute deduction is subtracted whatever its purpose.
                        var workMiles = currentWorkMiles.value
                        var ded = totalTripsDeductions.value
                        trips.forEach {
                            if (InstanceData.isWorkPurpose(it.purpose)) {
                                workMiles = workMiles?.minus(it.miles)
                            }
                            ded = ded?.minus(it.deduction.absoluteValue)


                            InstanceData.RemoveTrip(it)
                            // Each deleted unclassified trip lowers the unclassified counts by
                            // one, since increment = true subtracts.
                            if (it.purpose.isNullOrEmpty()) {
                                incrementOrDecrementUnclassifiedTripCount(
                                    increment = true
                                )
                            }
                        }
                        // A null total stays null and is not published.
                        workMiles?.run {
                            currentWorkMiles.value = this
                        }
                        ded?.run {
                            totalTripsDeductions.value = this
                        }
                        isPerformingBatchOperation.value = false
                        if (lockCount > 0) {
                            isLockedItemsNotOperated.value = TYPE_DELETE
                        }
                    } else {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                    }
                },
                Consumer { throwable: Throwable ->
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)
                }
            )
    }

    /**
     * Adjusts both the stored user's totalUncategorizedTripsCount and currentUnclassifiedCount by
     * one: increment = true subtracts one, false adds one. A count that is null stays null. Every
     * caller in this class passes true.
     */
    private fun incrementOrDecrementUnclassifiedTripCount(increment: Boolean) {
        if (increment) {
            val user = InstanceData.getUser()
            user?.apply {
                totalUncategorizedTripsCount = InstanceData.getUser()?.totalUncategorizedTripsCount?.minus(1)
            }
            currentUnclassifiedCount.value = currentUnclassifiedCount.value?.minus(1)
        } else {
            val user = InstanceData.getUser()
            user?.apply {
                totalUncategorizedTripsCount = InstanceData.getUser()?.totalUncategorizedTripsCount?.plus(1)
            }
            currentUnclassifiedCount.value = currentUnclassifiedCount.value?.plus(1)
        }
    }


    /**
     * Adds tags to the selected trips, choosing between explicit ids and the current filter the
     * same way classifyTrips does. Returned trips are written to InstanceData and no totals
     * change.
     */
    fun addTagsToTrips(trips: ArrayList<Trip>, tags: MutableList<String>) {

        var useTokenIds = false
        var lockCount = 0
        val tokenIds = arrayListOf<String>()
        trips.forEach {
            it.tokenId?.run {
                tokenIds.add(this)
            }
            if (it.isLocked == true) {
                lockCount++
            }
        }
        // Explicit ids are sent only when some trip had an id and select_all is not true;
        // otherwise the request carries the current filter instead of ids.
        if (tokenIds.isNotEmpty()) {
            if (filterParams?.select_all != true) {
                useTokenIds = true
            }
        }

        isPerformingBatchOperation.value = true
        val params = TripBatchesParams()
        val update = UpdateParams().apply {
            this.tags = tags
        }
        CloudEventManager.getInstance().track("Batch Tags Added")

        if (useTokenIds) {
            FilterParams().apply {
                this.tokenIds = tokenIds
            }.run {
                params.filterParams = this
            }
        } else {
            // params.filterParams is this view model's filterParams object, so clearing select_all
            // here also clears it for later calls.
            params.filterParams = filterParams
            params.filterParams?.select_all = null
        }
        params.updateParams = update


        RemoteApi.getInstance()
            .updateByTokenIds(
                params,
                Consumer<Response<*>> { response: Response<*> ->
                    if (response.isSuccessful) {
                        // Each returned trip is passed to UpdateTrip as both the old and the new
                        // value.
                        val returnedTrips = response.body() as MutableList<Trip>?
                        returnedTrips?.forEach {
                            InstanceData.UpdateTrip(it, it)
                        }
                        if (lockCount > 0) {
                            isLockedItemsNotOperated.value = TYPE_TAG
                        }
                        isPerformingBatchOperation.value = false
                    } else {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                    }
                },
                Consumer { throwable: Throwable ->
                    isPerformingBatchOperation.value = false
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)
                }
            )
    }


    /**
     * Gives the selected trips one purpose. On success it refetches the summary totals, writes the
     * returned trips to InstanceData and lowers the unclassified count.
     */
    fun classifyTrips(trips: MutableList<Trip>, purpose: String?) {
        // A null or empty purpose returns before any flag is set or request sent.
        if (purpose.isNullOrEmpty()) {
            return
        }
        var lockCount = 0
        var useTokenIds = false

        val tokenIds = arrayListOf<String>()
        trips.forEach {
            it.tokenId?.run {
                tokenIds.add(this)
            }
            if (it.isLocked == true) {
                lockCount++
            }
        }
        if (tokenIds.isNotEmpty()) {
            if (filterParams?.select_all != true) {
                useTokenIds = true
            }
        }

        isPerformingBatchOperation.value = true
        // TripHelper splits the chosen value into purpose and income source, which are sent
        // together as the update.
        val purAndIncome = TripHelper.getPurposeAndIncomeSource(purpose)

        val params = TripBatchesParams()
        val update = UpdateParams().apply {
            this.incomeSource = purAndIncome.incomeSource
            this.purpose = purAndIncome.purpose
        }
        CloudEventManager.getInstance().track("Batch Classify")

        if (useTokenIds) {
            FilterParams().apply {
                this.tokenIds = tokenIds
            }.run {
                params.filterParams = this
            }
        } else {
            params.filterParams = filterParams
            params.filterParams?.select_all = null
        }
        params.updateParams = update


        RemoteApi.getInstance()
            .updateByTokenIds(
                params,
                Consumer<Response<*>> { response: Response<*> ->
                    if (response.isSuccessful) {
                        // Clears the cached totals for this filter and refetches them before the
                        // returned trips are applied locally.
                        InstanceData.getUser()?.let { user ->
                            if (user.cache != null) {
                                // getCachePositionAndIsSummary maps the filter to a cache slot;
                                // without nulling its chart, getSummaryChart would return the
                                // totals cached before the change.
                                val index = getCachePositionAndIsSummary(user, filterParams).index
                                user.cache!![index]?.chart = null
                            }
                        }
                        getSummaryChart(filterParams)
                        val returnedTrips = response.body() as MutableList<Trip>?
                        returnedTrips?.forEach {
                            InstanceData.UpdateTrip(it, it)
                        }
                        // Checks the trips passed in: each one whose purpose is still empty lowers
                        // the unclassified count by one.
                        trips.forEach {
                            if (it.purpose.isNullOrEmpty()) {
                                incrementOrDecrementUnclassifiedTripCount(increment = true)
                            }
                        }


                        if (lockCount > 0) {
                            isLockedItemsNotOperated.value = TYPE_CLASSIFY
                        }
                        isPerformingBatchOperation.value = false
                    } else {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                    }
                },
                Consumer { throwable: Throwable ->
                    isPerformingBatchOperation.value = false
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)
                }
            )
    }

    /**
     * Requires user.cache to be initialized. An empty slot gets a SummaryViewBucket when isSummary
     * is true or a TripBucket otherwise, then the chart is set on whichever bucket is there.
     */
    private fun setTotalsInCache(
        isSummary: Boolean, index: Int, user: User,
        chartResponse: SummaryChartResponse
    ) {
        if (user.cache!![index] == null) {
            if (isSummary) {
                user.cache!![index] = Cache.SummaryViewBucket(null)
            } else {
                user.cache!![index] = Cache.TripBucket(null)
            }
        }
        user.cache!![index]!!.chart = chartResponse
    }

    /**
     * Publishes work miles, deductions and unclassified count for a filter. They come from the
     * user's cache when the filter's slot has a chart, otherwise from retrieveCurrentUserTotals
     * with the filter's start and end day, month and year. Nothing happens without a stored user.
     */
    fun getSummaryChart(filterParams: FilterParams) {
        val user = InstanceData.getUser() ?: return
        filterParams.run {
            // A cached chart is published as-is and no request is made.
            if (user.cache != null) {
                val index = getCachePositionAndIsSummary(user, this).index
                val chartResponse = user.cache!![index]?.chart
                if (chartResponse != null) {
                    currentWorkMiles.value = chartResponse.workMiles
                    totalTripsDeductions.value = chartResponse.deductions
                    currentUnclassifiedCount.value = chartResponse.unclassifiedTrips
                    didLoadTotals.value = Pair(this, chartResponse)
                    return
                }
            }
        }
        val startDay = filterParams.startDay
        val startMonth = filterParams.startMonth
        val startYear = filterParams.startYear
        val endDay = filterParams.endDay
        val endMonth = filterParams.endMonth
        val endYear = filterParams.endYear
        RemoteApi.getInstance()
            .retrieveCurrentUserTotals(startDay, startMonth, startYear, endDay, endMonth, endYear,
                null, null, Consumer<Response<*>> { response: Response<*> ->
                    if (response.isSuccessful) {
                        val newUser = response.body() as User?
                        if (newUser != null) {
                            // Work miles are formatted with the pattern and parsed back by
                            // TripHelper.parse. The unclassified count comes from the user read at
                            // the start, not from the response, and deductions are the absolute
                            // value of the response's total.
                            val summaryResponse = SummaryChartResponse()
                            val df = DecimalFormat("##,###,##0.0")
                            summaryResponse.workMiles = TripHelper.parse(df, newUser.totalBusinessMiles)
                            summaryResponse.unclassifiedTrips = user.totalUncategorizedTripsCount
                            summaryResponse.deductions =
                                abs(newUser.totalTripsDeductions!!.toFloat())
                            totalTripsDeductions.value = summaryResponse.deductions
                            currentWorkMiles.value = summaryResponse.workMiles
                            currentUnclassifiedCount.value = summaryResponse.unclassifiedTrips

                            // The stored user is read again here rather than reusing user; without
                            // one, totals are published but neither cached nor sent through
                            // didLoadTotals.
                            val userLocal = InstanceData.getUser() ?: return@Consumer
                            if (userLocal.cache == null) {
                                userLocal.initializeCache()
                            }
                            // Every slot returned by getCacheUpdatePages for this filter receives
                            // the same totals.
                            getCacheUpdatePages(userLocal, filterParams).forEach { item ->
                                setTotalsInCache(
                                    item.isSummary,
                                    item.index,
                                    userLocal,
                                    summaryResponse
                                )
                            }
                            didLoadTotals.value = Pair(filterParams, summaryResponse)
                        }

                    } else {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                    }
                }, Consumer { throwable: Throwable ->
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)
                })
    }

    /**
     * Deletes one trip, changing totals first and undoing that change if the server refuses or the
     * call fails.
     */
    fun removeTrip(pair: Pair<Trip, Int>) {

        // Only classified trips change the totals up front: the absolute deduction is subtracted
        // and, for a work purpose, the miles too.
        if (!TextUtils.isEmpty(pair.first.purpose)) {
            val delta = pair.first.deduction.absoluteValue
            totalTripsDeductions.value?.run {
                val newTt = this - delta
                Timber.d("totalTripsDeductions=%s delta=%s", newTt, delta)
                totalTripsDeductions.value = newTt
            }
            if (InstanceData.isWorkPurpose(pair.first.purpose)) {
                currentWorkMiles.value?.run {
                    val newMiles = this - pair.first.miles
                    currentWorkMiles.value = newMiles
                }
            }
        }

        RemoteApi.getInstance()
            .deleteTrip(
                pair.first.tokenId,
                Consumer<Response<*>> { response ->
                    // A 404 means the trip is already gone on the server
                    if (response.isSuccessful || response.code() == 404) {
                        InstanceData.RemoveTrip(pair.first)
                        if (pair.first.purpose.isNullOrEmpty()) {
                            incrementOrDecrementUnclassifiedTripCount(
                                increment = true
                            )
                        }
                        refreshItem.value = pair
                    } else {
                        // removeItemFailed carries the pair back to observers,
                        // restoreRemovedWorkMiles adds the miles back, and loadData resets the
                        // deduction total from the stored user.
                        removeItemFailed.setValue(pair)
                        restoreRemovedWorkMiles(pair.first)
                        remoteAPIError.setValue(
                            RemoteAPIErrorResponseProcessor.process(response)
                        )
                        loadData()
                    }
                },
                Consumer { throwable: Throwable ->
                    removeItemFailed.setValue(pair)
                    restoreRemovedWorkMiles(pair.first)
                    remoteAPIError.setValue(
                        RemoteAPIErrorResponseProcessor.process(throwable)
                    )
                    loadData()
                })
    }

    /**
     * Mirrors the work-miles part of removeTrip's up-front edit with the same purpose checks, so
     * miles come back only when they were taken off.
     */
    private fun restoreRemovedWorkMiles(trip: Trip) {
        if (!TextUtils.isEmpty(trip.purpose) && InstanceData.isWorkPurpose(trip.purpose)) {
            currentWorkMiles.value?.run {
                currentWorkMiles.value = this + trip.miles
            }
        }
    }

    /**
     * Changes one trip's purpose and income source. The trip, the list and the totals update at
     * once, then the server is asked, and onSwipeTripFailed undoes the local change if the call
     * fails or is refused.
     */
    fun updateSwipedTrip(
        pair: Pair<Trip, Int>, newPurpose: String?, newIncomeSource: String? = null
    ) {
        val lCasePurpose = newPurpose?.lowercase()
        val pairPurposeLcase = pair.first.purpose?.lowercase()
        // Compares case-insensitively and treats two nulls as equal, so swiping to the same
        // purpose and income source sends nothing.
        if (lCasePurpose == pairPurposeLcase &&
            newIncomeSource?.lowercase() == pair.first.incomeSource?.lowercase()
        ) {
            Timber.d("updateSwipedTrip: purpose is same")
            return
        }


        // Detached snapshot of the fields before the edit, used for deltas, as the old value for
        // UpdateTrip and for rollback. A trip without a purpose counts as zero deduction.
        val oldTrip = Trip(pair.first.tokenId, null).apply {
            this.date = pair.first.date
            this.incomeSource = pair.first.incomeSource
            this.purpose = pair.first.purpose
            this.deduction = if (this.purpose == null) 0f else pair.first.deduction
            this.miles = pair.first.miles
        }
        Timber.d("onTripSwiped:updateSwipedTrip %s", oldTrip.purpose)
        Timber.d("totalTripsDeductions=${totalTripsDeductions.value}")

        // New deduction from the stored user for the new purpose, or 0 when no user is loaded.
        val deduction = InstanceData.getUser()?.getDeduction(pair.first, newPurpose) ?: 0f
        pair.first.deduction = deduction
        pair.first.purpose = newPurpose
        pair.first.incomeSource = newIncomeSource
        Timber.d("onTripSwiped:new updateSwipedTrip %s", pair.first.purpose)
        // The list is updated before the server answers.
        updateItemSucceeded.value = pair

        if (!TextUtils.isEmpty(pair.first.purpose)) {
            // Example: an unclassified trip (old deduction 0) swiped to a purpose worth 5.6 adds
            // 5.6, and moving from 5.6 to 3.0 subtracts 2.6. Work miles drop when the old purpose
            // was work and rise when the new one is, so work to work nets zero. Swiping to an
            // empty purpose leaves both totals as they were.
            val delta = deduction.absoluteValue - oldTrip.deduction.absoluteValue
            totalTripsDeductions.value?.run {
                val newTt = this + delta
                Timber.d("totalTripsDeductions=%s delta=%s", newTt, delta)
                totalTripsDeductions.value = newTt
            }

            var workMiles = currentWorkMiles.value
            if (InstanceData.isWorkPurpose(oldTrip.purpose)) {
                workMiles = workMiles?.minus(pair.first.miles)
            }
            if (InstanceData.isWorkPurpose(pair.first.purpose)) {
                workMiles = workMiles?.plus(pair.first.miles)
            }
            workMiles?.run {
                currentWorkMiles.value = this
            }
        }


        val parameters = JsonObject()
        parameters.addProperty("purpose", newPurpose)
        parameters.addProperty("income_source", newIncomeSource)
        RemoteApi.getInstance()
            .updateTrip(
                pair.first.tokenId,
                parameters,
                Consumer<Response<*>> { response: Response<*> ->
                    if (response.isSuccessful) {
                        val newTrip = response.body() as Trip?
                        if (newTrip != null) {
                            trackMPEvents(newTrip)
                            InstanceData.UpdateTrip(oldTrip, newTrip)
                            // Leaving the unclassified state lowers the unclassified count once,
                            // only after the server confirms.
                            if (oldTrip.purpose.isNullOrEmpty()) {
                                incrementOrDecrementUnclassifiedTripCount(increment = true)
                            }
                            Timber.d("totalTripsDeductions=${totalTripsDeductions.value}")
                            Timber.d(
                                "onTripSwiped:new server success %d %s", pair.second,
                                newTrip.purpose
                            )
                            refreshItem.value = Pair(newTrip, pair.second)
                            // Resyncs the deduction total from the stored user after the local
                            // delta.
                            getTotalTripDeductions()

                        }
                    } else {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                        onSwipeTripFailed(
                            pair,
                            oldTrip.deduction,
                            oldTrip.purpose,
                            oldTrip.incomeSource
                        )
                    }
                },
                Consumer { throwable: Throwable ->
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)
                    onSwipeTripFailed(
                        pair,
                        oldTrip.deduction,
                        oldTrip.purpose,
                        oldTrip.incomeSource
                    )
                })
    }

    private fun resetTrip(
        trip: Trip,
        deduction: Float,
        purpose: String?,
        incomeSource: String?
    ) {
        trip.deduction = deduction
        trip.purpose = purpose
        trip.incomeSource = incomeSource
    }

    /**
     * Called while the trip still holds the new purpose, with the snapshot's old values. Work
     * miles are reversed by the rule updateSwipedTrip used, with old and new swapped, and under
     * the same non-empty purpose check. The deduction total is not reversed by delta but reloaded
     * from the stored user at the end.
     */
    private fun onSwipeTripFailed(
        pair: Pair<Trip, Int>,
        deduction: Float,
        purpose: String?,
        incomeSource: String?
    ) {
        if (!TextUtils.isEmpty(pair.first.purpose)) {
            var workMiles = currentWorkMiles.value
            if (InstanceData.isWorkPurpose(pair.first.purpose)) {
                workMiles = workMiles?.minus(pair.first.miles)
            }
            if (InstanceData.isWorkPurpose(purpose)) {
                workMiles = workMiles?.plus(pair.first.miles)
            }
            workMiles?.run {
                currentWorkMiles.value = this
            }
        }
        // Must run after the miles step, which reads the new purpose from pair.first.
        resetTrip(pair.first, deduction, purpose, incomeSource)
        Timber.d("onTripSwiped:new resetTrip %s", pair.first.purpose)
        updateItemFailed.value = pair
        // total trip deduction must be updated
        getTotalTripDeductions()
    }

    /**
     * Puts back oldNotes and emits updateItemFailed; addToReport also uses it on failure, where
     * the notes were not changed.
     */
    private fun onUpdateNoteFailed(
        pair: Pair<Trip, Int>
    ) {
        pair.first.notes = pair.first.oldNotes
        Timber.d("onUpdateNoteFailed: resetTrip %s", pair.first.notes)
        updateItemFailed.value = pair
    }

    /**
     * A null purpose button value is treated as Unclassified.
     */
    fun isMatchFilters(trip: Trip): Boolean {
        return matchesFilters(
            trip,
            filterPurposeButtonCurrentValue ?: "Unclassified",
            filterParams
        )
    }

    fun tripsSelected() {
        itemSelected.value = true
    }

    /**
     * On success InstanceData receives the returned trips and the original trip, and both load
     * events fire so observers redraw the list.
     */
    fun unmergeTrip(it: Pair<Trip, Int>) {
        if (it.first == null) {
            return
        }
        isPerformingBatchOperation.value = false

        val oldTrip = it.first

        RemoteApi.getInstance()
            .unmergeTrips(oldTrip.tokenId, Consumer<Response<*>> { response: Response<*> ->
                if (response.isSuccessful) {
                    CloudEventManager.getInstance().track("Trip Unmerged")
                    InstanceData.UpdateUnmergedTrips(response.body() as MutableList<Trip>?, oldTrip)
                    didLoadItems.setValue(true)
                    didLoadMoreItems.setValue(true)
                } else {
                    remoteAPIError.setValue(
                        RemoteAPIErrorResponseProcessor.process(response)
                    )
                }
            }, Consumer { throwable: Throwable ->
                remoteAPIError.setValue(
                    RemoteAPIErrorResponseProcessor.process(throwable)
                )
            })
    }

    /**
     * pair.first already holds the new vehicleId. On failure it is set back from oldVehicleId and
     * the restored pair goes through updateItemSucceeded, the same event used for success.
     */
    fun updateVehicle(pair: Pair<Trip, Int>) {
        Timber.d("updateVehicle: %s", pair.first.vehicleId)
        val parameters = JsonObject()
        parameters.addProperty("vehicle_id", pair.first.vehicleId)
        RemoteApi.getInstance()
            .updateTrip(
                pair.first.tokenId,
                parameters,
                Consumer<Response<*>> { response: Response<*> ->
                    if (response.isSuccessful) {
                        val newTrip = response.body() as Trip?
                        if (newTrip != null) {
                            trackMPEvents(newTrip)
                            InstanceData.UpdateTrip(pair.first, newTrip)
                            updateItemSucceeded.value = Pair(newTrip, pair.second)
                            Timber.d("updateVehicle: success %d", pair.second)
                        }
                    } else {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                        pair.first.vehicleId = pair.first.oldVehicleId
                        updateItemSucceeded.value = pair
                    }
                },
                Consumer { throwable: Throwable ->
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)
                    pair.first.vehicleId = pair.first.oldVehicleId
                    updateItemSucceeded.value = pair
                })
    }

    /**
     * pair.first already holds the edited notes and oldNotes the previous ones; a failure restores
     * them through onUpdateNoteFailed.
     */
    fun updateItemNote(pair: Pair<Trip, Int>) {
        Timber.d("updateItemNote:updateSwipedTrip %s -> %s", pair.first.oldNotes, pair.first.notes)
        val parameters = JsonObject()
        parameters.addProperty("notes", pair.first.notes)
        RemoteApi.getInstance()
            .updateTrip(
                pair.first.tokenId,
                parameters,
                Consumer<Response<*>> { response: Response<*> ->
                    if (response.isSuccessful) {
                        val newTrip = response.body() as Trip?
                        if (newTrip != null) {
                            trackMPEvents(newTrip)
                            InstanceData.UpdateTrip(pair.first, newTrip)
                            updateItemSucceeded.value = Pair(newTrip, pair.second)
                            Timber.d(
                                "updateItemNote:new server success %d %s", pair.second,
                                newTrip.purpose
                            )
                        }
                    } else {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                        onUpdateNoteFailed(pair)
                    }
                },
                Consumer { throwable: Throwable ->
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(throwable)
                    onUpdateNoteFailed(pair)
                })
    }

    /**
     * Does nothing when the trip already has that report. The body has the form {"trip":
     * {"report_token_id": ...}}; isShowProgress is cleared in both callbacks, and success posts
     * refreshItem with the server's trip.
     */
    override fun addToReport(
        report: Report,
        pair: Pair<Trip, Int>
    ) {
        Timber.d("addToReport: %s -> %s", pair.first.report, report.tokenId)
        if (report.tokenId == pair.first.report?.tokenId) {
            Timber.d("addToReport: report is same so nothing is done")
            return
        }

        val node = JsonObject()
        node.addProperty("report_token_id", report.tokenId)
        val parameters = JsonObject()
        parameters.add("trip", node)
        RemoteApi.getInstance()
            .updateTrip(
                pair.first.tokenId,
                parameters,
                Consumer<Response<*>> { response: Response<*> ->
                    isShowProgress.value = false
                    if (response.isSuccessful) {
                        val newTrip = response.body() as Trip?
                        if (newTrip != null) {
                            trackMPEvents(newTrip)
                            InstanceData.UpdateTrip(pair.first, newTrip)
                            refreshItem.value = Pair(newTrip, pair.second)
                            Timber.d(
                                "updateItemNote:new server success %d %s", pair.second,
                                newTrip.purpose
                            )
                        }
                    } else {
                        remoteAPIError.setValue(
                            RemoteAPIErrorResponseProcessor.process(response)
                        )
                        onUpdateNoteFailed(pair)
                    }
                },
                Consumer { throwable: Throwable ->
                    isShowProgress.value = false
                    remoteAPIError.setValue(
                        RemoteAPIErrorResponseProcessor.process(throwable)
                    )
                    onUpdateNoteFailed(pair)
                }
            )
    }


    // Alert card banners

    fun turnOffExperiment(banner: AlertCardBanner) {
        // Without a testExperimentTokenId no request is made; success changes nothing locally and
        // only failures surface through remoteAPIError.
        if (banner.testExperimentTokenId == null) {
            return
        }
        Timber.d("turnOffExperiment")
        RemoteApi.getInstance()
            .removeTestExperiment(
                banner.testExperimentTokenId,
                Consumer<Response<*>> { response: Response<*> ->
                    if (!response.isSuccessful) {
                        remoteAPIError.setValue(
                            RemoteAPIErrorResponseProcessor.process(response)
                        )
                    }
                },
                Consumer { throwable: Throwable ->
                    remoteAPIError.setValue(
                        RemoteAPIErrorResponseProcessor.process(throwable)
                    )
                }
            )
    }

    /**
     * Removes the banner from the stored user's list in memory only; no request is sent.
     */
    fun remove(banner: AlertCardBanner?) {
        if (banner == null) {
            return
        }
        InstanceData.getUser()?.banners?.remove(banner)
    }

    /**
     * On success the stored user is replaced by the response and isAutoDetectEnabled becomes true;
     * isProcessingUserRequest is cleared on every path.
     */
    fun turnOnAutoDetect() {
        isProcessingUserRequest.value = true
        val parameters = HashMap<String, Any>()
        parameters["auto_detect_enabled"] = true
        RemoteApi.getInstance()
            .updateCurrentUser(
                parameters,
                Consumer<Response<*>> { response: Response<*> ->
                    if (response.isSuccessful) {
                        InstanceData.setUser(response.body() as User?)
                        isAutoDetectEnabled.value = true
                    } else {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                    }
                    isProcessingUserRequest.value = false
                },
                Consumer { error: Throwable ->
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(error)
                    isProcessingUserRequest.value = false
                }
            )
    }

    companion object {

        /**
         * Values sent on isLockedItemsNotOperated to tell which batch operation met locked trips.
         */
        const val TYPE_DELETE = 1
        const val TYPE_CLASSIFY = 2
        const val TYPE_TAG = 3
        const val MAX_PERIOD_OPTIONS_COUNT = 4
        const val TAB_TRIPS = 0
        const val TAB_DAILY = 1
        const val TAB_WEEKLY = 2
        const val TAB_MONTHLY = 3
        /**
         * Checks run in order and the first decisive one wins. All accepts every trip without
         * looking at filterParams, and Unclassified rejects classified trips up front. Then token
         * ids, places and dates can reject. Last, an unclassified trip passes Unclassified, a Work
         * trip passes when the filter equals its income source, and any other trip passes only
         * when its purpose equals the filter, all ignoring case.
         */
        fun matchesFilters(trip: Trip, filterPurpose: String, filterParams: FilterParams?): Boolean {
            if (filterPurpose == "All") {
                return true
            }

            if (filterPurpose == "Unclassified") {
                if (!trip.purpose.isNullOrEmpty()) {
                    return false
                }
            }

            if (filterParams != null) {
                if (filterParams.tokenIds != null &&
                    !filterParams.tokenIds!!.contains(trip.tokenId)
                ) {
                    return false
                }
                // Rejects only when the start place differs from startPlaceTokenId and an
                // endPlaceTokenId is also set and differs; with no endPlaceTokenId a start
                // mismatch alone does not reject.
                if (filterParams.startPlaceTokenId != null &&
                    filterParams.startPlaceTokenId != trip.startPlace?.tokenId
                ) {
                    if (filterParams.endPlaceTokenId != null &&
                        filterParams.endPlaceTokenId != trip.endPlace?.tokenId
                    ) {
                        return false
                    }
                }
                // Year, month and day are each tested as a separate range, not as one combined
                // date, and Calendar months start at 0, hence the +1. Only an explicit false from
                // IsBetweenRange rejects; an exception while reading the date is tracked and the
                // trip is kept.
                try {
                    val tripDate: Calendar = trip.getCalendarDate()

                    if (IsBetweenRange(
                            filterParams.startYear,
                            filterParams.endYear,
                            tripDate[Calendar.YEAR]
                        ) == false
                    ) {
                        return false
                    }

                    if (IsBetweenRange(
                            filterParams.startMonth,
                            filterParams.endMonth,
                            tripDate[Calendar.MONTH] + 1
                        ) == false
                    ) {
                        return false
                    }

                    if (IsBetweenRange(
                            filterParams.startDay,
                            filterParams.endDay,
                            tripDate[Calendar.DAY_OF_MONTH]
                        ) == false
                    ) {
                        return false
                    }
                } catch (e: Exception) {
                    CloudEventManager.getInstance().trackCatch(e)
                }
            }


            if (filterPurpose == "Unclassified") {
                if (trip.purpose.isNullOrEmpty()) {
                    // uncategorized filter should have no attributes
                    return true
                }
            }

            //filter work income source
            if (
                "Work".equals(trip.purpose, ignoreCase = true) &&
                filterPurpose.equals(trip.incomeSource, ignoreCase = true)
            ) {
                return true
            }

            // filter other
            return trip.purpose != null && trip.purpose!!.equals(
                filterPurpose,
                ignoreCase = true
            )
        }

        /**
         * A null filterParams accepts every trip. A set purpose or income source must match
         * ignoring case, so a trip without a purpose fails a purpose filter. uncategorized rejects
         * classified trips, places use the start and end rule of the other overload, and dates go
         * through isTripWithinFilterDates.
         */
        fun matchesFilters(trip: Trip, filterParams: FilterParams?): Boolean {
            if (filterParams != null) {

                if (filterParams.purpose != null &&
                    !filterParams.purpose.equals(trip.purpose, ignoreCase = true)
                ) {
                    return false
                }
                if (filterParams.incomeSource != null &&
                    !filterParams.incomeSource.equals(trip.incomeSource, ignoreCase = true)
                ) {
                    return false
                }
                if (filterParams.uncategorized == true) {
                    if (!trip.purpose.isNullOrEmpty()) {
                        return false
                    }
                }
                if (filterParams.startPlaceTokenId != null &&
                    filterParams.startPlaceTokenId != trip.startPlace?.tokenId
                ) {
                    if (filterParams.endPlaceTokenId != null &&
                        filterParams.endPlaceTokenId != trip.endPlace?.tokenId
                    ) {
                        return false
                    }
                }
                return isTripWithinFilterDates(filterParams, trip)
            }
            return true
        }

        /**
         * Applies no date limit unless all six fields are set. Year, month and day must each fall
         * in their own range, with 1 added to the zero-based Calendar month; an exception reading
         * the trip date is tracked and the trip counts as inside.
         */
        fun isTripWithinFilterDates(filterParams: FilterParams, trip: Trip): Boolean {
            if (filterParams.startDay == null || filterParams.endDay == null ||
                filterParams.startMonth == null || filterParams.endMonth == null ||
                filterParams.startYear == null || filterParams.endYear == null
            ) {
                return true
            }
            try {
                val tripDate: Calendar = trip.getCalendarDate()
                if (IsBetweenRange(
                        filterParams.startYear, filterParams.endYear, tripDate[Calendar.YEAR]
                    ) == false
                ) {
                    return false
                }
                if (IsBetweenRange(
                        filterParams.startMonth, filterParams.endMonth,
                        tripDate[Calendar.MONTH] + 1
                    ) == false
                ) {
                    return false
                }
                if (IsBetweenRange(
                        filterParams.startDay, filterParams.endDay,
                        tripDate[Calendar.DAY_OF_MONTH]
                    ) == false
                ) {
                    return false
                }
            } catch (e: Exception) {
                CloudEventManager.getInstance().trackCatch(e)
            }
            return true
        }

        /**
         * Compares the year of trip.date, parsed as yyyy-MM-dd, with the current year of the
         * default calendar. Any exception during parsing is tracked and the trip counts as this
         * year.
         */
        fun isInThisYear(trip: Trip): Boolean {
            try {
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                val date = simpleDateFormat.parse(trip.date)
                val currentTime: Calendar = Calendar.getInstance()
                val currentYear = currentTime[Calendar.YEAR]
                currentTime.time = date
                return currentYear == currentTime[Calendar.YEAR]
            } catch (e: Exception) {
                CloudEventManager.getInstance().trackCatch(e)
            }
            return true
        }
    }
}
