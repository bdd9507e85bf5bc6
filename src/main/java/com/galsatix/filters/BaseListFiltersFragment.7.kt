package com.galsatix.filters

import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.models.Item
import com.galsatix.models.Trip
import com.galsatix.reports.ItemFilter
import com.galsatix.reports.OptionsSelectorDialog
import com.galsatix.summaryview.SummaryViewAdapter
import com.galsatix.trip.TagDialogFragment
import com.galsatix.ui.adapters.PremiumUpgradeCardAdapter
import com.galsatix.ui.fragments.BaseListFragment
import com.galsatix.ui.fragments.TripsFragment
import com.galsatix.utils.UIHelper
import timber.log.Timber

abstract class BaseListFiltersFragment : BaseListFragment() {

    private var premiumUpgradeCardAdapter: PremiumUpgradeCardAdapter? = null
    private var summaryAdapter: SummaryViewAdapter? = null

    private fun getDateRangeType(dataRange: String): String {
        return when (dataRange) {
            // Localized labels map to fixed English names, so the result is the same in every
            // locale; any other label is "Custom".
            getString(R.string.this_week) -> "This Week"
            getString(R.string.last_week) -> "Last Week"
            getString(R.string.last_year) -> "Last Year"
            getString(R.string.this_year) -> "This Year"
            getString(R.string.last_month) -> "Last Month"
            getString(R.string.this_month) -> "This Month"
            else -> "Custom"
        }
    }


    override fun showAddTags() {
        context?.let { context ->
            val selectedTrips = arrayListOf<Item>()
            summaryAdapter?.snapshot()?.forEach { trip ->
                if (trip is Trip && trip.isSelected()) {
                    selectedTrips.add(trip)
                }
            }
            validateBatchAction(context, selectedTrips.size) {
                openTagDialog(selectedTrips, true)
            }
        }
    }

    protected fun openTagDialog(trips: ArrayList<Item>, fromBatch: Boolean = false) {
        val dialog = TagDialogFragment.newInstance(trips)
        // The listener is keyed on "tag_dialog_request" and bound to this fragment's lifecycle, so
        // a later call for the same key replaces it; a missing or empty tag list does nothing.
        activity?.supportFragmentManager?.setFragmentResultListener("tag_dialog_request", this) { requestKey, bundle ->
            val resultTags = bundle.get("selected_items") as? List<String?>
            if (resultTags?.isNotEmpty() == true) {
                showProgress(R.string.processing)
                // Batch tagging logs both events; tagging from a single trip logs neither.
                if (fromBatch) {
                    CloudEventManager.getInstance().track("Batch Tags Added")
                    CloudEventManager.getInstance().track("Added Tags To Trip")
                }
                tripListViewModel.addTagsToTrips(trips, resultTags)
            }
        }
        dialog?.show(activity?.supportFragmentManager ?: return, "OptionsSelectorDialog")
    }

    override fun showPurposes(action: String?) {
        context?.let { context ->
            val selectedTrips = arrayListOf<Item>()
            summaryAdapter?.snapshot()?.forEach { trip ->
                if (trip is Trip && trip.isSelected()) {
                    selectedTrips.add(trip)
                }
            }
            validateBatchAction(context, selectedTrips.size) {
                val allClassifyOptions = getAllClassifyOptions()
                val optionsDialog = OptionsSelectorDialog.newInstance(
                    options = allClassifyOptions,
                    title = getString(R.string.classify_trips),
                    isViewOnly = false,
                    isViewCanManage = false,
                    optionSelectedCallback = PurposeSelector(this, context, it, selectedTrips, action)
                )
                optionsDialog.show(activity?.supportFragmentManager ?: return@validateBatchAction, "OptionsSelectorDialog")
            }
        }
    }


    private fun validateBatchAction(context: Context, selectedCount: Int, action: (selectedCount: Int) -> Unit) {
        var selectedCount1 = selectedCount
        // With select-all on, the count is the server's total result count carried on the first
        // snapshot item, not the number of rows ticked locally; an empty snapshot gives 0.
        if (tripListViewModel.getFilterParams().getSelect_all() == true) {
            selectedCount1 = summaryAdapter?.snapshot()?.firstOrNull()?.totalResultsCount ?: 0
        }
        // A zero count shows the alert and never runs the action; otherwise the action receives
        // the effective count, e.g. 3 ticked rows with select-all on and 120 total results passes
        // 120.
        if (selectedCount1 == 0) {
            alertDialog = UIHelper.showDialog(context, R.string.classify_trips, R.string.choose_at_least_one)
        } else {
            action(selectedCount1)
        }
    }

