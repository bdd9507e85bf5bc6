/*
 * Shows the trips of one summary, held by an activity-scoped SummaryDetailOperationViewModel, as a
 * filterable list built on BaseListFiltersFragment with a TripsAdapter. setupViewModels must run
 * first, because every later step reads the summary through summaryDetailViewModel. onViewCreated
 * seeds the work miles, the unclassified count and the deductions from that summary, then observes
 * mileage changes and wires the top bar through navigateToPeriodDetail. onResume applies any
 * pending trip edit and repeats that wiring. The top bar, the filters and the empty states differ
 * for team members and other users, and the classify-all and add-trip buttons depend on the
 * uncategorized filter, selection mode and whether the list has items.
 */
package com.galsatix.summaryview

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.galsatix.R
import com.galsatix.filters.BaseListFiltersFragment
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.reports.ItemFilter
import com.galsatix.ui.adapters.TripsAdapter
import com.galsatix.viewmodel.TripListViewModel
import com.google.android.material.tabs.TabLayout
import butterknife.BindView
import timber.log.Timber
import java.text.SimpleDateFormat

@Suppress("INACCESSIBLE_TYPE")
class SummaryDetailFragment :BaseListFiltersFragment(TripsAdapter(arrayListOf())) {
    companion object {
        const val ITEM = "ITEM"

        /**
         * Filter ids that getInitialFilters builds for users who are not team members; id 1 goes
         * through its own branch there.
         */
        val TRIPS_FILTER = arrayListOf(
            1, 8
        )
    }

    /**
     * Assigned only in setupViewModels, so any earlier read throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var summaryDetailViewModel: SummaryDetailOperationViewModel

    /**
     * These ButterKnife-bound views stay null when the layout lacks the id, so every use goes
     * through ?. and a missing view is simply skipped.
     */
    @JvmField
    @BindView(R.id.add_trip)
    var addTrip: View? = null

    @JvmField
    @BindView(R.id.add_trip_big)
    var addTripBig: View? = null

    @JvmField
    @BindView(R.id.classify_all)
    var classifyAll: View? = null

    @JvmField
    @BindView(R.id.summary_detail_action_container)
    var summaryDetailActionContainer: View? = null

    /**
     * Scoping to requireActivity() shares this view model and its summary with the activity's
     * other fragments. Assigning it to tripListViewModel makes base-class code work on the same
     * instance. Loading is marked true before any data arrives.
     */
    override fun setupViewModels() {
        Timber.d("setupViewModels called")
        summaryDetailViewModel = ViewModelProviders.of(requireActivity()).get(SummaryDetailOperationViewModel::class.java)
        tripListViewModel = summaryDetailViewModel
        tripListViewModel.isLoadingItems().value = true
    }

