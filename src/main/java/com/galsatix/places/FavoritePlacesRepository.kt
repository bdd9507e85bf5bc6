/*
 * Supplies places to the favorite-places screens: a paged Flow built on PlacesPagingSource, a
 * single batch from galsatixListApi.getPlaces, and selection of search results. The constructor
 * flags and base coordinates are fixed for each instance and passed to every paging source the
 * Pager creates. select(place, event) stores the event first. If the place carries a Mapbox
 * suggestion, the search engine resolves it asynchronously and searchCallback.onResult converts
 * the result and calls select(place); otherwise select(place) runs directly. select(place) posts
 * the place to the stored event and, when recent searches are on, records it on the current user.
 */
package com.galsatix.places

import android.location.Location
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.galsatix.models.InstanceData
import com.galsatix.models.Place
import com.galsatix.models.PlaceSort
import com.galsatix.paging.GalsatixListApi
import com.galsatix.viewmodel.SingleLiveEvent
import com.mapbox.search.ResponseInfo
import com.mapbox.search.SearchEngine
import com.mapbox.search.SearchSelectionCallback
import com.mapbox.search.common.AsyncOperationTask
import com.mapbox.search.result.SearchResult
import com.mapbox.search.result.SearchSuggestion
import kotlinx.coroutines.flow.Flow
import retrofit2.Response
import timber.log.Timber
import java.io.IOException

class FavoritePlacesRepository(
    private val galsatixListApi: GalsatixListApi,
    private val searchEngine: SearchEngine,
    private val location: Location?,
    private val showFavoritePlaces: Boolean?,
    private val showSearchResults: Boolean?,
    private val showRecentSearches: Boolean?,
    private val showUseOption: Boolean?,
    private val limitDistance: Boolean = false,
    private val baseLatitude: String?,
    private val baseLongitude: String?
) {
    /**
     * The two-argument select sets this and the one-argument select reads it; while it is null,
     * nothing is posted.
     */
    var selectSearchResult: SingleLiveEvent<Place>? = null
    /**
     * This holds the task from the latest searchEngine.select, and each new selection overwrites
     * it.
     */
    private var selectRequestTask: AsyncOperationTask? = null

    var call: Response<List<Place>>? = null

    suspend fun getLimitedFavoritePlaces(query: String?, placeType: Int?, teamId: String?, lastPlaceTokenId: String?, sortBy: PlaceSort?): List<Place>? {
        // For example, placeType 2 gives "team", 1 gives "", and null or any other value gives
        // "combined".
        val type = if (placeType == 2) "team" else if (placeType == 1) "" else "combined"
        Timber.d("getLimitedFavoritePlaces: type = $type, query = $query, teamId = $teamId, lastPlaceTokenId = $lastPlaceTokenId, sortBy = $sortBy")

        return try {
            // Coordinates are sent only for DISTANCE sorting and the sort key only for NAME, so
            // any other sort sends neither.
            val latitude = if (sortBy == PlaceSort.DISTANCE) {
                baseLatitude
            } else {
                null
            }
            val longitude = if (sortBy == PlaceSort.DISTANCE) {
                baseLongitude
            } else {
                null
            }
            val sort = if (sortBy == PlaceSort.NAME) {
                PlaceSort.NAME.status
            } else {
                null
            }

            val results = galsatixListApi.getPlaces(lastPlaceTokenId, query, type, null, teamId, latitude, longitude, false, sort)
            // A response without a body yields null, the same as a failure; a body is copied into
            // a new ArrayList.
            results.body()?.let { ArrayList(it) }
        } catch (ioException: IOException) {
            Timber.e("getLimitedFavoritePlaces: IOException", ioException)
            null
        } catch (ex: Exception) {
            Timber.e("getLimitedFavoritePlaces: Exception", ex)
            null
        }
    }

    private val searchCallback = object : SearchSelectionCallback {

        override fun onSuggestions(suggestions: List<SearchSuggestion>, responseInfo: ResponseInfo) {
            if (suggestions.isEmpty()) {
                Timber.i("mapboxSearch onSuggestions No suggestions found")
            } else {
                Timber.i("mapboxSearch onSuggestions=$suggestions")
            }
        }

        override fun onResult(suggestion: SearchSuggestion, result: SearchResult, responseInfo: ResponseInfo) {
            Timber.d("mapboxSearch onResult=$result")
            // Only a single resolved result is converted and selected; onSuggestions and onResults
            // just log, so posting happens only on this path.
            select(PlacesPagingSource.createPlace(result))
        }

        override fun onResults(suggestion: SearchSuggestion, results: List<SearchResult>, responseInfo: ResponseInfo) {
            Timber.i("mapboxSearch onResults=$results")
        }

        override fun onError(e: Exception) {
            Timber.i("mapboxSearch onError Search error$e")
        }
    }

    /**
     * Each call builds a new Pager whose factory creates a fresh PlacesPagingSource on every
     * invalidation; a null query becomes "", and pages hold 30 items with no placeholders.
     */
    fun places(query: String?, placeType: Int?, teamId: String?): Flow<PagingData<Place>> = Pager(
        config = PagingConfig(pageSize = 30, enablePlaceholders = false),
        pagingSourceFactory = {
            PlacesPagingSource(galsatixListApi, searchEngine, query
                    ?: "", teamId, placeType, location, showFavoritePlaces, showSearchResults, showRecentSearches, showUseOption, false, limitDistance, baseLatitude, baseLongitude)
        }
    ).flow

    fun select(place: Place, selectSearchResult: SingleLiveEvent<Place>) {
        this.selectSearchResult = selectSearchResult

        // When the place has no suggestion, the elvis branch selects it at once.
        place.searchSuggestion?.let {
            selectRequestTask = searchEngine.select(it, searchCallback)
        } ?: select(place)
    }

    fun select(place: Place) {
        selectSearchResult?.postValue(place)

        // Recent searches are recorded only when the flag is exactly true, so null counts as off.
        if (showRecentSearches != true) return

        InstanceData.getUser()?.let {
            // The entry is keyed by the place name, or by the street when the name is null.
            it.recentSearches?.put(place.name ?: place.street, place)
        }
    }
}
