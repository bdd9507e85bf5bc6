package com.galsatix.filters

import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.UserPreferences
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.Trip
import com.galsatix.reports.ItemFilter
import com.galsatix.reports.ItemsFilterAdapter
import com.galsatix.summaryview.Summary
import com.galsatix.summaryview.SummaryDetailOperationViewModel
import com.galsatix.summaryview.SummaryViewAdapter
import com.galsatix.ui.fragments.BaseListFragment
import com.galsatix.ui.fragments.MomentOfJoyFragment
import com.galsatix.utils.UIHelper
import com.galsatix.utils.getFirstSwipeMomentOfJoyForPersonal
import com.galsatix.utils.getFirstSwipeMomentOfJoyForWork
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.viewmodel.TripListViewModel
import com.galsatix.viewmodel.TripViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale
import kotlin.Pair
import timber.log.Timber

abstract class BaseListFiltersFragment : BaseListFragment() {

    private var lastTripSelected: Trip? = null

    private var summaryAdapter: SummaryViewAdapter? = null
    private var filterAdapter: ItemsFilterAdapter<ItemFilter, FilterViewHolder>? = null

    @BindView(R.id.filter_list)
    @JvmField
    var filterList: RecyclerView? = null

    protected open fun setFilterStates(filterParams: FilterParams) {
        Timber.d("setFilterStates called")
        filterAdapter?.filters?.forEach { filterItem ->
            // filter types: 1 = purpose, 2 = date range, 8 = places
            when (filterItem.type) {
                1 -> {
                    // Precedence is income source, then purpose, then the unclassified label when
                    // uncategorized is true, else "all trips". Example: incomeSource "A" with
                    // purpose "B" shows "A".
                    var purpose: String? = filterParams.incomeSource
                    if (purpose == null)
                        purpose = filterParams.purpose
                    if (purpose == null)
                        purpose = if (filterParams.uncategorized == true) getString(
                            R.string.str_unclassified
                        ) else getString(R.string.all_trips)
                    filterItem.value = purpose
                    getTripListViewModel().setFilterPurposeButtonCurrentValue(purpose)
                    filterItem.countInt = getTripListViewModel().currentUnclassifiedCount.value
                    // A value that differs from the type's default marks the filter as customized,
                    // which addClearButtonIfNeeded below reads.
                    filterItem.customized = filterItem.value != getDefaultFilterOption(filterItem.type)
                    Timber.d("setFilterStates purpose=" + filterItem.value)
                }
                2 -> {
                    filterItem.value =
                        filterParams.dateRange ?: getDefaultFilterOption(filterItem.type)
                    filterItem.customized = filterItem.value != getDefaultFilterOption(filterItem.type)
                    Timber.d("setFilterStates date=" + filterItem.value)
                }
                8 -> {
                    // The value is the number of place endpoints set, 0 to 2. Example: only a
                    // start place gives "1". Zero falls back to the default option.
                    var selectedCount = 0
                    if (filterParams.startPlaceTokenId != null)
                        selectedCount++
                    if (filterParams.endPlaceTokenId != null)
                        selectedCount++
                    filterItem.value =
                        if (selectedCount > .0) selectedCount.toString() else getDefaultFilterOption(
                            filterItem.type
                        )
                    filterItem.customized = selectedCount > 0
                    Timber.d("setFilterStates places=" + filterItem.value)
                }
            }
        }
        addClearButtonIfNeeded()
        filterAdapter?.notifyDataSetChanged()

        // The filter icon is highlighted when either a start or an end place is set.
        var count = 0
        if (filterParams.startPlaceTokenId != null)
            count++
        if (filterParams.endPlaceTokenId != null)
            count++
        val placeFilter = topSelectionContainer?.findViewById(R.id.filter) as ImageView?
        placeFilter?.setImageResource(if (count > 0) R.drawable.ic_filter_selected else R.drawable.ic_filter_outline)
    }

