/*
 * Shows the trip list with its summary tabs, a team top bar or the regular toolbar depending on
 * the user, and a header of alert cards above the list. Tab clicks, the pay period popup and
 * restored filter state all write to model.filterParams or tripListViewModel, and then call
 * refreshData and getSummaryChart; setFilterStates maps the filter's groupBy back to a selected
 * tab. Otto @Subscribe handlers react to trip and sync events by adding, updating or removing a
 * live trip card and a sync card, and the live card's map polyline and distance text are drawn
 * here. Permission and device problems pick one tracker alert card by a fixed priority. When the
 * list is empty, an empty state card is chosen from the user's role and active filters. A swipe
 * tutorial is queued in a FancyShowCaseQueue, and after five showings it is marked completed in
 * user preferences.
 */
package com.galsatix.ui.fragments

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.paging.ItemSnapshotList
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.airbnb.lottie.LottieAnimationView
import com.galsatix.R
import com.galsatix.events.MapRefreshEvent
import com.galsatix.events.SyncStatusUpdateEvent
import com.galsatix.events.TripCreatedEvent
import com.galsatix.events.TripEndedEvent
import com.galsatix.events.TripEvent
import com.galsatix.events.TripLocationReceivedEvent
import com.galsatix.events.TripStartManuallyEvent
import com.galsatix.events.TripStartedEvent
import com.galsatix.events.TripUploadFailedEvent
import com.galsatix.filters.BaseListFiltersFragment
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.CloudLogger
import com.galsatix.manager.RemoteApi
import com.galsatix.manager.UserPreferences
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.Item
import com.galsatix.models.PayPeriod
import com.galsatix.models.Trip
import com.galsatix.models.TripSave
import com.galsatix.models.User
import com.galsatix.summaryview.Cache
import com.galsatix.summaryview.SummaryViewAdapter
import com.galsatix.tracker.CurrentTripState
import com.galsatix.tracker.UploadHelper
import com.galsatix.ui.AutoDetectOffAlertCard
import com.galsatix.ui.BackgroundDataPermissionAlertCard
import com.galsatix.ui.BackgroundLocationPermissionAlertCard
import com.galsatix.ui.BaseAlertCard
import com.galsatix.ui.BatteryOptimizationPermissionAlertCard
import com.galsatix.ui.LocationPermissionAlertCard
import com.galsatix.ui.LowStorageAlertCard
import com.galsatix.ui.NotificationPermissionAlertCard
import com.galsatix.ui.PhysicalActivityPermissionAlertCard
import com.galsatix.ui.PowerPermissionAlertCard
import com.galsatix.ui.PushNotificationOffAlertCard
import com.galsatix.ui.SwipeItemTouchHelper
import com.galsatix.ui.SwipeItemTouchHelperCallback
import com.galsatix.ui.SyncCard
import com.galsatix.ui.TimerPermissionAlertCard
import com.galsatix.ui.TrackerAlertCard
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.adapters.TripsAdapter
import com.galsatix.utils.GeneralHelper
import com.galsatix.utils.SessionManager
import com.galsatix.utils.TooltipHelper
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.paywall.PaywallPlacement
import com.galsatix.utils.paywall.navigateToPaywall
import com.galsatix.utils.toPx
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.tabs.TabLayout
import com.squareup.otto.Subscribe
import me.toptas.fancyshowcase.FancyShowCaseQueue
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.FocusShape
import me.toptas.fancyshowcase.listener.OnViewInflateListener
import timber.log.Timber
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Built around a TripsAdapter over an empty list. It is also the OnMapReadyCallback for the map
 * that onMapReady stores.
 */
class TripsFragment : BaseListFiltersFragment(TripsAdapter(ArrayList())), OnMapReadyCallback {
    @JvmField
    @BindView(R.id.alert_card_title)
    var alertCardTitle: TextView? = null
    @JvmField
    @BindView(R.id.alert_card)
    var alertCardInLayout: View? = null
    @JvmField
    @BindView(R.id.alert_card_hide)
    var alertCardHide: View? = null

    /**
     * One sync card instance is shared by showOrUpdateSyncCardIfNeeded and the sync button. It
     * starts not syncing with a count of 0, and is changed in place before the sync adapter is
     * notified.
     */
    private val syncCard: SyncCard by lazy { SyncCard(false, 0) }
    /**
     * Assigned only in onMapReady; reading it before that callback throws.
     */
    private lateinit var map: GoogleMap
    /**
     * These three are filled lazily by setupLiveTripCardView from the live map view holder, and
     * are then kept while non-null.
     */
    var liveTripMap: GoogleMap? = null
    var tripDistance: TextView? = null
    var tripDeduction: TextView? = null
    /**
     * Shared polyline state for the live trip map. Created by drawPolyLine on first use, and
     * replaced with a fresh instance by drawPolyLine's distance reset and by resetLiveTripMap.
     */
    private var polylineOptions: PolylineOptions? = null

    @JvmField
    @BindView(R.id.work_miles_label_team)
    var workMilesLabelTeam: TextView? = null

    /**
     * Re-entrancy guard for showSwipeTutorialIfNeeded. It is set while that method's body runs and
     * cleared afterwards, so only nested calls are ignored.
     */
    private var showSwipeIfNeededCalled = false
    /**
     * Queue of tutorial views. Each tutorial entry point replaces it, and the tutorial inflaters
     * and animator listener cancel it.
     */
    var fancyView: FancyShowCaseQueue? = null

    // Single instances, so setting up the tabs again does not add them twice.
    private val teamTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab ?: return
            Timber.d("onTabSelected tab.position=${tab.position}")
            onSwitchTab(tab.position, true)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab ?: return
            Timber.d("onTabSelected tab.position=${tab.position}")
            onSwitchTab(tab.position, false)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    /**
     * Team work-miles display. Null values are ignored, and values between -1 and 0 are shown as 0
     * before the optional conversion. For example, 12.5 miles with kilometers enabled shows 12.5 *
     * 1.609344, about 20.1.
     */
    private val workMilesObserver = Observer<Float?> {
        it?.let {
            val mileageWithCorrectedSign = getMileageWithCorrectedSign(it)
            if (tripListViewModel.isUseKilometersEnabled) {
                workMilesValue?.text = getString(R.string.kms_value, mileageWithCorrectedSign * 1.609344f)
            } else {
                workMilesValue?.text = getString(R.string.miles_value, mileageWithCorrectedSign)
            }
        }
    }

