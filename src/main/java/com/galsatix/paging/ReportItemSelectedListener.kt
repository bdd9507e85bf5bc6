/*
 * Passes only the chosen option's name to the fragment's addToReport; the rest of the option is
 * ignored.
 */
package com.galsatix.paging

import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.OnItemSelectedListener

internal class ReportItemSelectedListener(
    private val fragment: ItemListFragment
) : OnItemSelectedListener<ItemsFilterOption> {

    override fun onItemSelected(item: ItemsFilterOption) {
        fragment.addToReport(item.name)
    }
}
