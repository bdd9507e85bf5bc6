/*
 * Resets the purpose filter by calling the no-argument updateFilterPurpose, then redraws the entry
 * at the pair's index with the localized unclassified label, marked inactive.
 */
package com.galsatix.paging

import com.galsatix.R
import com.galsatix.reports.ItemFilter
import com.galsatix.reports.OnResetListener

internal class UnclassifiedResetListener(
    private val fragment: ItemListFragment,
    private val itemFilter: Pair<ItemFilter, Int>
) : OnResetListener {

    override fun onReset() {
        fragment.model.updateFilterPurpose()
        fragment.updateFilterItem(
            fragment.getString(R.string.str_unclassified),
            itemFilter.second,
            false)
    }
}
