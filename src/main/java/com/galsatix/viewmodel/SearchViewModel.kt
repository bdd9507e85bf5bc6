/*
 * Runs a place search that mixes the user's stored places with Mapbox search suggestions and posts
 * the combined list to refreshSearchResults. The load method either builds the local list straight
 * away for an empty query or starts an engine search, whose answers come back through
 * searchCallback. Choosing a suggestion goes through select(suggestion), then onResult and
 * select(place), which records the choice in selectedPlace, signals selectSearchResult and may
 * store it as a recent search. Both request tasks are cancelled before any new request, and load
 * creates a default engine if initialize was never called.
 */
package com.galsatix.viewmodel

import android.location.Location
import com.galsatix.models.Cobrand
import com.galsatix.models.InstanceData
import com.galsatix.models.Place
import com.galsatix.models.Report
import com.mapbox.geojson.Point
import com.mapbox.search.MapboxSearchSdk
import com.mapbox.search.ResponseInfo
import com.mapbox.search.SearchEngine
import com.mapbox.search.SearchOptions
import com.mapbox.search.SearchRequestTask
import com.mapbox.search.SearchSelectionCallback
import com.mapbox.search.result.SearchResult
import com.mapbox.search.result.SearchSuggestion
import java.net.UnknownHostException
import java.util.Locale
import timber.log.Timber

/**
 * Result lists are untyped: String items are section headers or the "OFFLINE" marker, and the rest
 * are Place or SearchSuggestion objects, so the consumer must check each item's type.
 */
class SearchViewModel : BaseListViewModel<Report>() {

    private var searchEngine: SearchEngine? = null
    private var searchRequestTask: SearchRequestTask? = null
    private var selectRequestTask: SearchRequestTask? = null
    /**
     * Set only when initialize gets a non-null location, and passed to SearchOptions to bias
     * engine results toward that point.
     */
    private var proximity: Point? = null
    /**
     * Holds FROM or TO from the companion object, with FROM as the default.
     */
    var placeType: Int? = SearchViewModel.FROM
    var showFavoritePlaces: Boolean? = true
    var showRecentSearches: Boolean? = true
    var selectedPlace: Place? = null
    /**
     * Receives each rebuilt result list, whether it comes from load, a suggestion answer, a
     * category result or an error.
     */
    val refreshSearchResults = SingleLiveEvent<List<Any>>()
    val selectSearchResult = SingleLiveEvent<Boolean>()
    var query: String? = null

    fun initialize(
        location: Location?,
        placeType: Int,
        showFavoritePlaces: Boolean? = true,
        showRecentSearches: Boolean? = true
    ) {
        // Each call replaces the engine, so calling initialize again drops the previous engine
        // reference.
        searchEngine = MapboxSearchSdk.createSearchEngine()
        if (location != null) {
            proximity = Point.fromLngLat(location.longitude, location.latitude)
        }
        this.placeType = placeType
        this.showFavoritePlaces = showFavoritePlaces
        this.showRecentSearches = showRecentSearches
    }

    fun load(query: String) {
        if (searchEngine == null) {
            // Fallback setup with no proximity bias, placeType FROM (0) and both show flags left
            // at their default of true.
            initialize(null, 0)
        }
        // Kept so onError can rebuild the local list for the query that failed.
        this.query = query
        if (query.isEmpty()) {
            // Cancels pending requests first so an older request does not post results for an
            // outdated query.
            cancel()
            // An empty query matches every stored place, so the user sees all recent, team and
            // favorite places without a network request.
            refreshSearchResults.value = getLocalSearchResults(query)
        } else {
            cancel()
            // Asks for at most 15 suggestions, and the answer arrives asynchronously in
            // searchCallback.
            searchRequestTask = searchEngine?.search(query, SearchOptions(proximity = proximity, limit = 15), searchCallback)
        }
    }

    fun cancel() {
        searchRequestTask?.cancel()
        selectRequestTask?.cancel()
    }

