/*
 * Paging TagAdapter whose rows are built by SearchResultsTagViewHolder; binding and clicks come
 * from TagAdapter.
 */
package com.galsatix.trip

import android.view.ViewGroup

class SearchResultsTagAdapter : TagAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return SearchResultsTagViewHolder.create(parent)
    }
}
