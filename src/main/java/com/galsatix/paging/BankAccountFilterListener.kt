/*
 * Handles a bank account picked from a filter list by storing its name on the fragment's model and
 * relabelling the filter entry at position itemFilter.second.
 */
package com.galsatix.paging

import com.galsatix.reports.ItemFilter
import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.OnItemSelectedListener

class BankAccountFilterListener(
    private val fragment: ItemListFragment,
    private val itemFilter: Pair<ItemFilter, Int>
) : OnItemSelectedListener<ItemsFilterOption> {

    override fun onItemSelected(item: ItemsFilterOption) {
        fragment.model.setBankAccount(item.name)
        // The third argument is true only when the picked name differs from the default option for
        // this filter's type.
        fragment.updateFilterItem(
            item.name,
            itemFilter.second,
            item.name != fragment.getDefaultFilterOption(itemFilter.first.type)
        )
    }
}
