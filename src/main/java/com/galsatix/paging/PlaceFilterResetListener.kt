/*
 * Clears a place filter on reset: it nulls the token id and name of the start or end place, chosen
 * by the filter type, then redraws the entry at the pair's index with the type's default label,
 * marked inactive.
 */
package com.galsatix.paging

import com.galsatix.reports.ItemFilter
import com.galsatix.reports.OnResetListener

internal class PlaceFilterResetListener(
    private val itemFilter: Pair<ItemFilter, Int>,
    private val fragment: ItemListFragment
) : OnResetListener {

    override fun onReset() {
        // type 3 is the start-place filter, anything else the end-place filter
        if (itemFilter.first.type == 3) {
            fragment.model.filterParams.startPlaceTokenId = null
            fragment.model.filterParams.startPlaceName = null
        } else {
            fragment.model.filterParams.endPlaceTokenId = null
            fragment.model.filterParams.endPlaceName = null
        }
        fragment.updateFilterItem(
            fragment.getDefaultFilterOption(itemFilter.first.type),
            itemFilter.second,
            false
        )
    }
}
