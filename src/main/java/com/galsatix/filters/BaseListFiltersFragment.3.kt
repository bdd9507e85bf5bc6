package com.galsatix.filters

import android.view.View
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.UserPreferences
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.Trip
import com.galsatix.reports.ItemFilter
import com.galsatix.reports.ItemsFilterAdapter
import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.OnItemSelectedListener
import com.galsatix.reports.OptionsSelectorDialog
import com.galsatix.summaryview.SummaryViewAdapter
import com.galsatix.ui.adapters.TripsAdapter
import com.galsatix.ui.fragments.BaseListFragment
import com.galsatix.ui.fragments.SwipePurposeOverlayDirection
import com.galsatix.utils.HowToSwipeHelper
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import org.json.JSONObject
import timber.log.Timber

abstract class BaseListFiltersFragment : BaseListFragment() {

    protected var summaryAdapter: SummaryViewAdapter? = null
    var filterAdapter: ItemsFilterAdapter<ItemFilter, FilterViewHolder>? = null

    private var howToSwipeShowed: Boolean = false

    private fun showHowToSwipeTooltip(view: View, forceShow: Boolean) {
        // Shown once per fragment instance unless forced.
        if (howToSwipeShowed && !forceShow) return

        val instance = UserPreferences.getInstance(context)
        // Automatic display needs at least two launches, no bank integration showing, the
        // Unclassified filter, and at least one item in the list.
        if (forceShow || (instance.noOfLaunches >= 2 && !this.isShowingBankIntegration && (getTripListViewModel().filterPurposeButtonCurrentValue == "Unclassified") && (adapter.itemCount > 0))) {
            context?.let { context ->
                howToSwipeShowed = true
                val shownAndConsumed =
                    HowToSwipeHelper.showTooltipVideo(
                        forceShow,
                        getGalsatixActivity(),
                        InstanceData.getUser(),
                        instance,
                        false,
                    )

                // Only the automatic path clears SHOW_SWIPE_TUTORIAL and records the shown
                // preferences. A forced showing leaves stored state unchanged.
                if (!forceShow) {
                    UserPreferences.getInstance(context)?.setBoolean(
                        "SHOW_SWIPE_TUTORIAL",
                        false,
                    )

                    (adapter as? TripsAdapter)?.showHowToTeach(view, context)
                    HowToSwipeHelper.setShowedPreferences(instance, shownAndConsumed)
                }
            }
        }
    }
    override fun onItemSwipedRight(pair: Pair<Int, Boolean>, from: String?) {
        // The position is resolved against the summary adapter's snapshot. An item there that is
        // not a Trip makes the swipe do nothing.
        val trip = summaryAdapter?.snapshot()?.get(pair.first) as? Trip
        if (trip != null) {
            val params = JSONObject()
            params.put("trip id", trip.tokenId)
            params.put("mileage_total", trip.miles.toFloat())
            params.put(
                "trips",
                getPurposeFilterTextView()?.text.toString()
                    .lowercase(),
            )
            from?.let {
                params.put("from", from)
            }
            val user = InstanceData.getUser()
            val workPurposes =
                user?.let { UIHelper.getWorkPurposesLabels(requireContext(), it) }

            CloudEventManager.getInstance().track("Swiped Work", params)

            // With work purposes present and no more than one business purpose, a right swipe
            // assigns the first work purpose directly. Otherwise the overlay lets the user pick,
            // with the last argument true only for users who are not team members.
            if (workPurposes != null && workPurposes.size > 0 && InstanceData.getUser()?.hasMoreThanOneBusinessPurposes() == false) {
                Timber.d("onItemSwipedRight ${pair.first}")
                val purpose = workPurposes[0]
                val newPurpose = TripHelper.getPurposeAndIncomeSource(purpose)
                val incomeSource = newPurpose.incomeSource
                val newPurposeStr = newPurpose.purpose
                // When the label yields no purpose, nothing is assigned and no animation runs,
                // although the swipe event was already tracked above.
                newPurposeStr?.let {
                    showMomentOfJoy(isForWork = true)
                    onTripSwiped(trip, newPurposeStr, incomeSource, pair.first)
                }

            } else {
                Timber.d("onItemSwipedRight ${pair.first}")
                InstanceData.getUser()?.let { showPurposeOverlay(pair.first, SwipePurposeOverlayDirection.RIGHT, !it.isTeamMember()) }
            }
        }
    }

