// Stand-in for the place-search SDK's SearchEngine: the SDK is not served here. The engine it
// creates searches a small built-in list of places (BuiltInSearchEngine) instead of the service.
package com.mapbox.search

import com.mapbox.search.result.SearchSuggestion

/** Searches places by text and resolves a chosen suggestion into a full result. */
interface SearchEngine {
    /** Answers through [callback]'s onSuggestions, on the main looper. */
    fun search(query: String, options: SearchOptions, callback: SearchSelectionCallback): SearchRequestTask

    /** Answers through [callback]'s onResult (or onError for an unknown suggestion). */
    fun select(suggestion: SearchSuggestion, callback: SearchSelectionCallback): SearchRequestTask

    companion object {
        @JvmStatic
        fun createSearchEngine(settings: SearchEngineSettings): SearchEngine = BuiltInSearchEngine()
    }
}
