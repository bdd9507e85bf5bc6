/*
 * Fills one summary row from a Summary: a title chosen by the summary's type, a headline figure,
 * two value columns and a classification progress bar. A summary with zero trips shows only the
 * title and a zero-trips label and hides the value and progress containers. Other rows branch on
 * whether the viewer is a team member. Team members see work and total distance, and everyone else
 * sees claimed and potential deductions. The distance unit comes from the signed-in user's
 * kmsEnabled setting.
 */
package com.galsatix.summaryview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.ViewHolderSummaryViewBinding
import com.galsatix.models.InstanceData
import com.galsatix.utils.TripHelper
import com.galsatix.utils.formatTo
import com.galsatix.utils.toCalendar
import com.galsatix.utils.toDateRange
import java.util.Calendar

class SummaryViewHolder(
    val binding: ViewHolderSummaryViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(summary: Summary, isTeamMember: Boolean, position: Int, onItemSelected: ((Pair<Summary, Int>) -> Unit)?) {
        val context = binding.root.context
        // The click hands back the summary with the position it was bound at.
        binding.root.setOnClickListener {
            onItemSelected?.invoke(Pair(summary, position))
        }
        binding.topLeftLabel.text = getTitle(summary)

        // Returning here also keeps progress from ever being called with a zero trip count as its
        // divisor.
        if (summary.tripCount == 0) {
            binding.topRightLabel.setText(R.string.zero_trips)
            binding.container.visibility = View.GONE
            binding.progressBarContainer.visibility = View.GONE
            return
        }

        // A missing user counts as miles.
        val kmsEnabled = InstanceData.getUser()?.kmsEnabled == true
        binding.container.visibility = View.VISIBLE
        binding.progressBarContainer.visibility = View.VISIBLE
        // One whole-number pattern formats every value in the row.
        val format = context.getString(R.string.number_format_pattern_whole)
        if (isTeamMember) {
            binding.topRightLabel.text = context.resources?.getQuantityString(R.plurals.x_trips_total, summary.tripCount, summary.tripCount)
            binding.leftLabel.setText(R.string.str_work)
            binding.middleLabel.setText(R.string.total)
            binding.middleValueLeftUnit.visibility = View.GONE
            binding.leftValueLeftUnit.visibility = View.GONE
            binding.middleValueRightUnit.visibility = View.VISIBLE
            binding.leftValueRightUnit.visibility = View.VISIBLE
            // The kms unit text is set only in this branch; with miles, the unit views keep
            // whatever text they already hold.
            if (kmsEnabled) {
                binding.leftValue.text = TripHelper.format(format, summary.workKilometers)
                binding.middleValue.text = TripHelper.format(format, summary.totalKilometers)
                binding.middleValueRightUnit.setText(R.string.kms_unit)
                binding.leftValueRightUnit.setText(R.string.kms_unit)
            } else {
                binding.leftValue.text = TripHelper.format(format, summary.workMiles)
                binding.middleValue.text = TripHelper.format(format, summary.totalMiles)
            }
        } else {
            // Non-team rows put the total distance in the headline label rather than in a column.
            if (!kmsEnabled) {
                binding.topRightLabel.text = context.getString(R.string.x_total_miles, summary.totalMiles)
            } else {
                binding.topRightLabel.text = context.getString(R.string.x_total_kms, summary.totalKilometers)
            }
            binding.leftLabel.setText(R.string.claimed)
            binding.leftValue.text = TripHelper.format(format, summary.deductions)
            binding.leftValueLeftUnit.visibility = View.VISIBLE
            binding.leftValueRightUnit.visibility = View.GONE

            // Only an exact zero hides the potential column; any other value, even a tiny one,
            // shows it with the unit on the left.
            if (summary.potentialDeductions == 0f) {
                binding.middleValueContainer.visibility = View.GONE
            } else {
                binding.middleValueContainer.visibility = View.VISIBLE
                binding.middleLabel.setText(R.string.potential)
                binding.middleValue.text = TripHelper.format(format, summary.potentialDeductions)
                binding.middleValueRightUnit.visibility = View.GONE
                binding.middleValueLeftUnit.visibility = View.VISIBLE
            }
        }
        // For example, 8 trips with 2 unclassified give 600 / 8 = 75, shown as both the bar value
        // and the percentage text.
        val progress = progress(summary)
        binding.progressPercentage.text = context.getString(R.string.x_percent, progress)
        binding.progressBar.progress = progress
        // The check icon appears only once no trip is left unclassified.
        binding.checkIcon.visibility = if (summary.unclassifiedTripCount == 0) View.VISIBLE else View.GONE
    }

    companion object {
        fun getTitle(summary: Summary): CharSequence? {
            // Types 1 and 5 get a weekday date, type 3 gets a month name, and any other type gets
            // a start-to-end range.
            return when (summary.type) {
                1, 5 -> summary.startDate?.formatTo("EEEE, MMM. d")
                3 -> {
                    // A null start date makes this false; the formatted title is then null as
                    // well, since formatTo is safe-called on the same null date.
                    val isCurrentYear = (summary.startDate?.toCalendar()?.get(Calendar.YEAR)
                            == Calendar.getInstance().get(Calendar.YEAR))
                    if (isCurrentYear) {
                        // The year is added only for months outside the current calendar year.
                        summary.startDate?.formatTo("MMMM")
                    } else {
                        summary.startDate?.formatTo("MMMM yyyy")
                    }
                }
                else -> {
                    summary.startDate?.toDateRange(summary.endDate)
                }
            }
        }

        fun create(parent: ViewGroup): SummaryViewHolder {
            val binding = ViewHolderSummaryViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SummaryViewHolder(binding)
        }
    }

    private fun progress(summary: Summary): Int {
        // Integer division truncates, so 7 trips with 1 unclassified give 600 / 7 = 85, not 86.
        return ((summary.tripCount - summary.unclassifiedTripCount) * 100) / summary.tripCount.toDouble().toInt()
    }
}