    override fun onItemSwipedLeft(pair: Pair<Int, Boolean>, from: String?) {
        if (context == null) return
        val trip = summaryAdapter?.snapshot()?.get(pair.first) as? Trip
        if (trip != null) {
            val isLongSwipe = pair.second
            var event = "Swiped Other"
            // pair.second marks a long swipe. Only a long swipe with more than one personal
            // purpose opens the overlay; every other left swipe assigns the personal purpose at
            // once.
            if (isLongSwipe && InstanceData.getUser()?.getPersonalPurposes()?.size!! > 1) {
                Timber.d("onItemSwipedLeft isLongSwipe %d", pair.first)
                showPurposeOverlay(pair.first, SwipePurposeOverlayDirection.LEFT, false)
            } else {
                Timber.d("onItemSwipedLeft isShortSwipe %d", pair.first)
                event = "Swiped Personal"
                val personalPurpose = resources.getString(R.string.str_personal)
                showMomentOfJoy(isForWork = false)
                onTripSwiped(trip, personalPurpose, null, pair.first)
            }

            // Tracked after the branch so the event name reflects which path ran: "Swiped Other"
            // for the overlay, "Swiped Personal" for a direct assignment.
            CloudEventManager.getInstance().track(
                event,
                "trip id" to trip.tokenId,
                "mileage_total" to trip.miles,
                "trips" to getPurposeFilterTextView()?.text.toString()
                    .lowercase(),
                "from" to from,
            )
        }
    }

    override fun setFilterParams(filterParams: FilterParams?) {
        var params = filterParams
        if (params == null) params = getDefaultFilterParams()
        // The stored button value may be a localized label or the fixed "Unclassified"/"All" key,
        // so both forms are compared. Unclassified sets uncategorized and clears purpose and
        // income source, All clears all three, and any other value is split into a purpose and an
        // income source.
        if ((getTripListViewModel().filterPurposeButtonCurrentValue == getString(R.string.str_unclassified)) || (getTripListViewModel().filterPurposeButtonCurrentValue == "Unclassified")) {
            params.uncategorized = true
            params.purpose = null
            params.incomeSource = null
        } else if ((getTripListViewModel().filterPurposeButtonCurrentValue == getString(R.string.all_trips)) || (getTripListViewModel().filterPurposeButtonCurrentValue == "All")
        ) {
            params.uncategorized = null
            params.purpose = null
            params.incomeSource = null
        } else {
            params.uncategorized = null
            val purposeAndIncome =
                TripHelper.getPurposeAndIncomeSource(getTripListViewModel().filterPurposeButtonCurrentValue)
            params.purpose = purposeAndIncome.purpose
            params.incomeSource = purposeAndIncome.incomeSource
        }
        InstanceData.filterParams = params
        getTripListViewModel().filterParams = params
    }

    override fun setPurposeFilter(purposeFilter: String?): String {
        val purpose = purposeFilter ?: getDefaultPurpose()

        // InstanceData gets the fixed "Unclassified"/"All" keys in place of the localized labels,
        // while the view model keeps the purpose exactly as passed in.
        InstanceData.filterPurposeButtonCurrentValue =
            if (purpose == getString(R.string.str_unclassified)) "Unclassified" else if (purpose == getString(R.string.all_trips)) "All" else purpose

        getTripListViewModel().filterPurposeButtonCurrentValue = purpose
        return purpose
    }

    override fun onPurposePopupMenuItemSelected(title: String) {
        // The fixed key or purpose label is applied first, then the params are fetched again for
        // the reload.
        setFilters(title, getFilterParams())
        refreshData(getFilterParams())
    }

