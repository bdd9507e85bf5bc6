/*
 * Switches the list between trips and expenses, and does nothing when the chosen type is already
 * active. Otherwise it resets the filter parameters but keeps the purpose or the income source,
 * then writes the new type and an INITIAL_STATE of 1 for trips or 2 for expenses. After 500 ms it
 * rebuilds the filter list, the clear button and the add button's label for that type.
 */
package com.galsatix.paging

import com.galsatix.R
import com.galsatix.reports.ItemFilter
import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.OnItemSelectedListener

class ItemTypeFilterListener(
    private val fragment: ItemListFragment,
    private val itemFilter: Pair<ItemFilter, Int>
) : OnItemSelectedListener<ItemsFilterOption> {

    override fun onItemSelected(item: ItemsFilterOption) {
        // Any name other than the localized trips string counts as expenses.
        val itemType = if (item.name == fragment.getString(R.string.trips)) "Trips" else "Expenses"
        if (fragment.model.filterParams.itemType == itemType) return

        // These are read before the reset so one can be restored; purpose wins when set, otherwise
        // the income source is restored, possibly as null.
        val purpose = fragment.model.filterParams.purpose
        val incomeSource = fragment.model.filterParams.incomeSource

        fragment.model.resetFilterParams()
        when {
            purpose != null -> fragment.model.updateFilterPurpose(purpose)
            else -> fragment.model.filterParams.incomeSource = incomeSource
        }
        fragment.model.filterParams.itemType = itemType
        fragment.arguments().putInt("INITIAL_STATE", if (itemType == "Trips") 1 else 2)
        fragment.binding.selectDeselectAllCheck.isChecked = true

        fragment.updateFilterItem(item.name, itemFilter.second, false)
        // The rebuild is posted to the addItem view's queue and runs about half a second after the
        // flag update.
        fragment.binding.addItem.postDelayed({
            val initialFilters = fragment.getInitialFilters(itemType)
            fragment.filterAdapter.replaceAll(initialFilters)

            fragment.addClearButtonIfNeeded()
            fragment.binding.addItem.setText(if (itemType == "Trips") R.string.title_activity_add_trip else R.string.title_activity_add_expense)
        }, 500L)
    }
}
