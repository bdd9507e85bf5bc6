/*
 * Drives a favorite-places screen from a query, place type and team id kept in SavedStateHandle.
 * The init block seeds these values from the current user. The posts flow reloads paged results
 * whenever the stored query changes. showPlaces first sends a clear signal, so an empty page shows
 * before new results, and then writes the place type and the query. getFavoritePlacesByPage is a
 * separate one-shot loader that cancels its previous request.
 */
package com.galsatix.places

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.galsatix.models.InstanceData
import com.galsatix.models.Place
import com.galsatix.models.PlaceSort
import com.galsatix.viewmodel.BaseViewModel
import com.galsatix.viewmodel.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

class FavoritePlacesViewModel(
    private val repository: FavoritePlacesRepository,
    private val savedStateHandle: SavedStateHandle,
    showSearchResults: Boolean
) : BaseViewModel() {

    /**
     * CONFLATED lets trySend never suspend, and several clears sent before collection collapse
     * into one empty page.
     */
    private val clearListCh = Channel<Unit>(Channel.CONFLATED)
    var endPlace: Place? = null
    var startPlace: Place? = null
    var teamId: String? = null
    var placeType = PLACE_TYPE_COMBINED

    // An empty page is emitted whenever the list is cleared, merged with the paged results for the current query.
    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    val posts: Flow<PagingData<Place>> by lazy {
        flowOf(
            clearListCh.receiveAsFlow().map { PagingData.empty<Place>() },
            savedStateHandle.getLiveData<String>(KEY_QUERY)
                .asFlow()
                .flatMapLatest {
                    // Place type and team id are read from the handle only when a query is
                    // emitted, so changing them alone does not reload.
                    repository.places(
                        query = it,
                        placeType = savedStateHandle.getLiveData<Int>(KEY_PLACE_TYPE).value,
                        teamId = savedStateHandle.getLiveData<String?>(KEY_TEAM_ID).value
                    )
                }
                .cachedIn(viewModelScope)
            ).flattenMerge(2)
    }

    init {
        // A query restored after process recreation is kept. Otherwise an empty string is stored
        // so the query flow emits once and starts loading.
        if (!savedStateHandle.contains(KEY_QUERY)) {
            savedStateHandle[KEY_QUERY] = ""
        }

        // Team members get their team's token id and the combined type, and other users get the
        // personal type. With no user, placeType stays combined and no team id is stored.
        InstanceData.getUser()?.apply {
            if (isTeamMember()) {
                teamId = team?.tokenId
                savedStateHandle[KEY_TEAM_ID] =  teamId
                placeType = PLACE_TYPE_COMBINED
            } else {
                placeType = PLACE_TYPE_PERSONAL
            }
        }

        // Showing search results forces the combined type whatever the user's role.
        if (showSearchResults) {
            placeType = PLACE_TYPE_COMBINED
        }
        savedStateHandle[KEY_PLACE_TYPE] = placeType
    }

    /**
     * Returns false only when query, team id and place type all equal the stored values. For
     * example, the same query after placeType changes from 1 to 0 returns true.
     */
    private fun shouldShowQuery(query: String): Boolean {
        return !(
                savedStateHandle.get<String>(KEY_QUERY) == query &&
                        savedStateHandle.get<String?>(KEY_TEAM_ID) == teamId &&
                        savedStateHandle.get<Int>(KEY_PLACE_TYPE) == placeType
                )
    }

    fun showPlaces(query: String) {
        if (!shouldShowQuery(query)) {
            return
        }

        clearListCh.trySend(Unit).isSuccess
        // Written before the query because flatMapLatest reads the place type when the new query
        // arrives.
        savedStateHandle[KEY_PLACE_TYPE] = placeType
        savedStateHandle[KEY_QUERY] = query
    }

    fun resetQuery() {
        savedStateHandle[KEY_QUERY] = "null"
    }

    fun select(place: Place) {
        repository.select(place, selectSearchResult)
    }

    val networkError = MutableLiveData(false)
    val selectSearchResult = SingleLiveEvent<Place>()
    /**
     * Holds the coroutine of the latest page request so the next call can cancel it.
     */
    private var currentJob: Job? = null


    fun getFavoritePlacesByPage(
        query: String?,
        lastPlaceTokenId: String? = null,
        sortBy: PlaceSort
    ): LiveData<List<Place>?> = liveData {
        // A newer call cancels an older load still running, so only the latest request emits its
        // page.
        currentJob?.cancel()
        currentJob = coroutineContext[Job]
        isProcessingUserRequest().value = true

        val places = withContext(Dispatchers.IO) {
            repository.getLimitedFavoritePlaces(
                query,
                savedStateHandle.getLiveData<Int>(KEY_PLACE_TYPE).value,
                savedStateHandle.getLiveData<String?>(KEY_TEAM_ID).value,
                lastPlaceTokenId,
                sortBy
            )
        }

        emit(places)
        isProcessingUserRequest().value = false
    }

    companion object {
        const val KEY_PLACE_TYPE = "KEY_PLACE_TYPE"
        const val KEY_TEAM_ID = "KEY_TEAM_ID"
        const val MAX_RECENT_SEARCHES_COUNT = 10

        /**
         * Values stored under KEY_PLACE_TYPE and passed to the repository.
         */
        const val PLACE_TYPE_COMBINED = 0
        const val PLACE_TYPE_PERSONAL = 1
        const val PLACE_TYPE_TEAM = 2

        const val KEY_QUERY = "KEY_QUERY"
    }
}
