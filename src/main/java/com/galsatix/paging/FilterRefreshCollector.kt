/*
 * Wraps another collector and forwards only load states whose refresh is not loading, dropping
 * loading and error refreshes.
 */
package com.galsatix.paging

import androidx.paging.LoadState
import androidx.paging.LoadStates
import kotlinx.coroutines.flow.FlowCollector

internal class FilterRefreshCollector(private val collector: FlowCollector<LoadStates>) : FlowCollector<LoadStates> {

    override suspend fun emit(states: LoadStates) {
        if (states.refresh is LoadState.NotLoading)
            collector.emit(states)
    }
}
