/*
 * When the user picks a purpose from the filter options, asks them to confirm classifying the
 * given trips under that purpose. The batch classification runs only after they confirm. All three
 * dialog strings are plural resources chosen by tripCount.
 */
package com.galsatix.filters

import android.content.Context

import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.Trip
import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.OnItemSelectedListener
import com.galsatix.utils.UIHelper

/**
 * Item selected listener for the purpose dialog.
 */
class PurposeSelector(
    private val fragment: BaseListFiltersFragment, private val context: Context,
    private val tripCount: Int, private val trips: java.util.ArrayList<Trip>,
    private val from: String?
) : OnItemSelectedListener<ItemsFilterOption> {
    override fun onItemSelected(item: ItemsFilterOption) {
        // tripCount both picks the plural form and fills the number, so 1 trip and 5 trips get
        // different wording.
        val title =
            fragment.resources.getQuantityString(
                R.plurals.classify_x_trips_title, tripCount,
                tripCount
            )
        // The purpose name is the second format argument, after the count.
        val message =
            fragment.resources.getQuantityString(
                R.plurals.classify_x_trips_description, tripCount, tripCount,
                item.name
            )
        val buttonText =
            fragment.resources.getQuantityString(
                R.plurals.classify_x_trips, tripCount,
                tripCount
            )
        // The dialog is stored in the fragment's alertDialog field. Nothing is classified until
        // the callback below runs.
        fragment.alertDialog = UIHelper.showBatchOperationConfirmation(
            context,
            title, message, buttonText, false
        ) { // Called when the user confirms the batch operation
            fragment.showProgress(R.string.processing)
            fragment.tripListViewModel.classifyTrips(trips, item.name)
            // from may be null and is sent as it is, next to the purpose name.
            CloudEventManager.getInstance().track("Classify All", "purpose" to item.name, "from" to from)
        }
    }
}