    /**
     * Decides whether to show the swipe tutorial and which variant. It is reached from the first
     * populated summary row and from TripCreatedEvent.
     */
    private fun showSwipeTutorialIfNeeded() {
        if (showSwipeIfNeededCalled) {
            return
        }
        showSwipeIfNeededCalled = true
        run {
            val userPreferences = UserPreferences.getInstance(context) ?: return@run
            val hasSwipeTutorialShown = SessionManager.swipeTutorialShown
            val trackedFirstTrip = userPreferences.getBoolean("TRACKED_FIRST_TRIP", false)
            val teachToSwipeTutorialCompleted = userPreferences.getBoolean("TRACKED_TRIP_SWIPE_TUTORIAL_COMPLETED", false)
            val trackedFirstSwipe = userPreferences.getBoolean("TRACKED_FIRST_SWIPE", false)

            // Skips when the tutorial was already shown this session, no first trip has been
            // tracked, the tutorial is complete, or the user has already swiped once. The swipe
            // handler sets that last flag.
            if (hasSwipeTutorialShown || !trackedFirstTrip || teachToSwipeTutorialCompleted || trackedFirstSwipe) {
                return@run
            }
            //User hasn't recorded this event and Tutorial hasn't already been completed
            val user = InstanceData.getUser() ?: return@run

            // A stored count caps how often the tutorial is shown. If the count is 4, the tutorial
            // shows and stores 5; on the next call 5 reaches the cap, so the completed flag is set
            // instead.
            val teachToSwipeTutorialCount = userPreferences.getInt("TRACKED_TRIP_SWIPE_TUTORIAL_COUNT", 0)
            if (teachToSwipeTutorialCount >= 5) {
                userPreferences.setBoolean("TRACKED_TRIP_SWIPE_TUTORIAL_COMPLETED", true)
                return@run // Tutorial completed
            }

            //If we haven't reached the maximum tutorial show count and the user is on the SummaryView tab
            // meaning first tab from Top_Bar_Tabs, we should show the Tutorial again
            val isOnTripsView = topBarContainer?.findViewById<TabLayout>(R.id.team_top_bar_tabs)?.selectedTabPosition == 0
            if (isOnTripsView) {
                //Mark as having shown tutorial before
                userPreferences.setInt("TRACKED_TRIP_SWIPE_TUTORIAL_COUNT", teachToSwipeTutorialCount.inc())

                // Marks the session flag checked at the top, so later calls in the same session
                // return early.
                SessionManager.onSwipeTutorialShown()
                //Show the Tutorial depending on the user's role
                if (user.isTeamMember()) {
                    showSummaryViewFirstDataTeam()
                } else {
                    showSummaryViewFirstData1099()
                }
            }
        }
        // Cleared on every path through the block, including the early returns, so the next call
        // is evaluated again.
        showSwipeIfNeededCalled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("TripsFragment.onViewCreated")
        // The SHOW_TRIPS_TAB argument overwrites the stored tab position with 0 before it is read
        // below.
        if (arguments?.getBoolean(SHOW_TRIPS_TAB, false) == true) {
            UserPreferences.getInstance(context)?.setInt("TRIPS_LIST_TAB_POSITION", 0)
        }

        InstanceData.getUser()?.apply {
            // Copies the stored tab position onto the current user, with -1 when nothing is stored
            // or preferences are unavailable. This happens before super.onViewCreated runs.
            tabPosition = UserPreferences.getInstance(requireContext())?.getInt("TRIPS_LIST_TAB_POSITION", -1) ?: -1
        }

        super.onViewCreated(view, savedInstanceState)
        // Team totals: the label embeds the current top bar text (the selected period), and the
        // value uses the second half of the loaded pair. In kilometers the value is converted with
        // 1.609344, and in miles it gets the small-negative correction.
        tripListViewModel.didLoadTotals.observe(viewLifecycleOwner, {
            if (tripListViewModel.isUseKilometersEnabled) {
                workMilesLabelTeam?.text = getString(R.string.total_work_kms_team, teamTopBarLabel.text)
                workMilesValue?.text = getString(R.string.kms_value, it.second.workMiles * 1.609344f)
            } else {
                workMilesLabelTeam?.text = getString(R.string.total_work_miles_team, teamTopBarLabel.text)
                val mileageWithCorrectedSign = getMileageWithCorrectedSign(it.second.workMiles)
                workMilesValue?.text = getString(R.string.miles_value, mileageWithCorrectedSign)
            }
        })

        // Order here: sync card, then tab setup, then live trip card, then a tracker alert card.
        // The header adapter must already exist for the live card to be inserted.
        showOrUpdateSyncCardIfNeeded()
        setupTabs()
        addLiveTripCardIfNeeded()
        val trackerAlertCard = getPermissionCardToShow(context)
        // A card of type 5 is shown only if its permission type is not already in
        // tripListViewModel.alertCard, which removeAlertCard fills. Any other card type is always
        // added. Showing a card is tracked under an event name built from the card's name.
        if (trackerAlertCard != null && (trackerAlertCard.cardType != 5 || !tripListViewModel.alertCard.contains(trackerAlertCard.permissionType))) {
            addAlertCard(trackerAlertCard)
            CloudEventManager.getInstance().track("Trip_${trackerAlertCard.name}_Showed")
        }
        summaryAdapter?.listener = object : SummaryViewAdapter.TripsAdapterListener {
            // The first populated summary row is the trigger for the swipe tutorial check.
            override fun onPopulateFirstItem(view: View) {
                showSwipeTutorialIfNeeded()
            }

            override fun onSelectTagAction(trip: Trip) {
                // Tags are blocked only when the team explicitly has tags disabled. When the team
                // or the flag is null, the tag dialog opens for the single trip.
                InstanceData.getUser()?.apply {
                    if (team?.tagsEnabled == false) {
                        showTagsDisabledDialog(context)
                    } else {
                        openTagDialog(arrayListOf<Item>(trip))
                    }
                }
            }
        }
        showLocationDialogInFirstLaunch()
    }

    /**
     * Shows the in-layout tracker alert card. Tapping the card runs the same fix action as the
     * header adapter's fix button.
     */
    private fun addAlertCard(card: TrackerAlertCard) {
        alertCardInLayout?.visibility = View.VISIBLE
        alertCardInLayout?.setOnClickListener {
            onPermissionsFixButton(card)
        }
        alertCardTitle?.text = getString(card.title)
        alertCardHide?.setOnClickListener {
            // Hiding records the permission type in alertCardsRemoved, which
            // getPermissionCardToShow skips. The refresh can then put the next card by priority in
            // the same place.
            tripListViewModel.alertCardsRemoved.add(card.permissionType)
            removeAlertCard(card)
            removeOrRefreshPermissionsCard()
        }
    }

    /**
     * Hides the in-layout alert card. It records the card's permission type in
     * tripListViewModel.alertCard only for a real card with a type other than -1, so passing null
     * just hides it.
     */
    private fun removeAlertCard(card: TrackerAlertCard?) {
        if (card != null && card.permissionType != -1) {
            tripListViewModel.alertCard.add(card.permissionType)
        }
        alertCardInLayout?.visibility = View.GONE
    }


    /** Skips the deduction update for team members */
    override fun setTripDeduction(it: Float?) {
        if (InstanceData.getUser()?.isTeamMember() != true) {
            super.setTripDeduction(it)
        }
    }

    /**
     * Configures either the team top bar or the toolbar tabs for the current user, loads the
     * summary chart, and refreshes the list if it has no items. This runs from both onViewCreated
     * and onResume.
     */
    private fun setupTabs() {
        Timber.d("TripsFragment.setupTabs")
        InstanceData.getUser()?.apply {
            // The list's own filter (the model's), not the user's field of the same name.
            val filterParams = this@TripsFragment.filterParams
            if (isTeamMember()) {
                toolbar?.visibility = View.GONE
                topBarTeams?.visibility = View.VISIBLE
                deductionLabel?.visibility = View.GONE
                valueTextView?.visibility = View.GONE
                workMilesLabel?.visibility = View.GONE
                workMilesLabelTeam?.visibility = View.VISIBLE

                // In the team top bar, the select button toggles selection mode: if already
                // selecting, it leaves through the back callback; otherwise it shows the selection
                // options.
                topSelectionContainer?.findViewById<View>(R.id.select_multiple)?.setOnClickListener {
                    if (tripListViewModel.isSelectionMode) {
                        backPressedCallback?.handleOnBackPressed()
                    } else {
                        showSelectionOptionsAndAddBackCallback()
                    }
                }
                topSelectionContainer?.findViewById<View>(R.id.filter)?.setOnClickListener {
                    onFilter()
                }



                teamTopBarLabel.setOnClickListener {
                    // Reads the user at click time, falling back to the user captured when the
                    // tabs were set up.
                    val user = InstanceData.getUser() ?: this

                    val menu = PopupMenu(context, teamTopBarLabel, Gravity.BOTTOM)
                    menu.menuInflater.inflate(R.menu.pay_period_options, menu.menu)
                    val currentSubmenu = menu.menu.findItem(R.id.current)
                    // The current and last pay period entries are hidden when that period is
                    // missing, and their titles show the period's date range. The year entry is
                    // titled with the current calendar year.
                    if (user.payPeriods?.current == null) {
                        currentSubmenu.isVisible = false
                    } else {
                        currentSubmenu.isVisible = true
                        currentSubmenu.title = user.payPeriods?.current?.toDateRange()
                    }

                    val lastSubmenu = menu.menu.findItem(R.id.last)
                    if (user.payPeriods?.last == null) {
                        lastSubmenu.isVisible = false
                    } else {
                        lastSubmenu.isVisible = true
                        lastSubmenu.title = user.payPeriods?.last?.toDateRange()
                    }
                    menu.menu.findItem(R.id.year).title = Calendar.getInstance().get(Calendar.YEAR).toString()

                    menu.setOnMenuItemClickListener { item ->
                        Timber.d("onMenuItemClick: ${item.itemId} -- ${item.title} ")
                        // Each menu choice stores a period index, which the restore logic below
                        // reads back: 0 current, 1 last, 2 year, 3 custom range. Current and last
                        // apply the period's dates. Custom opens a date picker with no defaults.
                        // Year switches to the current year and reloads the chart.
                        if (menu.menu.findItem(R.id.current).itemId == item.itemId) {
                            model.filterParams.periodIndex = 0
                            user.payPeriods?.current?.let { onPayPeriodSelected(it) }
                        }
                        if (menu.menu.findItem(R.id.last).itemId == item.itemId) {
                            model.filterParams.periodIndex = 1
                            user.payPeriods?.last?.let { onPayPeriodSelected(it) }
                        }
                        if (menu.menu.findItem(R.id.custom).itemId == item.itemId) {
                            model.filterParams.periodIndex = 3
                            showDateRangePickerWithDefault(null, null)
                        }
                        if (menu.menu.findItem(R.id.year).itemId == item.itemId) {
                            model.filterParams.periodIndex = 2
                            onYearDropdownSelected(item.title)
                            tripListViewModel.getSummaryChart(model.filterParams)
                        }
                        true
                    }
                    menu.show()
                }


                // Adding the same listener object again is ignored by TabLayout, so repeated
                // setupTabs calls don't stack handlers.
                topBarTeams?.findViewById<TabLayout>(R.id.team_top_bar_tabs)?.addOnTabSelectedListener(teamTabSelectedListener)

                showFiltersBar(false)
                // Restores the label from the saved period index. Only the current and last
                // periods also re-apply their start and end dates to the model's filter. An index
                // outside 0 to 3 leaves the label unchanged.
                var payPeriod: PayPeriod? = null
                when (filterParams?.periodIndex) {
                    0 -> {
                        payPeriod = payPeriods?.current
                        payPeriod?.let {
                            teamTopBarLabel.text = it.toDateRange()
                        }
                    }
                    1 -> {
                        payPeriod = payPeriods?.last
                        payPeriod?.let {
                            teamTopBarLabel.text = it.toDateRange()
                        }
                    }
                    2 -> {
                        teamTopBarLabel.text = Calendar.getInstance().get(Calendar.YEAR).toString()
                    }
                    3 -> {
                        // The custom range label is taken from the stored dateRange string and is
                        // left unchanged when that is null.
                        filterParams.dateRange?.let {
                            teamTopBarLabel.text = it
                        }
                    }
                }
                payPeriod?.let {
                    model.filterParams.setFilterParamsForPayPeriod(it.startDate, it.endDate)
                }
                tripListViewModel.getSummaryChart(filterParams)
            } else {
                // Non-team users get the toolbar tab layout and the filter list instead of the
                // team bar.
                topBarTeams?.visibility = View.GONE
                showFiltersBar(false)
                filterList?.visibility = View.VISIBLE
                toolbar?.findViewById<TabLayout>(R.id.tab)?.apply {
                    visibility = View.VISIBLE
                    addOnTabSelectedListener(tabSelectedListener)
                }
                tripListViewModel.getSummaryChart(filterParams)
            }

            // Reloads only when the summary list is empty. A populated list is left alone when
            // setupTabs runs again from onResume.
            if (summaryAdapter?.itemCount == 0)
                refreshData(filterParams)
        }

        // Re-observing with the same observer object under the same owner is accepted by LiveData,
        // so repeated setup does not add a second display update.
        tripListViewModel.currentWorkMiles.observe(viewLifecycleOwner, workMilesObserver)
    }

