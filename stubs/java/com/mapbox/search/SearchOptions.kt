// Stand-in for the place-search SDK's SearchOptions: the SDK is not served here. Callers build it
// with named arguments (proximity, limit).
package com.mapbox.search

import com.mapbox.geojson.Point

/**
 * Options of one search: [proximity] orders the answers nearest first, [limit] caps how many come
 * back (10 when not given).
 */
class SearchOptions(
    val proximity: Point? = null,
    val limit: Int? = null,
) {
    override fun toString(): String = "SearchOptions(proximity=$proximity, limit=$limit)"
}
