/*
 * Ignores the emitted states and moves the list to position 0 on every emission it receives.
 */
package com.galsatix.paging

import androidx.paging.LoadStates
import kotlinx.coroutines.flow.FlowCollector

internal class ScrollToTopCollector(private val fragment: ItemListFragment) : FlowCollector<LoadStates> {

    override suspend fun emit(states: LoadStates) {
        fragment.binding.list.scrollToPosition(0)
    }
}
