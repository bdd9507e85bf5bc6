// Stand-in for the place-search SDK's SearchSuggestion: the SDK is not served here. What a search
// answers with; SearchEngine.select turns it into a SearchResult.
package com.mapbox.search.result

/**
 * One match of a search: the name and address to list, and [distanceMeters] from the proximity
 * point when one was given.
 */
data class SearchSuggestion(
    val id: String,
    val name: String,
    val address: SearchAddress?,
    val distanceMeters: Double? = null,
)
