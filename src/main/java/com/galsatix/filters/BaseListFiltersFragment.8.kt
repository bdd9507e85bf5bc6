package com.galsatix.filters

import android.annotation.SuppressLint
import android.view.View
import androidx.paging.ItemSnapshotList
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.SnapshotsManager
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.Item
import com.galsatix.models.Trip
import com.galsatix.reports.ItemFilter
import com.galsatix.reports.ItemsFilterAdapter
import com.galsatix.summaryview.SummaryViewAdapter
import com.galsatix.ui.BaseAlertCard
import com.galsatix.ui.adapters.AlertCardsAdapter
import com.galsatix.ui.adapters.BaseListAdapter
import com.galsatix.ui.adapters.PremiumUpgradeCardAdapter
import com.galsatix.ui.adapters.SyncCardAdapter
import com.galsatix.ui.adapters.TripsAdapter
import com.galsatix.ui.fragments.BaseListFragment
import com.galsatix.utils.GeneralHelper
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONObject
import timber.log.Timber

abstract class BaseListFiltersFragment : BaseListFragment() {

    private lateinit var adapter: BaseListAdapter<Trip, RecyclerView.ViewHolder>

    private var alertCardsHeaderAdapter: AlertCardsAdapter? = null
    private var filterAdapter: ItemsFilterAdapter<ItemFilter, FilterViewHolder>? = null
    private var alertCardsFooterAdapter: AlertCardsAdapter? = null
    private var syncCardAdapter: SyncCardAdapter? = null
    private var summaryAdapter: SummaryViewAdapter? = null
    private var premiumUpgradeCardAdapter: PremiumUpgradeCardAdapter? = null

    /**
     * Returns null while refreshData is true, or when the list has rows and the footer already has
     * no cards. Returns true after showing an empty card, and false after clearing the footer.
     */
    internal open fun showEmptyStateIfNeeded(): Boolean? { //null = no need to do anything, false = not empty (finished job), true = empty (finished job)
        Timber.d("showEmptyStateIfNeeded")

        if (model.refreshData == true)
            return null

        // A missing summary adapter counts as an empty list.
        if ((summaryAdapter?.itemCount ?: 0) == 0) {
            val filterParams: FilterParams = model.filterParams
            // Ungrouped lists pick a card from team membership, permissions and trip count.
            // Grouped lists pick a card from the grouping alone.
            if (filterParams.groupBy == null) {
                if (InstanceData.getUser()?.isTeamMember == true) {
                    if (InstanceData.getUser()?.trips?.isEmpty() == true) {
                        addEmptyState(15)
                    } else if (filterParams.purpose == "Unclassified" && filterAdapter != null && filterAdapter?.filters?.get(0)?.type != 7L) {
                        addEmptyState(23)
                    } else {
                        addEmptyState(26)
                    }
                } else if (GeneralHelper.isLocationPermissionGranted(requireContext()).not() && GeneralHelper.isPhysicalActivityPermissionGranted(requireContext()).not()) {
                    addEmptyState(28)
                } else if (GeneralHelper.isLocationPermissionGranted(requireContext()).not()) {
                    addEmptyState(29)
                } else if (GeneralHelper.isPhysicalActivityPermissionGranted(requireContext()).not()) {
                    addEmptyState(30)
                } else if (InstanceData.getUser()?.trips?.isEmpty() == true) {
                    addEmptyState(21)
                } else if (filterParams.purpose == "Unclassified" && filterAdapter != null && filterAdapter?.filters?.get(0)?.type != 7L) {
                    addEmptyState(24)
                } else {
                    addEmptyState(25)
                }
            } else if (filterParams.groupBy == "month") {
                addEmptyState(18)
            } else if (filterParams.groupBy == "week") {
                addEmptyState(19)
            } else if (filterParams.groupBy == "day") {
                addEmptyState(17)
            } else {
                addEmptyState(16)
            }
            return true
        }

        // With rows present, any leftover empty-state card is removed.
        if (alertCardsFooterAdapter?.cards?.isNotEmpty() == true) {
            removeAllCardsFromFooterAdapter()
        } else {
            return null // no need to do anything
        }

        return false
    }

