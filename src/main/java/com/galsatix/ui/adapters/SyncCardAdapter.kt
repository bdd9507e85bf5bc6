package com.galsatix.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.databinding.LayoutAlertCardBinding
import com.galsatix.ui.SyncCard

/**
 * Header of the trips list that tells how many recorded trips are still on the device, waiting
 * to be uploaded (TripsFragment keeps at most one card, at index 0). Its button starts the upload;
 * while the upload runs the card says so and the button is disabled.
 */
class SyncCardAdapter(val cards: MutableList<SyncCard>) : RecyclerView.Adapter<SyncCardAdapter.ViewHolder>() {

    private var onSyncButtonClicked: (() -> Unit)? = null

    fun setOnSyncButtonClicked(listener: () -> Unit) {
        onSyncButtonClicked = listener
    }

    fun add(card: SyncCard) {
        cards.add(card)
        notifyItemInserted(cards.size - 1)
    }

    /** Out-of-range indexes are ignored. */
    fun removeAt(index: Int) {
        if (index >= 0 && index < cards.size) {
            cards.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    inner class ViewHolder(val binding: LayoutAlertCardBinding) : RecyclerView.ViewHolder(binding.root) {

        fun setup(card: SyncCard) {
            val trips = if (card.tripCount == 1) "1 trip" else "${card.tripCount} trips"
            binding.alertCardTitle.text = if (card.isSyncing) "Syncing $trips" else "$trips not synced yet"
            binding.alertCardDescription.text =
                "Trips recorded offline are kept on this device until they are uploaded."
            binding.alertCardButtonText.text = if (card.isSyncing) "Syncing…" else "Sync now"
            binding.alertCardButtonText.isEnabled = !card.isSyncing
            binding.alertCardButtonText.setOnClickListener { onSyncButtonClicked?.invoke() }
            // The card goes away by itself once nothing is pending, so it cannot be hidden.
            binding.alertCardHide.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutAlertCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = cards.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setup(cards[position])
    }
}
