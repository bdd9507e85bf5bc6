/*
 * Loads pages of either grouped summaries or individual trips for one set of filter params,
 * serving the first page from the signed-in user's cache when allowed and otherwise from the list
 * API. load picks the mode from groupBy and hands off to loadSummary or loadTrips to fill a list.
 * It then sets per-item flags and builds a page whose next key is the token of the last fetched
 * entry. Both loaders share the user's cache slots, write fresh first pages back into them, and
 * clear the shared isRefreshing flag once they go to the network.
 */
package com.galsatix.summaryview

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.galsatix.summaryview.Cache
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.Item
import com.galsatix.models.Trip
import com.galsatix.paging.GalsatixListApi
import com.galsatix.viewmodel.getCachePositionAndIsSummary
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.IOException

import retrofit2.HttpException

import timber.log.Timber

/**
 * filterParams and removedItems are shared with whoever created this source; loads both read and
 * modify them, so a later source sees those changes.
 */
class SummaryPagingSource(
    private val remoteApi: GalsatixListApi,
    private val filterParams: FilterParams,
    private val removedItems: ArrayList<String>?,
) :
    PagingSource<String, Item>() {

    /**
     * Only appending is supported, since prevKey is always null. IO and HTTP failures become
     * LoadResult.Error; any other exception propagates out of load.
     */
    override suspend fun load(params: LoadParams<String>): LoadResult<String, Item> {
        try {
            Timber.d("SummaryPagingSource.load called")
            // Only Append loads read the key; a refresh always starts from the first page, which
            // also makes it eligible for the cache path.
            val nextPageNumber = if (params is LoadParams.Append) params.key else null
            FirebaseCrashlytics.getInstance()
                .log("Data - Loading a new page after tokenId: ${nextPageNumber ?: ""}")
            Timber.d("SummaryPagingSource.load called after=${nextPageNumber}")
            if (filterParams.groupBy != null) {
                val summaries = ArrayList<Summary>()
                loadSummary(summaries, nextPageNumber)
                summaries.forEach {
                    // A null select_all means every entry starts selected.
                    it.isSelected = filterParams.select_all ?: true
                    it.type = getSummaryType(filterParams.groupBy)
                    it.isKmsEnabled = InstanceData.getUser()?.kmsEnabled == true
                    // getRefreshKey reads tokenId, so each summary gets its key copied into it.
                    it.tokenId = it.key
                }
                FirebaseCrashlytics.getInstance()
                    .log("Data - Items fetched with size: ${summaries.size}")
                Timber.d("Data - Items fetched with size: ${summaries.size}")
                // Summary paging ends only when a page comes back empty, because only then is
                // nextKey null; removedItems is not applied to summaries.
                return LoadResult.Page(
                    summaries,
                    null,
                    summaries.lastOrNull()?.key,
                )
            } else {
                val items = ArrayList<Item>()
                loadTrips(items, nextPageNumber)
                val filteredItems = ArrayList<Item>()
                items.forEach {
                    it.isSelected = filterParams.select_all ?: true
                    // The next key is taken from the last fetched item, before removed items are
                    // filtered out, so a full page keeps paging even if every item was removed.
                    if (removedItems == null || !removedItems.contains(it.tokenId)) {
                        filteredItems.add(it)
                    }
                }
                FirebaseCrashlytics.getInstance()
                    .log("Data - Items fetched with size: ${items.size}")
                Timber.d("Data - Items fetched with size: ${items.size}")
                return LoadResult.Page(
                    filteredItems,
                    null,
                    if (items.size >= TRIPS_SUMMARY_PAGE_SIZE) {
                        items.lastOrNull()?.tokenId
                    } else {
                        null
                    }
                )
            }
        } catch (e: IOException) {
            return LoadResult.Error(e)
        } catch (e: HttpException) {
            return LoadResult.Error(e)
        }
    }

    /**
     * Maps groupBy to the numeric summary type; null or unknown values fall back to 1, the same as
     * day.
     */
    private fun getSummaryType(type: String?): Int {
        return when (type) {
            "day" -> 1
            "week" -> 2
            "month" -> 3
            "year" -> 4
            "custom" -> 5
            else -> 1
        }
    }

    /**
     * Fills items with one page of summaries, from the cache on an initial non-refresh load,
     * otherwise from getSummary with a fixed request size of 25. A non-successful response throws
     * HttpException, which load turns into an error result.
     */
    private suspend fun loadSummary(items: ArrayList<Summary>, nextPageNumber: String?) {
        if (nextPageNumber == null && filterParams.isRefreshing != true) {
            // If it is first call and not refreshing then fetch from cache
            val user = InstanceData.getUser()
            if (user?.cache != null) {
                val cachePosition = getCachePositionAndIsSummary(
                    user,
                    filterParams
                ).index
                // The cached slot is used whenever it holds items; unlike loadTrips, its stored
                // filter params are not compared. Entries that are not Summary are skipped.
                if (user.cache!![cachePosition]?.items != null &&
                    (user.cache!![cachePosition]?.items ?: arrayListOf<Item>()).isNotEmpty()
                ) {
                    user.cache!![cachePosition]?.items?.forEach {
                        if (it is Summary) {
                            items.add(it)
                        }
                    }
                    return
                }
            }
        }
        // Reset on every network load, so a refresh bypasses the cache only for its first request.
        filterParams.isRefreshing = null
        // Custom ranges are sent as year, month and day joined by hyphens; if any part is missing,
        // or the grouping is not custom, null is sent.
        val startDate = if (
            filterParams.groupBy == "custom" && filterParams.startDay != null
            && filterParams.startMonth != null && filterParams.startYear != null
        ) {
            filterParams.startYear.toString() + "-" + filterParams.startMonth.toString() + "-" + filterParams.startDay.toString()
        } else {
            null
        }
        val endDate = if (
            filterParams.groupBy == "custom" && filterParams.endDay != null &&
            filterParams.endMonth != null && filterParams.endYear != null
        ) {
            filterParams.endYear.toString() + "-" + filterParams.endMonth.toString() + "-" + filterParams.endDay.toString()
        } else {
            null
        }
        val response = remoteApi.getSummary(
            filterParams.groupBy, nextPageNumber, startDate, endDate,
            filterParams.purpose, filterParams.incomeSource, filterParams.startPlaceTokenId,
            filterParams.endPlaceTokenId, 25
        )

        if (response.isSuccessful) {
            val data = response.body()
            val cards = data?.cards
            // A lone card with tripCount 0 counts as no data: nothing is added, the cache is left
            // as it was, and the empty page ends paging.
            if (cards != null && !(cards.size == 1 && cards[0].tripCount == 0)) {
                items.addAll(cards)
                // Only the first page is cached, replacing the slot's items with a copy of this
                // page and storing a copy of the filter params it was fetched with.
                if (nextPageNumber == null) {
                    // Add fetched result to cache
                    val user = InstanceData.getUser()
                    if (user != null) {
                        if (user.cache == null) {
                            user.initializeCache()
                        }
                        val cachePosition = getCachePositionAndIsSummary(user, filterParams).index
                        val items = arrayListOf<Summary>()
                        items.addAll(cards)
                        if (user.cache!![cachePosition] == null) {
                            user.cache!![cachePosition] = Cache.SummaryViewBucket(items)
                        } else {
                            user.cache!![cachePosition]!!.items = items
                        }
                        user.cache!![cachePosition]!!.filterParams =
                            FilterParams.newFilterParams(filterParams)
                    }
                }
            }
        } else {
            throw HttpException(response)
        }
    }

    /**
     * Fills items with one page of trips, reusing the cache on an initial non-refresh load only
     * when the cached slot is non-empty and was filled with equal filter params.
     */
    private suspend fun loadTrips(items: ArrayList<Item>, nextPageNumber: String?) {
        if (nextPageNumber == null && filterParams.isRefreshing != true) {
            // If it is first call and not refreshing then fetch from cache
            val user = InstanceData.getUser()

            if (user != null) {
                if (user.cache == null) {
                    user.initializeCache()
                }
                // The initialization just above ensures cache is non-null for the !! accesses that
                // follow.
                val cachePosition = getCachePositionAndIsSummary(user, filterParams).index
                // Use the cache only if it was filled with the same filter params
                if (FilterParams.areEqual(user.cache!![cachePosition]?.filterParams, filterParams)
                    && user.cache!![cachePosition] != null && user.cache!![cachePosition]?.items != null
                    && (user.cache!![cachePosition]!!.items ?: arrayListOf<Item>()).isNotEmpty()
                ) {
                    user.cache!![cachePosition]?.items?.forEach {
                        if (it is Trip) {
                            items.add(it)
                        }
                    }
                    return
                }
            }
        }
        filterParams.isRefreshing = null
        // A first page from the network resets the shared removal list, while a cache hit keeps
        // it, so removals go on hiding trips that are still in the cached page.
        if (nextPageNumber == null) {
            // clear all remove trips track
            removedItems?.clear()
            Timber.d("clear removedItems track")
        }
        // Else fetch from backend
        val response = remoteApi.getTrips(
            filterParams.uncategorized, nextPageNumber,
            filterParams.startDay, filterParams.startMonth, filterParams.startYear,
            filterParams.endDay, filterParams.endMonth, filterParams.endYear,
            filterParams.purpose, filterParams.incomeSource, filterParams.startPlaceTokenId,
            filterParams.endPlaceTokenId, null, null, TRIPS_SUMMARY_PAGE_SIZE
        )
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        val data = response.body()
        // The body is copied once and used both for this page and, on the first page, as the new
        // cache contents; a null body yields an empty page.
        val cacheItems = if (data != null) ArrayList(data) else null
        cacheItems?.forEach {
            items.add(it)
        }
        // As in loadSummary, only the first page is cached, here even when it is empty; an empty
        // slot then fails the non-empty check and is refetched next time.
        if (nextPageNumber == null) {
            // Add fetched result to cache
            val user = InstanceData.getUser()

            if (user != null) {
                if (user.cache == null) {
                    user.initializeCache()
                }
                val cachePosition = getCachePositionAndIsSummary(user, filterParams).index
                val items = arrayListOf<Trip>()
                cacheItems?.forEach {
                    items.add(it)
                }
                if (user.cache!![cachePosition] == null) {
                    user.cache!![cachePosition] = Cache.TripBucket(items)
                } else {
                    user.cache!![cachePosition]!!.items = items
                }
                user.cache!![cachePosition]!!.filterParams =
                    FilterParams.newFilterParams(filterParams)
            }
        }
    }

    /**
     * Because load reads keys only for Append, the key returned here does not change where a
     * refresh starts.
     */
    override fun getRefreshKey(state: PagingState<String, Item>): String? {
        val anchorKey = state.anchorPosition
        return if (anchorKey != null) {
            state.closestItemToPosition(-1)?.tokenId
        } else {
            null
        }
    }
}
