/*
 * Backs a place search screen: showPlaces raises the shared processing flag, awaits the repository
 * lookup in viewModelScope, publishes the list and then clears the flag, while select hands the
 * chosen place to the repository, which later posts it into selectSearchResult.
 */
package com.galsatix.places.searchengine

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galsatix.models.Place
import com.galsatix.viewmodel.BaseViewModel
import com.galsatix.viewmodel.SingleLiveEvent
import kotlinx.coroutines.launch

class SearchEnginePlacesViewModel(
        private val repoEngine: SearchEngineRepository,
        private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    private val searchResultList = SingleLiveEvent<List<Place>>()
    private val selectSearchResult = SingleLiveEvent<Place>()

    fun getSearchResultList() = searchResultList
    fun getSelectSearchResult() = selectSearchResult

    fun showPlaces(query: String) {
        isProcessingUserRequest().value = true
        viewModelScope.launch {
            val places = repoEngine.places(query)
            // This value is null when the repository's lookup threw, and an empty list when the
            // query was null or empty.
            searchResultList.value = places
            isProcessingUserRequest().value = false
        }
    }

    fun select(place: Place) {
        repoEngine.select(place, selectSearchResult)
    }
}
