/*
 * Flow that re-emits source load states through FilterRefreshCollector, so downstream collectors
 * see only non-loading refreshes.
 */
package com.galsatix.paging

import androidx.paging.LoadStates
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshFilteredFlow(private val source: Flow<LoadStates>) : Flow<LoadStates> {

    override suspend fun collect(collector: FlowCollector<LoadStates>) {
        source.collect(FilterRefreshCollector(collector))
    }
}
