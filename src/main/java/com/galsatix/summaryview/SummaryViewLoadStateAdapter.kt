package com.galsatix.summaryview

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.galsatix.paging.NetworkStateItemViewHolder

/**
 * Header and footer of the trips summary list: a spinner while a page of summaries or trips
 * loads, the offline row when it fails. Retrying asks the summary adapter to reload the failed
 * page.
 */
class SummaryViewLoadStateAdapter(private val adapter: SummaryViewAdapter) :
    LoadStateAdapter<NetworkStateItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): NetworkStateItemViewHolder {
        return NetworkStateItemViewHolder(parent) { adapter.retry() }
    }

    override fun onBindViewHolder(holder: NetworkStateItemViewHolder, loadState: LoadState) {
        holder.bindTo(loadState)
    }
}
