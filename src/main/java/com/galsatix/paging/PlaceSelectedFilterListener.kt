/*
 * Applies a picked place to the start or end place filter, chosen by type, ticks the select-all
 * checkbox, then redraws the filter entry at the pair's index.
 */
package com.galsatix.paging

import com.galsatix.models.Place
import com.galsatix.reports.ItemFilter
import com.galsatix.ui.fragments.OnPlaceSelectedListener

internal class PlaceSelectedFilterListener(
    private val itemFilter: Pair<ItemFilter, Int>,
    private val fragment: ItemListFragment
) : OnPlaceSelectedListener {

    override fun onPlaceSelected(place: Place) {
        // type 3 is the start-place filter, anything else the end-place filter
        if (itemFilter.first.type == 3) {
            fragment.model.filterParams.startPlaceTokenId = place.tokenId
            fragment.model.filterParams.startPlaceName = place.name
        } else {
            fragment.model.filterParams.endPlaceTokenId = place.tokenId
            fragment.model.filterParams.endPlaceName = place.name
        }
        // Label falls back from name to token id to an empty string, so a place with a null name
        // and token id t7 shows t7.
        val selectedItemName = place.name ?: place.tokenId ?: ""
        fragment.binding.selectDeselectAllCheck.isChecked = true
        // The entry counts as active unless the label equals the default option text for this
        // filter type.
        fragment.updateFilterItem(
            selectedItemName,
            itemFilter.second,
            selectedItemName != fragment.getDefaultFilterOption(itemFilter.first.type)
        )
    }
}
