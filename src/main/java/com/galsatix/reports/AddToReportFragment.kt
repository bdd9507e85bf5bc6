/*
 * Reuses the paged item list screen to pick items for a report, with its own title and empty-state
 * text. The title defaults to add_to_report and is replaced on every resume by a positive
 * TITLE_STRING_ID argument.
 */
package com.galsatix.reports

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.galsatix.R
import com.galsatix.paging.ItemListFragment

class AddToReportFragment : ItemListFragment() {
    var titleStringId: Int? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleStringId = arguments().getInt("TITLE_STRING_ID")

        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()

        changeTitle(R.string.add_to_report)

        // A stored value of 0 or below keeps the default title.
        titleStringId?.let {
            if (it > 0)
                changeTitle(it)
        }
    }

    override fun showOrHideEmptyState() {
        binding.emptyState.isVisible = adapter.itemCount < 1
        // The Trips filter gets trip-specific empty-state icon and text; any other item type uses
        // the expense versions.
        if (model.filterParams.itemType == "Trips") {
            binding.emptyStateIcon.setImageResource(R.drawable.ic_trips)
            binding.emptyStateTitle.setText(R.string.empty_team_trips_match_title)
            binding.emptyStateDescription.setText(R.string.empty_team_trips_match_description)
        } else {
            binding.emptyStateIcon.setImageResource(R.drawable.ic_transactions_selected)
            binding.emptyStateTitle.setText(R.string.empty_team_expenses_match_title)
            binding.emptyStateDescription.setText(R.string.empty_team_expenses_match_description)
        }
    }
}
