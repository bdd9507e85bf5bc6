/*
 * Shows the swipe-refresh spinner only while the mediator's refresh is loading; a null mediator
 * keeps it hidden.
 */
package com.galsatix.paging

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

internal class LoadStateRefresher(private val fragment: ItemListFragment) {

    operator fun invoke(states: CombinedLoadStates) {
        fragment.binding.swipeRefresh.isRefreshing = states.mediator?.refresh is LoadState.Loading
    }
}
