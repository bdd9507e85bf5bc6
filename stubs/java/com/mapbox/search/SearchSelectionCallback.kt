// Stand-in for the place-search SDK's SearchSelectionCallback: the SDK is not served here. The
// app's callbacks override onSuggestions, onResult and onError, and either onResults or
// onCategoryResult, so those two have empty defaults.
package com.mapbox.search

import com.mapbox.search.result.SearchResult
import com.mapbox.search.result.SearchSuggestion

/** Receives the answers of a search (suggestions) and of a selection (the resolved result). */
interface SearchSelectionCallback {
    /** The suggestions matching a search; empty when nothing matched. */
    fun onSuggestions(suggestions: List<SearchSuggestion>, responseInfo: ResponseInfo)

    /** The full place a selected suggestion stands for. */
    fun onResult(suggestion: SearchSuggestion, result: SearchResult, responseInfo: ResponseInfo)

    /** Several places for one selected suggestion (a category); the built-in list has none. */
    fun onResults(suggestion: SearchSuggestion, results: List<SearchResult>, responseInfo: ResponseInfo) {
    }

    /** Older name of [onResults] that some callers implement instead. */
    fun onCategoryResult(suggestion: SearchSuggestion, results: List<SearchResult>, responseInfo: ResponseInfo) {
    }

    fun onError(e: Exception)
}