    fun getInitialFilterOption(filterType: Int): String {
        // The view model is touched before the filter params are read
        viewModel
        val filters = getFilterParams()
        val initialFilterOption = when (filterType) {
            0 -> filters.getItemType() ?: getDefaultFilterOption(filterType)
            // Income source takes precedence over purpose when both are set.
            1 -> filters.getIncomeSource() ?: filters.getPurpose() ?: getDefaultFilterOption(filterType)
            2 -> filters.getDateRange() ?: getDefaultFilterOption(filterType)
            3 -> filters.getStartPlaceName() ?: getDefaultFilterOption(filterType)
            4 -> filters.getEndPlaceName() ?: getDefaultFilterOption(filterType)
            // Counts favourite-place tokens, so start and end both set gives "2" and neither falls
            // back to the default label.
            8 -> {
                // Number of favorite places chosen as start and end
                var placesCount = if (filters.getStartPlaceTokenId() != null) 1 else 0
                if (filters.getEndPlaceTokenId() != null) {
                    placesCount++
                }
                if (placesCount > 0) placesCount.toString() else getDefaultFilterOption(filterType)
            }
            6 -> filters.getCategory() ?: getDefaultFilterOption(filterType)
            5 -> filters.getInstitution_account_name() ?: getDefaultFilterOption(filterType)
            else -> ""
        }
        return initialFilterOption.orEmpty()
    }


    protected fun getDefaultFilterOption(itemFilter: Int): String {
        return when (itemFilter) {
            // With no signed-in user this matches the non-team default.
            1 -> {
                InstanceData.getUser()?.let {
                    if (it.isTeamMember) {
                        getString(R.string.all_trips)
                    } else {
                        getString(R.string.str_unclassified)
                    }
                } ?: getString(R.string.str_unclassified)
            }
            2 -> getString(R.string.select_date_title)
            3 -> getString(R.string.choose_start_place)
            4 -> getString(R.string.choose_end_place)
            5 -> getString(R.string.choose_bank_account)
            6 -> getString(R.string.choose_category)
            8 -> getString(R.string.favorite_places)
            else -> ""
        }
    }


    open fun getInitialFilters(): ArrayList<ItemFilter> {
        val itemsFilters = arrayListOf<ItemFilter>()

        InstanceData.getUser()?.let { user ->
            if (user.isTeamMember) {
                // Team members get only the purpose filter; with no user the list stays empty.
                val initialFilterOption = getInitialFilterOption(1)
                initialFilterOption.let {
                    itemsFilters.add(ItemFilter(
                        1, initialFilterOption,
                        isFilterApplied = !initialFilterOption.equals(getDefaultFilterOption(1), ignoreCase = false),
                        numberOfUncategorizedItems = null
                    ))
                }
            } else {
                TripsFragment.TRIPS_FILTER.forEach {
                    val initialFilterOption = getInitialFilterOption(it)
                    if (it == 1) {
                        itemsFilters.add(ItemFilter(
                            it, initialFilterOption,
                            isFilterApplied = !initialFilterOption.equals(getDefaultFilterOption(it), ignoreCase = false),
                            numberOfUncategorizedItems = user.totalUncategorizedTripsCount
                        ))
                    } else {
                        itemsFilters.add(ItemFilter(
                            it, initialFilterOption,
                            isFilterApplied = !initialFilterOption.equals(getDefaultFilterOption(it), ignoreCase = false)
                        ))
                    }
                }
            }
        }

        return itemsFilters
    }

    open fun onFilter() {
        Timber.d("TripsFragment.onFilter")
        CloudEventManager.getInstance().track("Filter Favorite Place")
        // Scoped to the activity so the places dialog shown below shares this instance.
        val filterByPlacesViewModel = ViewModelProvider(requireActivity())[FilterByPlacesViewModel::class.java]
        filterByPlacesViewModel.setPlaces(
            getFilterParams().getStartPlace(),
            getFilterParams().getEndPlace()
        )
        // Registered before the dialog opens so the chosen places are observed on return.
        filterByPlacesViewModel.places.observe(viewLifecycleOwner) { places ->
            Timber.d("filterByPlacesViewModel.places.observe is called")

            val placesBothFiltersCount = getPlacesFilterCount(places.first, places.second)
            topSelectionContainer?.findViewById<ImageView>(R.id.filter)?.setImageResource(
                if (placesBothFiltersCount > 0) R.drawable.ic_filter_selected else R.drawable.ic_filter_outline
            )
            // Re-sets the current params so the new places take effect before reloading.
            setFilterParams(getFilterParams())
            loadItemsFromServer()

        }
        FilterPlacesDialogFragment().show(activity?.supportFragmentManager ?: return, "OptionsSelectorDialog")
    }

