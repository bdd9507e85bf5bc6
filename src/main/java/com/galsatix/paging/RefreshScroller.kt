/*
 * Deduplicates the adapter's merged load states by refresh, keeps only not-loading refreshes, and
 * scrolls the list to the top for each one.
 */
package com.galsatix.paging

import androidx.paging.LoadStates
import kotlinx.coroutines.flow.distinctUntilChangedBy

internal class RefreshScroller(private val fragment: ItemListFragment) {

    suspend fun collect() {
        RefreshFilteredFlow(
            fragment.adapter.loadStateFlow.asMergedLoadStates()
                .distinctUntilChangedBy(LoadStates::refresh)
        ).collect(ScrollToTopCollector(fragment))
    }
}