    private val searchCallback = object : SearchSelectionCallback {
        override fun onSuggestions(suggestions: List<SearchSuggestion>, responseInfo: ResponseInfo) {
            if (suggestions.isEmpty()) {
                Timber.i("mapboxSearch onSuggestions No suggestions found")
                // The query is lowercased because filter compares it against lowercased place
                // fields, and an empty string stands in when the request carries no query.
                refreshSearchResults.value = getLocalSearchResults(responseInfo.requestOptions.query?.lowercase(Locale.getDefault()) ?: "")
            } else {
                Timber.i("mapboxSearch onSuggestions=$suggestions")
                val lowQuery = responseInfo.requestOptions.query?.lowercase(Locale.getDefault())
                // The final order is the local sections first, then a "Search Results" header,
                // then the engine suggestions in the order they were received.
                val searchResults = getLocalSearchResults(lowQuery!!)
                if (suggestions.isNotEmpty()) {
                    searchResults.add("Search Results")
                }
                for (suggestion in suggestions) {
                    searchResults.add(suggestion)
                }
                refreshSearchResults.value = searchResults
            }
        }

        // A category answer replaces the whole list with converted Places, with no headers and no
        // local results.
        override fun onCategoryResult(suggestion: SearchSuggestion, results: List<SearchResult>, responseInfo: ResponseInfo) {
            Timber.i("mapboxSearch onCategoryResult=$results")

            val searchResults = ArrayList<Any>()
            for (result in results) {
                searchResults.add(createPlace(result))
            }

            refreshSearchResults.value = searchResults
        }

        override fun onError(e: Exception) {
            Timber.i("mapboxSearch onError Search error$e")
            // Falls back to the local matches for the last query, or to an empty list if load was
            // never called.
            val searchResults: ArrayList<Any>? = if(query != null) getLocalSearchResults(query!!.lowercase(Locale.getDefault())) else ArrayList()
            if(e is UnknownHostException && searchResults != null) {
                // An UnknownHostException, typically raised when there is no network, puts an
                // "OFFLINE" marker at index 0 ahead of any local headers.
                searchResults.add(0, "OFFLINE")
            }
            refreshSearchResults.value = searchResults
        }

        override fun onResult(suggestion: SearchSuggestion, result: SearchResult, responseInfo: ResponseInfo) {
            Timber.d("mapboxSearch onResult=$result")
            // Feeds the resolved result into the same selection path used when a Place is tapped
            // directly.
            select(createPlace(result))
        }
    }

    /**
     * Recent searches are placed first, for example [Recent Searches, A] plus [Teams Places, T, My
     * Favorite Places, F] gives [Recent Searches, A, Teams Places, T, My Favorite Places, F]. The
     * mutable list is returned so callers can append to it.
     */
    fun getLocalSearchResults(query: String) : ArrayList<Any> {
        val searchResults = getFavoritePlacesSearchResults(query)
        val recentSearchResults = getRecentSearchResults(query)
        if(!recentSearchResults.isNullOrEmpty()){
            searchResults.addAll(0, recentSearchResults)
        }
        return searchResults
    }

    fun select(suggestion: SearchSuggestion) {
        cancel()
        // The engine resolves the suggestion and reports back through searchCallback, usually via
        // onResult.
        selectRequestTask = searchEngine?.select(suggestion, searchCallback)
    }

    private fun getFavoritePlacesSearchResults(query: String): ArrayList<Any> {
        val searchResults = ArrayList<Any>()
        // Returning here also skips team places, because they are gathered only in this method.
        if (showFavoritePlaces == false) return searchResults
        val user = InstanceData.getUser()
        filter(query, user?.places, searchResults)
        if (!searchResults.isNullOrEmpty()) {
            searchResults.add(0, "My Favorite Places")
        }

        val teamsPlacesResults = ArrayList<Any>()
        val teamsPlaces = getTeamsPlaces()
        filter(query, teamsPlaces, teamsPlacesResults)
        if (!teamsPlacesResults.isNullOrEmpty()) {
            teamsPlacesResults.add(0, "Teams Places")
        }

        // Team places go in front of the favorites block, and each block has a header only if it
        // has at least one match.
        searchResults.addAll(0, teamsPlacesResults)
        return searchResults
    }

    /**
     * Expects a query that is already lowercased. A place matches when its name, street, city,
     * state or country contains the query, and the continue after each match stops the same place
     * from being added twice. An exception is logged and only that place is skipped.
     */
    private fun filter(query: String, places: List<Place?>?, searchResults: ArrayList<Any>) {
        if (places == null) return
        for (place in places) {
            if (place == null) continue
            try {
                if (query.isEmpty()) {
                    searchResults.add(place)
                    continue
                }
                if (place.name?.lowercase(Locale.getDefault())?.contains(query) == true) {
                    searchResults.add(place)
                    continue
                }
                if (place.street?.lowercase(Locale.getDefault())?.contains(query) == true) {
                    searchResults.add(place)
                    continue
                }
                if (place.city?.lowercase(Locale.getDefault())?.contains(query) == true) {
                    searchResults.add(place)
                    continue
                }
                if (place.state?.lowercase(Locale.getDefault())?.contains(query) == true) {
                    searchResults.add(place)
                    continue
                }
                if (place.country?.lowercase(Locale.getDefault())?.contains(query) == true) {
                    searchResults.add(place)
                }
            } catch (e: java.lang.Exception) {
                Timber.e(e.toString())
            }
        }
    }