    override fun showOrHideSelectionOptions(isShow: Boolean) {
        super.showOrHideSelectionOptions(isShow)
        // The bottom bar is hidden while selection options are shown, and shown again when they
        // close.
        showBottomBar(!isShow)
    }

    /**
     * After the base reload, the live trip card is removed and then re-added only if
     * shouldShowLiveCard still holds. The card therefore follows the new filter; for example,
     * switching to a grouped tab drops it.
     */
    override fun refreshData(filterParams: FilterParams) {
        Timber.d("TripsFragment.refreshData")
        super.refreshData(filterParams)

        removeLiveTripCardIfPresent()
        addLiveTripCardIfNeeded()
    }

    /**
     * Manages the per-tab cache on the user. A missing entry is created as a summary bucket for
     * the first tab or a trip bucket for the others, with a copy of the filters, and returns
     * false. For tabs other than the first, changed filters reset the items and return false.
     * Otherwise it returns true only when cached items exist. The first tab never invalidates on a
     * filter change.
     */
    private fun applyOrCreateCacheData(user: User, tabPosition: Int, isFirstTab: Boolean, filterParams: FilterParams): Boolean {
        if (user.cache[tabPosition] == null) {
            user.cache[tabPosition] = if (isFirstTab) Cache.SummaryViewBucket(null) else Cache.TripBucket(null)
            user.cache[tabPosition].filterParams = FilterParams.newFilterParams(filterParams)
            // No data to apply
            return false
        }
        if (!isFirstTab && !FilterParams.areEqual(user.cache[tabPosition].filterParams, filterParams)) {
            user.cache[tabPosition].filterParams = FilterParams.newFilterParams(filterParams)
            user.cache[tabPosition].items = null
            return false
        }
        return !user.cache[tabPosition]?.items.isNullOrEmpty()
    }

    /**
     * Handles a tab change from either listener. Only team members persist the position, which
     * onViewCreated reads back. Any active selection is exited first.
     */
    private fun onSwitchTab(position: Int, isTeamMember: Boolean) {
        val user = InstanceData.getUser()

        if (user?.isTeamMember() == true) {
            context?.let {
                UserPreferences.getInstance(it)?.setInt("TRIPS_LIST_TAB_POSITION", position)
            }
        }

        if (tripListViewModel.isSelectionMode) {
            backPressedCallback?.handleOnBackPressed()
        }

        when (position) {
            // Tab 0 is the trip list, so it regains the tracker card and the live trip card. Other
            // tabs clear the header cards and hide the tracker card without recording its type.
            0 -> {
                removeOrRefreshPermissionsCard()
                addLiveTripCardIfNeeded()
            }
            else -> {
                alertCardsHeaderAdapter?.cards = arrayListOf()
                alertCardsHeaderAdapter?.notifyDataSetChanged()
                removeAlertCard(null)
            }
        }

        setTab(position, isTeamMember)
    }

    /**
     * Lets the model set the tab's filter first, then tracks the grouping for summary tabs,
     * updates the UI, and reloads with the new filter.
     */
    private fun setTab(position: Int, isTeamMember: Boolean) {
        model.setTab(filterParams, position)
        if (position != 0) {
            Timber.d("setTab $position - ${model.filterParams.groupBy}")
            CloudEventManager.getInstance().track("View Summary", Pair("type", model.filterParams.groupBy))
        }
        setTabPositionUI(position, isTeamMember)
        refreshData(filterParams)
    }

    /**
     * For team users, the filters bar shows only on tab 0. For others, the filter list and the
     * select-items menu entry show only on tab 0, and the menu entry also hides during selection
     * mode. Selecting a different tab fires the listener from setupTabs; reselecting the current
     * one only reaches the empty onTabReselected.
     */
    private fun setTabPositionUI(position: Int, isTeamMember: Boolean) {
        if (isTeamMember) {
            showFiltersBar(position == 0)
            topBarTeams?.findViewById<TabLayout>(R.id.team_top_bar_tabs)?.apply {
                val selectedPosition = getTabAt(position)
                selectedPosition?.select()
            }
        } else {
            showFiltersBar(false)
            filterList?.isVisible = position == 0
            currentMenu?.findItem(R.id.action_select_items)?.isVisible = !(position != 0 || tripListViewModel.isSelectionMode)
            toolbar?.findViewById<TabLayout>(R.id.tab)?.apply {
                val selectedPosition = getTabAt(position)
                selectedPosition?.select()
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu called")
        super.onPrepareOptionsMenu(menu)
        val user = InstanceData.getUser()
        // Select-items is allowed only on the first tab. Non-team users also need the toolbar tab
        // layout to exist and must not be in selection mode.
        if (user?.isTeamMember() == true) {
            currentMenu?.findItem(R.id.action_select_items)?.let {
                it.isVisible = topBarTeams?.findViewById<TabLayout>(R.id.team_top_bar_tabs)?.selectedTabPosition == 0
            }
        } else {
            currentMenu?.findItem(R.id.action_select_items)?.let {
                val tabLayout = toolbar?.findViewById<TabLayout>(R.id.tab)
                it.isVisible = (tabLayout != null && tabLayout.selectedTabPosition == 0
                        && !tripListViewModel.isSelectionMode)
            }
        }
    }

    /**
     * Applies the period's start and end to the model's filter, pushes it into the fragment's
     * filter state, and updates the label. It then refreshes both the list and the chart and
     * tracks the chosen date range.
     */
    private fun onPayPeriodSelected(payPeriod: PayPeriod) {
        val title = payPeriod.toDateRange()
        model.filterParams.setFilterParamsForPayPeriod(payPeriod.startDate, payPeriod.endDate)
        setFilterParams(model.filterParams)
        teamTopBarLabel.text = title
        refreshData(model.filterParams)
        tripListViewModel.getSummaryChart(model.filterParams)
        CloudEventManager.getInstance().track("Filter Dates", Pair("Pay Period", title))
    }

    private fun onYearDropdownSelected(title: CharSequence?) {
        // Switches the model's filter to the current year. The label shows the menu item's title,
        // which setupTabs set to that year.
        model.filterParams.setToCurrentYear()
        teamTopBarLabel.text = title
        refreshData(model.filterParams)
        tripListViewModel.getSummaryChart(model.filterParams)
    }

    /**
     * Builds the swipe handling for list rows: it records the first swipe, blocks locked items,
     * and passes the swipe to the left or right handler.
     */
    override fun setupRecyclerViewSwipe() {
        val itemTouchHelperCb = object : SwipeItemTouchHelperCallback(context) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, swipePosition: Float) {
                // Setting this flag permanently stops the swipe tutorial, because
                // showSwipeTutorialIfNeeded returns when it is true.
                UserPreferences.getInstance(this@TripsFragment.context)?.apply {
                    val hasUserCompletedSwipe = getBoolean("TRACKED_FIRST_SWIPE", false)
                    if (!hasUserCompletedSwipe) {
                        setBoolean("TRACKED_FIRST_SWIPE", true)
                    }
                }
                val index = viewHolder.bindingAdapterPosition
                // A locked row shows a dialog, and notifyItemChanged redraws the row in place so
                // it springs back instead of staying swiped.
                val isTripLocked = summaryAdapter?.snapshot()?.get(index)?.isLocked == true
                if (isTripLocked) {
                    alertDialog = UIHelper.showItemLockedDialog(this@TripsFragment.context!!, adapter.itemName)
                    //revert the swipe from UI
                    summaryAdapter?.notifyItemChanged(index)
                    return
                }
                // the item is included when swiped past 70% of its width
                val include = Math.abs(swipePosition) > viewHolder.itemView.width * 0.7f

                // The pair carries the adapter position and whether the swipe crossed the
                // threshold. The "trips" label is passed to both handlers.
                val swipeCoordinates = Pair(index, include)

                if (direction == ItemTouchHelper.LEFT) {
                    onItemSwipedLeft(swipeCoordinates, "trips")
                } else if (direction == ItemTouchHelper.RIGHT) {
                    onItemSwipedRight(swipeCoordinates, "trips")
                }
            }

        }

        val swipeController = SwipeItemTouchHelper(itemTouchHelperCb)
        swipeController.attachToRecyclerView(recyclerView)
    }