     internal open fun addEmptyState(@BaseAlertCard.CardType cardType: Int) {
        Timber.d("BaseListFiltersFragment.addEmptyState")
        // The list is replaced rather than added to, so at most one empty-state card shows.
        alertCardsFooterAdapter?.cards = arrayListOf(BaseAlertCard(cardType))
        alertCardsFooterAdapter?.notifyDataSetChanged()

    }

     internal fun removeAllCardsFromFooterAdapter() {
        alertCardsFooterAdapter?.cards = mutableListOf()
        alertCardsFooterAdapter?.notifyDataSetChanged()

    }

    override fun isLoadingItems() = false

    @SuppressLint("NotifyDataSetChanged")
    override fun onSelectMultiple(): Boolean {
        if (showEmptyListDialog()) return true
        CloudEventManager.getInstance().track("Clicked Select Multiple", "type" to "trips")
        setBackAsCancel(true)
        showSelectionOptionsAndAddBackCallback()
        // The premium card is hidden while selection mode is on.
        premiumUpgradeCardAdapter?.hidePremiumUpgradeCard = true
        premiumUpgradeCardAdapter?.notifyDataSetChanged()
        return true
    }

    override fun deleteSelectedItems() {
        // Only selected Trip rows from the paged snapshot count. A null adapter gives an empty
        // list, which leads to the dialog below.
        val tripsList = summaryAdapter?.snapshot()?.items?.filterIsInstance<Trip>()?.filter { it.isSelected } ?: listOf()

        if (tripsList.isEmpty()) {
            alertDialog = UIHelper.showDialog(context, R.string.choose_at_least_one, R.string.ok)
            return
        }

        // The size is passed twice: once to pick the plural form and once as the format argument.
        alertDialog = UIHelper.showBatchOperationConfirmation(context,
                resources.getQuantityString(R.plurals.delete_x_trips, tripsList.size, tripsList.size),
                resources.getQuantityString(R.plurals.delete_x_trips_description, tripsList.size, tripsList.size),
                getString(R.string.delete_forever), true) {

            showProgress(R.string.deleting)
            tripListViewModel.deleteTrips(tripsList)
        }
    }

    @OnClick(R.id.multi_action_button4)
     fun batchOperationMergeClicked() {

        mergeSelectedTrips()
    }

    private fun mergeSelectedTrips() {
        val tripsList = summaryAdapter?.snapshot()?.items?.filterIsInstance<Trip>()?.filter { it.isSelected } ?: listOf()

        // Merging needs at least two trips, so zero or one shows the dialog.
        if (tripsList.size <= 1) {
            alertDialog = UIHelper.showDialog(context, R.string.choose_at_least_one, R.string.ok)
            return
        }

        alertDialog = UIHelper.showBatchOperationConfirmation(context,
                getString(R.string.merge_x_trips, tripsList.size),
                getString(R.string.merge_x_trips_description, tripsList.size),
                getString(R.string.merge_trips), false) {
            showProgress(R.string.merging)
            tripListViewModel.mergeTrips(tripsList)
        }

    }

    override fun onPause() {
        val adapter: TripsAdapter? = getAdapter() as? TripsAdapter
        // Only the first trip whose notes differ from oldNotes is saved. A null oldNotes means the
        // notes were not edited.
        adapter?.trips?.firstOrNull { it.oldNotes != null && it.oldNotes != it.notes }?.let {
            tripListViewModel.updateItemNote(Pair(it, 0))
        }

        toolbar?.findViewById<View>(R.id.tab)?.visibility = View.GONE
        toolbar?.visibility = View.VISIBLE
        // Toolbar changes are made before the superclass pause runs.
        super.onPause()
    }

    open fun updateWorkMiles() {
    }

    open fun setupAlertCardsFooterAdapter() {
        alertCardsFooterAdapter = AlertCardsAdapter(mutableListOf())
        alertCardsFooterAdapter?.onClearFilterButtonClicked = { onClearFilterButtonClicked() }
        alertCardsFooterAdapter?.onRefreshClicked = { loadItemsFromServer() }
        alertCardsFooterAdapter?.onAddTripClicked = { goToAddTrip() }
    }

    open fun setupAlertCardsHeaderAdapter() {
        val cards = mutableListOf<BaseAlertCard>()

        alertCardsHeaderAdapter = AlertCardsAdapter(cards, null)
    }

