/*
 * Adapter over a fixed tag list held by BaseAdapter. Each bind fills the row and installs a click
 * listener that reports the tag and its position.
 */
package com.galsatix.trip

import android.view.ViewGroup
import com.galsatix.models.Tag
import com.galsatix.ui.adapters.BaseAdapter
import timber.log.Timber

open class StaticTagAdapter(
    items: ArrayList<Tag>
) : BaseAdapter<Tag, TagViewHolder>(items) {
    var onItemSelected: ((Pair<Tag, Int>) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        Timber.d("onBindViewHolder $position")
        val tag = itemAt(position)
        holder.bind(tag)
        // The position is captured at bind time. Clicks on rows with a null tag, or with no
        // callback set, do nothing.
        holder.itemView.setOnClickListener {
            if (tag != null) {
                onItemSelected?.invoke(Pair(tag, position))
            }
        }
    }
}
