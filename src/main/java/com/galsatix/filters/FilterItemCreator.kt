/*
 * Supplies filter row view holders to the reports list, with FilterViewHolder.create building each
 * one from the parent ViewGroup.
 */
package com.galsatix.filters

import android.view.ViewGroup

import com.galsatix.reports.ItemCreator
import com.galsatix.reports.ItemFilter

/**
 * Creates instances of the [FilterViewHolder] when needed.
 */
class FilterItemCreator : ItemCreator<ItemFilter, FilterViewHolder> {
    override fun <T> onCreate(parent: ViewGroup): FilterViewHolder {
        return FilterViewHolder.create(parent)
    }
}
