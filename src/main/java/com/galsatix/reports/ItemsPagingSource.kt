/*
 * Loads pages of Item from GalsatixListApi for a report. It picks the trips or expenses endpoint
 * from filterParams.itemType and passes the same date, purpose and income filters to either one.
 * Each page is keyed by the tokenId of the last item loaded: a refresh starts with a null key, and
 * each append sends the previous page's last tokenId. Every loaded item takes its selected flag
 * from select_all. IO and HTTP failures become LoadResult.Error instead of propagating.
 */
package com.galsatix.reports

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.galsatix.models.FilterParams
import com.galsatix.models.Item
import com.galsatix.paging.GalsatixListApi

import java.io.IOException

import retrofit2.HttpException

import timber.log.Timber

class ItemsPagingSource(
    private val remoteApi: GalsatixListApi,
    private val filterParams: FilterParams
) : PagingSource<String, Item>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Item> {
        Timber.d("ItemsPagingSource.load called")
        return try {
            val items = ArrayList<Item>()
            // Only append loads carry a key, so a refresh gets null and loads from the start.
            // Because prevKey is always null, no prepend is ever requested.
            val after = (params as? LoadParams.Append)?.key

            Timber.d("ItemsPagingSource.load called after=$after")
            if (filterParams.itemType == "Trips") {
                loadTrips(items, after)
            } else {
                loadExpenses(items, after)
            }

            items.forEach {
                // A null select_all counts as true, so items start selected.
                it.isSelected = filterParams.select_all ?: true
            }
            // An empty page gives a null nextKey, which ends paging. For example, if the last item
            // has tokenId "t9", the next append sends after="t9".
            LoadResult.Page(items, prevKey = null, nextKey = items.lastOrNull()?.tokenId)
        } catch (e: IOException) {
            LoadResult.Error(e)
        } catch (e: HttpException) {
            LoadResult.Error(e)
        }
    }

    private suspend fun loadExpenses(
        items: java.util.ArrayList<Item>,
        after: String?
    ) {
        val response = remoteApi.getTransactions(
            filterParams.uncategorized,
            after,
            filterParams.startDay,
            filterParams.startMonth,
            filterParams.startYear,
            filterParams.endDay,
            filterParams.endMonth,
            filterParams.endYear,
            filterParams.purpose,
            filterParams.incomeSource,
            filterParams.institution_account_name,
            "expense",
            filterParams.institution_account_token_id,
            filterParams.category,
            false
        )

        // A response with no body adds nothing, which yields an empty final page.
        response.body()?.let { dataList ->
            dataList.forEach {
                items.add(it)
            }
        }
    }

    private suspend fun loadTrips(
        items: java.util.ArrayList<Item>,
        after: String?
    ) {
        val response = remoteApi.getTrips(
            filterParams.uncategorized,
            after,
            filterParams.startDay,
            filterParams.startMonth,
            filterParams.startYear,
            filterParams.endDay,
            filterParams.endMonth,
            filterParams.endYear,
            filterParams.purpose,
            filterParams.incomeSource,
            filterParams.startPlaceTokenId,
            filterParams.endPlaceTokenId,
            false,
            (after == null),
            10
        )

        response.body()?.let { dataList ->
            dataList.forEach {
                items.add(it)
            }
        }
    }

    override fun getRefreshKey(state: PagingState<String, Item>): String? {
        return state.anchorPosition?.let {
            state.closestItemToPosition(-1)?.tokenId
        }
    }
}
