/*
 * Feeds the adapter's load states to LoadStateRefresher; collectLatest abandons handling of a
 * state once a newer one arrives.
 */
package com.galsatix.paging

import kotlinx.coroutines.flow.collectLatest

internal class LoadStateCollector(private val fragment: ItemListFragment) {

    suspend fun collect() {
        val loadStateRefresher = LoadStateRefresher(fragment)
        fragment.adapter.loadStateFlow.collectLatest(loadStateRefresher::invoke)
    }
}