    private fun loadData() {
        Timber.d("loadData called")
        refreshData(filterParams)
    }

    /**
     * On resume, the tabs and top bar are rebuilt first. Then the empty state, tracker card and
     * pay periods are refreshed, and the card adapters are redrawn.
     */
    override fun onResume() {
        super.onResume()
        saveMPEventForLocationChanged()
        setupTabs()
        loadMainPage()
        showEmptyStateIfNeeded()
        removeOrRefreshPermissionsCard()
        refreshPeriodsIfNeeded()
        permissionsAdapter?.notifyDataSetChanged()
        premiumUpgradeCardAdapter?.notifyDataSetChanged()
        alertCardsFooterAdapter?.notifyDataSetChanged()
    }

    private fun refreshPeriodsIfNeeded() {
        // Reload the user once the current pay period has ended
        val currentTime = Date()
        // Only a current period with an end date can trigger the reload. Because this runs on
        // every resume, the request repeats until the stored user's current period ends later than
        // now. Failures are not handled here.
        InstanceData.getUser()?.payPeriods?.current?.endDate?.let {
            if (currentTime.after(it)) {
                RemoteApi.getInstance().retrieveCurrentUser(
                    { response -> InstanceData.setUser(response.body()) },
                    null
                )
            }
        }
    }

    /**
     * Inverts the base result. When the base call does not handle the note, this queues the update
     * in the view model and reports true. When the base handles it, this returns false.
     */
    override fun onUpdateNote(trip: Trip, pos: Int): Boolean {
        if (!super.onUpdateNote(trip, pos)) {
            tripListViewModel.updateItemNote(Pair(trip, pos))
            return true
        }
        return false
    }

    /**
     * Stores the map, places the camera on a fixed coordinate at zoom 3, and turns off all
     * gestures so the map only displays. Any failure is printed and reported instead of thrown.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        try {
            map = googleMap
            val cameraPosition = CameraPosition.Builder()
                    .target(LatLng(37.0902, -95.7129))
                    .zoom(3f)
                    .build()
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            val uiSettings = googleMap.uiSettings
            uiSettings.setAllGesturesEnabled(false)
        } catch (e: Throwable) {
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }
    }

    override fun isFilteringMode(): Boolean {
        return tripListViewModel.isFilteringMode
    }

    @OnClick(R.id.ytd)
    fun onYTDClicked() = onYTDTextClicked()

    @OnClick(R.id.value)
    fun onYTDTextClicked() {
        CloudEventManager.getInstance().track("YTD Clicked On Summary View")

        //Show simple tooltip when tapping on YTD Text
        val simpleTooltip = TooltipHelper.getSimpleTooltip(
            requireContext(),
            getString(R.string.ytd_tooltip_title),
            getString(R.string.ytd_tooltip_description)
        ) {
            CloudEventManager.getInstance().track("TeachToSwipe_Tooltip_Dismissed")
        }
        // The tooltip is anchored below the value view and is skipped when either the tooltip or
        // the view is null. Its dismissal is tracked.
        simpleTooltip?.let { tooltip ->
            valueTextView?.let { tooltip.showAlignBottom(it) }
        }
    }

    override fun onLocationPermissionChange() {
        // The tracker card is recomputed before the base class handles the permission change.
        removeOrRefreshPermissionsCard()
        super.onLocationPermissionChange()
    }

    /* trips */
    @Subscribe
    fun onTripStartManually(event: TripStartManuallyEvent) {
        Timber.d("onTripStartManually called")
        addLiveTripCardIfNeeded()
        // Starting a trip by hand forces the list tab, so the newly added live card is visible.
        setTab(0, InstanceData.getUser()?.isTeamMember() == true)
    }

    @Subscribe
    fun onTripLocationReceived(event: TripLocationReceivedEvent) {
        Timber.d("onTripLocationReceived called")
        // Live card updates run on every location. Errors are reported and swallowed so a bad
        // update does not crash the event bus callback.
        try {
            updateLiveCard(event)
        } catch (e: Exception) {
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }
    }

    @Subscribe
    fun onSyncStatusUpdateEvent(event: SyncStatusUpdateEvent) {
        Timber.d("onSyncFinishedEvent called")
        showOrUpdateSyncCardIfNeeded()
    }

    @Subscribe
    fun onTripStarted(event: TripStartedEvent) {
        Timber.d("onTripStarted called")
        addLiveTripCardIfNeeded()
    }

    @Subscribe
    fun onTripEnded(event: TripEndedEvent) {
        Timber.d("onTripEnded called")
        // The polyline is reset before the card is removed, while the view holder's map can still
        // be cleared. The premium upgrade card is redrawn afterwards.
        resetLiveTripMap()
        removeLiveTripCardIfPresent()
        premiumUpgradeCardAdapter?.notifyDataSetChanged()
    }

    @Subscribe
    fun onMapRefresh(event: MapRefreshEvent?) {
        alertCardsHeaderAdapter?.viewHolderLiveMap?.updateCardInfo()
    }

    @Subscribe
    fun onTripUploadFailedEvent(event: TripUploadFailedEvent) {
        showOrUpdateSyncCardIfNeeded()
    }

    @Subscribe
    fun onTripEvent(event: TripEvent) {
        // The flag covers the whole reload, so showEmptyStateIfNeeded, which is reached through
        // refreshData and removeLiveTripCardIfPresent, returns null instead of placing an empty
        // state mid-refresh.
        isRefreshing = true
        loadData()
        isRefreshing = false
    }

    @Subscribe
    fun onTripCreatedEvent(event: TripCreatedEvent?) {
        //Show Swipe Tutorial for the SummaryView Tab if we haven't yet
        showSwipeTutorialIfNeeded()

        Timber.d("onTripCreatedEvent called")
        // An index of -1 ends handling after the tutorial check. Otherwise the list reloads only
        // when the event carries a trip.
        if (event?.index == -1) {
            Timber.d("onTripCreatedEvent at= -1")
            return
        }
        Timber.d("onTripCreatedEvent at=${event?.index}")
        if (event?.trip != null) {
            refreshData(filterParams)
        }
    }

    /**
     * Inserts the live trip card at the top of the header at most once, records that it is shown,
     * and hides the premium upgrade card while it is present.
     */
    private fun addLiveTripCardIfNeeded() {
        if (!shouldShowLiveCard()) {
            Timber.d("addLiveTripCardIfNeeded shouldShowLiveCard=false")
            return
        }
        Timber.d("addLiveTripCardIfNeeded ${tripListViewModel.hasLiveTripCard}")
        val liveCardShown = isLiveCardShown()
        if (!liveCardShown) {
            alertCardsHeaderAdapter?.apply {
                // 4 is the live trip card type
                cards.add(0, BaseAlertCard(4))
                notifyDataSetChanged()
                tripListViewModel.hasLiveTripCard = true
                premiumUpgradeCardAdapter?.apply {
                    hidePremiumUpgradeCard = true
                    notifyDataSetChanged()
                }
            }
        }
        Timber.d("addLiveTripCardIfNeeded showLiveCard=$liveCardShown")
    }

    private fun isLiveCardShown(): Boolean {
        Timber.d("isLiveCardShown called")
        // When the header adapter is null, the chain yields null, which differs from -1. The card
        // then counts as shown and addLiveTripCardIfNeeded adds nothing.
        return alertCardsHeaderAdapter?.cards
                ?.indexOfFirst { it?.cardType == 4 }
                .let {
                    it != -1
                }
    }

