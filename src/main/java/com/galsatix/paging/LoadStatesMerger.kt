package com.galsatix.paging

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.scan

// Merges a Flow<CombinedLoadStates> into a Flow<LoadStates> through a LoadStatesMerger
// that is updated with every emitted CombinedLoadStates.
fun Flow<CombinedLoadStates>.asMergedLoadStates(): Flow<LoadStates> {
    // One merger is shared by every emission, so each result builds on all earlier
    // CombinedLoadStates.
    val merger = LoadStatesMerger()

    return scan(merger.toLoadStates()) { _, combinedLoadStates ->
        merger.updateFromCombinedLoadStates(combinedLoadStates)
        merger.toLoadStates()
    }
}

/**
 * Folds the source and remote-mediator load states of a paged list into one LoadStates, for
 * asMergedLoadStates: an error on either side wins, then a load running on either side.
 */
class LoadStatesMerger {
    private var refresh: LoadState = LoadState.NotLoading(endOfPaginationReached = false)
    private var prepend: LoadState = LoadState.NotLoading(endOfPaginationReached = false)
    private var append: LoadState = LoadState.NotLoading(endOfPaginationReached = false)

    fun toLoadStates() = LoadStates(refresh = refresh, prepend = prepend, append = append)

    fun updateFromCombinedLoadStates(combined: CombinedLoadStates) {
        refresh = merge(combined.source.refresh, combined.mediator?.refresh)
        prepend = merge(combined.source.prepend, combined.mediator?.prepend)
        append = merge(combined.source.append, combined.mediator?.append)
    }

    private fun merge(source: LoadState, remote: LoadState?): LoadState = when {
        remote == null -> source
        source is LoadState.Error -> source
        remote is LoadState.Error -> remote
        source is LoadState.Loading || remote is LoadState.Loading -> LoadState.Loading
        else -> LoadState.NotLoading(source.endOfPaginationReached && remote.endOfPaginationReached)
    }
}
