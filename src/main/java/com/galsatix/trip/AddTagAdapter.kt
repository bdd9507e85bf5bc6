/*
 * StaticTagAdapter variant that only swaps row creation to AddTagViewHolder.create; binding and
 * click reporting are inherited.
 */
package com.galsatix.trip

import android.view.ViewGroup
import com.galsatix.models.Tag

class AddTagAdapter(
    items: ArrayList<Tag>
) : StaticTagAdapter(items) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return AddTagViewHolder.create(parent)
    }
}