    private fun removeLiveTripCardIfPresent() {
        Timber.d("removeLiveTripCardIfPresent called")
        // The empty state check and the premium card re-show run even when no live card was found,
        // as long as the header adapter exists.
        alertCardsHeaderAdapter?.apply {
            val indexOfLiveCard = cards.indexOfFirst { it?.cardType == 4 }
            if (indexOfLiveCard != -1) {
                cards.removeAt(indexOfLiveCard)
                notifyItemRemoved(indexOfLiveCard)
                tripListViewModel.hasLiveTripCard = false
            }
            showEmptyStateIfNeeded()
            premiumUpgradeCardAdapter?.apply {
                hidePremiumUpgradeCard = false
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Keeps at most one sync card at adapter position 0. If cards exist and nothing is pending,
     * the card is removed. If cards exist and trips are pending, its count and syncing state are
     * updated. If there are no cards and trips are pending, it is added. Example: 3 pending trips
     * and an empty adapter add the card with tripCount 3.
     */
    private fun showOrUpdateSyncCardIfNeeded() {
        Timber.d("showOrUpdateSyncCardIfNeeded called")
        val tripListSyncAdapter = syncCardAdapter
        if (tripListSyncAdapter != null) {
            val allTripsToUpload = TripSave.getAllTripsToUpload()
            if (tripListSyncAdapter.cards.size > 0) {
                if (allTripsToUpload.isNullOrEmpty()) {
                    tripListSyncAdapter.removeAt(0)
                    Timber.d("showOrUpdateSyncCardIfNeeded card removed")
                } else {
                    syncCard.tripCount = allTripsToUpload.size
                    syncCard.isSyncing = RemoteApi.getInstance().isUploadingTrips
                    tripListSyncAdapter.notifyItemChanged(0)
                    Timber.d("showOrUpdateSyncCardIfNeeded card updated")
                }
            } else {
                if (allTripsToUpload.isNotEmpty()) {
                    syncCard.tripCount = allTripsToUpload.size
                    syncCard.isSyncing = RemoteApi.getInstance().isUploadingTrips
                    tripListSyncAdapter.add(syncCard)
                    Timber.d("showOrUpdateSyncCardIfNeeded card added syncCard.tripCount=${syncCard.tripCount}")
                }
            }
        }
    }

    /**
     * For the permission empty states, the first header card of type 5 is removed so the two don't
     * show together. The base empty state is added only when both location and physical activity
     * permissions are granted.
     */
    override fun addEmptyState(type: Int) {
        Timber.d("TripsFragment.addEmptyState")
        when (type) {
            // permission empty states replace the permission alert card
            28, 29, 30 -> {
                alertCardsHeaderAdapter?.cards?.find { it?.cardType == 5 }?.let {
                    alertCardsHeaderAdapter?.remove(it)
                }
            }
        }
        if (GeneralHelper.isLocationAndPhysicalActivityPermissionGranted(context))
            super.addEmptyState(type)
    }

    /**
     * Without a running auto tracker, users lacking the unlimited tracking feature are sent to the
     * paywall. Otherwise, or when the tracker is already on, the auto tracker is started and
     * tracked.
     */
    private fun onEmptyTripsStateButtonClicked() {
        val galsatixActivity = activity as? GalsatixActivity ?: return
        val autoDetectionPermissionsGranted = GeneralHelper.isAutomaticDetectionPermissionsGranted(galsatixActivity)
        val autoTrackerOn = autoDetectionPermissionsGranted && UserPreferences.getInstance(galsatixActivity).automaticTrackingSwitchState

        if (!autoTrackerOn) {
            val hasUpsellForTrips = InstanceData.getUser()?.paywalledFeatures?.isUnlimitedMileageTrackingEnabled() == true
            if (!hasUpsellForTrips) {
                navigateToPaywall(activity, PaywallPlacement.TRIPS, "trips_list")
                return
            }
        }

        galsatixActivity.startAutoTracker()
        CloudEventManager.getInstance().track("Start Tracker From Empty State")
    }

    /**
     * Wires the header card callbacks. Each banner callback receives a pair of banner and adapter
     * position, and a position of -1 skips all handling.
     */
    override fun setupAlertCardsHeaderAdapter() {
        super.setupAlertCardsHeaderAdapter()
        alertCardsHeaderAdapter?.apply {
            tripsFragment = this@TripsFragment
            onPermissionsCloseButtonClicked = { removeAlertCard(it.first) }
            onBannerCloseButtonClicked = { (first, second) ->
                if (second != -1) {
                    CloudEventManager.getInstance().track("Banner_Alert_Card_Clicked_Dismiss",
                        Pair("cta_type", first.ctaType),
                        Pair("title", first.title),
                        Pair("message", first.message))

                    tripListViewModel.remove(first)
                    removeAt(second)
                }
            }
            onBannerButtonClicked = { (first, second) ->
                if (second != -1) {
                    CloudEventManager.getInstance().track("Banner_Alert_Card_Clicked_CTA",
                        Pair("cta_type", first.ctaType),
                        Pair("title", first.title),
                        Pair("message", first.message))

                    // After tracking, the call-to-action type picks the action: turn off the
                    // experiment, open work hours, or open tracker style. Other types do nothing,
                    // but the banner is still removed from both the view model and the adapter.
                    when (first.ctaType) {
                        "turn_off" -> tripListViewModel.turnOffExperiment(first)
                        "edit_work_hours" -> recyclerView?.let { Navigation.findNavController(it).navigate(R.id.nav_work_hours) }
                        "edit_auto_tracker_option" -> recyclerView?.let { Navigation.findNavController(it).navigate(R.id.nav_tracker_style) }
                    }

                    tripListViewModel.remove(first)
                    removeAt(second)
                }
            }
            onPermissionsFixButtonClicked = { (permissionCard) ->
                onPermissionsFixButton(permissionCard)
            }
        }
    }

    /**
     * Runs the fix for a tracker card by its permission type. Location and physical activity
     * request runtime permissions, and battery optimization opens the system request with a result
     * code that onActivityResult checks. Several types also hide the card. Any exception, such as
     * a missing settings screen, hides the card and is reported.
     */
    private fun onPermissionsFixButton(alertCard: TrackerAlertCard) {
        try {
            when (alertCard.permissionType) {
                // location
                0 -> {
                    requestPermissions(GeneralHelper.permissionsChecksForLocations(), 758)
                }
                // physical activity
                1 -> {
                    requestPermissions(GeneralHelper.permissionsForPhysicalActivityDetection(), 759)
                }
                // battery optimization
                2 -> {
                    val intent = Intent()
                    intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    intent.data = Uri.parse("package:" + requireActivity().packageName)
                    startActivityForResult(intent, 761)
                }
                // power saver
                3 -> {
                    // The power saver screen is opened by its action string, with no result
                    // expected.
                    val intent1 = Intent("android.settings.BATTERY_SAVER_SETTINGS")
                    startActivity(intent1)
                }
                // background data
                4 -> {
                    MileageSettingsFragment.openSettings(getGalsatixActivity(),
                            Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS)
                }
                // low storage
                5 -> {
                    removeAlertCard(alertCard)
                }
                // premium upgrade
                6 -> {
                    removeAlertCard(alertCard)
                    CloudEventManager.getInstance().track("Trip_Upgrade_Premium_Alert_Card_Clicked_CTA")
                    navigateToPaywall(activity, PaywallPlacement.TRIPS, "From Trips Alert Card")
                }
                // auto detect off
                7 -> {
                    // The card is hidden right after auto detect is turned on, without waiting for
                    // the result.
                    tripListViewModel?.turnOnAutoDetect()
                    removeAlertCard(alertCard)
                }
                // push notifications off
                8 -> {
                    removeAlertCard(alertCard)
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.fromParts("package", requireContext().packageName, null)))
                }
                // timer permission
                9 -> {
                    removeAlertCard(alertCard)
                    showTimerPermissionDialog(requireActivity())
                }
                // notification permission
                10 -> {
                    removeAlertCard(alertCard)
                    requestNotificationPermissions()
                }
            }
        } catch (e: Exception) {
            removeAlertCard(alertCard)
            CloudEventManager.getInstance().trackCatch(e)
        }
    }

    /**
     * Wires the footer empty state buttons: the empty trips call-to-action and the settings button
     * used by the permission empty states.
     */
    override fun setupAlertCardsFooterAdapter() {
        super.setupAlertCardsFooterAdapter()
        alertCardsFooterAdapter?.apply {
            onEmptyTripsStateButtonClicked = { this@TripsFragment.onEmptyTripsStateButtonClicked() }
        }
        alertCardsFooterAdapter?.apply {
            // Tracks the card's property when it has one. It then requests the first missing
            // permission, location before physical activity, so one click makes at most one
            // request. Request codes 762 and 763 are handled in onRequestPermissionsResult.
            onGoToSettingButtonClicked = { (alertCard) ->
                alertCard
                        .cardTypeToMPProperty()
                        ?.let { property -> CloudEventManager.getInstance().track("Clicked Empty State CTA", property) }
                // Check permissions and request again if needed
                if (!GeneralHelper.isLocationPermissionGranted(this@TripsFragment.context)) {
                    requestPermissions(GeneralHelper.permissionsChecksForLocations(), 762)
                } else if (!GeneralHelper.isPhysicalActivityPermissionGranted(this@TripsFragment.context)) {
                    requestPermissions(GeneralHelper.permissionsForPhysicalActivityDetection(), 763)
                }
                showEmptyStateIfNeeded()
            }
        }
    }

    /**
     * Shows the yearly work distance for users who are not team members. Team members return here,
     * and their value comes from the totals observers instead. The label embeds the current
     * calendar year, and the value comes from the user's stored totals, parsed and sign-corrected.
     */
    override fun updateWorkMiles() {
        val user = InstanceData.getUser()
        if (user == null || user.isTeamMember()) {return}

        if (tripListViewModel.isUseKilometersEnabled) {
            workMilesLabel?.text = getString(
                    R.string.total_deduction_kms,
                    Calendar.getInstance().get(Calendar.YEAR).toString()
            )
            workMilesValue?.text = getString(R.string.kms_value,
                    getMileageWithCorrectedSign(TripHelper.parse(user.totalBusinessKms)))
        } else {
            workMilesLabel?.text = getString(
                    R.string.total_deduction,
                    Calendar.getInstance().get(Calendar.YEAR).toString()
            )
            workMilesValue?.text = getString(R.string.miles_value,
                    getMileageWithCorrectedSign(TripHelper.parse(user.totalBusinessMiles)))
        }
    }

    /**
     * Example: -0.4 becomes 0, while -1.5, 0 and 3.2 are returned unchanged.
     */
    private fun getMileageWithCorrectedSign(mileage: Float): Float {
        return if (mileage < 0.0 && mileage > -1) 0.0f else mileage
    }

    private fun setupViews() {
        tripListViewModel.getTotalTripDeductions()
    }

    /**
     * 761 is the battery optimization request from onPermissionsFixButton, so the tracker card is
     * re-evaluated when that screen closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 761) {
            removeOrRefreshPermissionsCard()
        }
    }

    override fun setupSyncCardAdapter() {
        super.setupSyncCardAdapter()
        syncCardAdapter?.apply {
            // The card switches to syncing right away, before UploadHelper starts uploading.
            setOnSyncButtonClicked {
                syncCard.isSyncing = true
                syncCardAdapter?.notifyDataSetChanged()
                UploadHelper.uploadAllMissingTrips(requireActivity())
            }
        }
    }

    /**
     * Maps a restored filter back to a tab: day and custom go to 1, week to 2, month to 3, and no
     * grouping to 0. Any other grouping leaves the tab as it is, and the base state is applied
     * afterwards.
     */
    override fun setFilterStates(filterParams: FilterParams) {
        Timber.d("setFilterStates called")
        val isTeamMember = InstanceData.getUser()?.isTeamMember() == true
        val unidentifiedFilter = filterParams.groupBy
        if (unidentifiedFilter != null) {
            when (unidentifiedFilter) {
                "day", "custom" -> {
                    setTabPositionUI(1, isTeamMember)
                }
                "week" -> {
                    setTabPositionUI(2, isTeamMember)
                }
                "month" -> {
                    setTabPositionUI(3, isTeamMember)
                }
            }
        } else {
            setTabPositionUI(0, isTeamMember)
        }
        super.setFilterStates(filterParams)
    }

    /**
     * Returns null while a refresh is in progress or the adapter is missing, and true once an
     * empty state card has been added. It returns false when the list has items and the footer
     * cards were just removed, and null otherwise.
     */
    override fun showEmptyStateIfNeeded(): Boolean? {
        if (model.refreshData == true || isRefreshing || swipeRefreshLayout?.isRefreshing == true || headerProgressBar?.isVisible == true) {
            return null
        }
        if (summaryAdapter == null) {
            return null
        }
        // Rows marked removed don't count, so a list holding only removed rows is treated as
        // empty.
        val hasAtLeastOneItem = summaryAdapter?.snapshot()?.any { i -> i?.isRemoved == false } ?: false
        // Add empty state card if list is empty
        if (!hasAtLeastOneItem) {
            val filterParamsLocal = model.filterParams
            if (filterParamsLocal.groupBy == null) {
                if (InstanceData.getUser()?.isTeamMember() == true) {
                    // A team whose trips list is explicitly empty gets the new-team card. A null
                    // trips list falls through to the filter checks.
                    if (InstanceData.getUser()?.trips?.isEmpty() == true) {
                        // the team is brand new
                        Timber.d("showEmptyStateIfNeeded NO_TRIPS_TEAM")
                        addEmptyState(15)
                        return true
                    } else {
                        // trips might be already classified so check the filters
                        if (filterParamsLocal.uncategorized == true && filterParamsLocal.startPlaceTokenId == null && filterParamsLocal.endPlaceTokenId == null) {
                            Timber.d("showEmptyStateIfNeeded ALL_TRIPS_CLASSIFIED_TEAM")
                            addEmptyState(23)
                            return true
                        }
                        // filter type 7 is the deduction filter
                        val isDeductionFilterOn = filterAdapter?.filters?.firstOrNull()?.type == 7
                        // does not make sense to suggest add a trip when filtering for a place or a deduction
                        if (isDeductionFilterOn || filterParamsLocal.startPlaceTokenId != null || filterParamsLocal.endPlaceTokenId != null) {
                            Timber.d("showEmptyStateIfNeeded NO_TRIPS_FOUND_TEAM")
                            addEmptyState(26)
                        } else {
                            //check if location or physical activity permissions are not granted
                            if (showPermissionsEmptyState()) {
                                Timber.d("showEmptyStateIfNeeded showPermissionsEmptyState")
                                return true
                            }
                            Timber.d("showEmptyStateIfNeeded NO_TRIPS_FOUND_TEAM")
                            addEmptyState(15)
                        }
                        // Both the place or deduction path and the fallback card path return true.
                        return true
                    }
                }

                // For users who are not team members, the order of checks is: no trips at all,
                // then the deduction filter, then missing permissions, then the uncategorized or
                // default card.
                if (InstanceData.getUser()?.trips?.isEmpty() == true) {
                    // a brand new 1099 user
                    addEmptyState(21)
                    return true
                }

                val isDeductionFilterOn = filterAdapter?.filters?.firstOrNull()?.type == 7
                if (isDeductionFilterOn) {
                    // does not make sense to suggest add an uncategorized trip when filtering for a deduction
                    addEmptyState(25)
                    return true
                }

                //check if location or physical activity permissions are not granted
                if (showPermissionsEmptyState()) {
                    return true
                }

                // Special empty state card for Uncategorized Trips
                if (filterParamsLocal.uncategorized == true && filterAdapter?.filters?.firstOrNull()?.type != 7) {
                    addEmptyState(24)
                } else {
                    addEmptyState(25)
                }
                return true
            }
            // has filters
            if (filterParamsLocal.groupBy == "month") {
                addEmptyState(18)
            } else if (filterParamsLocal.groupBy == "week") {
                addEmptyState(19)
            } else if (filterParamsLocal.groupBy == "day") {
                addEmptyState(17)
            } else {
                addEmptyState(16)
            }
            return true
        } else {
            // The select-all checkbox shows only in selection mode with the uncategorized filter.
            // This reads the fragment's filterParams rather than the model's.
            selectDeselectAllCheck?.visibility = if (!(filterParams.uncategorized == true && tripListViewModel.isSelectionMode)) View.GONE else View.VISIBLE
            // the list has items, so the footer empty state cards are dropped
            if (!alertCardsFooterAdapter?.cards.isNullOrEmpty()) {
                removeAllCardsFromFooterAdapter()
                return false
            }
        }
        return null
    }

    /**
     * Picks the permission empty state by what is missing, checking both permissions first, then
     * location alone, then physical activity alone. It also hides the tracker alert card. It
     * returns false when the context is null or both are granted.
     */
    private fun showPermissionsEmptyState(): Boolean {
        context?.let {
            when {
                !GeneralHelper.isLocationPermissionGranted(it) &&
                        !GeneralHelper.isPhysicalActivityPermissionGranted(it) -> {
                    addEmptyState(28)
                    removeAlertCard(null)
                    return true
                }
                !GeneralHelper.isLocationPermissionGranted(it) -> {
                    addEmptyState(29)
                    removeAlertCard(null)
                    return true
                }
                !GeneralHelper.isPhysicalActivityPermissionGranted(it) -> {
                    addEmptyState(30)
                    removeAlertCard(null)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Applies the team or regular top bar visibility. Users who are not team members also get
     * their initial filters loaded. It then syncs the view model's filter to the model's and
     * restores tab state from it.
     */
    private fun loadMainPage() {
        Timber.d("loadMainPage called")
        InstanceData.getUser()?.let {
            if (it.isTeamMember()) {
                toolbar?.visibility = View.GONE
                teamTopBarDownArrow.visibility = View.VISIBLE
                teamTopBarBack.visibility = View.GONE
                showFiltersBar(false)
                topBarTeams?.findViewById<TabLayout>(R.id.team_top_bar_tabs)?.visibility = View.VISIBLE
                topBarTeams?.findViewById<TextView>(R.id.work_miles_label_summary)?.visibility = View.GONE
            } else {
                toolbar?.visibility = View.VISIBLE
                topBarTeams?.visibility = View.GONE
                teamTopBarBack.visibility = View.VISIBLE
                teamTopBarLabel.visibility = View.VISIBLE
                filterList?.visibility = View.GONE
                val filters = getInitialFilters()
                filterAdapter?.replaceAll(filters)
            }
        }

        topBarTeams?.findViewById<TextView>(R.id.work_miles_value_summary)?.visibility = View.GONE

        tripListViewModel.filterParams = model.filterParams
        setFilterStates(model.filterParams)
        if (isBackAsCancel) {
            isBackAsCancel = false
        }
        // Outside selection mode, the back callback is removed from the activity and disabled so
        // back is not intercepted.
        if (!tripListViewModel.isSelectionMode) {
            backPressedCallback?.let { callback ->
                getGalsatixActivity()?.removeOnBackPressedCallback(callback)
                if (callback.isEnabled) {
                    callback.isEnabled = false
                }
            }
        }
    }

    private fun removeOrRefreshPermissionsCard() {
        // Always hides first, so on grouped tabs the card stays hidden, and on the list tab it is
        // replaced by the current highest-priority card or none.
        removeAlertCard(null)
        // permission cards are only shown on the trips list
        if (filterParams.groupBy != null) return

        val trackerAlertCard = getPermissionCardToShow(context)
        if (trackerAlertCard != null) {
            addAlertCard(trackerAlertCard)
        }
    }

    /**
     * Returns the first applicable card in fixed priority order, skipping types the user
     * dismissed. The order is foreground location, background location (both dismissed as type 0),
     * physical activity, timer, background data, battery, notifications, power saver, low storage,
     * then auto detect off. Example: if location is granted, activity is missing and type 1 was
     * dismissed, the timer check is next.
     */
    private fun getPermissionCardToShow(context: Context?): TrackerAlertCard? {
        context ?: return null
        when {
            !GeneralHelper.isForegroundLocationPermissionGranted(context) && !tripListViewModel.alertCardsRemoved.contains(0) -> {
                return LocationPermissionAlertCard()
            }
            !GeneralHelper.isLocationPermissionGranted(context) && !tripListViewModel.alertCardsRemoved.contains(0) -> {
                return BackgroundLocationPermissionAlertCard()
            }
            !GeneralHelper.isPhysicalActivityPermissionGranted(context) && !tripListViewModel.alertCardsRemoved.contains(1) -> {
                return PhysicalActivityPermissionAlertCard()
            }

            // The comparisons with == false and == true mean a null result from the helper never
            // shows these cards.
            GeneralHelper.isTimerPermissionGranted(requireContext()) == false && !tripListViewModel.alertCardsRemoved.contains(9) -> {
                CloudLogger.getInstance().forceLog("showTimerPermissionAlertCard")
                return TimerPermissionAlertCard()
            }

            GeneralHelper.isBackgroundDataAccessRestricted(requireContext()) == true && !tripListViewModel.alertCardsRemoved.contains(4) -> {
                return BackgroundDataPermissionAlertCard()
            }

            MileageSettingsFragment.hasBatteryProblem() && !tripListViewModel.alertCardsRemoved.contains(2) -> {
                return BatteryOptimizationPermissionAlertCard()
            }
        }

        getNotificationAlertCard()?.let { return it }

        when {
            GeneralHelper.isPowerSaverModeOn(requireContext()) == true && !tripListViewModel.alertCardsRemoved.contains(3) -> {
                return PowerPermissionAlertCard()
            }
            GeneralHelper.isStorageSpaceRunningLow(requireContext()) == true && !tripListViewModel.alertCardsRemoved.contains(5) -> {
                return LowStorageAlertCard()
            }
            InstanceData.getUser()?.autoDetectEnabled == false && !tripListViewModel.alertCardsRemoved.contains(7) -> {
                return AutoDetectOffAlertCard()
            }

            else -> return null
        }
    }

    /**
     * On API 33 and above, the notification runtime permission card (type 10) is offered. Below
     * that, the push notifications off card (type 8) is offered instead.
     */
    private fun getNotificationAlertCard(): TrackerAlertCard? {
        if (Build.VERSION.SDK_INT >= 33) {
            if (GeneralHelper.isNotificationPermissionGranted(requireContext()) == false
                    && !tripListViewModel.alertCardsRemoved.contains(10)
            ) {
                return NotificationPermissionAlertCard()
            }
        } else {
            return if (GeneralHelper.isPushNotificationEnabled(requireContext()) == false
                    && !tripListViewModel.alertCardsRemoved.contains(8)
            ) PushNotificationOffAlertCard() else null
        }

        return null
    }

    /**
     * Appends a point to the live trip polyline. A new polyline with all accumulated points is
     * added to the map on each call. Out-of-memory and null pointer errors are reported instead of
     * thrown.
     */
    fun drawPolyLine(latLng: LatLng?) {
        Timber.d("drawPolyLine called")
        try {
            setupLiveTripCardView()
            if (polylineOptions == null) {
                val polylineWith = context.toPx(6, 18f)
                polylineOptions = PolylineOptions()
                        .color(Color.parseColor("#2496C5"))
                        .width(polylineWith)
            }
            // Returns only when both the map and the point are missing. With a map but no point,
            // the code continues.
            if (liveTripMap == null && latLng == null) {
                return
            }

            val points = polylineOptions?.points
            // Drops the oldest point once more than five are held. Because a point is added after
            // each trim, the list settles at six points after each add.
            if (points != null && points.size > 5) {
                points.removeAt(0)
            }
            // The size-4 check runs once per polyline, before its fifth point. If the first and
            // fourth points are more than 500 meters apart, as distanceBetween reports, the
            // polyline and the map are reset and this point is not drawn. At 300 meters, the point
            // is added, making five.
            if (points != null && points.size == 4) {
                val p0 = points[0]
                val p3 = points[points.size - 1]
                val results = FloatArray(3)
                Location.distanceBetween(p0.latitude, p0.longitude, p3.latitude, p3.longitude, results)
                Timber.d("distance from first location=%s", results[0])
                if (results[0] > 500) {//if distance is more than 500m recreate polyline

                    val polylineWith = context.toPx(6, 18f)
                    polylineOptions = PolylineOptions()
                            .color(Color.parseColor("#2496C5"))
                            .width(polylineWith)
                    liveTripMap?.clear()
                    return
                }
            }
            liveTripMap?.addPolyline(polylineOptions!!.add(latLng))
        } catch (e: OutOfMemoryError) {
            CloudEventManager.getInstance().trackCatch(e)
        } catch (e: NullPointerException) {
            CloudEventManager.getInstance().trackCatch(e)
        }
    }


    /**
     * Caches the live card's map and text views from the header view holder. Each is taken only
     * while still null, so a later view holder does not replace them.
     */
    private fun setupLiveTripCardView() {
        Timber.d("setupLiveTripCardView called")
        alertCardsHeaderAdapter?.viewHolderLiveMap?.let { viewHolder ->
            try {
                if (liveTripMap == null) {
                    liveTripMap = viewHolder.googleMap
                }
                if (tripDistance == null) {
                    tripDistance = viewHolder.tripDistance
                }
                if (tripDeduction == null) {
                    tripDeduction = viewHolder.tripDeduction
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun updateLiveCard(event: TripLocationReceivedEvent?) {
        Timber.d("updateLiveCard called")
        // Ensures the card exists first. Before any valid location is stored, the event's point is
        // drawn; after that, the tracker's last valid location is drawn instead.
        addLiveTripCardIfNeeded()
        val liveTripViewHolder = alertCardsHeaderAdapter?.viewHolderLiveMap
        val googleMap = liveTripViewHolder?.googleMap
        val tripStatus = CurrentTripState.getInstance()
        if (tripStatus.validLocationsSize == 0) {
            event?.let {
                drawPolyLine(event.latLng)
            }
        } else {
            val lastValidLocation = tripStatus.lastValidLocation
            drawPolyLine(LatLng(lastValidLocation.latitude, lastValidLocation.longitude))
        }
        event?.let {
            setLiveTripMapZoom(event.latLng)
        }
        // The event's distance is preferred, with the tracker's total as fallback. The rate falls
        // back to 0.655 only when the user returns no rate. A rate of 0 leaves the deduction
        // blank; otherwise, 10 miles at 0.5 formats a deduction of 5.0.
        val convertedMiles = TripHelper.convertMetersToMiles(event?.distance
                ?: tripStatus.totalDistance)
        if (InstanceData.getUser() != null) {
            val rate = InstanceData.getUser()?.getWorkMileageRate(Calendar.getInstance().get(Calendar.YEAR))
                    ?: 0.655f
            if (rate == 0f) {
                setLiveTripDistanceAndDeduction(
                        UIHelper.getDistanceString(requireActivity(), convertedMiles), "")
            } else {
                setLiveTripDistanceAndDeduction(
                        UIHelper.getDistanceString(requireActivity(), convertedMiles),
                        TripHelper.format(requireContext().getString(R.string.money_format_pattern_two_decimal_points), convertedMiles * rate))
            }
        }
    }

    /**
     * The live card shows only on the ungrouped list, while a trip is in progress. The trip must
     * either have been started with the start button or have a total distance above 17.
     */
    private fun shouldShowLiveCard(): Boolean {
        Timber.d("shouldShowLiveCard called")
        if (filterParams.groupBy != null) return false
        if (CurrentTripState.inProgress()) {
            val tripState = CurrentTripState.getInstance() ?: return false
            return "StartButton" == tripState.startMethod || tripState.totalDistance > 17
        }
        return false
    }

    /**
     * Moves the live map to the point at zoom 13. A null point or a missing map leaves the camera
     * unchanged.
     */
    fun setLiveTripMapZoom(latLng: LatLng?) {
        setupLiveTripCardView()
        if (latLng != null) {
            val cameraPosition = CameraPosition.Builder()
                    .target(latLng)
                    .zoom(13f)
                    .build()
            liveTripMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    fun setLiveTripDistanceAndDeduction(distance: String?, deduction: String?) {
        Timber.d("setLiveTripDistanceAndDeduction called")
        setupLiveTripCardView()
        tripDistance?.text = distance
        tripDeduction?.text = deduction
    }

    /**
     * Starts a fresh polyline and clears the live card's map. This happens only when the view
     * holder exists; otherwise the old polyline is kept.
     */
    private fun resetLiveTripMap() {
        Timber.d("resetLiveTripMap called")
        alertCardsHeaderAdapter?.viewHolderLiveMap?.let {
            val polylineWith = context.toPx(6, 18f)
            polylineOptions = PolylineOptions()
                    .color(Color.parseColor("#2496C5"))
                    .width(polylineWith)
            it.googleMap?.clear()
        }
    }

    /**
     * Before pausing, the first trip whose notes differ from its saved old notes is queued for
     * saving at position 0. The toolbar tabs are hidden and the toolbar is shown again.
     */
    override fun onPause() {
        (adapter as? TripsAdapter)?.trips?.let { trips ->
            //find the first item with changed notes and save them
            trips.find { it?.oldNotes != null && it.oldNotes != it.notes }?.let {
                tripListViewModel.updateItemNote(Pair(it, 0))
            }
        }
        toolbar?.findViewById<View>(R.id.tab)?.also {
            it.visibility = View.GONE
        }
        toolbar?.visibility = View.VISIBLE
        super.onPause()
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 762 and 763 come from the footer settings button. If the permission is now granted, the
        // empty state is re-evaluated; otherwise the app settings screen opens.
        when (requestCode) {
            762 -> {
                if (GeneralHelper.isLocationPermissionGranted(requireContext())) {
                    showEmptyStateIfNeeded()
                } else
                    getGalsatixActivity()?.goToAppSettings()
            }
            763 -> {
                if (GeneralHelper.isPhysicalActivityPermissionGranted(requireContext())) {
                    showEmptyStateIfNeeded()
                } else getGalsatixActivity()?.goToAppSettings()
            }
        }
    }

    /**
     * Queues two steps for users who are not team members: the feature alert, then the swipe
     * animation with a skip button. They are shown in queue order.
     */
    private fun showSummaryViewFirstData1099() {
        fancyView = FancyShowCaseQueue()

        showSummaryViewFeatureAlertStep1(R.string.summary_view_swiping_tutorial_title,
            R.string.summary_view_swiping_tutorial_button,
            "Dismissed Teach to Swipe")

        showSummaryViewSwipingTutorial(R.string.summary_view_swiping_tutorial_animation_1099,
            R.string.skip_this,
            "Clicked Teach to Swipe Learn How",
            "Clicked Teach to Swipe Learn How")
        fancyView?.show()
    }

    /**
     * Team members get only the swipe animation, without a button.
     */
    private fun showSummaryViewFirstDataTeam() {
        fancyView = FancyShowCaseQueue()

        showSummaryViewSwipingTutorial(R.string.summary_view_swiping_tutorial_animation_team,
            null,
            "Clicked Teach to Swipe Learn How",
            "Clicked Teach to Swipe Learn How")
        fancyView?.show()
    }

    private inner class SummaryFeatureAlertInflater constructor(
        val title: Int,
        val fragment: Fragment,
        val eventOnClose: String? = null,
        val eventOnAction: String? = null,
        val button: Int
    ) : OnViewInflateListener {
        /**
         * An empty click listener makes the root clickable, so taps on it are consumed by the
         * overlay. Both the call-to-action and the confirm button cancel the queue only while the
         * fragment is visible. A button id of -1 hides the call-to-action.
         */
        override fun onViewInflated(view: View) {
            fragment.context ?: return
            view
                .findViewById<View?>(R.id.root)
                ?.setOnClickListener { }
            view
                .findViewById<TextView>(R.id.title)
                ?.setText(title)

            view
                .findViewById<View?>(R.id.cta)
                ?.setOnClickListener {
                    if (fragment.isVisible) {
                        fancyView?.cancel(true)
                    }
                }
            val cta = view
                .findViewById<TextView?>(R.id.cta)

            if (button == -1) {
                cta?.visibility = View.GONE
            } else {
                cta?.setText(button)
            }
            view
                .findViewById<TextView>(R.id.ok_understood)
                ?.setOnClickListener {
                    if (fragment.isVisible) {
                        fancyView?.cancel(true)
                    }
                }
        }
    }

    private inner class SwipingTutorialAnimatorListener constructor(
            val eventOnAnimationEnded: String? = null,
            val fragment: Fragment,
            val eventOnAnimationCanceled: String? = null
    ) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        /**
         * A finished animation closes the queue only while the fragment is visible. A cancelled
         * animation is tracked and always cancels the queue.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (fragment.isVisible) {
                fancyView?.cancel(true)
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            eventOnAnimationCanceled?.let { CloudEventManager.getInstance().track(it) }
            fancyView?.cancel(true)
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    private inner class SwipingTutorialViewInflater(
            val animationFile: Int,
            val button: Int?,
            val eventOnAnimationCanceled: String?,
            val eventOnAnimationEnded: String?

    ) : OnViewInflateListener {
        /**
         * The skip button is shown and wired only when a button resource is given. The animation
         * resource id is read as a string and passed to setAnimation as the animation's name.
         */
        override fun onViewInflated(view: View) {
            val context = context ?: return
            view.findViewById<View?>(R.id.root)?.setOnClickListener { }

            view.findViewById<TextView?>(R.id.button)?.let { buttonView ->
                if (button == null)
                    buttonView.visibility = View.GONE
                else {
                    buttonView.visibility = View.VISIBLE
                    buttonView.setText(button)
                    buttonView.setOnClickListener {
                        fancyView?.cancel(true)
                    }
                }
            }

            view.findViewById<LottieAnimationView?>(R.id.lottieAnimationView)?.let {
                it.setAnimation(context.getString(animationFile))
                it.addAnimatorListener(SwipingTutorialAnimatorListener(eventOnAnimationEnded, this@TripsFragment, eventOnAnimationCanceled))
            }
        }
    }

    /**
     * Adds the feature alert step to the current queue. It does nothing when there is no activity
     * or no queue.
     */
    private fun showSummaryViewFeatureAlertStep1 (
        @StringRes title: Int,
        button: Int,
        eventOnClose: String? = null,
        eventOnAction: String? = null
    ) {
        val activity = getGalsatixActivity() ?: return
        val fancy = fancyView ?: return
        fancy.add(
            FancyShowCaseView.Builder(activity)
                .fitSystemWindows(true)
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .customView(
                    R.layout.fragment_moment_of_joy,
                    SummaryFeatureAlertInflater(
                        title,
                        this,
                        eventOnClose = eventOnClose,
                        eventOnAction = eventOnAction,
                        button = button)
                ).build()
        )
    }

    /**
     * Adds the swipe animation step to the current queue. Besides needing a queue, the activity
     * must not be finishing or destroyed.
     */
    private fun showSummaryViewSwipingTutorial(
        @RawRes animationFile: Int,
        @StringRes button: Int?,
        eventOnAnimationCanceled: String? = null,
        eventOnAnimationEnded: String? = null
    ) {
        val activity = getGalsatixActivity()?.takeIf { !it.isFinishing && !it.isDestroyed } ?: return
        val fancy = fancyView ?: return
        fancy.add(
            FancyShowCaseView.Builder(activity)
                .fitSystemWindows(true)
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .customView(R.layout.swiping_tutorial_layout,
                    SwipingTutorialViewInflater(animationFile,
                        button, eventOnAnimationCanceled, eventOnAnimationEnded)
                ).build()
        )
    }

    override fun setCacheState(filterParams: FilterParams, snapshot: ItemSnapshotList<Item>) {
        // this list keeps no cached state
    }

    /**
     * Keys and constants exposed for other screens. SHOW_TRIPS_TAB is read in onViewCreated to
     * force the first tab.
     */
    companion object {
        const val FORCE_FROM_SERVER = "FORCE_FROM_SERVER"
        const val SHOW_TRIPS_TAB = "SHOW_TRIPS_TAB"
        const val TRIP = "TRIP"
        val TRIPS_FILTER: ArrayList<Int> = arrayListOf(1, 2, 8)
    }

}
