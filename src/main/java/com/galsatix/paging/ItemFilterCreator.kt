/*
 * Builds view holders for filter rows; onCreate ignores its type parameter and always delegates to
 * ItemsFilterViewHolder.create with the parent.
 */
package com.galsatix.paging

import android.view.ViewGroup
import com.galsatix.reports.ItemCreator
import com.galsatix.reports.ItemFilter
import com.galsatix.reports.ItemsFilterViewHolder

internal class ItemFilterCreator : ItemCreator<ItemFilter, ItemsFilterViewHolder<ItemFilter>> {

    override fun <T> onCreate(parent: ViewGroup): ItemsFilterViewHolder<ItemFilter> {
        return ItemsFilterViewHolder.create(parent)
    }
}
