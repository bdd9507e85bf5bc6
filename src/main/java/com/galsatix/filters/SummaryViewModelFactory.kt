/*
 * Builds the SummaryViewModel for a list fragment, with saved state tied to that fragment and no
 * default arguments. The view model gets a summary repository from the service locator, created
 * with default FilterParams.
 */
package com.galsatix.filters

import android.content.Context

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.galsatix.models.FilterParams
import com.galsatix.paging.ServiceLocator
import com.galsatix.summaryview.SummaryViewModel

/**
 * Factory that is used to construct the [SummaryViewModel].
 */
class SummaryViewModelFactory(
    private val fragment: BaseListFiltersFragment
) : AbstractSavedStateViewModelFactory(fragment, null) {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        val application: Context = fragment.requireContext()
        val repository = ServiceLocator.instance(application).getSummaryRepository(FilterParams())
        // The cast is unchecked: whatever modelClass asks for, a SummaryViewModel is returned.
        return SummaryViewModel(repository, handle) as T
    }
}
