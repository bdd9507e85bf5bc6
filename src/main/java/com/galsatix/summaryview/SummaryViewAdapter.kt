/*
 * Feeds a paged list of items into a RecyclerView and picks one of three row layouts for each
 * item. Removed trips get an empty row, other trips get a trip row, and every other item gets a
 * summary row. Rows report user actions through the nullable callback properties and the listener,
 * passing the item and the position it was bound at. Selection state lives in both the select-all
 * flag and each loaded item's isSelected. While select-all is on, the reported count shrinks to
 * the first item's total, so typing and binding both guard against positions past that count.
 */
package com.galsatix.summaryview

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.filters.TripViewHolder
import com.galsatix.models.Item
import com.galsatix.models.Trip
import com.galsatix.paging.ItemPagingDataAdapter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * isTeamMember is passed unchanged to every summary row, where it decides which figures are shown.
 */
class SummaryViewAdapter(val isTeamMember: Boolean) : PagingDataAdapter<Item, RecyclerView.ViewHolder>(POST_COMPARATOR) {
    var listener: TripsAdapterListener? = null
    var onItemSelected: ((Pair<Item, Int>) -> Unit)? = null
    var onItemClicked: ((Pair<Item, Int>) -> Unit)? = null
    /**
     * These callbacks receive the trip and the position captured when the row was bound, and the
     * ones invoked here are safe-called, so a null callback turns the tap into a no-op.
     */
    var onFeedback: ((Pair<Trip, Int>) -> Unit)? = null
    var onItemUnmerged: ((Pair<Trip, Int>) -> Unit)? = null
    var onItemNotesChanged: ((Pair<Trip, Int>) -> Unit)? = null
    var onItemDeleted: ((Pair<Trip, Int>) -> Unit)? = null
    var onTripPurposeClicked: ((Pair<Trip, Int>) -> Unit)? = null
    var onAddOrEditReportClicked: ((Pair<Trip, Int>) -> Unit)? = null
    var onVehicleUpdated: ((Pair<Trip, Int>) -> Unit)? = null

    /**
     * These are nullable but only ever set to true or false here; reads compare with == true, so
     * null would count as false.
     */
    private var shouldShowSelectOption: Boolean? = false
    private var selectAllOption: Boolean? = false

    override fun getItemViewType(position: Int): Int {
        // Positions at or past the possibly capped count are reported to Crashlytics and given the
        // empty layout instead of being read from the pager.
        return if (position >= itemCount) {
            FirebaseCrashlytics.getInstance().recordException(Exception("GetItemViewType: position out of bounds"))
            ItemPagingDataAdapter.ITEM_TYPE_EMPTY
        } else {
            val data = getItem(position)
            when (data) {
                is Trip -> if (data.isRemoved) {
                    ItemPagingDataAdapter.ITEM_TYPE_EMPTY
                } else {
                    ItemPagingDataAdapter.ITEM_TYPE_TRIP
                }
                else -> ItemPagingDataAdapter.ITEM_TYPE_SUMMARY_VIEW
            }
        }
    }

    override fun getItemCount(): Int {
        // With everything selected, the count comes from the server-side total of the first loaded item,
        // capped at the number of items the adapter holds
        return if (selectAllOption == true) {
            // For example, a first item with totalResultsCount 500 while 40 items are held gives
            // 40, and an empty snapshot or a null first placeholder gives 0, which shows no rows.
            val summaryView = snapshot().firstOrNull()
            (summaryView?.totalResultsCount ?: 0).coerceAtMost(super.getItemCount())
        } else {
            super.getItemCount()
        }
    }

    companion object {
        val POST_COMPARATOR = object : DiffUtil.ItemCallback<Item>() {
            override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
                // Items count as the same entry only when they are equal by equals.
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
                return false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ItemPagingDataAdapter.ITEM_TYPE_EMPTY -> EmptyViewHolder.create(parent)
            ItemPagingDataAdapter.ITEM_TYPE_TRIP -> TripViewHolder.create(parent)
            else -> SummaryViewHolder.create(parent)
        }
    }

    /**
     * Marks every loaded item (null placeholders are skipped) and switches getItemCount to the
     * server total, capped at the held items. A full refresh is needed because the count itself can change.
     */
    fun setSelectOrDeselectAll(isSelected: Boolean) {
        this.selectAllOption = isSelected
        for (data in this.snapshot()) {
            data?.isSelected = isSelected
        }
        notifyDataSetChanged()
    }

    /**
     * Toggling the select mode always clears every selection and forces a full rebind, so checkbox
     * visibility updates on every row.
     */
    fun setShouldShowSelectOption(isShow: Boolean) {
        this.shouldShowSelectOption = isShow
        setSelectOrDeselectAll(false)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Timber.d("onBindViewHolder at=$position type=${holder.itemViewType}")
        Timber.d("onBindViewHolder at=$position VIEW_TYPE_PLACE")
        // With select-all on, the count can be below the pager's size, so positions past it are
        // left unbound.
        if (position >= itemCount) {
            return
        }
        val item = getItem(position)
        // The type is recomputed from the data and matches the holder's type because both come
        // from getItemViewType.
        when (getItemViewType(position)) {
            ItemPagingDataAdapter.ITEM_TYPE_EMPTY -> {
                (holder as EmptyViewHolder).bind()
            }
            ItemPagingDataAdapter.ITEM_TYPE_TRIP -> {
                (holder as TripViewHolder).apply {
                    // The checkbox container is shown only while select mode is on.
                    shouldShowCheckboxContainer = shouldShowSelectOption == true
                    val trip = item as Trip
                    bind(trip, position, onItemSelected, onItemClicked, onTripPurposeClicked, onItemNotesChanged)
                    reportContainer?.setOnClickListener {
                        onAddOrEditReportClicked?.invoke(Pair(trip, position))
                    }
                    tagImage?.setOnClickListener {
                        listener?.onSelectTagAction(trip)
                    }
                    feedback.setOnClickListener {
                        onFeedback?.invoke(Pair(trip, position))
                    }
                    // Only the row at position 0 hands its distance view to the listener.
                    if (position == 0) {
                        listener?.onPopulateFirstItem(tripDistance)
                    }
                    delete.setOnClickListener {
                        onItemDeleted?.invoke(Pair(trip, position))
                    }
                    unmerge.setOnClickListener {
                        onItemUnmerged?.invoke(Pair(trip, position))
                    }
                    // Vehicle edits in the nested list report back through onVehicleUpdated with
                    // the same bind-time position.
                    setupVehiclesRecyclerView(trip, position, onVehicleUpdated)
                }
            }
            else -> {
                // A summary in the first row hands its whole row view to the listener instead.
                if (position == 0) {
                    listener?.onPopulateFirstItem(holder.itemView)
                }
                (holder as SummaryViewHolder).bind(item as Summary, isTeamMember, position, onItemClicked)
            }
        }
    }

    interface TripsAdapterListener {
        fun onSelectTagAction(trip: Trip)
        fun onPopulateFirstItem(view: View)
    }
}
