package com.galsatix.paging

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * bind does nothing by default; subclasses override it to fill the view.
 */
open class AddToReportItemViewHolder<Item>(view: View) : RecyclerView.ViewHolder(view) {

    open fun bind(item: Item) {

    }

    companion object {
        /**
         * Uses a new view in the parent's context as the holder's item view.
         */
        fun create(parent: ViewGroup): AddToReportItemViewHolder<com.galsatix.models.Item> {
            return AddToReportItemViewHolder(View(parent.context))
        }
    }
}