    //listeners
    private fun navigateToPeriodDetail() {
        Timber.d("navigateToPeriodDetail called")

        addTrip?.setOnClickListener {
            goToAddTrip()
        }

        addTripBig?.setOnClickListener {
            goToAddTrip()
        }

        classifyAll?.setOnClickListener {
            // The select_all flag set here is cleared again at the end of
            // showOrHideSelectionOptions.
            filterParams.select_all = true

            val summaryType = summaryDetailViewModel.summary?.typeAsString
            showPurposes("$summaryType detail")
        }

        // With a null summary the label text becomes null.
        teamTopBarLabel.text = summaryDetailViewModel.summary?.let { SummaryViewHolder.getTitle(it) }
        teamTopBarDownArrow.visibility = View.GONE
        teamTopBarBack.visibility = View.VISIBLE
        // The back arrow pops the navigation back stack instead of using an activity callback.
        teamTopBarBack.setOnClickListener { view1 -> Navigation.findNavController(view1).navigateUp() }

        updateWorkMiles()

        val user = InstanceData.getUser()
        if (user != null) {
            // Team members get distance and filters in the team top bar, and select-multiple is
            // read from topSelectionContainer rather than topBarTeams.
            if (user.isTeamMember) {
                toolbar?.visibility = View.GONE

                showTopBar(false)

                topBarTeams?.findViewById<TextView>(R.id.work_miles_label_summary)?.let {
                    it.visibility = View.VISIBLE
                    it.setText(
                        if (user.kmsEnabled == true) com.galsatix.R.string.work_kms
                        else com.galsatix.R.string.work_mileage
                    )
                }
                topBarTeams?.findViewById<TextView>(R.id.work_miles_value_summary)?.let {
                    it.visibility = View.VISIBLE

                    // The unit follows the user's kmsEnabled flag here, while updateWorkMiles and
                    // the observer use the view model's isUseKilometersEnabled.
                    if (user.kmsEnabled == true) {
                        it.text = getString(com.galsatix.R.string.distance_value, summaryDetailViewModel.summary?.workKilometers)
                    } else {
                        it.text = getString(com.galsatix.R.string.distance_value, summaryDetailViewModel.summary?.workMiles)
                    }
                }

                showFiltersBar(true)
                topSelectionContainer?.findViewById<View>(R.id.select_multiple)?.setOnClickListener {
                    // A tap while selection mode is on is routed to the back-pressed callback;
                    // otherwise selection options are shown.
                    if (tripListViewModel.isSelectionMode) {
                        backPressedCallback?.handleOnBackPressed()
                    } else {
                        showSelectionOptionsAndAddBackCallback()
                    }
                }

                topSelectionContainer?.findViewById<View>(R.id.filter)?.setOnClickListener {
                    onFilter()
                }
            } else {
                // Users who are not team members get the deduction line, select-multiple in
                // topBarTeams and no filters bar.
                toolbar?.visibility = View.GONE
                topBarTeams?.visibility = View.VISIBLE
                teamTopBarLabel.visibility = View.VISIBLE
                setTripDeduction(this.summaryDetailViewModel.summary?.deductions)

                val selectTripContainer =
                    topBarTeams?.findViewById<View>(R.id.select_multiple)

                selectTripContainer?.visibility = View.VISIBLE
                selectTripContainer?.setOnClickListener {
                    if (tripListViewModel.isSelectionMode) {
                        backPressedCallback?.handleOnBackPressed()
                    } else {
                        onSelectMultiple()
                    }
                }


                showFiltersBar(false)

                filterList?.visibility = View.VISIBLE
                showTopBar(true)
            }
        }
        // Runs even when no user is stored, so the tabs are hidden in every case.
        val tabLayout = topBarTeams?.findViewById<TabLayout>(R.id.team_top_bar_tabs)
        tabLayout?.visibility = View.GONE
    }

    /**
     * Team members never reach the base deduction display.
     */
    override fun setTripDeduction(deductions: Float?) {
        if (InstanceData.getUser()?.isTeamMember == true) return
        super.setTripDeduction(deductions)
    }

    /**
     * Both label strings are formatted with an empty argument. The value comes from the summary's
     * stored miles or kilometers, which the onViewCreated observer keeps in step.
     */
    override fun updateWorkMiles() {
        if (tripListViewModel.isUseKilometersEnabled == true) {
            workMilesLabel?.text = getString(R.string.total_deduction_kms, "")
            workMilesValue?.let {
                it.text =
                    getString(com.galsatix.R.string.distance_value, summaryDetailViewModel.summary?.workKilometers)
            }
        } else {
            workMilesLabel?.text = getString(R.string.total_deduction, "")
            workMilesValue?.let {
                it.text =
                    getString(com.galsatix.R.string.distance_value, summaryDetailViewModel.summary?.workMiles)
            }
        }
    }

