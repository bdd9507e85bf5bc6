/*
 * Shows a paged list's load state in one row inflated from view_holder_offline. bindTo switches
 * between a lone progress bar while loading and the icon, title and subtitle otherwise.
 */
package com.galsatix.paging

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.ViewHolderOfflineBinding

class NetworkStateItemViewHolder(parent: ViewGroup, private val retryCallback: () -> Unit)
    : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.view_holder_offline, parent, false)) {
    private val binding= ViewHolderOfflineBinding.bind(itemView)
    private val progressBar = binding.progressBar
    private val icon = binding.icon
    private val title = binding.titleText
    private val subtitle = binding.subtitleText


    /**
     * NotLoading and Error both show the icon and texts, whose content stays as the layout defines
     * it.
     */
    fun bindTo(loadState: LoadState) {
        if (loadState is LoadState.Loading) {
            progressBar.visibility = View.VISIBLE
            icon.visibility = View.GONE
            title.visibility = View.GONE
            subtitle.visibility = View.GONE
        } else {
            progressBar.visibility = View.GONE
            icon.visibility = View.VISIBLE
            title.visibility = View.VISIBLE
            subtitle.visibility = View.VISIBLE
        }
    }

}
