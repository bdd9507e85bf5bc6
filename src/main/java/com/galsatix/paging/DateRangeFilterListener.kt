/*
 * Applies a date filter option, either from a named preset or from a custom range the user picks.
 * Presets set the range on the model's filter parameters directly, store the name as dateRange and
 * update the filter entry at once. Any other name opens a Material date range picker seeded from
 * the stored start and end fields. The model and filter entry then change only in the picker's
 * confirm callback, which also writes the picker's header text into the shared dateFilterLabel
 * reference.
 */
package com.galsatix.paging

import com.galsatix.reports.ItemFilter
import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.OnItemSelectedListener
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Calendar
import kotlin.jvm.internal.Ref

class DateRangeFilterListener(
    private val fragment: ItemListFragment,
    private val itemFilter: Pair<ItemFilter, Int>,
    private val dateFilterLabel: Ref.ObjectRef<String?>
) : OnItemSelectedListener<ItemsFilterOption> {

    override fun onItemSelected(item: ItemsFilterOption) {
        // Preset names must match these strings exactly; every other name falls through to the
        // picker branch.
        when (item.name) {
            "This Week" -> fragment.model.filterParams.setToThisWeek()
            "Last Week" -> fragment.model.filterParams.setToLastWeek()
            "Last Two Weeks" -> fragment.model.filterParams.setToLastTwoWeeks()
            "This Month" -> fragment.model.filterParams.setToThisMonth()
            "Last Month" -> fragment.model.filterParams.setToLastMonth()
            "This Year" -> fragment.model.filterParams.setToCurrentYear()
            "Last Year" -> fragment.model.filterParams.setToLastYear()
            else -> {
                // Both calendars begin at the current instant, so the time of day stays as now and
                // only the day, month and year are overwritten below.
                val end = Calendar.getInstance()
                val start = Calendar.getInstance()

                // Reverse the one-day offset applied when a range is picked
                start?.set(
                    Calendar.DAY_OF_MONTH,
                    fragment.model.filterParams.startDay?.toInt()?.minus(1)
                        ?: 1
                )
                // Stored months go straight into Calendar.MONTH, where January is 0; with nothing
                // stored the start is 1 January of this year. A stored startDay of 1 becomes day
                // 0, which a lenient Calendar rolls back to the last day of the previous month.
                start?.set(Calendar.MONTH, fragment.model.filterParams.startMonth?.toInt() ?: 0)
                start?.set(
                    Calendar.YEAR,
                    fragment.model.filterParams.startYear?.toInt()
                        ?: Calendar.getInstance().get(Calendar.YEAR)
                )
                // With no stored end fields, the end defaults to today's date.
                end?.set(
                    Calendar.DAY_OF_MONTH,
                    fragment.model.filterParams.endDay?.toInt()?.minus(1)
                        ?: Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                )
                end?.set(
                    Calendar.MONTH,
                    fragment.model.filterParams.endMonth?.toInt()
                        ?: Calendar.getInstance().get(Calendar.MONTH)
                )
                end?.set(
                    Calendar.YEAR,
                    fragment.model.filterParams.endYear?.toInt()
                        ?: Calendar.getInstance().get(Calendar.YEAR)
                )

                // The picker opens with the seeded start and end preselected, given as epoch
                // milliseconds.
                val dateRangePickerBuilder = MaterialDatePicker.Builder
                    .dateRangePicker()
                    .setSelection(
                        androidx.core.util.Pair(
                            start?.timeInMillis,
                            end?.timeInMillis
                        )
                    )

                val dateRangePicker = dateRangePickerBuilder.build()
                // The !! throws if the fragment has no activity at this moment.
                dateRangePicker.show(
                    fragment.activity?.supportFragmentManager!!,
                    "DateRangePicker"
                )

                // Only a confirm runs this; dismissing the picker leaves the model and the filter
                // entry unchanged.
                dateRangePicker.addOnPositiveButtonClickListener {
                    dateFilterLabel.element = dateRangePicker.headerText
                    // The picked range overwrites the seeded calendars; the !! throws if the
                    // selection is null.
                    start?.timeInMillis = dateRangePicker.selection?.first!!
                    end?.timeInMillis = dateRangePicker.selection?.second!!

                    // Shift both picked dates forward by one day
                    start?.add(Calendar.DAY_OF_MONTH, 1)
                    end?.add(Calendar.DAY_OF_MONTH, 1)

                    // A pick of 3 to 9 March is stored as 4 to 10 March, and the seeding above
                    // turns it back into 3 to 9 when the picker reopens.
                    fragment.model.filterParams.setStartAndEndDate(start!!, end!!)
                    // The flag is always true for a custom range, and the label falls back to the
                    // option name when the header text is null.
                    fragment.updateFilterItem(
                        dateFilterLabel.element ?: item.name,
                        itemFilter.second,
                        true
                    )
                }
                // Returning here skips the preset steps below, so dateRange is not set for a
                // custom range.
                return
            }
        }

        fragment.model.filterParams.dateRange = item.name
        fragment.binding.selectDeselectAllCheck.isChecked = true
        // For presets, the flag is true only when the name differs from this filter type's default
        // option.
        fragment.updateFilterItem(
            item.name,
            itemFilter.second,
            item.name != fragment.getDefaultFilterOption(itemFilter.first.type)
        )
    }
}
