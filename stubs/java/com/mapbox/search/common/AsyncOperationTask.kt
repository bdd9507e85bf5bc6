// Stand-in for the place-search SDK's AsyncOperationTask: the SDK is not served here. A handle on
// a pending search or selection that can be cancelled before it answers.
package com.mapbox.search.common

/** A pending operation; after cancel() its callback is not called. */
interface AsyncOperationTask {
    /** True once the answer was delivered or the task was cancelled. */
    val isDone: Boolean

    val isCancelled: Boolean

    fun cancel()
}