    private fun getRecentSearchResults(query: String): ArrayList<Any> {
        val searchResults = ArrayList<Any>()
        if (showRecentSearches == false) return searchResults
        val user = InstanceData.getUser()
        if (user?.recentSearches != null) {
            // Iterates a snapshot of the values rather than the live recentSearches structure, and
            // each place is matched with the same field rules as filter.
            for (place in user.recentSearches.snapshot().values) {
                if (place == null) continue
                try {
                    if (query.isEmpty()) {
                        searchResults.add(place)
                        continue
                    }
                    if (place.name?.lowercase(Locale.getDefault())?.contains(query) == true) {
                        searchResults.add(place)
                        continue
                    }
                    if (place.street?.lowercase(Locale.getDefault())?.contains(query) == true) {
                        searchResults.add(place)
                        continue
                    }
                    if (place.city?.lowercase(Locale.getDefault())?.contains(query) == true) {
                        searchResults.add(place)
                        continue
                    }
                    if (place.state?.lowercase(Locale.getDefault())?.contains(query) == true) {
                        searchResults.add(place)
                        continue
                    }
                    if (place.country?.lowercase(Locale.getDefault())?.contains(query) == true) {
                        searchResults.add(place)
                    }
                } catch (e: java.lang.Exception) {
                    Timber.e(e.toString())
                }
            }
        }
        if (searchResults.isNotEmpty()) {
            // The header is inserted last at index 0, so it appears only when at least one recent
            // place matched.
            searchResults.add(0, "Recent Searches")
        }
        return searchResults
    }

    // Builds a single-line address in place.street from the result's name and address parts
    private fun createPlace(result: SearchResult): Place {
        val place = Place()
        place.street = ""
        // Trace with name "Cafe", house number "12", street "Main St", place "Springfield", region
        // "IL" and country "USA": the result is "Cafe, 12 Main St, Springfield, IL, USA". The name
        // is left out when the street already contains it, and the trailing space after the house
        // number stops a comma being added before the street.
        if (result.name != null && (result.address?.street == null || !result.address!!.street!!.contains(result.name!!))) {
            place.street += result.name
        }
        place.name = result.name
        result.address?.houseNumber?.let { houseNumber ->
            if (place.street?.isNotEmpty() == true) {
                place.street += ", "
            }
            place.street += "$houseNumber "
        }
        result.address?.street?.let { street ->
            if (place.street?.isNotEmpty() == true && place.street?.endsWith(" ") != true) {
                place.street += ", "
            }
            place.street += street
        }
        result.address?.place?.let { city ->
            if (place.street?.isNotEmpty() == true) {
                place.street += ", "
            }
            place.street += city
        }
        result.address?.region?.let { region ->
            if (place.street?.isNotEmpty() == true) {
                place.street += ", "
            }
            place.street += region
        }
        result.address?.country?.let { country ->
            if (place.street?.isNotEmpty() == true) {
                place.street += ", "
            }
            place.street += country
        }
        // Coordinates are set only when the result has them, otherwise latitude and longitude keep
        // the Place defaults. The city, state and country fields stay unset, so the search filters
        // can only match this place through its name or its combined street text.
        result.coordinate?.let {
            place.latitude = it.latitude()
            place.longitude = it.longitude()
        }
        return place
    }

    private fun createPlace(result: SearchSuggestion): Place {
        val place = Place()
        // Copies the suggestion's locality into city and sets no coordinates.
        place.name = result.name
        place.street = result.address?.street
        place.city = result.address?.locality
        place.country = result.address?.country
        return place
    }

    fun select(place: Place) {
        Timber.d("Place is selected")
        selectedPlace = place
        selectSearchResult.value = true
        // The recent-search key is the place name, or the street when the name is null.
        if (showRecentSearches == true) {
            InstanceData.getUser()?.recentSearches?.put(
                if (place.name == null) place.street else place.name,
                place
            )
        }

    }

    private fun getTeamsPlaces(): List<Place> {
        val places = ArrayList<Place>()
        val user = InstanceData.getUser()
        if(user != null){
            // Team places are gathered from admin, manager and member teams, then from the root
            // admin group. A team listed under several roles adds its places once for each role.
            addTeamsPlacesFromTeam(places, user.groupAsTeamAdmin)
            addTeamsPlacesFromTeam(places, user.groupAsTeamManager)
            addTeamsPlacesFromTeam(places, user.groupAsTeamMember)
            addTeamsPlaces(places, user.groupAsTeamRootAdmin)
        }
        return places
    }

    private fun addTeamsPlacesFromTeam(places: MutableList<Place>, usersTeams: List<Cobrand>?) {
        if(usersTeams == null) return
        for(team: Cobrand in usersTeams){
            addTeamsPlaces(places, team)
        }
    }

    private fun addTeamsPlaces(places: MutableList<Place>, team: Cobrand?) {
        // A null team or a team with null places adds nothing.
        team?.places?.also {
            if(it.isNotEmpty()){
                places.addAll(it)
            }
        }
    }

    companion object {
        const val FROM = 0
        const val TO = 1
    }
}
