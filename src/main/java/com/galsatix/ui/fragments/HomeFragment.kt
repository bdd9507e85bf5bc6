/*
 * Builds the home dashboard: a mileage pie chart, revenue, expense and profit totals, a team
 * mileage card, a reminder table, the automatic trip detection toggle, and the invite,
 * deactivation, upgrade, data export and rate cards. onCreateView wires listeners from the cached
 * InstanceData user. onViewCreated gets activity-scoped view models and observes them. onResume
 * calls refreshView, which first draws from the cached user and then calls updateTotals.
 * updateTotals stores the filters in UserPreferences and asks HomeViewModel to reload a list of
 * card ids. The dataFetched observer then redraws only those cards, from a user object that
 * carries the filtered totals.
 */
package com.galsatix.ui.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.databinding.FragmentHomeBinding
import com.galsatix.databinding.HomeCardItemBinding
import com.galsatix.events.SettingsUpdatedEvent
import com.galsatix.events.TrialStartedEvent
import com.galsatix.events.navigation.DataExportPressedEvent
import com.galsatix.events.navigation.TransactionsPressedEvent
import com.galsatix.events.navigation.TripsPressedEvent
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.CloudLogger
import com.galsatix.manager.RemoteApi
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData
import com.galsatix.models.Report
import com.galsatix.models.SubscriptionSegment
import com.galsatix.models.User
import com.galsatix.tracker.MovementObserver
import com.galsatix.ui.HomeCard
import com.galsatix.ui.HomeDataExportCard
import com.galsatix.ui.HomeRateCard
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.fragments.home.PeriodSelectorFragment
import com.galsatix.ui.fragments.home.ReminderAdapter
import com.galsatix.ui.fragments.home.ReminderKind
import com.galsatix.ui.fragments.util.SimpleItemSelectorFragment
import com.galsatix.ui.view.MessageBottomFragment
import com.galsatix.ui.view.PremiumUpgradeCard
import com.galsatix.usecase.IsTaxSeason
import com.galsatix.utils.GeneralHelper
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.format
import com.galsatix.utils.formatTo
import com.galsatix.utils.getDisplayRate
import com.galsatix.utils.getUncategorizedDistance
import com.galsatix.utils.hasAProgram
import com.galsatix.utils.hasFreeTripsRemaining
import com.galsatix.utils.paywall.PaywallPlacement
import com.galsatix.utils.paywall.navigateToPaywall
import com.galsatix.utils.toDate
import com.galsatix.utils.toFilterDateType
import com.galsatix.viewmodel.DashboardViewModel
import com.galsatix.viewmodel.FilterDateType
import com.galsatix.viewmodel.HomeViewModel
import com.galsatix.viewmodel.ReportViewModel
import com.galsatix.viewmodel.toNiceStr
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.squareup.otto.Subscribe
import io.reactivex.functions.Consumer
import timber.log.Timber
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Acts as the period selector's listener for the team mileage card and as the reminder adapter's
 * action handler.
 */
