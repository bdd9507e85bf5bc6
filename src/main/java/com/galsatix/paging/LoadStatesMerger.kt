package com.galsatix.paging

import androidx.paging.CombinedLoadStates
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
