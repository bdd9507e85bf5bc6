/*
 * Hands out paged tag flows and records picked tags among the current user's recent tags, which
 * the paging source later shows for blank queries.
 */
package com.galsatix.trip

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.galsatix.models.InstanceData
import com.galsatix.models.Tag
import com.galsatix.paging.GalsatixListApi
import kotlinx.coroutines.flow.Flow

class TagsRepository(private val galsatixListApi: GalsatixListApi) {
    /**
     * Pages the tags matching the query.
     */
    fun tags(query: String?): Flow<PagingData<Tag>> {
        // A null query reaches each source as an empty string, so it lists recent tags.
        return Pager(
            config = PagingConfig(pageSize = 30, enablePlaceholders = false),
            pagingSourceFactory = { TagsPagingSource(galsatixListApi, query.orEmpty()) }
        ).flow
    }

    fun select(tag: Tag) {
        val recentTags = InstanceData.getUser()?.recentTags
        recentTags?.put(tag.name, tag)
    }
}
