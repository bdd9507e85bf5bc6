package com.galsatix.filters

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter

/**
 * Each time the Paging library does a refresh and the state is updated, this collector is used to
 * update the UI.
 */
internal class RefreshStateCollector(private val fragment: BaseListFiltersFragment) {
    /**
     * Does nothing if summaryAdapter is null. Otherwise it suspends while the load state flow is
     * collected.
     */
    suspend fun load() {
        fragment.summaryAdapter?.loadStateFlow
            // Only emit when the REFRESH LoadState changes.
            ?.distinctUntilChangedBy { it.refresh }
            // Only react to cases where REFRESH completes i.e., NotLoading.
            ?.filter { it.refresh is LoadState.NotLoading }
            ?.collect { states: CombinedLoadStates ->
                fragment.swipeRefreshLayout?.isRefreshing = false
                // Clears the flag that PostsCollector sets before loading.
                fragment.isRefreshing = false
                // Each completed refresh returns the list to its first item.
                fragment.recyclerView?.scrollToPosition(0)
                fragment.showEmptyStateIfNeeded()
            }
    }
}
