/*
 * Builds repositories on demand and hands each one the API client, the Mapbox search engine, or
 * both, all held by this locator. Both shared objects are created lazily on first use and then
 * reused. Every repository from one locator therefore goes through the same HTTP client and search
 * engine instance, while each get call returns a new repository.
 */
package com.galsatix.paging

import android.app.Application
import android.location.Location
import com.galsatix.R
import com.galsatix.models.FilterParams
import com.galsatix.places.FavoritePlacesRepository
import com.galsatix.places.searchengine.SearchEngineRepository
import com.galsatix.reports.AddToReportRepository
import com.galsatix.summaryview.SummaryRepository
import com.galsatix.trip.TagsRepository
import com.mapbox.search.SearchEngine
import com.mapbox.search.SearchEngineSettings

class DefaultServiceLocator(val app: Application) : com.galsatix.paging.ServiceLocator {

    private val api: com.galsatix.paging.GalsatixListApi by lazy { GalsatixListApi.create() }
    /**
     * Built on first access from the access-token string resource. Lazy's default synchronized
     * mode means concurrent first calls still share one engine.
     */
    private val engine: SearchEngine by lazy {
        SearchEngine.createSearchEngine(
                SearchEngineSettings(
                        app.getString(R.string.mapbox_access_token)
                )
        )
    }


    /**
     * Passes location, display flags and base coordinates straight through, and gives the
     * favorite-places repository both the API and the search engine.
     */
    override fun getRepository(
            location: Location?,
            showFavoritePlaces: Boolean?,
            showSearchResults: Boolean,
            showRecentSearches: Boolean?,
            showUseOption: Boolean?,
            limitDistance: Boolean,
            baseLatitude: String?,
            baseLongitude: String?
    ): FavoritePlacesRepository {
        return FavoritePlacesRepository(
                getGalsatixListApi(),
                getSearchEngine(),
                location,
                showFavoritePlaces,
                showSearchResults,
                showRecentSearches,
                showUseOption,
                limitDistance,
                baseLatitude,
                baseLongitude
        )
    }

    override fun getRepository(filterParams: FilterParams): AddToReportRepository {
        return AddToReportRepository(
               getGalsatixListApi()
        )
    }

    override fun getSummaryRepository(filterParams: FilterParams): SummaryRepository {
      return SummaryRepository(
              getGalsatixListApi()
      )
    }


    /**
     * The getRepository overloads differ only by parameter list: no arguments returns tags,
     * FilterParams returns add-to-report, and the long list returns favorite places.
     */
    override fun getRepository(): TagsRepository {
        return TagsRepository(
                getGalsatixListApi(),
        )
    }

    /**
     * Search-only repository: it gets the engine but not the API.
     */
    override fun getSearchEngineRepository(location: Location?, showUseOption: Boolean?, baseLatitude: String?, baseLongitude: String?): SearchEngineRepository {
        return SearchEngineRepository(
                getSearchEngine(),
                location,
                showUseOption,
                baseLatitude,
                baseLongitude
        )
    }

    /**
     * Both getters return the lazily built shared instances; the first call to each triggers
     * creation.
     */
    override fun getGalsatixListApi(): com.galsatix.paging.GalsatixListApi {
        return api
    }

    override fun getSearchEngine(): SearchEngine {
        return engine
    }
}
