package com.galsatix.filters

import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.FilterParams
import com.galsatix.models.Place
import com.galsatix.reports.ItemFilter
import com.galsatix.reports.ItemsFilterAdapter
import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.OnItemSelectedListener
import com.galsatix.reports.OnResetListener
import com.galsatix.reports.OptionsSelectorDialog
import com.galsatix.summaryview.SummaryViewAdapter
import com.galsatix.ui.fragments.BaseListFragment
import com.galsatix.utils.getTimeInFormat
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Calendar
import timber.log.Timber

abstract class BaseListFiltersFragment : BaseListFragment() {
    @BindView(R.id.filter_list)
    @JvmField
    var filterList: RecyclerView? = null

    private var filterAdapter: ItemsFilterAdapter<ItemFilter, FilterViewHolder>? = null

    private var summaryAdapter: SummaryViewAdapter? = null


    protected fun initFilters() {
        // Creates the view holder for each filter chip
        filterAdapter = ItemsFilterAdapter(getInitialFilters()) { parent -> FilterViewHolder(parent) }
        addClearButtonIfNeeded()
        filterAdapter?.setOnItemSelected { filterType ->
            val options = arrayListOf<ItemsFilterOption>()
            CloudEventManager.getInstance().track("Trips Clicked Filter", "Item Filter", filterType.first.value)
            when (filterType.first.type) {
                // Date range filter
                2 -> {
                    createDateFilter(filterType, options)
                }

                // Purpose filter
                1 -> {
                    createPurposeSelector(filterType)
                }

                // Clear filters button
                7 -> {
                    onClearFilterButtonClicked()
                    // The clear button opens no dialog.
                    null
                }

                // Places filter
                8 -> {
                    createPlacesFilterSelector(filterType)
                }

                else -> null
            }?.let { optionsFragment ->
                activity?.let { optionsFragment.show(it.supportFragmentManager, "OptionsSelectorDialog") }
            }
        }
        // The filter chips scroll horizontally.
        filterList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        filterList?.adapter = filterAdapter
    }


    private fun createPlacesFilterSelector(filterType: Pair<ItemFilter, Int>): FilterPlacesDialogFragment {
        CloudEventManager.getInstance().track("Filter Favorite Place")
        val placesModel = ViewModelProvider(requireActivity())[FilterByPlacesViewModel::class.java]
        placesModel.setPlaces(filterParams.startPlace, filterParams.endPlace)
        // The dialog and this fragment share the activity-scoped model, so places chosen in the
        // dialog arrive here.
        placesModel.places.observe(viewLifecycleOwner) { result ->

            val startPlace = result.first
            val endPlace = result.second
            // This also writes the places into filterParams. The chip shows the count of set
            // places, such as "2" when both are set, or the default label when neither is.
            val filterCounts = getPlacesFilterCount(startPlace, endPlace)

            updateFilterItem(
                filterValue = if (filterCounts > 0) filterCounts.toString()
                else getDefaultFilterOption(filterType.first.type),
                position = filterType.second,
                isCustomized = filterCounts > 0
            )
            val filterTypes = arrayListOf<String>()
            if (startPlace != null) filterTypes.add("start")
            if (endPlace != null) filterTypes.add("end")

            // With both places set this sends "start, end"; with neither it sends an empty string.
            CloudEventManager.getInstance().track("Filter Favorite Place", "type" to filterTypes.joinToString())

            model.filterParams.startPlaceTokenId = startPlace?.tokenId
            model.filterParams.endPlaceTokenId = endPlace?.tokenId
            model.filterParams.startPlaceName = startPlace?.name
            model.filterParams.endPlaceName = endPlace?.name
            setFilterParams(filterParams)
            refreshData(model.filterParams)
        }
        return FilterPlacesDialogFragment()
    }

