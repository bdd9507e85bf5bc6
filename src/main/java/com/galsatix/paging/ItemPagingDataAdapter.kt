/*
 * Shows a paged list of Item objects in a RecyclerView, with Trip items in
 * AddToReportTripViewHolder rows and every other item in AddToReportExpenseViewHolder rows.
 * getItemViewType picks the type, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder casts the holder and item and passes onItemSelected through. POST_COMPARATOR
 * drives the diffing.
 */
package com.galsatix.paging

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.models.Item
import com.galsatix.models.Transaction
import com.galsatix.models.Trip
import com.galsatix.reports.AddToReportExpenseViewHolder
import com.galsatix.reports.AddToReportTripViewHolder
import timber.log.Timber

class ItemPagingDataAdapter : PagingDataAdapter<Item, RecyclerView.ViewHolder>(POST_COMPARATOR) {


    var onItemSelected: ((Pair<Item, Int>) -> Unit)? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Timber.d("onBindViewHolder at=$position type=${holder.itemViewType}")
        Timber.d("onBindViewHolder at=$position VIEW_TYPE_PLACE")
        // A position whose item is not loaded yet is left unbound.
        val item = getItem(position) ?: return

        if (getItemViewType(position) == ITEM_TYPE_TRIP) {
            val tripVH = holder as AddToReportTripViewHolder
            tripVH.bind(item as Trip, position, onItemSelected)
        } else {
            val expenseVH = holder as AddToReportExpenseViewHolder
            expenseVH.bind(item as Transaction, position, onItemSelected)
        }
    }

    /**
     * The isSelected flags are changed in place on the loaded items, and null placeholders are
     * skipped, so only notifyDataSetChanged makes the visible rows rebind.
     */
    fun setSelectOrDeselectAll(isSelected: Boolean) {
        snapshot().forEach {
            it?.isSelected = isSelected
        }
        notifyDataSetChanged()
    }

    /**
     * A null placeholder maps to ITEM_TYPE_EXPENSE.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Trip -> ITEM_TYPE_TRIP
            else -> ITEM_TYPE_EXPENSE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == ITEM_TYPE_TRIP) {
            AddToReportTripViewHolder.create(parent)
        } else {
            AddToReportExpenseViewHolder.create(parent)
        }
    }

    companion object {

        val POST_COMPARATOR: DiffUtil.ItemCallback<Item> = object : DiffUtil.ItemCallback<Item>() {
            override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean =
                    oldItem == newItem

            // Items matched by areItemsTheSame are always treated as changed, so they rebind after
            // each diff.
            override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
                return false
            }
        }
        val ITEM_TYPE_TRIP = 1
        val ITEM_TYPE_EXPENSE = 2
        val ITEM_TYPE_SUMMARY_VIEW = 3
        val ITEM_TYPE_EMPTY = 4
    }
}
