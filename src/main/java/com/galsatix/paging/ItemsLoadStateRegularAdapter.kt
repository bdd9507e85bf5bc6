package com.galsatix.paging

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Load-state footer for a list that is paged by hand rather than by a PagingDataAdapter. It sits
 * after that adapter in a ConcatAdapter; the screen sets loadState itself when a page starts or
 * finishes loading. Like the paging footers it shows a spinner while loading and the offline row
 * on error; NotLoading shows nothing.
 */
class ItemsLoadStateRegularAdapter(private val adapter: RecyclerView.Adapter<*>) :
    LoadStateAdapter<NetworkStateItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): NetworkStateItemViewHolder {
        // There is no pager to retry; a retry only redraws the rows already loaded.
        return NetworkStateItemViewHolder(parent) { adapter.notifyDataSetChanged() }
    }

    override fun onBindViewHolder(holder: NetworkStateItemViewHolder, loadState: LoadState) {
        holder.bindTo(loadState)
    }
}
