/*
 * Row holder for the add-tag layout. create returns a base TagViewHolder over view_holder_add_tag,
 * so those rows use TagViewHolder's bind; the override here only delegates.
 */
package com.galsatix.trip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsatix.R
import com.galsatix.models.Tag

class AddTagViewHolder(view: View) : TagViewHolder(view) {
    override fun bind(tag: Tag?) {
        super.bind(tag)
    }

    companion object {
        fun create(parent: ViewGroup): TagViewHolder {
            return TagViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_holder_add_tag, parent, false)
            )
        }
    }
}
