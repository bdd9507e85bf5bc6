/*
 * Shows a paged, selectable list of trips or expenses for adding to a report, with a horizontal
 * row of filter chips above it. onCreateView reads the pay period and initial item type from the
 * arguments, then builds the filters, buttons and paging adapter, and observes
 * AddToReportViewModel for selection totals, progress, success and API errors. Tapping a chip
 * opens a dialog chosen by the chip's filter type, and each dialog gets a listener object that
 * receives this fragment, so members marked internal, such as updateFilterItem and addToReport,
 * are reachable from those listeners. The model's filterParams is the shared state that the
 * filters, buttons and totals all read. Selection totals are recomputed from the adapter snapshot
 * after each finished refresh and on every select-all click.
 */
package com.galsatix.paging

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.Navigation
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.AddToReportBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.RemoteAPIError
import com.galsatix.models.Transaction
import com.galsatix.models.Trip
import com.galsatix.reports.AddToReportViewModel
import com.galsatix.reports.ItemCreator
import com.galsatix.reports.ItemFilter
import com.galsatix.reports.ItemLoadStateAdapter
import com.galsatix.reports.ItemsFilterAdapter
import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.ItemsFilterViewHolder
import com.galsatix.reports.OptionsSelectorDialog
import com.galsatix.ui.fragments.GalsatixFragment
import com.galsatix.ui.fragments.FavoritePlacesDialogFragment
import com.galsatix.ui.fragments.TransactionFragment
import com.galsatix.ui.view.MessageBottomFragment
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.hasReportSchedule
import com.galsatix.utils.reportNavDirection
import com.galsatix.viewmodel.TransactionViewModel
import com.galsatix.viewmodel.TripViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

open class ItemListFragment : GalsatixFragment() {
    /**
     * Backing field for the view binding; it is non-null only between onCreateView and
     * onDestroyView.
     */
    private var _binding: AddToReportBinding? = null
    /**
     * Throws if read while the view does not exist, so code that can run after onDestroyView, such
     * as delayed posts or load-state callbacks, checks _binding instead.
     */
    internal val binding: AddToReportBinding get() = _binding!!
    /**
     * Scoped to this fragment; the factory receives the fragment itself.
     */
    internal val model: AddToReportViewModel by viewModels { ItemListViewModelFactory(this) }
    internal lateinit var adapter: ItemPagingDataAdapter
    internal lateinit var filterAdapter: ItemsFilterAdapter<ItemFilter, ItemsFilterViewHolder<ItemFilter>>

    /**
     * The four period fields come from the arguments. A non-blank periodTokenId together with a
     * user report schedule locks the date filter to the pay period.
     */
    private var periodTokenId: String? = null
    private var periodStartDate: String? = null
    private var periodEndDate: String? = null
    private var periodFormattedDate: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AddToReportBinding.inflate(layoutInflater)

        // Arguments may be absent here, so each period value falls back to null.
        periodTokenId = arguments?.getString(PERIOD_TOKEN_ID)
        periodStartDate = arguments?.getString(PERIOD_START_DATE)
        periodEndDate = arguments?.getString(PERIOD_END_DATE)
        periodFormattedDate = arguments?.getString(PERIOD_FORMATTED_DATE)
        // The period is handed to the model before filters and buttons are built.
        model.setPayPeriodAttributes(periodTokenId, periodStartDate, periodEndDate)

        // requireArguments throws if the fragment was created without arguments. A missing key
        // defaults to trips, and any value other than INITIAL_STATE_TRIPS, not only
        // INITIAL_STATE_EXPENSES, selects expenses.
        val initialState = requireArguments().getInt(INITIAL_STATE, INITIAL_STATE_TRIPS)
        // itemType must be set before initFilters and initButtons run, because both read it to
        // choose the trip or expense variants.
        model.filterParams.itemType = if (initialState == INITIAL_STATE_TRIPS) "Trips" else "Expenses"

        initFilters()

