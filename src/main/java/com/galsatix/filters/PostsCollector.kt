package com.galsatix.filters

import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagingData

import com.galsatix.models.Item
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.flow.collectLatest

/**
 * Helper class used to collect the paged data from the model and submit it to the adapter.
 */
internal class PostsCollector(private val fragment: BaseListFiltersFragment) {
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalPagingApi::class)
    suspend fun load() {
        // The spinner is shown before the first emission. RefreshStateCollector clears it when a
        // refresh completes.
        fragment.swipeRefreshLayout?.isRefreshing = true
        fragment.isRefreshing = true
        // collectLatest drops the previous block when new PagingData arrives. This call suspends
        // for as long as the flow is collected. The lifecycle form of submitData returns at once,
        // so the lines after it run for each new set.
        fragment.model.posts.collectLatest {
            FirebaseCrashlytics.getInstance().log("UI - New set of trips received")
            fragment.summaryAdapter?.submitData(fragment.viewLifecycleOwner.lifecycle, it as PagingData<Item>)
            fragment.premiumUpgradeCardAdapter?.notifyDataSetChanged()
            FirebaseCrashlytics.getInstance().log("UI - New set of trips processed")
        }
    }
}
