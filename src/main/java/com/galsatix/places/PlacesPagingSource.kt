/*
 * Builds paged place lists for a search screen by combining the signed-in user's cached places, a
 * backend place API and a Mapbox search engine. load first decides whether to show default places
 * (recent searches plus team and personal favorites) or a query-driven list. The query-driven list
 * holds an optional entry echoing the typed text, then backend places, then Mapbox results. Page
 * keys are place tokenIds, and the next key is the last item's tokenId. getSearchResults turns the
 * callback-based Mapbox search into a suspend call by resuming the coroutine from whichever
 * callback fires.
 */
package com.galsatix.places

import android.location.Location
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.galsatix.models.Cobrand
import com.galsatix.models.InstanceData
import com.galsatix.models.Place
import com.galsatix.models.User
import com.galsatix.paging.GalsatixListApi
import com.mapbox.geojson.Point
import com.mapbox.search.ResponseInfo
import com.mapbox.search.SearchEngine
import com.mapbox.search.SearchOptions
import com.mapbox.search.SearchSelectionCallback
import com.mapbox.search.result.SearchResult
import com.mapbox.search.result.SearchSuggestion
import java.io.IOException
import java.net.UnknownHostException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

/**
 * If remoteApi or searchEngine is null, that source is skipped. baseLatitude and baseLongitude are
 * strings that are sent to the backend unchanged and are parsed only to set Mapbox proximity.
 */
