/*
 * Declares the factory for the paging layer's API client, Mapbox search engine and repositories,
 * and holds one process-wide instance. instance(context) creates a DefaultServiceLocator under
 * LOCK on first use, so concurrent first calls share one object. swap installs another
 * implementation that later calls return.
 */
package com.galsatix.paging

import android.app.Application
import android.content.Context
import android.location.Location
import com.galsatix.models.FilterParams
import com.galsatix.places.FavoritePlacesRepository
import com.galsatix.places.searchengine.SearchEngineRepository
import com.galsatix.reports.AddToReportRepository
import com.galsatix.summaryview.SummaryRepository
import com.galsatix.trip.TagsRepository
import com.mapbox.search.SearchEngine

interface ServiceLocator {

    fun getGalsatixListApi(): GalsatixListApi

    fun getRepository(): TagsRepository

    fun getRepository(filterParams: FilterParams): AddToReportRepository

    /**
     * Callers must give the location and the first three flags; the remaining four parameters have
     * defaults.
     */
    fun getRepository(location: Location?,
                      showFavoritePlaces: Boolean?,
                      showSearchResults: Boolean,
                      showRecentSearches: Boolean?,
                      showUseOption: Boolean? = false,
                      limitDistance: Boolean = false,
                      baseLatitude: String? = null,
                      baseLongitude: String? = null
    ): FavoritePlacesRepository
    fun getSearchEngine(): SearchEngine
    fun getSearchEngineRepository(location: Location?,
                      showUseOption: Boolean? = false,
                      baseLatitude: String? = null,
                      baseLongitude: String? = null
    ):SearchEngineRepository
    fun getSummaryRepository(filterParams:FilterParams): SummaryRepository



    companion object {

        private var instance: ServiceLocator? = null
        private val LOCK = Any()

        fun instance(context: Context): ServiceLocator {
            synchronized(LOCK) {
                if (instance == null) {
                    // Using the application context keeps the long-lived singleton from holding on
                    // to an Activity.
                    instance =
                        DefaultServiceLocator(app = context.applicationContext as Application)
                }
                // The !! cannot fail, because the check and the assignment run under the same
                // lock.
                return instance!!
            }
        }

        /**
         * Replaces the held instance outright, so no DefaultServiceLocator is created afterwards.
         */
        fun swap(locator: ServiceLocator) {
            instance = locator
        }
    }
}
