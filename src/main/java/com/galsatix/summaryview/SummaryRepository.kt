/*
 * Builds a paging flow of summaries or trips in which every new paging source gets the same filter
 * and removed-item objects, so changes made to them carry over to later loads.
 */
package com.galsatix.summaryview

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.galsatix.models.FilterParams
import com.galsatix.models.Item
import com.galsatix.paging.GalsatixListApi

import kotlinx.coroutines.flow.Flow

class SummaryRepository(private val galsatixListApi: GalsatixListApi) {
    fun summary(
        filterParams: FilterParams,
        removedItems: ArrayList<String>?
    ): Flow<PagingData<Item>> {
        // load ignores the requested load size, so these values only steer when Paging asks for
        // more.
        return Pager(
            config = PagingConfig(
                pageSize = 8,
                prefetchDistance = 4,
                enablePlaceholders = false,
            ),
            initialKey = null,
            pagingSourceFactory = {
                SummaryPagingSource(galsatixListApi, filterParams, removedItems)
            }
        ).flow
    }
}
