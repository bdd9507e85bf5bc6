/*
 * Wraps a Mapbox SearchEngine to turn text queries into Place lists and to resolve a chosen place.
 * places biases the search toward a fixed base coordinate or the device location, then suspends
 * until getSearchResults' callback resumes with converted places or an error. A selected Place
 * that carries a SearchSuggestion goes to searchEngine.select, and searchCallback.onResult posts
 * the resolved place. Any other Place is posted directly. The target event is stored by
 * select(place, event), so the single-argument select only reaches an observer after that call.
 */
package com.galsatix.places.searchengine

import android.location.Location
import com.galsatix.models.Place
import com.galsatix.places.PlacesPagingSource
import com.galsatix.viewmodel.SingleLiveEvent
import com.mapbox.geojson.Point
import com.mapbox.search.ResponseInfo
import com.mapbox.search.SearchEngine
import com.mapbox.search.SearchOptions
import com.mapbox.search.SearchSelectionCallback
import com.mapbox.search.common.AsyncOperationTask
import com.mapbox.search.result.SearchResult
import com.mapbox.search.result.SearchSuggestion
import java.net.UnknownHostException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

class SearchEngineRepository(private val searchEngine: SearchEngine,
                             private val location: Location?,
                             private val showUseOption: Boolean?,
                             private val baseLatitude: String?,
                             private val baseLongitude: String?) {

    /**
     * Holds the task from the latest suggestion selection and is overwritten by each new one.
     */
    private var selectRequestTask: AsyncOperationTask? = null
    /**
     * This callback serves selection only: onResult converts the resolved result and posts it
     * through select(place), and the other callbacks just log.
     */
    private val searchCallback = object : SearchSelectionCallback {

        override fun onSuggestions(suggestions: List<SearchSuggestion>, responseInfo: ResponseInfo) {
            if (suggestions.isEmpty()) {
                Timber.i("mapboxSearch onSuggestions No suggestions found")
            } else {
                Timber.i("mapboxSearch onSuggestions=$suggestions")
            }
        }

        override fun onResults(
                suggestion: SearchSuggestion,
                results: List<SearchResult>,
                responseInfo: ResponseInfo
        ) {
            Timber.i("mapboxSearch onCategoryResult=$results")
        }

        override fun onError(e: Exception) {
            Timber.i("mapboxSearch onError Search error$e")
        }

        override fun onResult(
                suggestion: SearchSuggestion,
                result: SearchResult,
                responseInfo: ResponseInfo
        ) {
            Timber.d("mapboxSearch onResult=$result")
            select(PlacesPagingSource.createPlace(result))
        }
    }

    /**
     * This stays null until select(place, event) runs, and while it is null the safe call in
     * select(place) posts nothing.
     */
    var selectSearchResult: SingleLiveEvent<Place>? = null
    /**
     * The function returns an empty list for a null or empty query. It returns null when the
     * proximity setup or the search throws, including errors that getSearchResults resumes as
     * exceptions.
     */
    suspend fun places(query: String?): List<Place>? =
            if (query.isNullOrEmpty()) {
                emptyList()
            } else {
                try {
                    // The base coordinates are used only when both parse as doubles. For example,
                    // "52.5" and "13.4" give a point at longitude 13.4, latitude 52.5. If either
                    // is empty or, say, "abc", the device location is used, and the proximity is
                    // null when that location is also null.
                    val proximity = when {
                        baseLatitude.isNullOrEmpty()
                                .or(baseLongitude.isNullOrEmpty())
                                .or(baseLatitude?.toDoubleOrNull() == null)
                                .or(baseLongitude?.toDoubleOrNull() == null) -> {
                            location?.let {
                                Point.fromLngLat(it.longitude, it.latitude)
                            }
                        }
                        else -> {
                            // fromLngLat takes longitude first. The non-null assertions hold
                            // because the first branch catches null and unparseable values.
                            Point.fromLngLat(
                                baseLongitude!!.toDouble(),
                                baseLatitude!!.toDouble()
                            )
                        }
                    }
                    getSearchResults(searchEngine, query, proximity)
                } catch (e: Exception) {
                    null
                }
            }

    /**
     * The event is stored before branching so that the asynchronous onResult in searchCallback can
     * post into it later.
     */
    fun select(place: Place, selectSearchResult: SingleLiveEvent<Place>) {
        this.selectSearchResult = selectSearchResult
        if (place.searchSuggestion != null) {
            place.searchSuggestion?.run {
                selectRequestTask = searchEngine.select(this, searchCallback)
            }
        } else {
            select(place)
        }
    }

    fun select(place: Place) {
        // postValue is used here because this path also runs from the search engine's callback.
        selectSearchResult?.postValue(place)
    }

    private suspend fun getSearchResults(
            searchEngine: SearchEngine,
            searchQuery: String,
            proximity: Point?
    ) =
            suspendCoroutine<List<Place>> {

                searchEngine.search(
                        query = searchQuery,
                        options = SearchOptions(
                                proximity = proximity,
                                limit = 15
                        ),
                        callback = object : SearchSelectionCallback {

                            override fun onSuggestions(
                                    suggestions: List<SearchSuggestion>,
                                    responseInfo: ResponseInfo
                            ) {
                                if (suggestions.isEmpty()) {
                                    Timber.i("mapboxSearch onSuggestions No suggestions found $showUseOption")
                                    // No suggestions resume with an empty list, not null.
                                    it.resume(ArrayList())
                                } else {
                                    Timber.i("mapboxSearch onSuggestions=$suggestions")
                                    val query = responseInfo.requestOptions.query?.lowercase()
                                    val places = ArrayList<Place>()
                                    suggestions.forEach { searchSuggestion ->
                                        val place = createPlace(searchSuggestion)
                                        // The suggestion is kept on the Place so that select can
                                        // later resolve it through searchEngine.select.
                                        place.searchSuggestion = searchSuggestion
                                        places.add(place)
                                    }
                                    it.resume(places)
                                }
                            }

                            override fun onResults(
                                    suggestion: SearchSuggestion,
                                    results: List<SearchResult>,
                                    responseInfo: ResponseInfo
                            ) {
                                Timber.i("mapboxSearch onCategoryResult=$results")
                                val places = ArrayList<Place>()
                                // Full results are converted directly with
                                // PlacesPagingSource.createPlace, with no suggestion attached.
                                results.forEach { searchResult ->
                                    places.add(PlacesPagingSource.createPlace(searchResult))
                                }
                                it.resume(places)
                            }

                            override fun onError(e: Exception) {
                                Timber.i("mapboxSearch onError Search error$e")
                                val items = ArrayList<String>()
                                when (e) {
                                    is UnknownHostException -> {
                                        items.add(0, "OFFLINE")
                                    }
                                }
                                // The error is rethrown at the suspension point, where places
                                // catches it and returns null.
                                it.resumeWithException(e)
                            }

                            override fun onResult(
                                    suggestion: SearchSuggestion,
                                    result: SearchResult,
                                    responseInfo: ResponseInfo
                            ) {
                                Timber.d("mapboxSearch onResult=$result")
                                val places = ArrayList<Place>()
                                // A single resolved result is wrapped in a one-element list.
                                places.add(0, PlacesPagingSource.createPlace(result))
                                it.resume(places)
                            }
                        }
                )
            }

    /**
     * This builds a Place from suggestion fields only. The city falls back from locality to place,
     * and all address fields are null when the address is null.
     */
    private fun createPlace(it: SearchSuggestion): Place {
        val place = Place()
        place.name = it.name
        place.street = it.address?.street
        place.city = it.address?.locality ?: it.address?.place
        place.country = it.address?.country
        return place
    }
}
