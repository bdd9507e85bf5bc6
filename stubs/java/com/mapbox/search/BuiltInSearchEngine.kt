// Stand-in for the place-search SDK's engine implementation: the SDK is not served here. Searches
// its own small list of well-known places by the query words, nearest first when a proximity
// point is given, and answers on the main looper as the app's callbacks expect.
package com.mapbox.search

import android.os.Handler
import android.os.Looper
import com.mapbox.geojson.Point
import com.mapbox.search.result.SearchAddress
import com.mapbox.search.result.SearchResult
import com.mapbox.search.result.SearchSuggestion
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A place matches when every word of the query occurs in its name, address or categories
 * (case-insensitive). Matches are ordered by distance from the proximity point, or else with
 * names starting with the query first, then by name; at most the option's limit come back.
 */
internal class BuiltInSearchEngine : SearchEngine {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun search(query: String, options: SearchOptions, callback: SearchSelectionCallback): SearchRequestTask {
        val task = Task()
        val responseInfo = ResponseInfo(RequestOptions(query, options))
        // This stub matches the query against its fixed PLACES list in memory and only defers
        // delivery to the main looper, whereas the Mapbox search SDK asks its online search
        // service for suggestions; queries naming places outside the list find nothing here.
        val suggestions = find(query, options)
        mainHandler.post {
            if (task.deliver()) callback.onSuggestions(suggestions, responseInfo)
        }
        return task
    }

    override fun select(suggestion: SearchSuggestion, callback: SearchSelectionCallback): SearchRequestTask {
        val task = Task()
        // This stub resolves a suggestion only by looking up its id in PLACES, whereas the Mapbox
        // SDK resolves selections through its service; a suggestion this engine did not make is
        // answered through onError.
        val result = PLACES.firstOrNull { it.id == suggestion.id }
        val responseInfo = ResponseInfo(RequestOptions(suggestion.name, SearchOptions()))
        mainHandler.post {
            if (task.deliver()) {
                if (result != null) {
                    callback.onResult(suggestion, result, responseInfo)
                } else {
                    callback.onError(IllegalArgumentException("Unknown suggestion: ${suggestion.id}"))
                }
            }
        }
        return task
    }

