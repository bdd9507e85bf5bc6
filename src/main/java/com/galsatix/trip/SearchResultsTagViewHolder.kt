/*
 * Search-result tag row on the shared view_holder_tag layout. After the base bind, it reveals the
 * end icon and tints whatever drawable the layout gave it.
 */
package com.galsatix.trip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsatix.R
import com.galsatix.models.Tag

class SearchResultsTagViewHolder(view: View) : TagViewHolder(view) {
    override fun bind(tag: Tag?) {
        super.bind(tag)
        endIcon.visibility = View.VISIBLE
        // Unlike RemoveTagViewHolder, no image is set here, so the layout's own icon stays and
        // only its color changes.
        endIcon.drawable.setTint(itemView.context.resources.getColor(R.color.text_primary))
    }

    companion object {
        fun create(parent: ViewGroup): SearchResultsTagViewHolder {
            return SearchResultsTagViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_holder_tag, parent, false)
            )
        }
    }
}