    /**
     * Returns 0 to 2. Every call overwrites both start and end fields, so passing null clears that
     * side.
     */
    fun getPlacesFilterCount(startPlace: Place?, endPlace: Place?): Int {
        var filterCounts = 0

        if (startPlace != null) {
            filterCounts += 1
            filterParams.startPlaceTokenId = startPlace.tokenId
            filterParams.startPlace = startPlace
        } else {
            filterParams.startPlaceTokenId = null
            filterParams.startPlace = null
        }
        if (endPlace != null) {
            filterCounts += 1
            filterParams.endPlaceTokenId = endPlace.tokenId
            filterParams.endPlace = endPlace
        } else {
            filterParams.endPlaceTokenId = null
            filterParams.endPlace = null
        }
        return filterCounts
    }

    open fun refreshData(filterParams: FilterParams) {
        Timber.d("refreshData")
        // Skips the reload only when nothing is refreshing, no list refresh is pending and the
        // params match the ones already loaded.
        if (!isRefreshing && !tripListViewModel.isListRefreshRequired && FilterParams.areEqual(model.currentFilterParams, filterParams)) {
            return
        }
        filterParams.isRefreshing = this.isRefreshing

        // Multi-selection mode is left before the list is reloaded underneath it.
        if (tripListViewModel.isSelectionMode) {
            backPressedCallback?.handleOnBackPressed()
        }
        model.refreshData = true
        model.filterParams = filterParams
        // The summary list is emptied first so old pages aren't shown while the new query loads.
        summaryAdapter?.submitData(this@BaseListFiltersFragment.lifecycle, PagingData.empty())
        model.refresh(filterParams)

        if (tripListViewModel.isListRefreshRequired) {
            tripListViewModel.getSummaryChart(this.filterParams)
        }
    }


    private fun createDateFilter(filterType: Pair<ItemFilter, Int>, options: ArrayList<ItemsFilterOption>): OptionsSelectorDialog {
        val dateRanges = arrayListOf("This Week",
                "This Month",
                "This Year",
                "Last Week",
                "Last Month",
                "Last Year",
                "Custom")

        dateRanges.forEach {
            // The list shows names such as "This Year", while the chip compares against display
            // labels, which for this year and last year are the actual date ranges.
            getDateRange(it)?.let { name ->
                options.add(ItemsFilterOption(name = name, isSelected = filterType.first.value == getDateRangeDisplayLabel(it)))
            }
        }
        return OptionsSelectorDialog.newInstance(options, getString(R.string.filter_date_range), isSubTitleProvided = false, isSearchVisible = true,
                onItemSelectedListener = object : OnItemSelectedListener<ItemsFilterOption> {
                    override fun onItemSelected(item: ItemsFilterOption) {
                        getDateRangeType(item.name)?.let {
                            // Custom ranges go through the date picker and are applied only when
                            // its positive button is pressed.
                            if (it == "Custom") {
                                CloudEventManager.getInstance().track("Filter Dates", "type" to "custom")

                                showDateRangePickerWithDefault(item = item, itemFilter = filterType)
                            } else {
                                CloudEventManager.getInstance().track("Filter Dates", "type" to item.name)

                                model.filterParams.dateRangeItem = item.name
                                model.filterParams.dateRange = getDateRangeDisplayLabel(it)
                                updateFilterItem(
                                        filterValue = model.filterParams.dateRange ?: item.name,
                                        position = filterType.second,
                                        isCustomized = it != getDefaultFilterOption(filterType.first.type)
                                )
                                setFilterParams(model.filterParams)
                                refreshData(model.filterParams)
                            }
                        }
                    }
                }, onResetListener = object : OnResetListener {
            override fun onReset() {
                // Resetting restores the chip's default label and marks it as not customized.
                model.filterParams.resetDateFilter()
                updateFilterItem(
                        filterValue = getDefaultFilterOption(filterType.first.type),
                        position = filterType.second,
                        isCustomized = false
                )
                refreshData(model.filterParams)
            }
        })

    }

    private fun getDateRangeDisplayLabel(item: String?): String {
        return when (item) {
            "This Week" -> getString(R.string.this_week)
            "This Month" -> getString(R.string.this_month)
            "This Year" -> FilterParams.thisYearDateRange()
            "Last Week" -> getString(R.string.last_week)
            "Last Month" -> getString(R.string.last_month)
            "Last Year" -> FilterParams.lastYearDateRange()
            "Custom" -> getString(R.string.custom)
            else -> if (!filterParams.startDay.isNullOrEmpty()) filterParams.currentDateRange else getString(R.string.custom)
        }
    }

