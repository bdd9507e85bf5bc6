// Stand-in for the place-search SDK's MapboxSearchSdk entry point: the SDK is not served here.
// Hands out engines that search the built-in place list.
package com.mapbox.search

/** Process-wide entry point of the search SDK. */
object MapboxSearchSdk {
    @JvmStatic
    fun createSearchEngine(): SearchEngine = BuiltInSearchEngine()
}
