/*
 * StaticTagAdapter over a fixed tag list whose rows come from RemoveTagViewHolder, inheriting
 * binding and click reporting.
 */
package com.galsatix.trip

import android.view.ViewGroup
import com.galsatix.models.Tag

class RemoveTagAdapter(items: ArrayList<Tag>) : StaticTagAdapter(items) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return RemoveTagViewHolder.create(parent)
    }
}
