/*
 * Handles a picked purpose option: it pushes the choice into the model's purpose filter, then
 * redraws the filter entry at the pair's second value, flagging it active when the option differs
 * from the type's default.
 */
package com.galsatix.paging

import com.galsatix.R
import com.galsatix.reports.ItemFilter
import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.OnItemSelectedListener

internal class FilterOptionSelectedListener(
    private val fragment: ItemListFragment,
    private val itemFilter: Pair<ItemFilter, Int>
) : OnItemSelectedListener<ItemsFilterOption> {

    override fun onItemSelected(item: ItemsFilterOption) {
        // Both the literal label and the localized label take the no-argument path and display the
        // localized label.
        val selectedItemName = if (item.name == "Unclassified" || item.name == fragment.getString(R.string.str_unclassified)) {
            fragment.model.updateFilterPurpose()
            fragment.getString(R.string.str_unclassified)
        } else {
            fragment.model.updateFilterPurpose(item.name)
            item.name
        }
        fragment.updateFilterItem(
            selectedItemName,
            itemFilter.second,
            item.name != fragment.getDefaultFilterOption(itemFilter.first.type)
        )
    }
}
