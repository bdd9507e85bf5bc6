/*
 * Clears the date range through resetDateFilter and shows the default option for this filter's
 * type on the same entry, with the flag false.
 */
package com.galsatix.paging

import com.galsatix.reports.ItemFilter
import com.galsatix.reports.OnResetListener

class DateResetListener(
    private val fragment: ItemListFragment,
    private val itemFilter: Pair<ItemFilter, Int>
) : OnResetListener {

    override fun onReset() {
        fragment.model.filterParams.resetDateFilter()
        fragment.updateFilterItem(
            fragment.getDefaultFilterOption(itemFilter.first.type),
            itemFilter.second,
            false
        )
    }
}
