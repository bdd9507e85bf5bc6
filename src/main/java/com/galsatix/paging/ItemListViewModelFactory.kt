/*
 * Builds the list screen's view model through a saved-state factory. Every request yields an
 * AddToReportViewModel given a repository for fresh FilterParams, the SavedStateHandle, the report
 * token and total from the fragment's arguments, and the current user.
 */
package com.galsatix.paging

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.reports.AddToReportViewModel

class ItemListViewModelFactory(
    private val fragment: ItemListFragment
) : AbstractSavedStateViewModelFactory(fragment, null) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // The same class is built whatever modelClass is asked for, so callers must request
        // AddToReportViewModel or one of its supertypes.
        return AddToReportViewModel(
            ServiceLocator.instance(
                fragment.requireContext()
            ).getRepository(FilterParams()),
            handle,
            fragment.arguments().getString("REPORT_TOKEN_ID"),
            fragment.arguments().getFloat("REPORT_TOTAL"),
            InstanceData.getUser()
        ) as T
    }
}
