package com.galsatix.filters

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.galsatix.R
import com.galsatix.models.InstanceData
import com.galsatix.models.Item
import com.galsatix.models.Trip
import com.galsatix.reports.ItemFilter
import com.galsatix.reports.ItemsFilterAdapter
import com.galsatix.summaryview.SummaryViewAdapter
import com.galsatix.summaryview.SummaryViewModel
import com.galsatix.ui.adapters.AlertCardsAdapter
import com.galsatix.ui.adapters.BaseListAdapter
import com.galsatix.ui.adapters.PermissionsAdapter
import com.galsatix.ui.adapters.PremiumUpgradeCardAdapter
import com.galsatix.ui.adapters.SyncCardAdapter
import com.galsatix.ui.fragments.BaseListFragment
import com.galsatix.utils.UIHelper
import com.galsatix.viewmodel.ReportSelectionViewModel
import com.galsatix.viewmodel.TripListViewModel

abstract class BaseListFiltersFragment(
    private val adapter: BaseListAdapter<Trip, RecyclerView.ViewHolder>
) : BaseListFragment(adapter) {

    @BindView(R.id.filter_list)
    lateinit var filterList: RecyclerView
    protected var summaryAdapter: SummaryViewAdapter? = null

    protected var filterAdapter: ItemsFilterAdapter<ItemFilter, FilterViewHolder>? = null
    protected var alertCardsHeaderAdapter: AlertCardsAdapter? = null
    protected var syncCardAdapter: SyncCardAdapter? = null
    protected var permissionsAdapter: PermissionsAdapter? = null
    protected var premiumUpgradeCardAdapter: PremiumUpgradeCardAdapter? = null
    protected var alertCardsFooterAdapter: AlertCardsAdapter? = null
    var lastTripSelected: Trip? = null
    private var animator: ValueAnimator? = null
    private var howToSwipeShowed: Boolean = false

    @BindView(R.id.team_top_bar_label)
    lateinit var teamTopBarLabel: TextView

    @BindView(R.id.team_top_bar)
    lateinit var topBarTeams: View

    @BindView(R.id.down_arrow)
    lateinit var teamTopBarDownArrow: ImageView

    @BindView(R.id.back)
    lateinit var teamTopBarBack: ImageView

    protected val model: SummaryViewModel by viewModels {
        object : ViewModelProvider.Factory {
            /**
             * The factory ignores modelClass and always builds a SummaryViewModel, so it is valid
             * only for this property.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SummaryViewModel() as T
        }
    }
    protected lateinit var tripListViewModel: TripListViewModel

    override fun getAdapter(): BaseListAdapter<Trip, RecyclerView.ViewHolder> = adapter

    override fun navigateToItemDetail(item: Item) {
        // Throws ClassCastException for any item that is not a Trip.
        navigateToItemDetail(item as Trip)
    }

    override fun getViewModel(): ReportSelectionViewModel<Trip> {
        return tripListViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the base onViewCreated so that tripListViewModel, a lateinit returned by
        // getViewModel(), is already set when the base class runs.
        setupViewModels()
        super.onViewCreated(view, savedInstanceState)
        initFilters()
        setupAlertCardsHeaderAdapter()
        setupSyncCardAdapter()
        setupAlertCardsFooterAdapter()
        setupRecyclerView()
        setupViewModelObservers()
        tripListViewModel.isLoadingItems().value = false
        purposeFilterContainer?.visibility = View.GONE

        // Registered on the activity's fragment manager, so results from dialogs anywhere in the
        // activity arrive here; the listener is tied to this fragment's lifecycle.
        activity?.supportFragmentManager?.setFragmentResultListener("delete_action_key", this) { _, bundle ->

            val current = summaryAdapter
            val deletedTrip = bundle.getSerializable("current_trip_key") as? Trip

            deletedTrip?.let { deleted ->
                val deletedPos = current?.snapshot()
                    ?.indexOfFirst { trip -> trip?.tokenId == deleted.tokenId } ?: -1

                if (deletedPos >= 0) {
                    // The row leaves the adapter first, then the view model gets the trip with the
                    // position it held.
                    removeItemAt(deletedPos, deleted)

                    tripListViewModel.removeTrip(deleted to deletedPos)
                }
            }
        }

        activity?.supportFragmentManager?.setFragmentResultListener("feedback_action_key", this) { _, _ ->
            showAutoDismissibleConfirmation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so adapters are dropped here; afterwards
        // showEmptyListDialog returns false and a delete result removes nothing.
        filterAdapter = null
        alertCardsHeaderAdapter = null
        alertCardsFooterAdapter = null
        permissionsAdapter = null
        premiumUpgradeCardAdapter = null
        summaryAdapter = null
        syncCardAdapter = null
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Only the select-items action stays visible on this screen.
        menu.findItem(R.id.action_filter_selected).isVisible = false
        menu.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_more_actions).isVisible = false
        menu.findItem(R.id.action_select_items).isVisible = true
    }

    override fun showEmptyListDialog(): Boolean {
        // A null adapter gives a null count, which is not 0, so no dialog is shown.
        if (summaryAdapter?.itemCount == 0) {
            alertDialog =
                if (InstanceData.getUser()?.hadAtleastOneTrip == true) {
                    UIHelper.showDialog(
                        requireContext(), getString(
                            R.string.dialog_title_no_items_found,
                            getString(getItemName())
                        ),
                        getString(R.string.no_items_for_selection, getPurposeFilter(), getString(getItemName()))
                    )
                } else {
                    UIHelper.showDialog(
                        requireContext(), getString(R.string.dialog_title_no_items_found,
                            getString(getItemName())),
                        getString(R.string.no_trips_for_selection_go_for_drive)
                    )
                }
            return true
        }
        return false
    }

    override fun onItemSelected() {
        // All batch buttons are disabled before the count, so zero selected items leaves them all
        // off.
        enableBatchOperationsButtons(false, false, false, false)
        val adapterData = summaryAdapter?.snapshot() ?: listOf()

        // Set when any entry is null, unselected or removed; a single such entry unchecks
        // select-all.
        var not: Boolean? = null
        var numberOfSelected = 0
        // Buttons are enabled as the running count of selected items reaches 1 and then 2
        adapterData.forEach {
            if (it == null || !it.isSelected || it.isRemoved) {
                not = true
            } else {
                numberOfSelected++

                if (numberOfSelected == 2) {
                    enableBatchOperationsButtons(moveTo = true)
                }

                if (numberOfSelected == 1) {
                    enableBatchOperationsButtons(delete = true, isEdittable = true, hasSendDirections = true)
                }
            }
        }

        not?.let {
            selectDeselectAllCheck?.isChecked = false
        }

        showItemsCount(numberOfSelected)
    }

    override fun batchOperationCancelClicked() {
        backPressedCallback?.handleOnBackPressed()
    }
}