    open fun setupSyncCardAdapter() {
        syncCardAdapter = SyncCardAdapter(mutableListOf())
    }

    protected fun showTopBar(show: Boolean) {
        valueTextView?.visibility = if (show) View.VISIBLE else View.GONE
        deductionLabel?.visibility = if (show) View.VISIBLE else View.GONE
        workMilesValue?.visibility = if (show) View.VISIBLE else View.GONE
        workMilesLabel?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun isBackAsCancel(): Boolean = model.isCancel

    override fun getItemName(): Int = R.string.trips

    override fun setBackAsCancel(isbackAsCancel: Boolean) {
        model.isCancel = isbackAsCancel
    }

    override fun getFilterParams(): FilterParams {
        return model.filterParams
    }

    override fun onResume() {
        super.onResume()
        galsatixActivity?.hideDrawerIcon()
        SnapshotsManager.getInstance().setup(activity)

        // Runs before the updated trip is applied, so it sees the list as it was before that
        // change.
        showEmptyStateIfNeeded()

        tripListViewModel.updatedTrip?.let { orgUpdatedTrip->
            val unSummaryAdapter = summaryAdapter ?: return
            // Runs 500 ms later. The index is looked up inside the callback because the list can
            // change during the delay.
            recyclerView?.postDelayed({
                val indexOfTrip = indexOfTripInList(orgUpdatedTrip)
                // A negative index means the trip is not in the list, so nothing is refreshed or
                // removed.
                if (indexOfTrip < 0) return@postDelayed
                // if tab is all and current trip in "all" tab
                if ((model.filterParams.purpose == null && model.filterParams.uncategorized == null) || (model.filterParams.purpose == orgUpdatedTrip.purpose && orgUpdatedTrip.incomeSource == model.filterParams.incomeSource) || (model.filterParams.purpose == "All")) {
                    // The tokenId check stops another trip that moved into this index from being
                    // overwritten.
                    if (unSummaryAdapter.snapshot()[indexOfTrip]?.tokenId == orgUpdatedTrip.tokenId) {
                        (unSummaryAdapter.snapshot()[indexOfTrip] as Trip).assign(orgUpdatedTrip)
                        FirebaseCrashlytics.getInstance().log("BaseListFiltersFragment: on resume refreshTrip $indexOfTrip")
                        unSummaryAdapter.notifyItemChanged(indexOfTrip, orgUpdatedTrip)
                    }

                } else {
                    removeItemAt(indexOfTrip, orgUpdatedTrip)
                }
            }, 500)
        }
    }

    override fun onSwipeOverlayPurposeSelected(pos: Int, incomeSource: String?) {
        hidePurposeOverlay()
        // The overlay is hidden first, even when no income source was chosen.
        if (incomeSource == null) return
        val purposeAndIncomeSource: TripHelper.PurposeAndIcomeSource = TripHelper.getPurposeAndIncomeSource(incomeSource)
        val purpose = purposeAndIncomeSource.purpose
        val incomeSourceId: String? = purposeAndIncomeSource.incomeSource
        // Nothing happens if the purpose is null, or if pos is out of range or not a Trip.
        purpose?.let { _ ->
            (summaryAdapter?.snapshot()?.getOrNull(pos) as? Trip)?.let { trip->
                if (purpose == "Work") {

                    showMomentOfJoy(true)
                } else {
                    val properties = JSONObject()
                    properties.put("type", "trip")
                    properties.put("purpose", incomeSource)
                    CloudEventManager.getInstance().track("Swiped Other", properties)
                }
                onTripSwiped(trip, purpose, incomeSourceId, pos)
            }
        }
    }

    override fun onPurposeOrIncomeSourceSelectionCanceled(pos: Int) {
        super.onPurposeOrIncomeSourceSelectionCanceled(pos)
        FirebaseCrashlytics.getInstance().log("BaseListFiltersFragment: onPurposeOrIncomeSourceSelectionCanceled " + pos)
        // Rebinds the row so the swiped item returns to its normal state after a cancel.
        summaryAdapter?.notifyItemChanged(pos)
    }

    override fun loadNextPageFromServer(startingAfterTokenId: String?) {

    }

    override fun showFilterDialog() {
    }

    open fun setCacheState(filterParams: FilterParams, snapshot: ItemSnapshotList<Item>) {
    }
}