    override fun showSelectionOptionsAndAddBackCallback() {
        showOrHideSelectionOptions(true)
        // On back, selection mode closes and the callback disables and removes itself, so it fires
        // once per selection session.
        backPressedCallback = object : OnBackPressedCallback(true /* default to enabled */) {
            override fun handleOnBackPressed() {
                Timber.d("handleOnBackPressed")
                showOrHideSelectionOptions(false)
                if (isBackAsCancel()) {
                    setBackAsCancel(false)
                }
                galsatixActivity?.removeOnBackPressedCallback(this)
                if (isEnabled){
                    isEnabled = false
                }
            }
        }

        backPressedCallback?.let {
            requireActivity().onBackPressedDispatcher.addCallback(this, it)
        }
    }

    override fun showOrHideSelectionOptions(isShowOptions: Boolean) {
        // Only the selection flag is changed here; this adapter is not notified.
        summaryAdapter?.let { if (summaryAdapter != null) summaryAdapter?.shouldShowSelectOption = isShowOptions }
        premiumUpgradeCardAdapter?.let {
            it.hidePremiumUpgradeCard = isShowOptions
            it.notifyDataSetChanged()
        }
        itemsCount?.visibility = if (isShowOptions) View.VISIBLE else View.GONE
        // Select/deselect-all is offered only while the uncategorized filter is active.
        if (getFilterParams().getUncategorized() == true) {
            selectDeselectAllCheck?.visibility = if (isShowOptions) View.VISIBLE else View.GONE
        } else {
            selectDeselectAllCheck?.visibility = View.GONE
        }
        batchOperationActions?.visibility = if (isShowOptions) View.VISIBLE else View.GONE
        if (isShowOptions.not()) {
            backPressedCallback?.isEnabled = false
            itemsCount?.visibility = View.GONE
            batchOperationDelete?.visibility = View.VISIBLE
            batchOperationMerge?.visibility = View.VISIBLE
            batchOperationAddTags?.visibility = View.VISIBLE
            itemsCount?.text = ""
            batchOperationClassify?.visibility = View.VISIBLE
            // Batch buttons stay disabled until items are selected again.
            enableBatchOperationsButtons(false, false, false, false)
        }
        getCurrentMenu()?.let {
            it.findItem(R.id.action_filter_selected).isVisible = false
            it.findItem(R.id.action_filter).isVisible = false
            it.findItem(R.id.action_more_actions).isVisible = false
            it.findItem(R.id.action_select_items).isVisible = !isShowOptions
            it.findItem(R.id.action_more_actions_selected)?.isVisible = isShowOptions
        }
        // The view model is told after the views are updated.
        tripListViewModel.setSelectionMode(isShowOptions)
        if (isShowOptions.not()) {
            selectDeselectAllCheck?.visibility = View.GONE
        }
        InstanceData.getUser()?.let { user ->
            batchOperationAddTags?.visibility = if (user.team == null || user.team?.getTagsEnabled() != false) View.VISIBLE else View.GONE
            when {

                // Team members keep the top bar and switch its icon; the select and more-actions
                // menu items stay hidden for them in both modes.
                user.isTeamMember -> {

                    // Update top bar icon
                    topSelectionContainer?.findViewById<ImageView>(R.id.select_multiple)?.setImageResource(
                        if (isShowOptions) R.drawable.ic_select_green else R.drawable.ic_select_outline
                    )

                    // toolbar
                    getCurrentMenu()?.let {
                        it.findItem(R.id.action_select_items).isVisible = false
                        it.findItem(R.id.action_more_actions_selected)?.isVisible = false
                    }
                }

                else -> {
                    // Other users lose the top bar while selecting.
                    showTopBar(!isShowOptions)
                }
            }
        }
    }

    override fun getPurposeFilter(): String? {
        return tripListViewModel.getFilterPurposeButtonCurrentValue()
    }

}