    private fun find(query: String, options: SearchOptions): List<SearchSuggestion> {
        val words = query.lowercase(Locale.US).split(Regex("[\\s,]+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return emptyList()
        val proximity = options.proximity
        val limit = options.limit ?: DEFAULT_LIMIT
        val lowQuery = query.trim().lowercase(Locale.US)
        return PLACES
            .filter { place ->
                val text = searchableText(place)
                words.all { text.contains(it) }
            }
            .map { place -> place to proximity?.let { distanceMeters(it, place.coordinate!!) } }
            .sortedWith(
                compareBy<Pair<SearchResult, Double?>> { it.second ?: 0.0 }
                    .thenBy { if (it.first.name.lowercase(Locale.US).startsWith(lowQuery)) 0 else 1 }
                    .thenBy { it.first.name }
            )
            .take(limit)
            .map { (place, distance) -> SearchSuggestion(place.id, place.name, place.address, distance) }
    }

    private fun searchableText(place: SearchResult): String {
        val a = place.address
        return listOfNotNull(
            place.name, a?.houseNumber, a?.street, a?.locality, a?.postcode, a?.place, a?.region, a?.country,
        ).plus(place.categories).joinToString(" ").lowercase(Locale.US)
    }

    /** A task answered at most once; cancel() before the answer suppresses it. */
    private class Task : SearchRequestTask {
        @Volatile
        private var done = false

        @Volatile
        private var cancelled = false

        override val isDone: Boolean get() = done || cancelled
        override val isCancelled: Boolean get() = cancelled

        override fun cancel() {
            if (!done) cancelled = true
        }

        /** True when the answer may be delivered now. */
        fun deliver(): Boolean {
            if (cancelled || done) return false
            done = true
            return true
        }
    }

    companion object {
        private const val DEFAULT_LIMIT = 10
        private const val EARTH_RADIUS_METERS = 6_371_008.8

        /** Great-circle distance between two points. */
        fun distanceMeters(a: Point, b: Point): Double {
            val lat1 = Math.toRadians(a.latitude())
            val lat2 = Math.toRadians(b.latitude())
            val dLat = lat2 - lat1
            val dLng = Math.toRadians(b.longitude() - a.longitude())
            val h = sin(dLat / 2).pow(2) + cos(lat1) * cos(lat2) * sin(dLng / 2).pow(2)
            return 2 * EARTH_RADIUS_METERS * asin(sqrt(h.coerceIn(0.0, 1.0)))
        }

        private fun place(
            id: String,
            name: String,
            houseNumber: String?,
            street: String?,
            city: String,
            region: String,
            postcode: String?,
            latitude: Double,
            longitude: Double,
            categories: List<String>,
            locality: String? = null,
        ) = SearchResult(
            id = id,
            name = name,
            address = SearchAddress(
                houseNumber = houseNumber,
                street = street,
                locality = locality,
                postcode = postcode,
                place = city,
                region = region,
                country = "United States",
            ),
            coordinate = Point.fromLngLat(longitude, latitude),
            categories = categories,
        )

        /** The places this engine knows: well-known US landmarks, stations and airports. */
        val PLACES: List<SearchResult> = listOf(
            place("builtin.1", "Empire State Building", "20", "West 34th Street", "New York", "New York", "10001",
                40.748817, -73.985428, listOf("landmark", "office"), locality = "Manhattan"),
            place("builtin.2", "Grand Central Terminal", "89", "East 42nd Street", "New York", "New York", "10017",
                40.752726, -73.977229, listOf("train station", "transit"), locality = "Manhattan"),
            place("builtin.3", "Ferry Building", "1", "Ferry Building", "San Francisco", "California", "94111",
                37.795490, -122.393738, listOf("market", "ferry terminal")),
            place("builtin.4", "Golden Gate Bridge", null, "Golden Gate Bridge", "San Francisco", "California", "94129",
                37.819929, -122.478255, listOf("landmark", "bridge")),
            place("builtin.5", "Space Needle", "400", "Broad Street", "Seattle", "Washington", "98109",
                47.620506, -122.349277, listOf("landmark", "tower")),
            place("builtin.6", "Pike Place Market", "85", "Pike Street", "Seattle", "Washington", "98101",
                47.609657, -122.342148, listOf("market", "food")),
            place("builtin.7", "Willis Tower", "233", "South Wacker Drive", "Chicago", "Illinois", "60606",
                41.878876, -87.635915, listOf("landmark", "office")),
            place("builtin.8", "Millennium Park", "201", "East Randolph Street", "Chicago", "Illinois", "60602",
                41.882552, -87.622551, listOf("park")),
            place("builtin.9", "Union Station", "50", "Massachusetts Avenue NE", "Washington", "District of Columbia", "20002",
                38.897596, -77.006408, listOf("train station", "transit")),
            place("builtin.10", "Lincoln Memorial", "2", "Lincoln Memorial Circle NW", "Washington", "District of Columbia", "20037",
                38.889248, -77.050636, listOf("landmark", "monument")),
            place("builtin.11", "Hollywood Bowl", "2301", "North Highland Avenue", "Los Angeles", "California", "90068",
                34.112224, -118.339128, listOf("venue", "music"), locality = "Hollywood"),
            place("builtin.12", "Los Angeles International Airport", "1", "World Way", "Los Angeles", "California", "90045",
                33.941589, -118.408530, listOf("airport", "transit")),
            place("builtin.13", "Hartsfield-Jackson Atlanta International Airport", "6000", "North Terminal Parkway", "Atlanta", "Georgia", "30320",
                33.640411, -84.419853, listOf("airport", "transit")),
            place("builtin.14", "Fenway Park", "4", "Jersey Street", "Boston", "Massachusetts", "02215",
                42.346676, -71.097218, listOf("stadium", "venue")),
            place("builtin.15", "Denver Union Station", "1701", "Wynkoop Street", "Denver", "Colorado", "80202",
                39.753060, -104.999930, listOf("train station", "transit")),
            place("builtin.16", "The Alamo", "300", "Alamo Plaza", "San Antonio", "Texas", "78205",
                29.425967, -98.486142, listOf("landmark", "museum")),
        )
    }
}