    /**
     * Unmerging waits for confirmation. A null pair shows nothing, and progress appears only after
     * the user confirms.
     */
    private fun unmergeTrip(pair: Pair<Trip, Int>?) {
        pair?.let { tripPair ->
            alertDialog = UIHelper.showBatchOperationConfirmation(
                context, getString(R.string.unmerge_trip_title),
                getString(R.string.unmerge_trip_description), getString(R.string.unmerge_trip),
                false
            ) {
                showProgress(R.string.unmerging)
                getTripListViewModel().unmergeTrip(tripPair)
            }
        }
    }

    private fun updateUnclassifiedSwipeCountIfNeeded(trip: Trip) {
        // A null purpose counts as unclassified, just like the text "unclassified" in any letter
        // case.
        if (trip.purpose != null) {
            if (trip.purpose!!.lowercase(Locale.getDefault()) == "unclassified") {
                getTripListViewModel().unclassifiedSwipeCount =
                    getTripListViewModel().unclassifiedSwipeCount + 1
            }
        } else {
            getTripListViewModel().unclassifiedSwipeCount =
                getTripListViewModel().unclassifiedSwipeCount + 1
        }
        // The swiped flag is set on every swipe, classified or not.
        UserPreferences.getInstance(context).setUserSwipedTrip(true)
        updateUnclassifiedCount()
    }

    private fun updateUnclassifiedCount() {
        // Nothing is updated until an unclassified count is known. Once it is, the purpose chip
        // and the trips menu badge show the same number.
        getTripListViewModel().currentUnclassifiedCount.value?.let { unclassifiedCount ->
            // the purpose filter carries the unclassified badge
            filterAdapter?.filters?.firstOrNull { it.type == 1 }
                ?.let {
                    it.countInt = unclassifiedCount
                }
            getGalsatixActivity()?.setMenuCounter(R.id.nav_trips, unclassifiedCount)
            filterAdapter?.notifyDataSetChanged()
        }
    }

    private fun navigateToPeriodDetail(summary: Summary) {
        Timber.d("navigateToPeriodDetail " + summary.typeAsString + " " + summary.tripCount)
        CloudEventManager.getInstance().track(
            "Clicked Summary Card",
            "from" to summary.typeAsString,
            "type" to if (summary.tripCount == 0) "empty" else "not empty"
        )
        view?.let {
            val detailViewModel = ViewModelProviders.of(requireActivity())
                .get(SummaryDetailOperationViewModel::class.java)
            detailViewModel.summary = summary
            detailViewModel.filterParams =
                detailViewModel.summary?.let { periodSummary -> getFilterParams(periodSummary) }
                    ?: getDefaultFilterParams()
            // The loading flag is raised before leaving, so the list shows loading when it is next
            // observed.
            getTripListViewModel().isLoadingItems().value = true
            Navigation.findNavController(it).navigate(R.id.nav_summary_detail)
        }
    }

    protected fun getFilterParams(summary: Summary): FilterParams {
        val defaultFilterParams = getDefaultFilterParams()
        var purposeValue: String? = null
        // Team members get all trips and everyone else gets unclassified ones. With no user, the
        // purpose filter keeps its defaults and the filter chips are only reset.
        defaultFilterParams.groupBy = null
        InstanceData.getUser()?.let { user ->
            if (user.isTeamMember) {
                defaultFilterParams.uncategorized = null
                purposeValue = getString(R.string.all_trips)
            } else {
                defaultFilterParams.uncategorized = true
                purposeValue = getString(R.string.str_unclassified)
            }
        }
        defaultFilterParams.setFilterParamsForPayPeriod(summary.startDate, summary.endDate)
        // The chips are reset to their initial state before position 0 is updated with the
        // purpose, so older chip values do not carry over.
        filterAdapter?.replaceAll(getInitialFilters())
        purposeValue?.let {
            updateFilterItem(it, 0, it != getDefaultFilterOption(1))
            getTripListViewModel().setFilterPurposeButtonCurrentValue(it)
        }
        return defaultFilterParams
    }

    open fun showFiltersBar(show: Boolean) {
        filterList?.visibility = if (show) View.VISIBLE else View.GONE
        topSelectionContainer?.findViewById<View>(R.id.filter)?.visibility = if (show) View.VISIBLE else View.GONE
        topSelectionContainer?.findViewById<View>(R.id.select_multiple)?.visibility = if (!show) View.GONE else View.VISIBLE
    }