        initButtons()
        initAdapter()

        // Runs on every checked change, including the programmatic one in onViewCreated, so
        // restoring the box from filterParams also updates the model without a click.
        binding.selectDeselectAllCheck.setOnCheckedChangeListener { _, isChecked ->
            model.setSelectDeselectAll(isChecked)
        }
        // A click additionally relabels the box, marks every item in the adapter and recomputes
        // the totals, which the change listener above does not do.
        binding.selectDeselectAllCheck.setOnClickListener {
            val isChecked = (it as CheckBox).isChecked
            CloudEventManager.getInstance().track("Add To Report Clicked Select All")
            it.setText(
                if (isChecked) R.string.deselect_all
                else R.string.select_all
            )
            model.setSelectDeselectAll(isChecked)
            adapter.setSelectOrDeselectAll(isChecked)
            setTotalSelected()
        }

        initSwipeToRefresh()

        // The add button shows the count and is enabled only while at least one item counts as
        // selected; a null context leaves the count label empty.
        model.totalSelectedCount.observe(viewLifecycleOwner) { totalSelected ->
            binding.add.text = getString(R.string.add_all_x, totalSelected)
            binding.add.isEnabled = totalSelected > 0
            binding.itemsSelectedCount.text = context?.resources?.getString(R.string.x_selected, totalSelected) ?: ""
        }
        // A null total is shown as zero with the two-decimal money pattern.
        model.selectedItemsTotalValue.observe(viewLifecycleOwner) { totalResultsValue ->
            binding.reportTotal.text =
                TripHelper.format(
                    context?.getString(R.string.money_format_pattern_two_decimal_points),
                    totalResultsValue ?: 0f
                )
        }
        model.isProcessingUserRequest().observe(viewLifecycleOwner, Observer {
            // Comparing to true treats a null value as not processing.
            if (it == true) showProgressProcessing() else dismissProgress()
        })
        // On success a confirmation is shown and the screen pops back; filterList serves only as
        // the view used to find the nav controller.
        model.isSuccess().observe(viewLifecycleOwner, Observer {
            if (it) {
                showAutoDismissibleConfirmation()
                Navigation.findNavController(binding.filterList).navigateUp()
            }
        })
        model.remoteAPIError.observe(viewLifecycleOwner, Observer {
            when (it) {
                // A null error closes any open alert, so clearing the error in the model also
                // clears the dialog.
                null -> dismissAlertDialog()
                is RemoteAPIError -> {
                    // Only the second and third components of the error are used, as title and
                    // description; the OK button does nothing beyond closing the dialog.
                    val (_, title, description) = it
                    alertDialog = UIHelper.showDialog(
                        context, title, description, getString(R.string.ok)
                    ) { _, _ ->
                    }
                }
            }
        })
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree; the load-state listener returns early once
        // this is null.
        _binding = null
    }

    /**
     * Recomputes the selected count and total value after a refresh or a select-all click and
     * writes both to the model LiveData, which updates the add button and total label.
     */
    private fun setTotalSelected() {
        // The select-all path is taken when select_all is true or null. Totals then come from
        // totalResultsCount and totalResultsValue on the first snapshot item rather than from the
        // loaded pages, and a null first item leaves the previous totals unchanged.
        if (model.filterParams.select_all != false) {
            // An empty adapter has no first item to read totals from, so both totals are forced to
            // zero.
            if (adapter.itemCount == 0) {
                model.totalSelectedCount.value = 0
                model.selectedItemsTotalValue.value = 0f
                return
            }
            adapter.snapshot().firstOrNull()?.let { firstItem ->
                model.totalSelectedCount.value = firstItem.totalResultsCount
                model.selectedItemsTotalValue.value = firstItem.totalResultsValue
            }
        } else {
            // Otherwise only the loaded snapshot is counted. For example, with three loaded trips
            // of which two are selected with deductions 1.5 and 2.0, the count is 2 and the value
            // is 3.5.
            var totalSelected = 0
            var totalValueOfSelectedItems = 0f
            adapter.snapshot().forEach { current ->
                if (current?.isSelected == true) {
                    totalSelected++
                }
                // Trips add their deduction and expenses their amount. An item whose class does
                // not match the current itemType is still counted when selected, but adds no
                // value.
                if (model.filterParams.itemType == "Trips") {
                    (current as? Trip)?.let { trip ->
                        if (trip.isSelected) totalValueOfSelectedItems += trip.deduction
                    }
                } else {
                    (current as? Transaction)?.let { transaction ->
                        if (transaction.isSelected) totalValueOfSelectedItems += transaction.amount
                    }
                }
            }
            model.totalSelectedCount.value = totalSelected
            // Only selected items add to the value; with nothing selected it is 0.
            if (totalSelected == 0) {
                model.selectedItemsTotalValue.value = 0f
            } else {
                model.selectedItemsTotalValue.value = totalValueOfSelectedItems
            }
        }
    }

    /**
     * Wires the add-item and add-to-report buttons; the label is chosen once here, while the click
     * handler reads itemType again when clicked.
     */
    private fun initButtons() {
        val isTrips = model.filterParams.itemType == "Trips"
        binding.addItem.setText(if (isTrips) R.string.new_trip else R.string.new_expense)
        binding.addItem.setOnClickListener {
            CloudEventManager.getInstance().track("Add To Report Clicked Add Item")
            // Reads the current itemType at click time, so switching the type filter after
            // creation changes which screen opens.
            if (model.filterParams.itemType == "Trips") {
                // The activity-scoped instance is shared with other fragments of the same
                // activity; it is reset before navigating, and the report and period are passed as
                // arguments.
                val tripViewModel = ViewModelProvider(requireActivity()).get(TripViewModel::class.java)
                tripViewModel.reset()
                val bundle = Bundle()
                bundle.putString(REPORT_TOKEN_ID, model.reportTokenId)
                bundle.putString(PERIOD_START_DATE, periodStartDate)
                bundle.putString(PERIOD_END_DATE, periodEndDate)
                Navigation.findNavController(it)
                    .navigate(R.id.nav_trip, bundle)
            } else {
                // The expense branch follows the same steps as the trip branch and also sets the
                // TRANSACTION_TYPE flag to true.
                val transactionViewModel = ViewModelProvider(requireActivity()).get(TransactionViewModel::class.java)
                transactionViewModel.reset()
                val bundle = Bundle()
                bundle.putBoolean(TransactionFragment.TRANSACTION_TYPE, true)
                bundle.putString(REPORT_TOKEN_ID, model.reportTokenId)
                bundle.putString(PERIOD_START_DATE, periodStartDate)
                bundle.putString(PERIOD_END_DATE, periodEndDate)
                Navigation.findNavController(binding.add)
                    .navigate(R.id.nav_transaction, bundle)
            }
        }
        binding.add.setOnClickListener {
            CloudEventManager.getInstance().track("Add To Report Clicked Add All")
            // Only a purpose outside the user's work purposes has to be reclassified first
            val shouldShowSelector =
                InstanceData.getUser()?.workPurposes?.contains(model.filterParams.purpose) == false
            if (!shouldShowSelector) {
                addToReport(model.filterParams.purpose)
            } else {
                // Every work purpose label becomes an unselected option with its icon, looked up
                // against the user's custom purposes.
                val workPurposes = ArrayList<ItemsFilterOption>()
                UIHelper.getWorkPurposesLabels(
                    requireContext(),
                    InstanceData.getUser()
                ).forEach { workPurpose ->
                    workPurposes.add(
                        ItemsFilterOption(
                            name = workPurpose,
                            selected = false,
                            iconId = UIHelper.getPurposeIcon(
                                requireContext(),
                                workPurpose,
                                InstanceData.getUser()?.customPurposes
                            )
                        ))
                }
                val dialog = OptionsSelectorDialog.newInstance(
                    options = workPurposes,
                    titleString = getString(R.string.classify_as_work_to_add_to_report),
                    subtitleString = getString(R.string.classify_as_work_to_add_to_report_description),
                    showReset = false,
                    listener = ReportItemSelectedListener(this)
                )
                // The dialog is shown only while the fragment is attached to an activity.
                activity?.let {
                    dialog.show(
                        it.supportFragmentManager,
                        "OptionsSelectorDialog"
                    )
                }
            }
        }
    }

    /**
     * Sends the chosen purpose and the adapter's current snapshot of loaded items to the model.
     */
    internal fun addToReport(purpose: String?) {
        model.addToReportByPurpose(purpose, adapter.snapshot())
    }

    /**
     * Builds the filter chip row from the current itemType, falling back to trips when none is
     * set, and sets up the click handling for each chip type.
     */
    private fun initFilters() {
        filterAdapter = ItemsFilterAdapter(
            getInitialFilters(model.filterParams.itemType ?: "Trips"),
            object : ItemCreator<ItemFilter, ItemsFilterViewHolder<ItemFilter>> {
                override fun <T> onCreate(parent: ViewGroup): ItemsFilterViewHolder<ItemFilter> =
                    ItemsFilterViewHolder.create(parent)
            }
        )

        // Runs after the adapter exists, because it reads filterAdapter.filters.
        addClearButtonIfNeeded()
        // itemFilter.first is the tapped ItemFilter, and its type picks the dialog. The dialog is
        // built here and shown once at the end; branches that set it to null show nothing.
        filterAdapter.onItemSelected = { itemFilter ->
            val dialogFragment: BottomSheetDialogFragment?
            val selectableItems = ArrayList<ItemsFilterOption>()
            CloudEventManager.getInstance()
                .track("Add To Report Clicked Filter", "Item Filter", itemFilter.first.value)
            when (itemFilter.first.type) {
                // Type 0 offers trips or expenses, and the entry matching the chip's current text
                // is marked selected.
                0 -> {
                    listOf(getString(R.string.trips), getString(R.string.expenses)).forEach { item ->
                        selectableItems.add(
                            ItemsFilterOption(
                                name = item,
                                selected = itemFilter.first.value == item
                            )
                        )
                    }
                    dialogFragment = OptionsSelectorDialog.newInstance(
                        options = selectableItems,
                        titleString = getString(R.string.select_item_type_title),
                        showReset = true,
                        listener = ItemTypeFilterListener(this, itemFilter)
                    )
                }

                // Type 2 is the date range. With a report schedule and a non-blank period token
                // the range is fixed to the pay period, so the user is instead offered a way to
                // leave and create a new report.
                2 -> {
                    val user = InstanceData.getUser()
                    if (user != null && user.hasReportSchedule()
                        && !(periodTokenId == null || periodTokenId?.isBlank() == true)
                    ) {
                        val isTrip = model.filterParams.itemType == "Trips"
                        val title =
                            if (isTrip) getString(R.string.add_trip_to_report_date_range_title)
                            else getString(R.string.add_expenses_to_report_date_range_title)
                        val description =
                            if (isTrip) getString(R.string.add_trip_to_report_date_range_subtitle)
                            else getString(R.string.add_expense_to_report_date_range_subtitle)
                        val positiveText = getString(R.string.create_new_report)
                        val negativeText =
                            if (isTrip) getString(R.string.back_to_add_trips)
                            else getString(R.string.back_to_add_expenses)

                        dialogFragment = MessageBottomFragment.newInstance(
                            title = title,
                            subtitle = description,
                            btnPrimaryText = positiveText,
                            btnSecondaryText = negativeText,
                            primaryAction = {
                                InstanceData.getUser()?.let { currentUser ->
                                    val navController = Navigation.findNavController(binding.root)
                                    // Pops back to the user's report destination and keeps that
                                    // destination on the stack; nothing happens if the user is
                                    // gone.
                                    navController.popBackStack(currentUser.reportNavDirection, false)
                                }
                            },
                            secondaryAction = {},
                            optionalMessage = if (periodFormattedDate != null) Pair(getString(R.string.report_period), periodFormattedDate!!) else null
                        )
                    } else {
                        CloudEventManager.getInstance().track("Filter Dates")
                        // Each label gets its computed range as the description; Custom falls
                        // through to the current range or the Choose Date text in getDateRange.
                        val dateRangesLabel = listOf(
                            "This Month", "Last Month", "This Week",
                            "Last Week", "Last Two Weeks", "Custom"
                        )
                        dateRangesLabel.forEach { item ->
                            selectableItems.add(
                                ItemsFilterOption(
                                    name = item,
                                    selected = itemFilter.first.value == item,
                                    description = getDateRange(item)
                                )
                            )
                        }
                        dialogFragment = OptionsSelectorDialog.newInstance(
                            options = selectableItems,
                            titleString = getString(R.string.select_date_title),
                            showReset = true,
                            listener = DateRangeFilterListener(this, itemFilter, Ref.ObjectRef()),
                            onResetListener = DateResetListener(this, itemFilter)
                        )
                    }
                }

                // Start place and end place share one favorite places dialog; the listeners
                // receive itemFilter, so they can tell the two apart.
                3, 4 -> {
                    CloudEventManager.getInstance().track("Filter Favorite Place")
                    dialogFragment = FavoritePlacesDialogFragment(
                        PlaceSelectedFilterListener(itemFilter, this), PlaceFilterResetListener(itemFilter, this)
                    )
                }

                5 -> {
                    CloudEventManager.getInstance().track("Filter Bank Account")
                    // The bank account names are the map keys; the option matching the chip's
                    // current text is marked selected.
                    model.getBankAccounts().keys.forEach { item ->
                        selectableItems.add(
                            ItemsFilterOption(
                                name = item,
                                selected = itemFilter.first.value == item
                            )
                        )
                    }
                    dialogFragment = OptionsSelectorDialog.newInstance(
                        options = selectableItems,
                        titleString = getString(R.string.bank_account),
                        showReset = true,
                        listener = BankAccountFilterListener(this, itemFilter),
                        onResetListener = BankAccountResetListener(this, itemFilter)
                    )
                }

                6 -> {
                    CloudEventManager.getInstance().track("Filter Category")
                    // Each category is listed by name, with its code as the description.
                    model.getCategories().forEach { item ->
                        selectableItems.add(
                            ItemsFilterOption(
                                name = item.name,
                                selected = itemFilter.first.value == item.name,
                                description = item.code
                            )
                        )
                    }
                    dialogFragment = OptionsSelectorDialog.newInstance(
                        options = selectableItems,
                        titleString = getString(R.string.category),
                        showReset = true,
                        listener = CategoryFilterListener(this, itemFilter),
                        onResetListener = CategoryResetListener(this, itemFilter)
                    )
                }

                1 -> {
                    // Type 1 is the purpose. All is offered only to team members, Unclassified is
                    // always offered, and every purpose label follows.
                    val purposes = InstanceData.getUser()?.customPurposes
                    // Matches both the literal value and the localized string, so a stored English
                    // value still marks the entry as selected.
                    val isAllSelected = (itemFilter.first.value == "All" || itemFilter.first.value == getString(R.string.all))
                    if (InstanceData.getUser()?.isTeamMember == true) {
                        selectableItems.add(
                            ItemsFilterOption(
                                name = getString(R.string.all),
                                selected = isAllSelected,
                                iconId = UIHelper.getPurposeIcon(
                                    requireContext(),
                                    getString(R.string.all),
                                    purposes
                                )
                            )
                        )
                    }
                    val isUnclassifiedSelected =
                        (itemFilter.first.value == "Unclassified" || itemFilter.first.value == getString(R.string.str_unclassified))
                    selectableItems.add(
                        ItemsFilterOption(
                            name = getString(
                                R.string.str_unclassified
                            ),
                            selected = isUnclassifiedSelected,
                            iconId = UIHelper.getPurposeIcon(
                                requireContext(),
                                getString(R.string.str_unclassified),
                                purposes
                            )
                        )
                    )
                    // The non-null assertion throws if no user is signed in when the purpose chip
                    // is tapped.
                    UIHelper.getAllPurposesLabels(
                        requireContext(),
                        InstanceData.getUser()!!
                    ).forEach { item ->
                        selectableItems.add(
                            ItemsFilterOption(
                                name = item,
                                selected = itemFilter.first.value == item,
                                iconId = UIHelper.getPurposeIcon(
                                    requireContext(),
                                    item,
                                    purposes
                                )
                            )
                        )
                    }
                    dialogFragment = OptionsSelectorDialog.newInstance(
                        options = selectableItems,
                        titleString = getString(R.string.select_purpose_title),
                        showReset = true,
                        listener = FilterOptionSelectedListener(this, itemFilter),
                        onResetListener = UnclassifiedResetListener(this, itemFilter)
                    )
                }

                // Type 7 is the clear button. It resets every filter param, forces trips, and asks
                // the model to show results for the reset params.
                7 -> {
                    CloudEventManager.getInstance().track("Add To Report Clicked Clear Filters")
                    model.resetFilterParams()
                    model.filterParams.itemType = "Trips"
                    model.showPlaces(model.filterParams)
                    // After 500 ms the chips are rebuilt for trips, which drops the clear button,
                    // and the add-item label is restored. The activity and the nullable binding
                    // guard against the view being gone by then.
                    binding.addItem.postDelayed({
                        activity?.let {
                            filterAdapter.replaceAll(getInitialFilters("Trips"))
                            _binding?.addItem?.setText(R.string.title_activity_add_trip)
                        }
                    }, 500)
                    dialogFragment = null
                }

                else -> dialogFragment = null
            }
            activity?.let {
                dialogFragment?.show(it.supportFragmentManager, "OptionsSelectorDialog")
            }
        }

        // The chips scroll horizontally, in left-to-right order.
        binding.filterList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.filterList.adapter = filterAdapter
    }

    /**
     * With a list from getInitialFilters the item-type entry is always customized, so this check
     * passes; addClearFilterButton then decides whether to insert the button.
     */
    internal fun addClearButtonIfNeeded() {
        if (filterAdapter.filters.any { it.isCustomized }) {
            addClearFilterButton()
        }
    }

    companion object {
        /**
         * Argument keys and values read in onCreateView and passed on when navigating.
         */
        const val REPORT_TOKEN_ID = "REPORT_TOKEN_ID"
        const val INITIAL_STATE = "INITIAL_STATE"
        const val INITIAL_STATE_TRIPS = 1
        const val INITIAL_STATE_EXPENSES = 2
        const val PERIOD_TOKEN_ID = "PERIOD_TOKEN_ID"
        const val PERIOD_START_DATE = "PERIOD_START_DATE"
        const val PERIOD_END_DATE = "PERIOD_END_DATE"
        const val PERIOD_FORMATTED_DATE = "PERIOD_FORMATTED_DATE"
        const val REPORT_TOTAL = "REPORT_TOTAL"

        // Filter types: 0 item type, 1 purpose, 2 date range, 3 start place,
        // 4 end place, 5 bank account, 6 category, 7 clear button
        val TRIPS_FILTER = arrayListOf(1, 2, 3, 4)

        /**
         * Transactions replace the start and end place filters (3, 4) with bank account (5) and
         * category (6). Neither list contains type 0, which getInitialFilters adds on its own.
         */
        val TRANSACTIONS_FILTER = arrayListOf(1, 2, 5, 6)
    }

    /**
     * position indexes filterAdapter.filters, which includes the clear button at index 0 when it
     * is present. The entry is changed in place and redrawn, and the model's filterParams are
     * passed to showPlaces.
     */
    internal fun updateFilterItem(filterValue: String, position: Int, isCustomized: Boolean) {
        val currentFilterItem = filterAdapter.filters[position]
        currentFilterItem.value = filterValue
        currentFilterItem.isCustomized = isCustomized
        filterAdapter.notifyItemChanged(position)
        model.showPlaces(model.filterParams)

        // A customized filter makes sure the clear button exists.
        if (isCustomized) {
            addClearFilterButton()
        } else {
            // The item-type entry is always customized, so a count of at most one means nothing
            // else is. The button is removed only if index 0 holds the empty-valued clear entry.
            val count = filterAdapter.filters.count { it.isCustomized }
            if (count <= 1 && filterAdapter.filters[0].value.isEmpty()) {
                filterAdapter.removeAt(0)
            }
        }
    }

    private fun addClearFilterButton() {
        // The clear button is the only entry built here with an empty value, so a non-empty value
        // at index 0 means it is absent; this prevents a second button.
        if (filterAdapter.filters[0].value.isNotEmpty()) {
            filterAdapter.add(0, ItemFilter(7, value = ""))
            binding.filterList.scrollToPosition(0)
        }
    }

    /**
     * Maps a date label to the text shown under it in the date dialog. Unknown labels, including
     * Custom, show the current range once a start day is set, and Choose Date otherwise.
     */
    private fun getDateRange(item: String): String? {
        return when (item) {
            "This Month" -> FilterParams.thisMonthDateRange()
            "Last Month" -> FilterParams.lastMonthDateRange()
            "This Year" -> FilterParams.thisYearDateRange()
            "Last Year" -> FilterParams.lastYearDateRange()
            "This Week" -> FilterParams.thisWeekDateRange()
            "Last Week" -> FilterParams.lastWeekDateRange()
            "Last Two Weeks" -> FilterParams.lastTwoWeeksDateRange()
            else -> {
                if (model.filterParams.startDay?.isNotEmpty() == true) {
                    model.filterParams.getCurrentDateRange()
                } else "Choose Date"
            }
        }
    }

    /**
     * Gives a chip's starting text: the value stored in filterParams if there is one, otherwise
     * the default prompt for that type.
     */
    private fun getInitialFilterOption(filterType: Int): String {
        return when (filterType) {
            0 -> model.filterParams.itemType ?: getDefaultFilterOption(filterType)
            // An income source, if set, takes precedence over the purpose.
            1 -> model.filterParams.incomeSource
                ?: model.filterParams.purpose
                ?: getDefaultFilterOption(filterType)
            2 -> model.filterParams.dateRange ?: getDefaultFilterOption(filterType)
            3 -> model.filterParams.startPlaceName ?: getDefaultFilterOption(filterType)
            4 -> model.filterParams.endPlaceName ?: getDefaultFilterOption(filterType)
            5 -> model.filterParams.institution_account_name ?: getDefaultFilterOption(filterType)
            6 -> model.filterParams.category ?: getDefaultFilterOption(filterType)
            else -> ""
        }
    }

    /**
     * Returns the prompt a filter shows when nothing is chosen; getInitialFilters compares against
     * it to decide isCustomized. Type 0 returns the literal Trips, not a string resource.
     */
    internal fun getDefaultFilterOption(filterType: Int): String {
        return when (filterType) {
            0 -> "Trips"
            1 -> getString(R.string.str_unclassified)
            2 -> getString(R.string.select_date_title)
            3 -> getString(R.string.choose_start_place)
            4 -> getString(R.string.choose_end_place)
            5 -> getString(R.string.choose_bank_account)
            6 -> getString(R.string.choose_category)
            else -> ""
        }
    }

    /**
     * The result always starts with the item-type chip, marked customized, and then lists the
     * type's filters in the order of TRIPS_FILTER or TRANSACTIONS_FILTER.
     */
    internal fun getInitialFilters(itemType: String): ArrayList<ItemFilter> {
        val user = InstanceData.getUser()
        val initialFilters = arrayListOf<ItemFilter>().apply {
            add(
                ItemFilter(
                    type = 0,
                    value = if (itemType == "Trips") getString(R.string.trips) else getString(R.string.expenses),
                    isCustomized = true
                )
            )
        }
        (if (itemType == "Trips") TRIPS_FILTER else TRANSACTIONS_FILTER).forEach {
            // The locked date chip shows the period as start, a spaced hyphen, then end, and
            // counts as customized.
            if (it == 2
                && user?.hasReportSchedule() == true
                && !(periodTokenId == null || periodTokenId?.isBlank() == true)
            ) {
                initialFilters.add(
                    ItemFilter(
                        it,
                        value = "$periodStartDate - $periodEndDate",
                        isCustomized = true
                    )
                )
            } else if (it != 0) {
                // A filter counts as customized only when its text differs from the default. For
                // example, a start place with no name stored yields the Choose Start Place text
                // and is not customized.
                val item = getInitialFilterOption(it)
                initialFilters.add(
                    ItemFilter(
                        it,
                        isCustomized = item != getDefaultFilterOption(it),
                        value = item
                    )
                )
            }
        }
        return initialFilters
    }

    /**
     * Creates the paging adapter, wraps it with load-state header and footer rows, and starts the
     * collectors and the load-state listener.
     */
    private fun initAdapter() {
        adapter = ItemPagingDataAdapter()
        // it.first is the item that was tapped; the model records the selection change.
        adapter.onItemSelected = {
            model.onItemSelected(it.first)
        }

        binding.list.adapter = adapter.withLoadStateHeaderAndFooter(
            header = ItemLoadStateAdapter(adapter),
            footer = ItemLoadStateAdapter(adapter)
        )

        // Each collector runs in its own coroutine while the view lifecycle is at least CREATED
        // and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                LoadStateCollector(this@ItemListFragment).collect()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                PostsCollector(this@ItemListFragment).collect()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                RefreshScroller(this@ItemListFragment).collect()
            }
        }

        // This listener can fire after the view is gone, hence the _binding check.
        adapter.addLoadStateListener { loadState ->
            if (_binding == null) return@addLoadStateListener
            // Totals and the empty state are recomputed only after a refresh finishes, because the
            // snapshot is complete only then.
            if (loadState.refresh is LoadState.NotLoading) {
                setTotalSelected()
                showOrHideEmptyState()
            }
            binding.progress.isVisible = loadState.refresh is LoadState.Loading
            val errorState = loadState.refresh is LoadState.Error
            // The error flag is posted only when it differs from the current value, so observers
            // do not rerun for an unchanged state.
            if (errorState != model.networkError.value) {
                model.networkError.postValue(errorState)
            }
        }
    }

    /**
     * Hook that does nothing here and runs after each finished refresh; subclasses can override it
     * to show their own empty state.
     */
    open fun showOrHideEmptyState() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A network error hides the list and shows the empty-state view with connectivity texts.
        // When it clears, the list and the empty-state view swap back, but the texts are left as
        // they were.
        model.networkError.observe(viewLifecycleOwner) {
            binding.list.isGone = it
            binding.emptyState.isVisible = it
            if (it) {
                binding.emptyStateTitle.setText(R.string.network_activity_no_connectivity)
                binding.emptyStateDescription.setText(R.string.error_generic)
            }
        }
        // A null select_all restores the box as unchecked; a change here also triggers the
        // checked-change listener set in onCreateView.
        binding.selectDeselectAllCheck.isChecked = model.filterParams.select_all == true
    }

    private fun initSwipeToRefresh() {
        // A pull-to-refresh reloads the paging data from the start, which then runs the refresh
        // branch of the load-state listener.
        binding.swipeRefresh.setOnRefreshListener {
            adapter.refresh()
        }
    }

    /**
     * Hides all twelve of these actions while this screen is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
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
    }
}
