// Stand-in for the place-search SDK's SearchRequestTask: the SDK is not served here. The handle
// returned by SearchEngine.search and select.
package com.mapbox.search

import com.mapbox.search.common.AsyncOperationTask

/** A pending search or selection. */
interface SearchRequestTask : AsyncOperationTask