    protected open fun navigateToItemDetail(trip: Trip?) {
        getView()?.let {
            val bundle = Bundle()

            trip?.let {
                lastTripSelected = trip
                val viewModel =
                    ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(TripViewModel::class.java)
                // The shared TripViewModel is reset so the previous trip's state does not leak
                // into the new one. The trip itself travels as JSON under "TRIP".
                viewModel.reset()
                viewModel.setCurrentReport(getTripListViewModel().currentReport)
                bundle.putString("TRIP", RequestManager.getGson().toJson(trip))
            }
            // Navigation happens even for a null trip, with an empty bundle.
            Navigation.findNavController(it).navigate(R.id.nav_trip, bundle)
        }
    }

    private fun removeOrKeepSwipedTripInList(trip: Trip, pos: Int, newPurpose: String?, newIncomeSource: String?) {
        // The trip stays visible if no purpose or uncategorized filter is active, or if its new
        // purpose and income source both equal the current filter. Otherwise it no longer matches
        // the list and is removed.
        if ((getModel().filterParams.purpose == null && getModel().filterParams.uncategorized == null)
            || (getModel().filterParams.purpose == newPurpose && newIncomeSource == getModel().filterParams.incomeSource)
        ) {
            FirebaseCrashlytics.getInstance().log("BaseListFiltersFragment: removeOrKeepSwipedTripInList $pos")
            summaryAdapter?.notifyItemChanged(pos, trip)
            Timber.d("onTripSwiped: trip updated %s", newPurpose)
        } else {
            Timber.d("onTripSwiped: trip removed")
            removeItemAt(pos, trip)
        }
        showEmptyStateIfNeeded()
    }

    private fun removeItemAt(pos: Int, trip: Trip?) {
        FirebaseCrashlytics.getInstance().log("BaseListFiltersFragment: removeItemAt $pos")
        Timber.d("removeItemAt $pos")
        trip?.tokenId?.let {
            getModel().removedItems.add(it)
            val size = summaryAdapter?.snapshot()?.size ?: 0
            // For an empty snapshot this range is 0..-1 and holds nothing. The tokenId is still
            // recorded in removedItems even when pos is out of range and no row gets marked.
            if (pos in 0..size - 1) {
                val item = summaryAdapter?.snapshot()?.get(pos)
                (item as? Trip)?.removed = true
                Timber.d("added to removedItems track $it")
            } else {
                FirebaseCrashlytics.getInstance()
                    .log("BaseListFiltersFragment: index out of bounds for size $size")
                Timber.d("index out of bounds for size $size")
            }
        }
        summaryAdapter?.notifyDataSetChanged()
        showEmptyStateIfNeeded()
    }

    override fun updateItemLocally(pair: Pair<*, *>) {
        val trip = pair.first as Trip
        val index = indexOfTripInList(trip)
        // Only trips already in the list (found by indexOf, so via equals) that still match the
        // filters are redrawn. Anything else is left untouched.
        if (index != -1 && getTripListViewModel().isMatchFilters(trip)) {
            FirebaseCrashlytics.getInstance().log("BaseListFiltersFragment: updateItemLocally $index")
            summaryAdapter?.notifyItemChanged(index, trip)
            Timber.d("onTripSwiped updateItemLocally: trip updated %s", trip.purpose)
        }
    }

    private fun indexOfTripInList(trip: Trip): Int {
        val size = summaryAdapter?.snapshot()?.size
        val purpose = trip.purpose
        val incomeSource = trip.incomeSource
        Timber.d("indexOfTripInList size=$size - $purpose - $incomeSource")
        return summaryAdapter?.snapshot()?.indexOf(trip) ?: -1
    }