class PlacesPagingSource(
    private val remoteApi: GalsatixListApi? = null,
    private val searchEngine: SearchEngine? = null,
    private val query:  String,
    private val teamId: String?,
    private val placeType: Int?,
    private val location: Location?,
    private val showFavoritePlaces: Boolean? = true,
    private val showSearchResults: Boolean?,
    private val showRecentSearches: Boolean?,
    private val showUseOption: Boolean?,
    private val forceSearchInBE: Boolean = true,
    private val limitDistance: Boolean = false,
    private val baseLatitude: String? = null,
    private val baseLongitude: String? = null
) : PagingSource<String, Place>() {
    companion object {
        /**
         * Converts a resolved Mapbox result into a Place, copying its address parts and, when
         * present, its coordinates.
         */
        fun createPlace(result: SearchResult): Place {
            val place = Place()
            place.name = result.name
            place.street = result.address?.street
            // With houseNumber "12" and street "Main St", street becomes "12 " and then "12 Main
            // St". Without a house number, street stays "Main St" because the equality check skips
            // the append.
            if (result.address?.houseNumber != null) place.street =
                "${result.address!!.houseNumber} "
            if (result.address?.street != null) if (place.street != result.address!!.street) place.street += result.address!!.street
            // A missing locality falls back to the address's place field.
            place.city = result.address?.locality ?: result.address?.place
            place.state = result.address?.region
            place.country = result.address?.country
            val coordinate = result.coordinate
            if (coordinate != null) {
                place.latitude = coordinate.latitude()
                place.longitude = coordinate.longitude()
            }
            return place
        }

        /**
         * A sentinel tokenId that marks the synthetic entry repeating the user's query; load uses
         * it to stop paging.
         */
        val USE_TOKEN_ID = "useTokenID"
    }

    /**
     * Returns null when there is no anchor position. load reads keys only from Append and Prepend
     * params, so a key returned here is not forwarded to the backend on refresh.
     */
    override fun getRefreshKey(state: PagingState<String, Place>): String? {
        return state.anchorPosition?.let {
            state.closestItemToPosition(-1)?.tokenId
        }
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Place> {
        return try {
            Timber.d("PlacesPagingSource.load called")
            var places: MutableList<Place> = mutableListOf()
            // Only Append supplies a cursor. Refresh and Prepend leave afterId null, so load
            // builds them as a first page.
            val afterId = if (params is LoadParams.Append) params.key else null
            Timber.d("PlacesPagingSource.load called after=$afterId query=$query forceSearchinBE=$forceSearchInBE showFavoritePlaces=$showFavoritePlaces")
            Timber.d("PlacesPagingSource.load called showSearchResults=$showSearchResults showRecentSearches=$showRecentSearches showUseOption=$showUseOption")
            // This default is what the backend receives unless favorites are requested with a
            // specific placeType.
            var placeTypeStr: String? = "combined"

            // Show recent searches and favorite places only on the first page, if the query is blank and forceSearchInBE = false
            val showDefaultPlaces =
                !(afterId != null || query.isNotBlank() || forceSearchInBE)

            // Default places are added in this order: recent searches, team places, personal
            // places. No remote or Mapbox call is made in this branch.
            if (showDefaultPlaces) {
                if (showRecentSearches == true) {
                    // Takes the values of a snapshot of the cached user's recent searches. Nothing
                    // is added when there is no user or no recent searches.
                    val recentSearches = InstanceData.getUser()?.recentSearches?.snapshot()?.values
                    if (recentSearches != null) places.addAll(recentSearches)
                }
                if (showFavoritePlaces == true) {
                    val user = InstanceData.getUser()
                    if (user != null) {
                        // A null placeType or 0 selects both groups, 2 selects only team places
                        // and 1 selects only personal places. Any other value, such as 3, adds
                        // neither group.
                        val placeTypes = listOf(0, 2)
                        val containsPt = placeType == null || placeTypes.contains(placeType)
                        if (containsPt) {
                            val teamsPlaces = getTeamsPlaces(user)
                            if (teamsPlaces != null) places.addAll(teamsPlaces)
                        }
                        val placeTypes1 = listOf(0, 1)
                        val containsPt1 = placeType == null || placeTypes1.contains(placeType)
                        if (containsPt1) {
                            val personalPlaces = user.places
                            if (personalPlaces != null) places.addAll(personalPlaces)
                        }
                    }
                }
            } else {
                // use query provided by user
                if (showUseOption == true && afterId == null) {
                    // The echo entry appears only on the first page. The check is isNotEmpty, so a
                    // query of spaces still produces it when forceSearchInBE routes a blank query
                    // here.
                    if (query.isNotEmpty()) {
                        val pl = Place()
                        pl.tokenId = USE_TOKEN_ID
                        pl.name = query
                        places.add(pl)
                    }
                }

                var teamsPlaces: MutableList<Place>? = null
                if (showFavoritePlaces == true) {
                    // 2 = team places, 1 = personal places, anything else = both
                    placeTypeStr = when {
                        placeType == 2 -> {
                            "team"
                        }
                        // Personal places are requested with an empty type string rather than a
                        // named type.
                        placeType == 1 -> {
                            ""
                        }
                        else -> {
                            "combined"
                        }
                    }
                    // afterId is the forward cursor, and the Prepend key is passed as the fourth
                    // argument. A null api or a null body leaves teamsPlaces null.
                    val response = remoteApi?.getPlaces(
                        afterId, query, placeTypeStr, if (params is LoadParams.Prepend) params.key else null,
                        teamId, baseLatitude, baseLongitude, limitDistance
                    )
                    teamsPlaces = response?.body()?.toMutableList()
                }
                // Ensures a list exists so backend places, possibly none, are appended before
                // search results.
                if (teamsPlaces == null) teamsPlaces = mutableListOf()
                if (teamsPlaces != null) places.addAll(teamsPlaces)

                if (showSearchResults == true) {
                    // see if we have baselat and baselng and use that instead of current location for the search
                    var point: Point? = null
                    // Base coordinates win only when both parse as doubles. For example, "12.5"
                    // with "abc" falls back to the device location, and with neither the search
                    // has no proximity.
                    if (!baseLatitude.isNullOrEmpty() && !baseLongitude.isNullOrEmpty() &&
                        baseLatitude.toDoubleOrNull() != null && baseLongitude.toDoubleOrNull() != null
                        ) {
                        // fromLngLat takes longitude first.
                        point = Point.fromLngLat(
                            baseLongitude!!.toDouble(),
                            baseLatitude!!.toDouble()
                        )
                    } else {
                        location?.apply {
                            point = Point.fromLngLat(longitude, latitude)
                        }
                    }

                    // This runs on Append pages too, because the branch does not check afterId, so
                    // Mapbox results follow the backend places on every such page.
                    if (searchEngine != null) {
                        val mbSearchResults = getSearchResults(searchEngine, query, point)
                        places.addAll(mbSearchResults)
                    }
                }
            }

            // If the echo entry is last, for example a query with no backend or search results,
            // nextKey is null and paging ends.
            val nextToken = places.lastOrNull()?.tokenId
            // prevKey is always null, so the Paging library never requests earlier pages from this
            // source.
            LoadResult.Page(
                data = places,
                prevKey = null,
                nextKey = if (nextToken == USE_TOKEN_ID) null else nextToken
            )
        } catch (exception: IOException) {
            // IOException is matched first. Every other exception, including the one resumed from
            // a failed Mapbox search, also becomes a LoadResult.Error.
            Timber.e("IOException " + exception.message, exception)
            LoadResult.Error(exception)
        } catch (exception: Exception) {
            Timber.e("HttpException " + exception.message, exception)
            LoadResult.Error(exception)
        }
    }

    /**
     * Collects places from the admin, manager and member team lists and the single root-admin
     * team. A team listed under several roles contributes its places once per role.
     */
    private fun getTeamsPlaces(user: User): ArrayList<Place> {
        val teamPlaces = arrayListOf<Place>()
        addTeamsPlacesFromTeam(teamPlaces, user.groupAsTeamAdmin)
        addTeamsPlacesFromTeam(teamPlaces, user.groupAsTeamManager)
        addTeamsPlacesFromTeam(teamPlaces, user.groupAsTeamMember)
        addTeamsPlaces(teamPlaces, user.groupAsTeamRootAdmin)
        return teamPlaces
    }

    private fun addTeamsPlacesFromTeam(
        teamPlaces: ArrayList<Place>,
        usersTeams: MutableList<Cobrand>?
    ) {
        if (usersTeams == null) return
        usersTeams.forEach {
            addTeamsPlaces(teamPlaces, it)
        }
    }

    /**
     * Sets teamName on the Place objects held by the user's team, using "Team" when the company
     * name is null.
     */
    private fun addTeamsPlaces(teamPlaces: ArrayList<Place>, team: Cobrand?) {
        team?.places?.forEach {
            it.teamName = team.companyName ?: "Team"
            teamPlaces.add(it)
        }
    }

    /**
     * Suggestions carry no coordinates or region here, so the result has only name, street, city
     * and country.
     */
    private fun createPlace(result: SearchSuggestion): Place {
        val place = Place()
        place.name = result.name
        place.street = result.address?.street
        place.city = result.address?.locality ?: result.address?.place
        place.country = result.address?.country
        return place
    }

    /**
     * Issues one search limited to 15 results, with an optional proximity point. The coroutine
     * stays suspended until one of the callbacks below resumes it.
     */
    private suspend fun getSearchResults(
        searchEngine: SearchEngine,
        query: String,
        location: Point?
    ): MutableList<Place> {
        return suspendCoroutine { cont ->
            searchEngine.search(
                query,
                SearchOptions(proximity = location, limit = 15),
                object : SearchSelectionCallback {
                    // Resumes with the exception, which load's catch turns into an error page.
                    override fun onError(e: Exception) {
                        Timber.i("mapboxSearch onError Search error$e")
                        val listOfResults: MutableList<String> = arrayListOf()
                        if (e is UnknownHostException) {
                            listOfResults.add(0, "OFFLINE")
                        }
                        cont.resumeWithException(e)
                    }

                    // A single resolved result is returned as a one-element list built with the
                    // companion converter.
                    override fun onResult(
                        suggestion: SearchSuggestion,
                        result: SearchResult,
                        responseInfo: ResponseInfo
                    ) {
                        Timber.d("mapboxSearch onResult=$result")
                        val listOfResults: MutableList<Place> = arrayListOf()
                        listOfResults.add(0, createPlace(result))
                        cont.resume(listOfResults)
                    }

                    // Each resolved result is converted in order using the companion createPlace.
                    override fun onResults(
                        suggestion: SearchSuggestion,
                        results: List<SearchResult>,
                        responseInfo: ResponseInfo
                    ) {
                        Timber.i("mapboxSearch onResults=$results")
                        val listOfResults: MutableList<Place> = arrayListOf()
                        for (result in results) {
                            listOfResults.add(createPlace(result))
                        }

                        cont.resume(listOfResults)
                    }

                    // An empty suggestion list resumes with an empty list rather than an error.
                    // Otherwise each suggestion is converted and keeps its SearchSuggestion on the
                    // Place.
                    override fun onSuggestions(
                        suggestions: List<SearchSuggestion>,
                        responseInfo: ResponseInfo
                    ) {
                        val listOfResults: MutableList<Place> = arrayListOf()
                        if (suggestions.isEmpty()) {
                            Timber.i("mapboxSearch onSuggestions No suggestions found $showUseOption")
                        } else {
                            Timber.i("mapboxSearch onSuggestions=$suggestions")
                            val responseOptionsQueryString =
                                responseInfo.requestOptions.query?.lowercase()
                            for (result in suggestions) {
                                val pl = createPlace(result)
                                pl.searchSuggestion = result
                                listOfResults.add(pl)
                            }
                        }
                        cont.resume(listOfResults)
                    }
                }
            )
        }
    }
}
