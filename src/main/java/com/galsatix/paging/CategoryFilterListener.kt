/*
 * Handles a picked category by storing its name in the model's filter parameters, checking the
 * select/deselect-all box and relabelling the filter entry at itemFilter.second.
 */
package com.galsatix.paging

import com.galsatix.reports.ItemFilter
import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.OnItemSelectedListener

class CategoryFilterListener(
    private val fragment: ItemListFragment,
    private val itemFilter: Pair<ItemFilter, Int>
) : OnItemSelectedListener<ItemsFilterOption> {

    override fun onItemSelected(item: ItemsFilterOption) {
        fragment.model.filterParams.category = item.name
        fragment.binding.selectDeselectAllCheck.isChecked = true
        // The flag is true only when the category differs from this filter type's default option.
        fragment.updateFilterItem(
            item.name,
            itemFilter.second,
            item.name != fragment.getDefaultFilterOption(itemFilter.first.type)
        )
    }
}