    /**
     * Action buttons appear only when options are hidden and the list is not empty. With a null
     * adapter, null == 0 is false, so the list counts as non-empty. Example: uncategorized true, 5
     * items, isVisible false gives classifyAll and addTrip VISIBLE and addTripBig GONE; with
     * uncategorized false only addTripBig shows.
     */
    override fun showOrHideSelectionOptions(isVisible: Boolean) {
        super.showOrHideSelectionOptions(isVisible)
        val emptyList = summaryAdapter?.itemCount == 0
        if (!emptyList && !isVisible) {
            classifyAll?.visibility =
                if (filterParams.uncategorized == true) View.VISIBLE else View.GONE
            addTripBig?.visibility =
                if (classifyAll?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            addTrip?.visibility =
                if (classifyAll?.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        } else {
            classifyAll?.visibility = View.GONE
            addTrip?.visibility = View.GONE
            addTripBig?.visibility = View.GONE
        }
        topBarTeams?.findViewById<ImageView>(R.id.select_multiple)
            ?.setImageResource(if (isVisible) R.drawable.ic_select_green else R.drawable.ic_select_outline)
        // Resets the flag set by the classify-all listener, whatever branch ran.
        filterParams.select_all = false
    }

    /**
     * Without a summary the bundle carries only ARGUMENT_CONTEXT and no analytics event is sent.
     */
    override fun goToAddTrip() {
        val arguments = Bundle()
        summaryDetailViewModel.summary?.let {
            arguments.putString(
                "ARGUMENT_DATE",
                SimpleDateFormat("yyyy-MM-dd").format(it.startDate)
            )
        }

        arguments.putBoolean("ARGUMENT_CONTEXT", true)

        summaryDetailViewModel.summary?.let {
            CloudEventManager.getInstance().track(
                "Summary Detail Add Manual Trip",
                Pair("from", "${it.typeAsString} detail")
            )
        }
        // Nothing happens when galsatixActivity is null.
        galsatixActivity?.navigateToAddTrip(arguments)
    }

    /**
     * The default ViewModelProviders key is the class name, so this TripListViewModel is a
     * different instance from the SummaryDetailOperationViewModel used as tripListViewModel.
     */
    override fun loadItemsFromServer() {
        super.loadItemsFromServer()

        // Mark the activity-scoped trip list as needing a refresh
        val summaryViewModel = ViewModelProviders.of(requireActivity()).get(TripListViewModel::class.java)
        summaryViewModel.isListRefreshRequired = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("TripsFragment.onViewCreated")

        super.onViewCreated(view, savedInstanceState)

        // The LiveData values are seeded before the observer below is attached, so its first
        // emission already carries the summary's miles.
        tripListViewModel.currentUnclassifiedCount.value =
            summaryDetailViewModel.summary?.unclassifiedTripCount
        tripListViewModel.currentWorkMiles.value = summaryDetailViewModel.summary?.workMiles

        // Null values are ignored. Each non-null value is written back into the summary, with
        // kilometers derived at 1.609344 per mile (10 miles gives 16.09344 km). Team members get
        // the top-bar value set directly, since they skip the deduction views.
        tripListViewModel.currentWorkMiles.observe(viewLifecycleOwner, Observer { miles -> if (miles == null) return@Observer

            summaryDetailViewModel.summary?.workMiles = miles
            summaryDetailViewModel.summary?.workKilometers = miles * 1.609344f
            if (InstanceData.getUser()?.isTeamMember != true) {
                updateWorkMiles()
            } else {
                topBarTeams?.findViewById<TextView>(R.id.work_miles_value_summary)?.let {
                    it.visibility = View.VISIBLE
                    if (tripListViewModel.isUseKilometersEnabled) {
                        it.text = getString(com.galsatix.R.string.distance_value, miles * 1.609344f)
                    } else {
                        it.text = getString(com.galsatix.R.string.distance_value, miles)
                    }
                }
            }
        })

        // The model and the view model then share one filterParams object, so filter changes seen
        // by one are seen by the other.
        model.filterParams = tripListViewModel.filterParams
        tripListViewModel.totalTripsDeductions.value =
            summaryDetailViewModel.summary?.deductions

        navigateToPeriodDetail()

        // Fetches only when the adapter exists and holds no items, so returning to a filled list
        // does not reload it.
        if (summaryAdapter?.itemCount == 0) {
            refreshData(model.filterParams)
        }
        // Without a known miles value, request the chart; otherwise re-emit the current value
        if (tripListViewModel.currentWorkMiles.value == null) {
            tripListViewModel.getSummaryChart(tripListViewModel.filterParams)

        } else {
            tripListViewModel.currentWorkMiles?.value = tripListViewModel.currentWorkMiles?.value
        }

        setFilterStates(filterParams)

    }

    /**
     * Team members use the base filters. Other users get one ItemFilter per TRIPS_FILTER id,
     * marked changed when the initial option differs from the default. Id 1 also passes null as
     * the fourth argument.
     */
    override fun getInitialFilters(): ArrayList<ItemFilter> {

        if((InstanceData.getUser() != null) && InstanceData.getUser()?.isTeamMember == true){

            return super.getInitialFilters()

        }else{
            return ArrayList<ItemFilter>().apply {
                TRIPS_FILTER.forEach {
                    val initialFilterOption = getInitialFilterOption(it)

                    if(it == 1){

                        val hasChanged = initialFilterOption != getDefaultFilterOption(it)
                        if(summaryDetailViewModel.summary?.unclassifiedTripCount != null){
                            summaryDetailViewModel.summary?.let {

                                if( it.unclassifiedTripCount > 0){
                                    summaryDetailViewModel.summary?.unclassifiedTripCount
                                }

                            }

                        }

                        val itemFilter = ItemFilter(
                            it,
                            initialFilterOption,
                            hasChanged,
                            null
                        )
                        add(itemFilter)
                    }else{
                        add(
                            ItemFilter(
                                it,
                                initialFilterOption,
                                initialFilterOption != getDefaultFilterOption(it)
                            )
                        )
                    }

                }
            }
        }

    }

    /**
     * The pending trip edit is applied before the top bar is rebuilt, so updateWorkMiles inside
     * navigateToPeriodDetail reads the updated summary.
     */
    override fun onResume() {
        super.onResume()
        checkIfTripWasUpdated()
        navigateToPeriodDetail()
    }

    fun getDeductionAndMilesForSummaryDetail() {
    }

    /**
     * A pending update is consumed once. updatedTrip and lastTripSelected are cleared even when
     * the summary or the selected trip is missing and nothing is applied.
     */
    private fun checkIfTripWasUpdated() {
        if (summaryDetailViewModel.updatedTrip != null) {


            if (summaryDetailViewModel.summary != null) {
                if (lastTripSelected != null) {

                    summaryDetailViewModel.handleTripUpdated(
                        lastTripSelected!!,
                        summaryDetailViewModel.updatedTrip!!
                    )

                    // Pushes the summary's deductions, as left by handleTripUpdated, to the shared
                    // LiveData before a new total is requested.
                    tripListViewModel.totalTripsDeductions.value =
                        summaryDetailViewModel.summary?.deductions


                    summaryDetailViewModel.getTotalTripDeductions()

                }
            }
            summaryDetailViewModel.updatedTrip = null
            lastTripSelected = null
        }
    }

    /**
     * Returns true when an empty state was added, false when footer cards were removed, and null
     * otherwise, including while any refresh or header progress is showing.
     */
    override fun showEmptyStateIfNeeded(): Boolean? {

        Timber.d("showEmptyStateIfNeeded")
        if (model.refreshData == true
            || isRefreshing || swipeRefreshLayout?.isRefreshing == true
            || headerProgressBar?.visibility == View.VISIBLE) {
            return null
        }
        // check if list is empty
        val isEmpty = summaryAdapter?.snapshot()?.any { item -> item != null && !item.isRemoved } != true

        if (!isEmpty && !tripListViewModel.isSelectionMode) {
            summaryDetailActionContainer?.visibility = View.VISIBLE
            classifyAll?.visibility =
                if (filterParams.uncategorized == true) View.VISIBLE else View.GONE
            addTrip?.visibility =
                if (classifyAll?.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            addTripBig?.visibility =
                if (classifyAll?.visibility == View.VISIBLE) View.GONE else View.VISIBLE

        } else {
            summaryDetailActionContainer?.visibility = View.GONE
            classifyAll?.visibility = View.GONE
            addTrip?.visibility = View.GONE
            addTripBig?.visibility = View.GONE
        }

        // The empty-state id depends on team membership, a zero trip count and the uncategorized
        // filter, checked in that order. For example, a user who is not a team member with
        // tripCount 0 gets 31 whatever the filter.
        if (isEmpty) {

            if((InstanceData.getUser() != null) && InstanceData.getUser()?.isTeamMember == true){
                if (summaryDetailViewModel.summary?.tripCount == 0) {
                    addEmptyState(20)
                } else if (filterParams.uncategorized == true) {
                    addEmptyState(23)
                } else {
                    addEmptyState(26)
                }
            }else{
                if (summaryDetailViewModel.summary?.tripCount == 0) {
                    addEmptyState(31)
                } else if (filterParams.uncategorized == true) {
                    addEmptyState(24)
                } else {
                    addEmptyState(25)
                }
            }


            return true
        } else {
            if (alertCardsFooterAdapter?.cards?.isNotEmpty() == true) {
                removeAllCardsFromFooterAdapter()
                return false
            }
        }

        return null
    }

   /**
    * The caller's from value is ignored; swipes are reported as the summary type followed by "
    * detail".
    */
   override fun onItemSwipedLeft(item: Pair<Int, Boolean>, from: String?) {

       super.onItemSwipedLeft(item, "${summaryDetailViewModel.summary?.typeAsString} detail")
   }


   /**
    * Same as the left swipe: from is replaced by the summary type followed by " detail".
    */
   override fun onItemSwipedRight(item: Pair<Int, Boolean>, from: String?) {

       super.onItemSwipedRight(item, "${summaryDetailViewModel.summary?.typeAsString} detail")
   }

}
