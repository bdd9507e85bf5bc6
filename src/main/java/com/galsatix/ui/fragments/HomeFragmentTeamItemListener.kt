/*
 * Handles a pick in the team mileage selector. It updates HomeFragment's selector label, the
 * classify button and teamMilesFilter, saves that filter to UserPreferences and then recomputes
 * totals.
 */
package com.galsatix.ui.fragments

import android.view.View
import com.galsatix.manager.UserPreferences
import com.galsatix.ui.fragments.util.SimpleItemSelectorFragment

internal class HomeFragmentTeamItemListener(
    private val homeFragment: HomeFragment,
    private val selector: SimpleItemSelectorFragment
) :
    SimpleItemSelectorFragment.SimpleItemListener {

    override fun onItemSelected(item: String?) {
        homeFragment.binding.btnMilageSelector.text = item
        // The first option maps to filter 0 and hides the classify button; any other item maps to
        // 1 and shows it.
        if (item == homeFragment.teamMilesOptions[0]) {
            homeFragment.binding.btnClassifyMileage.visibility = View.GONE
            homeFragment.teamMilesFilter = 0
        } else {
            homeFragment.binding.btnClassifyMileage.visibility = View.VISIBLE
            homeFragment.teamMilesFilter = 1
        }
        UserPreferences.getInstance(selector.context)
            .setHomeTeamMileageTripCategory(homeFragment.teamMilesFilter)

        // Totals are recomputed after the preference write, using the fragment's current date
        // filter and last purpose.
        homeFragment.updateTotals(
            homeFragment.teamMilesDateFilter,
            homeFragment.getLastPurpose(),
            listOf(3)
        )
    }
}
