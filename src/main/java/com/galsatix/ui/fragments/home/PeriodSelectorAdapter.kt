/*
 * Lists date-range choices as RecyclerView rows and keeps the chosen one in periodSelected. Each
 * bind sets the row's text from its FilterDateType, highlights the row only if it equals
 * periodSelected, and attaches a click handler. Tapping a row that is not highlighted stores its
 * period and rebinds every row, which clears the old highlight and draws the new one. The owner
 * reads periodSelected afterwards.
 */
package com.galsatix.ui.fragments.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.ViewHolderSelectBinding
import com.galsatix.viewmodel.FilterDateType

/**
 * Assigning periodOptions or periodSelected from outside does not redraw any rows until a notify
 * call is made.
 */
class PeriodSelectorAdapter(
    var periodOptions: List<FilterDateType>,
    var periodSelected: FilterDateType
) :
    RecyclerView.Adapter<PeriodSelectorAdapter.ViewHolder>() {

    inner class ViewHolder(
        val binding: ViewHolderSelectBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun setup(dateType: FilterDateType) {
            val context = binding.cardContainer.context
            this@ViewHolder.binding.title.text = getPeriodText(dateType, context)
        }

        private fun getPeriodText(dateType: FilterDateType, context: Context): String {
            // The when has no else branch, so it must name every FilterDateType value; adding a
            // value will not compile until it gets a string here.
            val result: String = when (dateType) {
                FilterDateType.TODAY -> {
                    context.getString(R.string.today)
                }

                FilterDateType.THIS_YEAR -> {
                    context.getString(R.string.this_year)
                }

                FilterDateType.THIS_MONTH -> {
                    context.getString(R.string.this_month)
                }

                FilterDateType.THIS_WEEK -> {
                    context.getString(R.string.this_week)
                }

                FilterDateType.LAST_YEAR -> {
                    context.getString(R.string.last_year)
                }

                FilterDateType.LAST_MONTH -> {
                    context.getString(R.string.last_month)
                }

                FilterDateType.LAST_WEEK -> {
                    context.getString(R.string.last_week)
                }
            }
            return result
        }

        fun isSelected(): Boolean {
            // Selection is read from the check icon's visibility, which select and unSelect set,
            // so it reflects the last bind rather than periodSelected itself.
            return this@ViewHolder.binding.selectedIcon.isVisible
        }

        fun unSelect() {
            this@ViewHolder.binding.cardContainer.setBackgroundColor(
                ContextCompat.getColor(
                    this@ViewHolder.binding.cardContainer.context,
                    R.color.transparent
                )
            )
            this@ViewHolder.binding.selectedIcon.visibility = View.GONE
        }

        fun select() {
            this@ViewHolder.binding.cardContainer.setBackgroundColor(
                ContextCompat.getColor(
                    this@ViewHolder.binding.cardContainer.context,
                    R.color.gray_0_bg
                )
            )
            this@ViewHolder.binding.selectedIcon.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = ViewHolderSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val period = periodOptions[position]
        holder.setup(period)
        holder.itemView.setOnClickListener { onSelectPeriod(period, holder) }
        // Both branches are needed because holders are reused; without unSelect, a recycled row
        // could stay highlighted for a period that is no longer chosen.
        if (period == periodSelected) {
            holder.select()
        } else (
            holder.unSelect()
        )
    }

    private fun onSelectPeriod(period: FilterDateType, holder: ViewHolder) {
        // Taps on the highlighted row are ignored, so rows are rebound only when the choice
        // actually changes.
        if (!holder.isSelected()) {
            periodSelected = period
            // Every row is rebound because the position of the previous selection is not stored
            // anywhere.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return periodOptions.size
    }
}
