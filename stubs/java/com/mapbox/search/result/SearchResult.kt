// Stand-in for the place-search SDK's SearchResult: the SDK is not served here. A resolved place
// with its name, address and coordinate.
package com.mapbox.search.result

import com.mapbox.geojson.Point

/** One place as a selection resolves it. */
data class SearchResult(
    val id: String,
    val name: String,
    val address: SearchAddress?,
    val coordinate: Point?,
    val categories: List<String> = emptyList(),
)
