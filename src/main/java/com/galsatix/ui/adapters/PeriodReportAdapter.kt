/*
 * Shows pay period options as a single-choice list, highlighting the row whose id matches
 * periodSelected. Tapping a row that is not highlighted stores that period and redraws the whole
 * list, so the old highlight clears and the new one appears. Tapping the highlighted row changes
 * nothing. The holder reports its selected state from the check icon's visibility, so select and
 * unSelect must keep the icon and the background in step.
 */
package com.galsatix.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.ViewHolderSelectBinding
import com.galsatix.models.PayPeriodOption

class PeriodReportAdapter(var periods: ArrayList<PayPeriodOption>, var periodSelected: PayPeriodOption?) :
    RecyclerView.Adapter<PeriodReportAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ViewHolderSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val period = periods[position]
        holder.setup(period)

        holder.itemView.setOnClickListener {
            onSelectItem(period, holder)
        }
        // Rows are matched by id, not by object identity, so an equal-id option from another list
        // still shows as selected.
        if (period.id == periodSelected?.id) {
            holder.select()
        } else {
            holder.unSelect()
        }
    }


    private fun onSelectItem(period: PayPeriodOption, holder: ViewHolder) {
        // isSelected reads the icon visibility that onBindViewHolder set for this row.
        if (!holder.isSelected()) {
            periodSelected = period
            // The previously selected row's position is not tracked, so every row is rebound to
            // clear its highlight.
            notifyDataSetChanged()
        }

    }

    override fun getItemCount(): Int {
        return periods.count()
    }


    inner class ViewHolder(val binding: ViewHolderSelectBinding) : RecyclerView.ViewHolder(binding.root) {
        fun setup(period: PayPeriodOption) {
            binding.title.text = period.displayName
        }

        fun isSelected(): Boolean {
            return binding.selectedIcon.visibility == View.VISIBLE
        }

        fun unSelect() {
            binding.cardContainer.setBackgroundColor(binding.cardContainer.context.resources.getColor(R.color.transparent))
            binding.selectedIcon.visibility = View.GONE
        }

        fun select() {
            binding.cardContainer.setBackgroundColor(binding.cardContainer.context.resources.getColor(R.color.gray_0_bg))
            binding.selectedIcon.visibility = View.VISIBLE

        }


    }
}
