/*
 * Provides items for a report as a paged flow, ten per page with no placeholders, filtered by the
 * given parameters.
 */
package com.galsatix.reports

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.galsatix.models.FilterParams
import com.galsatix.models.Item
import com.galsatix.paging.GalsatixListApi
import kotlinx.coroutines.flow.Flow

class AddToReportRepository(
    private val galsatixListApi: GalsatixListApi
) {
    fun items(filterParams: FilterParams): Flow<PagingData<Item>> {
        // The factory builds a new source on each call, because Paging needs a fresh one after
        // each invalidation.
        return Pager(
            config = PagingConfig(pageSize = 10, enablePlaceholders = false),
            pagingSourceFactory = { ItemsPagingSource(galsatixListApi, filterParams) }
        ).flow
    }
}
