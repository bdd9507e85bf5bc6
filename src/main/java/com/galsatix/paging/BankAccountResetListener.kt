/*
 * Clears the model's bank account and puts the default option for this filter's type back on the
 * same filter entry, with the flag false.
 */
package com.galsatix.paging

import com.galsatix.reports.ItemFilter
import com.galsatix.reports.OnResetListener

class BankAccountResetListener(
    private val fragment: ItemListFragment,
    private val itemFilter: Pair<ItemFilter, Int>
) : OnResetListener {

    override fun onReset() {
        fragment.model.setBankAccount(null)
        fragment.updateFilterItem(
            fragment.getDefaultFilterOption(itemFilter.first.type),
            itemFilter.second,
            false
        )
    }
}
