/*
 * Streams the model's paged posts into the adapter; collectLatest cancels a pending submit when a
 * newer snapshot arrives.
 */
package com.galsatix.paging

import kotlinx.coroutines.flow.collectLatest

internal class PostsCollector(private val fragment: ItemListFragment) {

    suspend fun collect() {
        val pagingDataSubmitter = PagingDataSubmitter(fragment)
        fragment.model.getPosts().collectLatest(pagingDataSubmitter::submit)
    }
}