class HomeFragment : GalsatixFragment(), PeriodSelectorFragment.PeriodSelectorListener,
    ReminderAdapter.ReminderActions {

    /**
     * Assigned in onViewCreated. Only listeners, observers and lifecycle calls that run after that
     * point may use it.
     */
    private lateinit var viewModel: HomeViewModel
    /**
     * Holds a key into teamMilesOptions, either MILES_CLASSIFIED or MILES_UNCLASSIFIED.
     * refreshView reloads it from preferences and defaults to 0, which is MILES_CLASSIFIED.
     */
    var teamMilesFilter: Int = MILES_CLASSIFIED
    /**
     * generatePieData writes this text and its callers read it right after for the chart's center,
     * so generatePieData must run first.
     */
    private var totalSumMiles = ""
    /**
     * Overwritten from preferences in onViewCreated. onPeriodSelected compares against it to skip
     * reloads when the period is unchanged.
     */
    var teamMilesDateFilter = FilterDateType.THIS_YEAR
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentHomeBinding? = null
    /**
     * Maps a filter key to its label. refreshView fills it. The mileage selector maps a chosen
     * label back to its key with first, which throws if no label matches.
     */
    var teamMilesOptions = HashMap<Int, String>()
    private lateinit var programComplianceViewModel: DashboardViewModel
    private lateinit var reportViewModel: ReportViewModel

    /**
     * Throws a NullPointerException when read while _binding is null, that is, before onCreateView
     * or after onDestroyView.
     */
    val binding get() = _binding!!
    /**
     * Created in initUI with this fragment as its ReminderActions and cleared in onDestroyView.
     * Every use goes through a safe call.
     */
    private var reminderAdapter: ReminderAdapter? = null
    /**
     * The full reminder list from the view model. When it has more than three entries, the adapter
     * may be given a three-item copy instead.
     */
    private var reminders = ArrayList<ReminderKind>()

    private var toolbar: Toolbar? = null
    private var user: User? = null
    /**
     * The transaction purpose label. null stands for "All". When an income source is selected,
     * updateTotals sets it to DEFAULT_PURPOSE.
     */
    private var lastPurpose : String? = DEFAULT_PURPOSE
    /**
     * The selected income source. It is non-null only when updateTotals found the chosen label in
     * the user's incomeSources.
     */
    private var lastIncomeSource : String? = null
    /**
     * The title of the last chosen date menu item. It is turned back into a FilterDateType with
     * toFilterDateType when the purpose menu reloads totals.
     */
    private var lastTime = "This Year"

    protected fun getToolbar(): Toolbar? {
        return toolbar
    }

    protected fun setToolbar(toolbar: Toolbar?) {
        this.toolbar = toolbar
    }

    /**
     * Inflates the binding first, because every setup step writes to it. The user is captured once
     * into the user field, so helpers that read the field see this snapshot, while others re-read
     * InstanceData.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(layoutInflater)
        user = InstanceData.getUser()
        // Registers for the bus events handled by onTrialStarted and onSettingsUpdated.
        // onDestroyView unregisters it.
        GalsatixApplication.getMainBus().register(this)
        setHasOptionsMenu(true)
        setupDeactivatedAccount()
        reinitialize()
        setupMilageChooserForPieChart()
        setupLabels()
        // Without a cached user, the upgrade, export and rate cards and the transaction menus are
        // left unset.
        user?.let {
            setupCards(it)
            setupTransactionsOptions(it)
        }
        setupAutoToggleCard()
        setupTeamCards()
        // Runs after the cards are built and decides between the team card set and the personal
        // card set from hasAProgram.
        showUI()
        setupInviteCard()
        return binding.root
    }

    private fun setupInviteCard() {
        // The block yields null when no team invite is found, so the card gets hidden below
        user?.run {
            // Shows the card only for users who are not team members and have received invites. It
            // uses the first invite whose type is "InviteTeamMember".
            if (isTeamMember.not() && receivedInvites.isNotEmpty()) {
                val invite = receivedInvites.firstOrNull { it.type.equals("InviteTeamMember") }
                invite?.apply {
                    binding.teamInviteCard.visibility = View.VISIBLE
                    // Uses the group email in the title when the company name is null or empty.
                    if (group?.companyName.isNullOrEmpty()) {
                        binding.teamInviteTitle.text = getString(R.string.team_invitation_title, group?.email)
                    } else {
                        binding.teamInviteTitle.text = getString(R.string.team_invitation_title, group?.companyName)
                    }
                    binding.teamInviteCard.setOnClickListener {
                        getGalsatixActivity()?.showAcceptTeamInviteDialog({
                            // After acceptance the cached user is reset and GalsatixActivity is
                            // restarted, so the whole UI rebuilds with team membership.
                            this@run.resetCache()
                            val intent = Intent(context, com.galsatix.ui.activities.GalsatixActivity::class.java)
                            getGalsatixActivity()?.finish();
                            startActivity(intent)
                        }, {
                        })
                        // Clears the activity's isTeamInvitationShowed flag each time the dialog
                        // is requested from this card.
                        getGalsatixActivity()?.isTeamInvitationShowed = false
                    }
                }
            } else {
                binding.teamInviteCard.visibility = View.GONE
            }
        } ?: run {
            binding.teamInviteCard.visibility = View.GONE
        }
    }

    /**
     * Shows the banner only when terminationDate parses and lies before the current time. A null
     * from toDate makes the comparison false. This method never hides the banner, so otherwise it
     * keeps its layout visibility.
     */
    private fun setupDeactivatedAccount() {
        InstanceData.getUser()?.apply {
            terminationDate?.let { terminationDate ->
                val terminationDateDate = terminationDate.toDate()
                if (terminationDateDate?.before(Date()) == true) {
                    binding.accountDeactivated.visibility = View.VISIBLE
                    // Subtitle and description both format the date with the "MMM d, yyyy"
                    // pattern.
                    binding.deactivatedSubtitle.text =
                        getString(R.string.your_access_ended_on, terminationDateDate.formatTo("MMM d, yyyy"))
                    binding.deactivatedDescription.text =
                        getString(R.string.account_deactivated_description, terminationDateDate.formatTo("MMM d, yyyy"))
                }
            }
        }
    }

    /**
     * isPressed separates real taps from programmatic isChecked changes, such as the one below and
     * the one in refreshView. Those only refresh the labels. Turning the switch off applies at
     * once with the switch kept enabled. Turning it on goes through
     * userWantsToTurnOnAutoDetection, whose callback returns the final checked and enabled values,
     * and both are non-null asserted.
     */
    private fun setupAutoToggleCard() {
        if (user == null) return
        binding.autoToggleSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (binding.autoToggleSwitch.isPressed) {
                saveMPEventForLocationChanged()
                if (!isChecked) {
                    onToggleChange(isChecked, true)
                } else {
                    userWantsToTurnOnAutoDetection(user, { isChecked, isEnabled ->
                        onToggleChange(isChecked!!, isEnabled!!)
                        true
                    })
                }
            } else {
                updateAutoToggleCard(isChecked)
            }
        }
        // Starts checked only when detection permissions are granted, the saved switch state is
        // on, and the user has free trips left. If this changes the value, the listener runs with
        // isPressed false.
        binding.autoToggleSwitch.isChecked = GeneralHelper.isAutomaticDetectionPermissionsGranted(context)
                && UserPreferences.getInstance(activity).automaticTrackingSwitchState
                && (user?.hasFreeTripsRemaining() ?: true)
        // Called directly because the listener does not fire when the assigned value equals the
        // current one.
        showOrHideErrorStateForAutomaticDetection(binding.autoToggleSwitch.isChecked)
        binding.autoHelpBox.setOnClickListener {
            // Only users with a program get the lock message in the help modal.
            val automaticDetectionMessage = if (user?.hasAProgram() == true)
                getString(R.string.auto_lock_message) else null
            val modal = MessageBottomFragment.newInstance(
                title = getString(R.string.auto_trip_modal_title),
                headerImage = R.drawable.ic_automatic_trip_detection,
                subtitle = getString(R.string.auto_trip_modal_subtitle),
                btnPrimaryText = getString(R.string.got_it),
                primaryAction = {},
                lockMessage = automaticDetectionMessage
            )
            activity?.let {
                modal.show(it.supportFragmentManager, "CreateOrEditReportFragment")
            }
        }
    }

    /**
     * Checks location permission before physical activity permission. The error box replaces the
     * explanation text and names the first missing permission. The button requests that same
     * permission. Each call sets a new click listener over the previous one.
     */
    private fun showOrHideErrorStateForAutomaticDetection(isAutoDetectionToggleOn: Boolean) {
        // Flag 0 is HtmlCompat's legacy mode for the HTML in this string resource.
        binding.automaticDriveDetectionErrorExplain.text = HtmlCompat.fromHtml(getString(R.string.location_permission_off_explain), 0)
        binding.button.setOnClickListener {
            if (GeneralHelper.isLocationPermissionGranted(context).not()) {
                getGalsatixActivity()?.requestPermissionsLocation()
            } else if (GeneralHelper.isPhysicalActivityPermissionGranted(context).not()) {
                getGalsatixActivity()?.requestPermissionsForPhysicalActivity()
            }
        }
        if (GeneralHelper.isLocationPermissionGranted(context).not()) {
            binding.title.setText(R.string.location_permission_off)
            binding.description.setText(R.string.auto_detection_description_location)
            binding.automaticDriveDetectionErrorBox.visibility = View.VISIBLE
            binding.autoExplain.visibility = View.GONE
        } else if (GeneralHelper.isPhysicalActivityPermissionGranted(context).not()) {
            binding.title.setText(R.string.physical_activity_permission_off)
            binding.description.setText(R.string.auto_detection_description_physical_activity)
            binding.automaticDriveDetectionErrorBox.visibility = View.VISIBLE
            binding.autoExplain.visibility = View.GONE
        } else {
            binding.automaticDriveDetectionErrorBox.visibility = View.GONE
            binding.autoExplain.visibility = View.VISIBLE
        }
    }

    /**
     * Updates the labels and the switch's enabled state. When detection is turned off for a
     * program user, it shows the privacy modal while isAutoTrackingModalShown is true. That
     * modal's outline button sets the flag false, so it stops appearing. Finally it persists the
     * choice through the view model and starts or stops detection.
     */
    private fun onToggleChange(isChecked: Boolean, isEnabled: Boolean) {
        updateAutoToggleCard(isChecked)
        binding.autoToggleSwitch.isEnabled = isEnabled
        if (!isChecked) {
            binding.autoToggleSwitch.isEnabled = isEnabled
            val preferences = UserPreferences.getInstance(activity)
            if (preferences.isAutoTrackingModalShown && user?.hasAProgram() == true) {
                val modal = MessageBottomFragment.newInstance(
                    headerImage = R.drawable.ic_favorite_places,
                    headerSize = resources.getDimensionPixelSize(R.dimen.custom_toggle_icon),
                    title = getString(R.string.your_trips_are_private_unless_classified_as_work),
                    subtitle = getString(R.string.your_employee_only_see_trips_classified_with_your_team_purposes),
                    btnOutlineText = getString(R.string.got_it_not_show_again),
                    outlineAction = {
                        UserPreferences.getInstance(activity).setAutoTrackingModalShown(false)
                    },
                )
                activity?.let {
                    modal.show(it.supportFragmentManager, "CreateOrEditReportFragment")
                }
            }
        }
        viewModel.updateAutoDetect(isChecked)
        stopOrPauseDetection(isChecked)
    }

    /**
     * Also re-evaluates the permission error box, so every label refresh reflects the current
     * permissions.
     */
    private fun updateAutoToggleCard(isChecked: Boolean) {
        showOrHideErrorStateForAutomaticDetection(isChecked)
        if (isChecked) {
            binding.autoToggleSwitchLabel.text = resources.getString(R.string.str_on)
            binding.autoExplain.text = resources.getString(R.string.auto_tracking_explain_on)
        } else {
            binding.autoToggleSwitchLabel.text = resources.getString(R.string.str_off)
            binding.autoExplain.text = resources.getString(R.string.auto_tracking_explain_off)
        }
    }

    /**
     * Saves the switch state before changing the observer. It sends an analytics event whose value
     * is "true" or "false" with origin "home", plus a log line, then starts or stops
     * MovementObserver to match.
     */
    private fun stopOrPauseDetection(autoDetectEnabled: Boolean) {
        UserPreferences.getInstance(requireContext()).saveAutomaticTrackingSwitchState(autoDetectEnabled)
        val parameters = HashMap<String, Any>()
        parameters["auto_detect_enabled"] = autoDetectEnabled
        CloudEventManager.getInstance().track(
            "Auto Detection Switch",
            "value" to autoDetectEnabled.toString(),
            "from" to "home"
        )
        CloudLogger.getInstance().log(String.format("action=AutoDetectionChanged value=%s", autoDetectEnabled.toString()))
        if (autoDetectEnabled) {
            MovementObserver.getInstance().startListening(context)
        } else {
            MovementObserver.getInstance().stopListening(context)
        }
    }


    /**
     * The mileage selector preselects the current label and maps the chosen label back to its key.
     * It shows the classify button only for unclassified mileage, persists the category, and
     * reloads only the team card.
     */
    private fun setupTeamCards() {
        binding.btnMilageSelector.setOnClickListener {
            activity?.apply {
                val fragment = SimpleItemSelectorFragment.newInstance(
                    teamMilesOptions.values.toList(), getString(R.string.purposes),
                    teamMilesOptions.get(teamMilesFilter)
                )
                fragment.setListener { teamMilesString ->
                    teamMilesFilter = teamMilesOptions.entries.first { it.value == teamMilesString }.key
                    binding.btnClassifyMileage.isVisible = teamMilesFilter == MILES_UNCLASSIFIED
                    binding.btnMilageSelector.text = teamMilesString
                    UserPreferences.getInstance(context)?.homeTeamMileageTripCategory = teamMilesFilter
                    // A null purpose makes updateTotals clear lastPurpose and lastIncomeSource and
                    // store those nulls as well. A null date keeps the stored period.
                    updateTotals(null, null, listOf(TEAM_MILEAGE_CARD))
                }
                fragment.show(supportFragmentManager, "SimpleItemSelector")
            }
        }
        binding.btnDateSelector.setOnClickListener {
            activity?.apply {
                // The chosen period comes back through onPeriodSelected.
                PeriodSelectorFragment(this@HomeFragment, teamMilesDateFilter).show(
                    supportFragmentManager,
                    "PeriodSelectorFragment"
                )
            }
        }
        // Sends the user to the trips screen to classify the unclassified mileage.
        binding.btnClassifyMileage.setOnClickListener {
            view?.let {
                val navController = Navigation.findNavController(it)
                navController.navigate(R.id.nav_trips)
            }
        }
    }

    /**
     * Program users see the team mileage card and the reminder table instead of the personal
     * cards. setupReminderTable can still hide the reminder table later when there are no
     * reminders.
     */
    private fun showUI() {
        binding.welcomeText.text = if (user?.name.isNullOrEmpty()) {
            getString(R.string.welcome)
        } else {
            getString(R.string.welcome_user, user?.name)
        }
        if (user?.hasAProgram() == true) {
            binding.rvHomeCards.isVisible = false
            binding.mileageCard.isVisible = false
            binding.transactionsCard.isVisible = false
            binding.teamMileageCard.isVisible = true
            binding.reminderTableCard.isVisible = true
        } else {
            binding.rvHomeCards.isVisible = true
            binding.mileageCard.isVisible = true
            binding.transactionsCard.isVisible = true
            binding.teamMileageCard.isVisible = false
            binding.reminderTableCard.isVisible = false
        }
    }

    /**
     * setReminders below swaps the list without telling the adapter. The adapter is given a list
     * only in initUI, setupReminderTable and onReloadReminders.
     */
    fun getReminders(): ArrayList<ReminderKind> {
        return reminders
    }

    fun setReminders(reminders: ArrayList<ReminderKind>) {
        this.reminders = reminders
    }

    /**
     * Runs only for program users and refetches reminders from the view model. The layout manager
     * refuses vertical scrolling, so the list sizes to its rows inside the page. With more than
     * three reminders, the adapter gets a separate three-item list and a toggle appears.
     */
    private fun setupReminderTable() {
        val user = InstanceData.getUser()
        if (user?.hasAProgram() != true) {
            return
        }
        reminders = viewModel.getReminders(requireActivity())
        if (reminders.isEmpty()) {
            binding.reminderTableCard.isVisible = false
        } else {
            binding.reminderTableCard.isVisible = true
            binding.reminderTableRecyclerView.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            reminderAdapter?.reminders = reminders
            // The toggle decides from the adapter's current size. With 5 reminders, the first view
            // shows 3. A tap sees 3, which is not above 3, so it shows all 5 and the button reads
            // "show less". The next tap sees 5 and goes back to 3 with "show more".
            if (reminders.size > 3) {
                // ArrayList(subList) builds a separate list, so changes to it do not reach
                // reminders.
                val listToShow : ArrayList<ReminderKind> = ArrayList(reminders.subList(0, 3))
                reminderAdapter?.reminders = listToShow
                reminderAdapter?.notifyDataSetChanged()
                binding.btnToggleReminders.visibility = View.VISIBLE
                binding.btnToggleReminders.setOnClickListener {
                    if ((reminderAdapter?.reminders?.size ?: 0) > 3) {
                        reminderAdapter?.reminders = ArrayList(reminders.subList(0, 3))
                        binding.btnToggleReminders.text = getString(R.string.show_more)
                    } else {
                        reminderAdapter?.reminders = reminders
                        binding.btnToggleReminders.text = getString(R.string.show_less)
                    }
                    reminderAdapter?.notifyDataSetChanged()
                }
            } else {
                binding.btnToggleReminders.visibility = View.GONE
                reminderAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * initUI runs first so the adapter exists before setupReminderTable uses it. The view models
     * come from the activity's store, so other fragments of the same activity share them.
     * Observers are tied to viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()

        viewModel = ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)
        programComplianceViewModel = ViewModelProviders.of(requireActivity()).get(DashboardViewModel::class.java)
        reportViewModel = ViewModelProviders.of(requireActivity()).get(ReportViewModel::class.java)
        setupViewModelObservers()
        // Restores the transaction purpose label, the last period label and the team period from
        // preferences.
        UserPreferences.getInstance(context)?.let {
            lastPurpose = getLastPurpose(it)
            lastTime = it.homeLastDateFilterSelected?.toNiceStr(context) ?: lastTime
            teamMilesDateFilter = it.homeLastDateFilterSelected
        }
        binding.transactionsType.text = lastPurpose
        // The host must be an GalsatixActivity or null. Any other type throws ClassCastException.
        val homeActivity = activity as GalsatixActivity?
        toolbar = homeActivity?.findViewById(R.id.toolbar)
        toolbar?.visibility = View.VISIBLE

        val user = InstanceData.getUser()
        // Fetches reminders only for program users with the report reminder preference on. If
        // getReportsRejected delivers a non-empty list, the reportsRejected observer rebuilds the
        // table again.
        if (user?.hasAProgram() == true && UserPreferences.getInstance(activity).showReminderForReport()) {
            viewModel.getReportsRejected()
            setupReminderTable()
        }

        showLocationDialogInFirstLaunch()
    }

    /**
     * Trip and transaction taps post bus events, and the adapter is given the current reminders
     * list.
     */
    private fun initUI() {
        reminderAdapter = ReminderAdapter(reminders, this)

        binding.trips.setOnClickListener {
            GalsatixApplication.getMainBus().post(TripsPressedEvent())
        }

        binding.transactions.setOnClickListener {
            GalsatixApplication.getMainBus().post(TransactionsPressedEvent())
        }

        binding.reminderTableRecyclerView.adapter = reminderAdapter
    }

    /**
     * Chooses by priority: the stored income source, then the stored purpose, then the work
     * purpose label from UIHelper.
     */
    private fun getLastPurpose(userPreferences: UserPreferences): String? {
        return userPreferences.homeLastIncomeSourceSelected
            ?: userPreferences.homeLastPurposeSelected ?: UIHelper.getWorkPurposeLabel(requireContext())
    }

    /**
     * dataFetched delivers a pair: the card ids to redraw, and a user whose totals match the
     * requested filters. Each listed card is redrawn from that user. The team card still takes its
     * rate and unit setting from InstanceData's user.
     */
    private fun setupViewModelObservers() {
        viewModel.dataFetched.observe(
            viewLifecycleOwner,
            Observer { cardsIdsToReloadAndUser ->
                Timber.d("Test remove it later", "dataFetched observe")
                val user = InstanceData.getUser()
                val cardsIdsToReload = cardsIdsToReloadAndUser.first
                val cachedUser = cardsIdsToReloadAndUser.second
                if (cardsIdsToReload.contains(MILEAGE_CARD)) {
                    binding.pieChart.setCenterTextColor(
                        ContextCompat.getColor(binding.pieChart.context, R.color.colorPrimaryEv)
                    )
                    binding.pieChart.setCenterTextSize(10f)
                    binding.pieChart.setHoleRadius(60f)
                    binding.pieChart.setTransparentCircleRadius(40f)
                    binding.pieChart.description = ""
                    binding.pieChart.legend.isEnabled = false
                    binding.pieChart.setDrawSliceText(false)
                    binding.pieChart.isRotationEnabled = false

                    // generatePieData sets totalSumMiles, so it must run before the center text is
                    // built.
                    binding.pieChart.data = generatePieData(cachedUser)
                    binding.pieChart.setCenterText(generateCenterText(totalSumMiles))

                    binding.pieChart.notifyDataSetChanged()
                    binding.pieChart.invalidate()
                }
                if (cardsIdsToReload.contains(TRANSACTIONS_CARD)) {
                    // The first character of totalExpenses is dropped before parsing, while
                    // totalRevenue is parsed whole. !! throws if either is null.
                    val expenses = TripHelper.parseFloat(cachedUser.filteredTotals.totalExpenses!!.substring(1))
                    val revenue = TripHelper.parseFloat(cachedUser.filteredTotals.totalRevenue!!)

                    // Profit is revenue minus expenses and may be negative. For example, revenue
                    // 120.00 and expenses 150.00 give -30.00.
                    binding.profitValue.text = TripHelper.formatSupportNegative(
                        context?.getString(R.string.money_format_pattern_two_decimal_points),
                        revenue - expenses
                    )
                    binding.revenueValue.text = TripHelper.format(
                        context?.getString(R.string.money_format_pattern_two_decimal_points),
                        revenue
                    )
                    binding.expensesValue.text = TripHelper.format(
                        context?.getString(R.string.money_format_pattern_two_decimal_points),
                        expenses
                    )
                }
                if (cardsIdsToReload.contains(TEAM_MILEAGE_CARD)) {
                    // A null rate hides the value row.
                    val currentDeductionRate = user?.program?.getDisplayRate(user)

                    if (currentDeductionRate != null) {
                        val rate = currentDeductionRate.toFloat()
                        // Unclassified deductions are computed here as distance times rate. For
                        // example, 40 uncategorized units at a rate of 0.5 give 20.00. Classified
                        // deductions use the precomputed totalTripsDeductions.
                        val deductions = if(teamMilesFilter == MILES_UNCLASSIFIED) {
                            cachedUser.getUncategorizedDistance(user) * rate
                        } else {
                            cachedUser.totalTripsDeductions.toFloat()
                        }
                        binding.tvMileageValue.text = TripHelper.format(
                            getString(R.string.money_format_pattern_two_decimal_points),
                            deductions
                        )
                        binding.llMileageValue.visibility = View.VISIBLE
                    } else {
                        binding.llMileageValue.visibility = View.GONE
                    }

                    // Picks kilometers or miles and the classified or unclassified total, then
                    // formats it to one decimal. A null total leaves the text null.
                    binding.tvMiles.text =
                        (if(teamMilesFilter == MILES_UNCLASSIFIED) {
                            if (user?.kmsEnabled == true) {
                                cachedUser.totalUncategorizedKms
                            } else cachedUser.totalUncategorizedMiles
                        } else {
                            if (user?.kmsEnabled == true) {
                                cachedUser.totalBusinessKms
                            } else cachedUser.totalBusinessMiles
                        })?.toFloat()?.format(1)
                }
            }
        )

        // This loading flag and isProcessingUserRequest drive the same progress dialog, so the
        // last value posted decides whether it shows.
        programComplianceViewModel.isLoading.observe(
            viewLifecycleOwner,
            Observer { isLoading ->
                if (isLoading) {
                    showProgressSaving()
                } else {
                    dismissProgress()
                }
            }
        )

        // Rebuilds the reminder table once the compliance view model reports the user as updated.
        programComplianceViewModel.userUpdated.observe(
            viewLifecycleOwner,
            Observer { finished ->
                if (finished) {
                    setupReminderTable()
                }
            }
        )

        // Only a non-empty result rebuilds the table. An empty one leaves the current table as it
        // is.
        viewModel.reportsRejected.observe(
            viewLifecycleOwner,
            Observer {
                if (it.isNotEmpty()) {
                    setupReminderTable()
                }
            }
        )

        // After a report is submitted, rejected reports are fetched again while the preference is
        // on. This chains into the reportsRejected observer.
        reportViewModel.isReportSubmitted.observe(
            viewLifecycleOwner,
            Observer { isReportSubmitted ->
                if (isReportSubmitted && UserPreferences.getInstance(this.activity).showReminderForReport()) {
                    viewModel.getReportsRejected()
                }
            }
        )
        viewModel.isProcessingUserRequest.observe(
            viewLifecycleOwner,
            Observer { isLoading ->
                if (isLoading) {
                    showProgressSaving()
                } else {
                    dismissProgress()
                }
            }
        )
    }

    /**
     * Returns early without a context. A missing subscription counts as SEGMENT_UNKNOWN and a null
     * freeTripsRemaining counts as 0. Tax season is judged from the current Calendar. When
     * getCardTypeForHome gives null, the container is hidden. Otherwise a new card is added to it,
     * and taps are tracked and open the paywall.
     */
    private fun setupPremiumUpgradeCard(user: User) {
        val context = context ?: return
        val segment = if (user.subscription == null) {
            SubscriptionSegment.SEGMENT_UNKNOWN
        } else {
            user.subscription.segmentEnum
        }
        val freeTripsRemaining = user.freeTripsRemaining ?: 0
        val isTaxSeason = IsTaxSeason().execute(Calendar.getInstance())
        val homeCardType = PremiumUpgradeCard.getCardTypeForHome(freeTripsRemaining, isTaxSeason, segment)

        if (homeCardType != null) {
            val card = PremiumUpgradeCard(context)
            card.setupCard(PremiumUpgradeCard.Source.HOME, freeTripsRemaining, isTaxSeason, segment)
            binding.premiumUpgradeCard.addView(card)
            binding.premiumUpgradeCard.setOnClickListener {
                CloudEventManager.getInstance().track("Clicked Home Page Upgrade Card", "type", homeCardType.typeAsString)
                // Tax season uses its own paywall placement.
                val placement = if (isTaxSeason) PaywallPlacement.HOME_TAX_SEASON else PaywallPlacement.HOME
                navigateToPaywall(activity, placement, "Home Page Upgrade Card")
            }
        } else {
            binding.premiumUpgradeCard.isGone = true
        }
    }

    /**
     * Called from onCreateView and again on onTrialStarted. The data export card posts a bus event
     * when clicked.
     */
    private fun setupCards(user: User) {
        setupPremiumUpgradeCard(user)
        run {
            val dataExportCard = HomeDataExportCard {
                GalsatixApplication.getMainBus().post(DataExportPressedEvent())
            }
            setupCard(dataExportCard, binding.dataExportAndRateCards.dataExport)
        }

        run {
            // Sets the card container's width to the full screen width read from the default
            // display metrics.
            val metrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
            val screenWidth = metrics.widthPixels

            binding.dataExportAndRateCards.homeCardsContainer.layoutParams = binding.dataExportAndRateCards.homeCardsContainer.layoutParams.apply {
                width = screenWidth
            }
        }
        // The rate card appears only until the user has been redirected to the Play Store. After
        // that its view is hidden.
        if (UserPreferences.getInstance(activity).isRedirectedToPlayStore.not()) {
            val rateApp = HomeRateCard {
                RateUsDialog.show(activity as Activity?)
            }
            setupCard(rateApp, binding.dataExportAndRateCards.rateApp)
        } else {
            binding.dataExportAndRateCards.rateApp.tripsRemainingCard.visibility = View.GONE
        }
    }

    /**
     * The binding parameter shadows the fragment's binding property, so inside this method binding
     * means the card item.
     */
    private fun setupCard(
        card: HomeCard,
        binding: HomeCardItemBinding
    ) {
        // The title is optional and the description is required, both formatted with their
        // argument arrays. An icon wins over body text and hides it. Without an icon, the body
        // text shows only if present. Inside the icon block, it is the resource id, not the
        // context.
        context?.let {
            card.title?.apply {
                val title = it.getString(this, *card.titleArgs)
                binding.cardTitle.text = title
            }
            binding.cardDescription.text = it.getString(card.description, *card.descriptionArgs)
            card.icon?.let {
                binding.cardIcon.setImageResource(it)
                binding.cardIcon.isVisible = true
                binding.cardBodyText.isVisible = false
            } ?: run {
                binding.cardIcon.isVisible = false
                card.bodyText?.let {
                    binding.cardBodyText.isVisible = true
                    binding.cardBodyText.text = it
                }
            }
            // Each tap tracks every one of the card's events before running its onClick.
            binding.root.setOnClickListener {
                card.events.forEach { event ->
                    CloudEventManager.getInstance().track(event)
                }
                card.onClick()
            }
        }
    }

    /**
     * Converts the chosen title to a FilterDateType and remembers it in lastTime. It reloads only
     * the mileage card and keeps the current purpose.
     */
    private fun setupMilageChooserForPieChart() {
        binding.milageDateChooser.isClickable = true
        binding.milageDateChooser.setOnClickListener {
            val popup = PopupMenu(requireActivity(), binding.milageDateChooser)
            popup.menuInflater.inflate(R.menu.date_popup_menu, popup.menu)
            popup.setOnMenuItemClickListener { item ->
                binding.milageDate.text = item.title
                val filterDateType = item.title.toString().toFilterDateType(context)
                lastTime = item.title.toString()
                updateTotals(filterDateType, lastPurpose, listOf(MILEAGE_CARD))
                true
            }
            popup.show()
        }
    }

    /**
     * The date menu reloads only the transactions card and does not rewrite transactionsDate's
     * text; refreshView sets that text from the stored filter. The type menu lists "All" first,
     * then the user's purpose labels, and reloads with the period in lastTime.
     */
    private fun setupTransactionsOptions(user: User) {
        binding.transactionsDate.isClickable = true
        binding.transactionsDate.setOnClickListener {
            val popup = PopupMenu(requireActivity(), binding.transactionsDate)
            popup.menuInflater.inflate(R.menu.date_popup_menu, popup.menu)
            popup.setOnMenuItemClickListener { item ->
                val filterDateType = item.title.toString().toFilterDateType(context)
                lastTime = item.title.toString()
                updateTotals(filterDateType, lastPurpose, listOf(TRANSACTIONS_CARD))
                true
            }
            popup.show()
        }
        binding.transactionsType.isClickable = true
        binding.transactionsType.setOnClickListener {
            val popup = PopupMenu(requireActivity(), binding.transactionsType)
            // updateTotals compares against this literal "All" to clear both purpose and income
            // source.
            popup.menu.add("All")
            UIHelper.getAllPurposesLabels(requireContext(), user).forEach {
                popup.menu.add(it)
            }
            popup.setOnMenuItemClickListener { item ->
                binding.transactionsType.text = item.title
                lastPurpose = item.title.toString()
                updateTotals(lastTime.toFilterDateType(context), lastPurpose, listOf(TRANSACTIONS_CARD))
                true
            }
            popup.show()
        }
    }

    private fun setupLabels() {
        binding.revenueLabel.text = getString(R.string.revenue) + ":"
        binding.expensesLabel.text = getString(R.string.expenses) + ":"
        binding.profitLabel.text = getString(R.string.profit) + ":"
    }

    fun getLastPurpose(): String? {
        return lastPurpose
    }

    fun setLastPurpose(lastPurpose: String?) {
        this.lastPurpose = lastPurpose
    }

    fun getLastIncomeSource(): String? {
        return lastIncomeSource
    }

    fun setLastIncomeSource(lastIncomeSource: String?) {
        this.lastIncomeSource = lastIncomeSource
    }

    fun getLastTime(): String {
        return lastTime
    }

    fun setLastTime(lastTime: String) {
        this.lastTime = lastTime
    }

    /**
     * Sorts the chosen label into purpose state. If the label is one of the user's incomeSources,
     * lastPurpose becomes DEFAULT_PURPOSE and the label becomes lastIncomeSource. Otherwise the
     * label becomes lastPurpose and the income source is cleared. "All" clears both. For example,
     * "Consulting" in incomeSources gives "Work" and "Consulting", while "All" gives null and
     * null.
     */
    fun updateTotals(filterDateType: FilterDateType?, purpose: String?, cardId: List<Int>) {
        val user = InstanceData.getUser()
        if (purpose != null && user != null && user.incomeSources != null && user.incomeSources!!.contains(purpose)) {
            lastPurpose = DEFAULT_PURPOSE
            lastIncomeSource = purpose
        } else {
            lastPurpose = purpose
            lastIncomeSource = null
        }
        if (purpose != null && purpose == "All") {
            lastPurpose = null
            lastIncomeSource = null
        }
        // The date filter is stored as given, and every card reads the same stored value on the
        // next refresh. A null filter (a purpose change only) keeps the stored period.
        val dateType = UserPreferences.getInstance(context).let {
            if (filterDateType != null) it.homeLastDateFilterSelected = filterDateType
            it.homeLastPurposeSelected = lastPurpose
            it.homeLastIncomeSourceSelected = lastIncomeSource
            it.homeLastDateFilterSelected
        }
        // Sends the stored period, not the argument, so a null filterDateType falls back to the
        // saved one.
        viewModel.updateTotals(dateType, lastPurpose, lastIncomeSource, cardId)
    }

    /**
     * Reloads all three cards with the saved period, or THIS_YEAR when none is saved, and the
     * current lastPurpose.
     */
    private fun updateTotalsUsingLastSelection() {
        val userPreferences = UserPreferences.getInstance(context)
        updateTotals(userPreferences.homeLastDateFilterSelected ?: FilterDateType.THIS_YEAR, lastPurpose, listOf(MILEAGE_CARD, TRANSACTIONS_CARD, TEAM_MILEAGE_CARD))
    }

    /**
     * Hides every listed action except the drawer. The team action is shown only for program
     * users. findItem returns null for an item missing from the menu, and the catch then logs the
     * resulting exception.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        try {
            menu.findItem(R.id.action_share).isVisible = false
            menu.findItem(R.id.action_save).isVisible = false
            menu.findItem(R.id.action_delete).isVisible = false
            menu.findItem(R.id.action_help).isVisible = false
            menu.findItem(R.id.action_merge).isVisible = false
            menu.findItem(R.id.action_unmerge).isVisible = false
            menu.findItem(R.id.action_select).isVisible = false
            menu.findItem(R.id.action_classify_as).isVisible = false
            menu.findItem(R.id.action_select_all).isVisible = false
            menu.findItem(R.id.action_filter).isVisible = false
            menu.findItem(R.id.action_sort_alphabetically).isVisible = false
            menu.findItem(R.id.action_sort_most_recent).isVisible = false
            menu.findItem(R.id.action_drawer).isVisible = true
            menu.findItem(R.id.action_team).isVisible = user?.hasAProgram() == true
        } catch (e: Exception) {
            Timber.e(e.toString())
        }
    }

    /**
     * The team action sets the activity's flow root before navigating to the team screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_team -> {
                getGalsatixActivity()?.setFlowRootId()
                val navController = Navigation.findNavController(binding.root)
                navController.navigate(R.id.nav_your_team)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    public override fun reinitialize() {
        changeTitle(R.string.home)
    }

    /**
     * Rebuilds the cards with the fresh cached user once a trial starts.
     */
    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun onTrialStarted(event: TrialStartedEvent) {
        InstanceData.getUser()?.let {
            setupCards(it)
        }
    }

    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun onSettingsUpdated(event: SettingsUpdatedEvent) {
        refreshView()
    }

    /**
     * The safe cast skips hiding the drawer icon when the host is not a GalsatixActivity.
     */
    override fun onResume() {
        super.onResume()
       (activity as? GalsatixActivity)?.hideDrawerIcon()
        refreshView()
        saveMPEventForLocationChanged()
    }

    /**
     * Unregisters from the bus before the binding is cleared, so no bus subscriber of this
     * fragment runs once _binding is null.
     */
    override fun onDestroyView() {
        GalsatixApplication.getMainBus().unregister(this)
        super.onDestroyView()
        _binding = null
        reminderAdapter = null
    }

    /**
     * Draws the chart from InstanceData's user, which is not filtered, so something shows before
     * the view model's filtered result arrives. Then it refreshes the premium status in the
     * drawer. user is non-null asserted inside generatePieData.
     */
    private fun setUpPieChart() {
        Timber.d("setUpPieChart")
        val user = InstanceData.getUser()

        binding.pieChart.setCenterTextColor(
            ContextCompat.getColor(binding.pieChart.context, R.color.colorPrimaryEv)
        )
        binding.pieChart.setCenterTextSize(10f)
        binding.pieChart.setHoleRadius(60f)
        binding.pieChart.setTransparentCircleRadius(40f)
        binding.pieChart.description = ""
        binding.pieChart.legend.isEnabled = false
        binding.pieChart.setDrawSliceText(false)
        binding.pieChart.isRotationEnabled = false

        binding.pieChart.data = generatePieData(user)
        binding.pieChart.setCenterText(generateCenterText(totalSumMiles))

        binding.pieChart.notifyDataSetChanged()
        binding.pieChart.invalidate()

        if (activity != null) {
            // Throws ClassCastException if the host is some other activity type.
            val galsatixActivity = activity as GalsatixActivity?
            galsatixActivity?.updatePremiumStatusInNavigationDrawer()
        }
    }

    /**
     * Sends the map through RemoteApi with empty success and error consumers, so the outcome is
     * not handled here.
     */
    private fun sendUserChange(user : HashMap<String,Any>) {
        RemoteApi.getInstance().updateCurrentUser(
            user,
            Consumer{
            },
            Consumer{
            })
    }

    /**
     * Refreshes the labels from the switch's current state, then recomputes the switch from
     * permissions and the saved state. It rebuilds the mileage options and restores the category
     * and the period labels. Then it draws the chart and requests filtered totals.
     */
    fun refreshView() {
        updateAutoToggleCard(binding.autoToggleSwitch.isChecked)
        InstanceData.getUser()?.let { user ->
            binding.autoToggleSwitch.isChecked = GeneralHelper.isAutomaticDetectionPermissionsGranted(
                context
            ) && UserPreferences.getInstance(activity).automaticTrackingSwitchState
            teamMilesOptions[MILES_CLASSIFIED] = getString(R.string.classified_mileage)
            teamMilesOptions[MILES_UNCLASSIFIED] = getString(R.string.unclassified_mileage)
            // A missing preference falls back to 0, which is MILES_CLASSIFIED.
            teamMilesFilter = UserPreferences.getInstance(context)?.homeTeamMileageTripCategory ?: 0
            binding.btnMilageSelector.text = teamMilesOptions[teamMilesFilter]
            binding.btnClassifyMileage.isVisible = teamMilesFilter == MILES_UNCLASSIFIED

            // kmsEnabled is non-null asserted here, outside the try below.
            binding.tvMilesLabel.text = if (user.kmsEnabled!!) getString(R.string.kms_label) else getString(R.string.miles_label)
            var dateFilter = FilterDateType.THIS_YEAR
            UserPreferences.getInstance(context)?.homeLastDateFilterSelected?.let {
                dateFilter = it
            }
            binding.transactionsDate.text = dateFilter.toNiceStr(context)
            binding.milageDate.text = dateFilter.toNiceStr(context)
            binding.btnDateSelector.text = dateFilter.toNiceStr(context)
            // Any exception in the chart, the totals request or the parsing ends the rest of this
            // block without notice.
            try {
                setUpPieChart()
                updateTotalsUsingLastSelection()
                val expenses = TripHelper.parseFloat(user.totalExpenses.substring(1))
                val revenue = TripHelper.parseFloat(user.totalRevenue)

                // Totals from the unfiltered user are written only while the transaction type
                // label reads "Work". Other selections wait for the dataFetched result.
                if ("Work" == binding.transactionsType.text.toString()) {
                    setTextIfAvailable(binding.profitValue, revenue - expenses)
                    setTextIfAvailable(binding.revenueValue, revenue)
                    setTextIfAvailable(binding.expensesValue, expenses)
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Always sets the text, formatted with the two-decimal money pattern.
     */
    private fun setTextIfAvailable(textView: TextView, amount: Float) {
        textView.text = TripHelper.format(
            context?.getString(R.string.money_format_pattern_two_decimal_points),
            amount
        )
    }

    /**
     * Slice order is fixed: index 0 is other, 1 unclassified, 2 personal and 3 work. Labels,
     * entries and colors must stay in that order. Null totals parse as 0. The total is the sum of
     * the raw values passed through UIHelper.getDistance. user must be non-null.
     */
    private fun generatePieData(user: User?): PieData {
        Timber.d("generatePieData")
        val entries = ArrayList<Entry>()
        val xVals = ArrayList<String>()
        xVals.add((resources.getString(R.string.str_other)))
        xVals.add((resources.getString(R.string.str_unclassified)))
        xVals.add((resources.getString(R.string.str_personal)))
        xVals.add((resources.getString(R.string.str_work)))

        var otherMiles = Companion.parseFloat(user!!.totalOtherMiles)
        var unclassMiles = Companion.parseFloat(user.totalUncategorizedMiles)
        var personalMiles = Companion.parseFloat(user.totalPersonalMiles)
        var workMiles = Companion.parseFloat(user.totalBusinessMiles)

        Timber.d(
            "generatePieData in miles otherMiles=%f unclassMiles=%f personalMiles=%f workMiles=%f",
            otherMiles, unclassMiles, personalMiles, workMiles
        )

        val totalSum = UIHelper.getDistance(otherMiles + unclassMiles + personalMiles + workMiles)
        otherMiles = UIHelper.getDistance(otherMiles)
        unclassMiles = UIHelper.getDistance(unclassMiles)
        personalMiles = UIHelper.getDistance(personalMiles)
        workMiles = UIHelper.getDistance(workMiles)

        Timber.d(
            "method=generatePieData other=%f unclassified=%f personal=%f work=%f",
            otherMiles,
            unclassMiles,
            personalMiles,
            workMiles
        )

        entries.add(Entry(otherMiles, 0))
        entries.add(Entry(unclassMiles, 1))
        entries.add(Entry(personalMiles, 2))
        entries.add(Entry(workMiles, 3))

        Timber.d("method=generatePieData total=%f", totalSum)

        val df = DecimalFormat("#,###,###")
        // Fills a missing kmsEnabled on the given user from the cached user. The unit stays "mi"
        // if it is still null.
        if (user.kmsEnabled == null && InstanceData.getUser() != null) {
            user.kmsEnabled = InstanceData.getUser()?.kmsEnabled
        }
        var unitSymbol = "mi"
        if (user.kmsEnabled != null) {
            unitSymbol = if (user.kmsEnabled!!) "kms" else "mi"
        }

        Timber.d("generatePieData unit chosen=%s", unitSymbol)

        try {
            // The legend values are grouped with no decimals. DecimalFormat rounds half-even, so
            // 12345.6 shows as "12,346" followed by the unit.
            binding.tvOtherMiles.text = df.format(entries[0].`val`) + unitSymbol
            binding.tvUnclassifiedMiles.text = df.format(entries[1].`val`) + unitSymbol
            binding.tvPersonalMiles.text = df.format(entries[2].`val`) + unitSymbol
            binding.tvWorkMiles.text = df.format(entries[3].`val`) + unitSymbol
        } catch (ignored: Exception) {
        }

        // Below 1000, the center shows the whole part, so 987.9 gives "987". From 1000 up, it
        // shows truncated thousands through distance_kilo, so 2750 passes 2.
        totalSumMiles = if (totalSum < 1000) {
            totalSum.toInt().toString()
        } else {
            getString(R.string.distance_kilo, (totalSum / 1000).toInt())
        }
        val dataSet = PieDataSet(entries, "")
        // Passes color resource ids together with the chart's context, so the library resolves
        // them into colors in slice order.
        dataSet.setColors(
            intArrayOf(
                R.color.pie_chart_orange,
                R.color.pie_chart_grey,
                R.color.pie_chart_blue,
                R.color.pie_chart_green
            ), binding.pieChart.context
        )
        dataSet.sliceSpace = 3.0f
        // -0x1 is the ARGB int 0xFFFFFFFF, opaque white. Values are not drawn anyway, because
        // setDrawValues is false.
        dataSet.setValueTextColor(-0x1)
        dataSet.setValueTextSize(10.0f)
        dataSet.setDrawValues(false)
        val data = PieData(xVals, dataSet)

        // The empty cover shows when the total is zero or less.
        binding.emptyCover.isVisible = totalSum.compareTo(0f) <= 0
        return data
    }

    /**
     * Enlarges the whole center text to 2.1 times the chart's center text size, which is set to
     * 10.
     */
    private fun generateCenterText(text: String): SpannableString {
        val string = SpannableString(text)
        string.setSpan(RelativeSizeSpan(2.1f), 0, string.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return string
    }

    /**
     * The card ids are what dataFetched lists to choose cards to redraw. The MILES constants are
     * the keys of teamMilesOptions. updateTotals assigns DEFAULT_PURPOSE when an income source is
     * chosen.
     */
    companion object {
        private const val MILEAGE_CARD = 1
        private const val TRANSACTIONS_CARD = 2
        private const val TEAM_MILEAGE_CARD = 3
        private const val MILES_CLASSIFIED = 0
        private const val MILES_UNCLASSIFIED = 1
        const val DEFAULT_PURPOSE = "Work"

        /**
         * Treats null as 0 and passes other strings to TripHelper.parseFloat.
         */
        private fun parseFloat(str: String?): Float {
            return if (str == null) 0f
            else TripHelper.parseFloat(str)
        }

        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Acts only on a change. It updates the button label and reloads the team card. Because
     * updateTotals stores the period, the other cards also pick it up on their next refresh.
     */
    override fun onPeriodSelected(period: FilterDateType) {
        period?.let {
            if (teamMilesDateFilter != it) {
                teamMilesDateFilter = it
                updateTeamPeriod()
                updateTotals(it, lastPurpose, listOf(TEAM_MILEAGE_CARD))
            }
        }
    }

    /**
     * The when covers every FilterDateType constant, so adding a constant stops this from
     * compiling until it gets a label.
     */
    private fun updateTeamPeriod() {
        binding.btnDateSelector.text = when (teamMilesDateFilter) {
            FilterDateType.LAST_YEAR -> getString(R.string.last_year)
            FilterDateType.TODAY -> getString(R.string.today)
            FilterDateType.THIS_YEAR -> getString(R.string.this_year)
            FilterDateType.THIS_MONTH -> getString(R.string.this_month)
            FilterDateType.THIS_WEEK -> getString(R.string.this_week)
            FilterDateType.LAST_MONTH -> getString(R.string.last_month)
            FilterDateType.LAST_WEEK -> getString(R.string.last_week)
        }
    }

    //ReminderActions

    override fun onSubmitCompliance() {
        // Each reminder action skips navigation when the view is gone. This one sets the flow root
        // before opening program compliance.
        view?.let {
            getGalsatixActivity()?.setFlowRootId()
            val navController = Navigation.findNavController(it)
            navController.navigate(R.id.nav_program_compliance)
        }

    }

    override fun onGPS() {
        view?.let {
            val navController = Navigation.findNavController(it)
            navController.navigate(R.id.nav_mileage_tracker)
        }
    }

    override fun onDeadline() {
        view?.let {
            val navController = Navigation.findNavController(it)
            navController.navigate(R.id.nav_reports)
        }
    }

    /**
     * Puts the report into the activity-scoped ReportViewModel before navigating, so any screen
     * using that shared instance can read it.
     */
    override fun onReport(report: Report) {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(ReportViewModel::class.java).setReport(report)
        view?.let {
            val navController = Navigation.findNavController(it)
            navController.navigate(R.id.nav_report)
        }
    }

    /**
     * Tracks the tap with origin "home" before navigating.
     */
    override fun onDirectDeposit() {
        CloudEventManager.getInstance().track("Clicked Direct Deposit", "from" to "home")
        view?.let {
            val navController = Navigation.findNavController(it)
            navController.navigate(R.id.nav_direct_deposit)
        }
    }

    /**
     * position must be a valid index in the adapter's current list, which may be the three-item
     * copy, or removeAt throws. The card hides once that list is empty.
     */
    override fun onRemoveFromList(position: Int) {
        reminderAdapter?.reminders?.removeAt(position)
        reminderAdapter?.notifyDataSetChanged()
        if (reminderAdapter?.reminders.isNullOrEmpty()) {
            binding.reminderTableCard.visibility = View.GONE
        }
    }

    /**
     * Refetches and, when the list is non-empty, gives the adapter the full list without the
     * three-item limit, leaving the toggle button as it is.
     */
    override fun onReloadReminders() {
        reminders = viewModel.getReminders(requireActivity())
        if (reminders.isEmpty()) {
            binding.reminderTableCard.visibility = View.GONE
        } else {
            reminderAdapter?.reminders = reminders
            reminderAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The primary button opens the URL with ACTION_VIEW. The secondary button turns off the
     * reminder preference, removes the row at position, and sends mvr_completed as true through
     * the view model.
     */
    override fun onMVR(url: String, position: Int) {
        val modal = MessageBottomFragment.newInstance(
            title = getString(R.string.complete_motor_vehicle_record_request),
            subtitle = getString(R.string.motor_vehicle_request_subtitle_explain),
            btnPrimaryText = getString(R.string.lets_go),
            primaryAction = {
                activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            },
            btnSecondaryText = getString(R.string.mark_as_complete),
            secondaryAction = {
                UserPreferences.getInstance(binding.root.context).setShowReminderForMotorVehicleRecords(false);
                onRemoveFromList(position)
                val parameters = HashMap<String,Any>()
                parameters["mvr_completed"] = true
                viewModel.updateUser(parameters)
            }
        )
        activity?.let {
            modal.show(it.supportFragmentManager, "MVRDialog")
        }
    }

}