    override fun createPurposeSelector(itemFilter: Pair<ItemFilter?, Int?>): OptionsSelectorDialog {
        val filterValue = getTripListViewModel().filterPurposeButtonCurrentValue
        val options: MutableList<ItemsFilterOption> = arrayListOf()
        val customPurposes = InstanceData.getUser()?.customPurposes ?: emptyList()
        val purposeList = UIHelper.getAllPurposesLabels(requireContext(), InstanceData.getUser())
        purposeList.add(0, getString(R.string.all_trips))
        // Both are inserted at index 0, so Unclassified ends up first and All trips second, ahead
        // of the user's purposes.
        purposeList.add(0, getString(R.string.str_unclassified))
        purposeList.forEach {
            val isSelected = (filterValue == it)
            options.add(ItemsFilterOption(it, isSelected, icon = UIHelper.getPurposeIcon(requireContext(), it, customPurposes)))
        }

        return OptionsSelectorDialog.newInstance(options = options, title = getString(R.string.filter_purposes), isFilter = false, isAllTypes = false, listener = object : OnItemSelectedListener<ItemsFilterOption> {
            override fun onItemSelected(item: ItemsFilterOption) {
                var purpose = item.name
                // Localized labels become the fixed keys before filtering. updateFilterItem still
                // gets the displayed name, and the filter counts as active only when that name
                // differs from the default purpose option.
                if (purpose == getString(R.string.all_trips)) purpose = "All"
                else if (purpose == getString(R.string.str_unclassified)) purpose = "Unclassified"
                onPurposePopupMenuItemSelected(purpose)
                updateFilterItem(item.name, itemFilter.second!!, item.name != getDefaultFilterOption(1))
            }
        })
    }

    override fun loadItemsFromServer() {
        setRefreshing(true)
        refreshData(getFilterParams())
        setRefreshing(false)
    }


    override fun onClearFilterButtonClicked() {
        Timber.d("TripsFragment.onClearFilterButtonClicked")
        val filterParams = getFilterParams()
        filterParams.select_all = false
        // The type 7 entry is the select-all filter. It is removed before the loop, and select_all
        // is cleared with it.
        val selectAllFilter = filterAdapter?.filters?.firstOrNull { it.type == 7 }
        if (selectAllFilter != null) {
            filterAdapter?.filters?.remove(selectAllFilter)
        }
        // Type 1 is the purpose filter, type 2 the date filter
        filterAdapter?.filters?.forEach {
            when (it.type) {
                1 -> {
                    it.value = getDefaultFilterOption(1)
                    if ((it.value == getString(R.string.str_unclassified)) || (it.value == "Unclassified")) {
                        filterParams.uncategorized = true
                        filterParams.purpose = null
                        filterParams.incomeSource = null
                    } else if ((it.value == getString(R.string.all_trips)) || (it.value == "All")
                    ) {
                        filterParams.uncategorized = null
                        filterParams.purpose = null
                        filterParams.incomeSource = null
                    } else {
                        filterParams.uncategorized = null
                        val purposeAndIncome =
                            TripHelper.getPurposeAndIncomeSource(getTripListViewModel().filterPurposeButtonCurrentValue)
                        filterParams.purpose = purposeAndIncome.purpose
                        filterParams.incomeSource = purposeAndIncome.incomeSource
                    }
                }
                2 -> filterParams.resetDateFilter()
            }
        }
        // Start and end place filters are cleared whatever filter entries the adapter holds.
        filterParams.endPlace = null
        filterParams.endPlaceTokenId = null
        filterParams.startPlace = null
        filterParams.startPlaceTokenId = null

        refreshData(filterParams)
        setFilterStates(getFilterParams())
    }

    override fun setSelectAllFilterParam(selectAll: Boolean) {
        Timber.d("TripsFragment.setSelectAllFilterParam")
        getFilterParams().select_all = selectAll
        summaryAdapter?.setSelectOrDeselectAll(selectAll)
        selectDeselectAllCheck?.visibility = View.VISIBLE
        val isSelectDeselectVisible =
            selectDeselectAllCheck?.visibility == View.VISIBLE
        if (isSelectDeselectVisible && selectAll) {
            enableBatchOperationsButtons(isEnabled = false, isVisible = false)
        }
        // Selecting all shows the adapter's full item count; deselecting shows zero.
        val itemsCount = if (selectAll) {
            summaryAdapter?.itemCount ?: 0
        } else {
            0
        }
        showItemsCount(itemsCount)
    }
}