    private fun onTripSwiped(trip: Trip?, newPurpose: String?, newIncomeSource: String?, pos: Int) {
        // Trips without a tokenId are ignored entirely: no counters, preference, list change,
        // haptics or view model update.
        if (trip?.tokenId == null) {
            return
        }
        getAdapter().hideBalloon()
        updateUnclassifiedSwipeCountIfNeeded(trip)
        removeOrKeepSwipedTripInList(trip, pos, newPurpose, newIncomeSource)
        valueTextView?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        getTripListViewModel().updateSwipedTrip(Pair(trip, pos), newPurpose, newIncomeSource)
    }

    private fun showMomentOfJoy(isForWork: Boolean) {
        val userPreferences = UserPreferences.getInstance(context)
        val isFirstTimeClassifyForWork = userPreferences.getBoolean("FIRST_TIME_CLASSIFY_TRIP_FOR_WORK", true)
        val isFirstTimeClassifyForPersonal = userPreferences.getBoolean("FIRST_TIME_CLASSIFY_TRIP_FOR_PERSONAL", true)

        // Each kind of moment of joy is shown once. The flags default to true and are cleared
        // before navigating. A missing user returns before clearing, so the moment can still
        // appear on a later swipe.
        if ((isForWork && isFirstTimeClassifyForWork) || (!isForWork && isFirstTimeClassifyForPersonal)) {
            val user = InstanceData.getUser() ?: return
            if (isForWork)
                userPreferences.setBoolean("FIRST_TIME_CLASSIFY_TRIP_FOR_WORK", false)
            else
                userPreferences.setBoolean("FIRST_TIME_CLASSIFY_TRIP_FOR_PERSONAL", false)
            val bundle = Bundle()
            val momentOfJoy = if (isForWork)
                user.getFirstSwipeMomentOfJoyForWork(true)
            else
                user.getFirstSwipeMomentOfJoyForPersonal(true)
            bundle.putSerializable(MomentOfJoyFragment.MOMENT_OF_JOY, momentOfJoy)

            val shownEvent = if (isForWork)
                "First_Trip_Work_Swipe_MOJ_Shown"
            else
                "First_Trip_Personal_Swipe_MOJ_Shown"
            bundle.putSerializable(MomentOfJoyFragment.SHOWN_EVENT, shownEvent)

            recyclerView?.let {
                Navigation.findNavController(it).navigate(R.id.nav_moment_of_joy, bundle)
            }
        }
    }

    private fun refreshTrip(trip: Trip, pos: Int) {
        summaryAdapter?.let { adapter ->
            recyclerView?.postDelayed({
                // The refresh runs 500 ms later, so the list may have shrunk in the meantime.
                // Positions past the current item count are skipped instead of indexing out of
                // range.
                if (adapter.itemCount <= pos) {
                    return@postDelayed
                }
                val item = adapter.snapshot()[pos]
                // The trip is only overwritten if the same tokenId is still at pos. If the list
                // shifted during the delay, the item now at pos is left alone.
                if (item?.tokenId.equals(trip.tokenId))
                    (adapter.snapshot()[pos] as Trip).apply {
                        assign(trip)
                        FirebaseCrashlytics.getInstance()
                            .log("BaseListFiltersFragment: refreshTrip $pos")
                        adapter.notifyItemChanged(pos, trip)
                    }
            }, 500)
        }
    }

    private fun showItemsCount(count: Int) {
        itemsCount?.visibility = View.VISIBLE
        // No selection disables all four batch buttons. Any selection enables the first and third,
        // and passes null for the other two.
        if (count == 0) {
            enableBatchOperationsButtons(false, false, false, false)
            itemsCount?.text = resources.getString(R.string.x_selected, 0)
        } else {
            itemsCount?.text = resources.getString(R.string.x_selected, count)
            enableBatchOperationsButtons(true, null, true, null)
        }
    }

    open fun goToAddTrip() {
        val bundle = Bundle()
        bundle.putBoolean("ARGUMENT_CONTEXT", true)
        getGalsatixActivity()?.navigateToAddTrip(bundle)
    }

    open fun setupViewModels() {
        Timber.d("setupViewModels called")
        setTripListViewModel(
            ViewModelProviders.of(requireActivity()).get(TripListViewModel::class.java)
        )
        getTripListViewModel().isLoadingItems().value = true
    }
}
