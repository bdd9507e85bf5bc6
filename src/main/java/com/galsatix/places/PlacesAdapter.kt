/*
 * Binds paged places from the Paging library into PlaceViewHolder rows and reports taps through
 * onPlaceSelected with the place and its position. POST_COMPARATOR lets the library diff
 * successive lists.
 */
package com.galsatix.places

import android.content.Context
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.galsatix.models.Place

class PlacesAdapter(val context: Context,
                    val showResultsIcon: Boolean = true
)
    : PagingDataAdapter<Place, PlaceViewHolder>(POST_COMPARATOR) {

    var onPlaceSelected: ((Pair<Place, Int>) -> Unit)? = null

    /* Overrides */

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        // guard against positions beyond the current item count
        if (position >= itemCount) return

        // getItem returns null for a placeholder; such rows are bound with no place and their taps
        // are ignored.
        val item = getItem(position)
        holder.bind(context, item, showResultsIcon)
        holder.itemView.setOnClickListener {
            item?.let {
                onPlaceSelected?.invoke((Pair(item, position)))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        return PlaceViewHolder.create(parent)
    }

    /* Companion object*/

    companion object {
        /**
         * Contents are compared only by tokenId, and no change payload is produced, so a changed
         * row is rebound in full.
         */
        val POST_COMPARATOR = object : DiffUtil.ItemCallback<Place>() {
            override fun areContentsTheSame(oldItem: Place, newItem: Place): Boolean =
                oldItem.tokenId == newItem.tokenId

            override fun areItemsTheSame(oldItem: Place, newItem: Place): Boolean =
                oldItem == newItem

            override fun getChangePayload(oldItem: Place, newItem: Place): Any? = null
        }
    }
}