    open fun showDateRangePickerWithDefault(item: ItemsFilterOption?, itemFilter: Pair<ItemFilter, Int>?) {
        val cal = Calendar.getInstance()
        val startCal = Calendar.getInstance()
        startCal?.set(filterParams.startYear?.toInt() ?: Calendar.getInstance().get(Calendar.YEAR),
                filterParams.startMonth?.toInt() ?: Calendar.JANUARY,
                filterParams.startDay?.toInt()?.minus(1) ?: 1)

        // With no stored end, the range ends on today.
        cal?.set(filterParams.endYear?.toInt() ?: Calendar.getInstance().get(Calendar.YEAR),
                filterParams.endMonth?.toInt() ?: Calendar.getInstance().get(Calendar.MONTH),
                filterParams.endDay?.toInt()?.minus(1)
                        ?: Calendar.getInstance().get(Calendar.DATE))

        val builder = MaterialDatePicker.Builder.dateRangePicker()
                .setSelection(androidx.core.util.Pair(startCal?.timeInMillis, cal?.timeInMillis))
        val picker = builder.build()
        picker.show(activity?.supportFragmentManager!!, "DateRangePicker")

        picker.addOnPositiveButtonClickListener {
            val dateStr = picker.headerText
            // The positive button is taken to always come with both ends of the range selected.
            cal?.timeInMillis = picker.selection?.second!!
            startCal?.timeInMillis = picker.selection?.first!!
            // Both dates shift forward one day to undo the minus(1) applied when the picker was
            // opened.
            cal?.add(Calendar.DATE, 1)
            startCal?.add(Calendar.DATE, 1)
            model.filterParams.setStartAndEndDate(cal!!, startCal!!)
            item?.let {
                updateFilterItem(
                        filterValue = dateStr ?: it.name,
                        position = itemFilter?.second ?: 1,
                        isCustomized = true
                )
            }
            // This gives "MMM dd - MMM dd", for example "Mar 03 - Mar 09".
            teamTopBarLabel.text = "${startCal.getTimeInFormat("MMM dd")} - ${cal.getTimeInFormat("MMM dd")}"
            refreshData(model.filterParams)
            tripListViewModel.getSummaryChart(model.filterParams)
        }
    }


    protected fun updateFilterItem(filterValue: String, position: Int, isCustomized: Boolean) {

        filterAdapter?.let { adapter ->
            if (adapter.itemCount <= position) return@updateFilterItem

            val filter: ItemFilter = adapter.filters[position]
            filter.value = filterValue
            filter.isCustomized = isCustomized
            adapter.notifyItemChanged(position)

            if (isCustomized)
                addClearFilterButton()
            else {
                val count = adapter.filters.count { item -> item.isCustomized }
                // Removes the clear button at index 0, which has an empty value, once at most one
                // filter is still customized.
                if (count <= 1 && adapter.filters[0].value.isEmpty())
                    adapter.removeAt(0)
            }

        }
    }

    protected fun addClearButtonIfNeeded() {
        Timber.d("addClearButtonIfNeeded called")
        if (filterAdapter?.filters?.any { it.isCustomized } == true) {
            addClearFilterButton()
        }
    }

    private fun addClearFilterButton() {
        filterAdapter?.let { adapter ->
            // Type 7 is the clear filters button
            if (adapter.filters[0].type != 7) {
                adapter.add(0, ItemFilter(type = 7, ""))
                filterList?.scrollToPosition(0)
            }
        }
    }

    private fun getDateRange(item: String?): String? {
        return when (item) {
            "This Week" -> getString(R.string.this_week)
            "This Month" -> getString(R.string.this_month)
            "This Year" -> getString(R.string.this_year)
            "Last Week" -> getString(R.string.last_week)
            "Last Month" -> getString(R.string.last_month)
            "Last Year" -> getString(R.string.last_year)
            "Custom" -> getString(R.string.custom)
            else -> if (!filterParams.startDay.isNullOrEmpty()) filterParams.currentDateRange else getString(R.string.custom)
        }
    }

}
