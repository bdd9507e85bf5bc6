/*
 * Paged tag list: PagingDataAdapter supplies items and diffs pages with POST_COMPARATOR. Each
 * bound row reports taps to onItemSelected as a tag and position pair.
 */
package com.galsatix.trip

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.galsatix.models.Tag
import timber.log.Timber

open class TagAdapter : PagingDataAdapter<Tag, TagViewHolder>(POST_COMPARATOR)  {
    var onItemSelected: ((Pair<Tag, Int>) -> Unit)? = null
    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        Timber.d("onBindViewHolder at=$position type=${holder.itemViewType}")
        // getItem gives null for a placeholder not yet loaded; the row is still bound, but its
        // click does nothing.
        val tag = getItem(position)
        holder.bind(tag)
        holder.itemView.setOnClickListener {
            if (tag != null) {
                onItemSelected?.invoke(Pair(tag, position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder.create(parent)
    }

    companion object {
        val POST_COMPARATOR = object : DiffUtil.ItemCallback<Tag>() {
            // Both checks compare only tokenId. Example: old and new tags with tokenId 5 but other
            // fields changed count as unchanged, so the row is not rebound.
            override fun areItemsTheSame(oldItem: Tag, newItem: Tag): Boolean =
                oldItem.tokenId == newItem.tokenId

            override fun areContentsTheSame(oldItem: Tag, newItem: Tag): Boolean = oldItem.tokenId == newItem.tokenId

            override fun getChangePayload(oldItem: Tag, newItem: Tag): Any? {
                // With no payload, any change that is reported rebinds the whole row.
                return null
            }
        }
    }
}
