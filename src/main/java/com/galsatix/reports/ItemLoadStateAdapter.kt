package com.galsatix.reports

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.galsatix.paging.ItemPagingDataAdapter
import com.galsatix.paging.NetworkStateItemViewHolder

/**
 * Header and footer of the add-to-report item list: a spinner while a page of trips or
 * expenses loads, the offline row when it fails. Retrying asks the paging adapter to reload the
 * failed page.
 */
class ItemLoadStateAdapter(private val adapter: ItemPagingDataAdapter) :
    LoadStateAdapter<NetworkStateItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): NetworkStateItemViewHolder {
        return NetworkStateItemViewHolder(parent) { adapter.retry() }
    }

    override fun onBindViewHolder(holder: NetworkStateItemViewHolder, loadState: LoadState) {
        holder.bindTo(loadState)
    }
}
