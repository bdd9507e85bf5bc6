/*
 * Shows at most one premium upgrade card, and its click goes to onPremiumUpgradeCardClicked. The
 * backing list stays empty: getItemCount decides the row count from the permission check, the hide
 * flag and whether a card type exists for the remaining free trips and segment. Binding refreshes
 * freeTripsRemaining from the current user, and that value also feeds later count checks.
 */
package com.galsatix.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.databinding.PremiumUpgradeCardListItemBinding
import com.galsatix.models.InstanceData
import com.galsatix.models.SubscriptionSegment
import com.galsatix.ui.view.PremiumUpgradeCard
import com.galsatix.utils.GeneralHelper

class PremiumUpgradeCardAdapter(
    val context: Context?,
    var freeTripsRemaining: Int,
    val isTaxSeason: Boolean,
    val currentSegment: SubscriptionSegment?,
    val onPremiumUpgradeCardClicked: () -> Unit
) : BaseAdapter<PremiumUpgradeCard, PremiumUpgradeCardAdapter.ViewHolder>(
    ArrayList<PremiumUpgradeCard>()
) {
    /**
     * Setting this to true makes getItemCount return 0, but RecyclerView only notices after a
     * change notification.
     */
    var hidePremiumUpgradeCard = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            PremiumUpgradeCardListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        binding.premiumUpgradeCard.setOnClickListener {
            onPremiumUpgradeCardClicked.invoke()
        }
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    /**
     * Returns 1 only when the permission check passes, the card is not hidden and
     * getCardTypeForTrips yields a type; with permissions missing, the count is 0 whatever the
     * trips.
     */
    override fun getItemCount(): Int {
        return if (GeneralHelper.isLocationAndPhysicalActivityPermissionGranted(context) && !hidePremiumUpgradeCard && PremiumUpgradeCard.getCardTypeForTrips(
                freeTripsRemaining,
                currentSegment
            ) != null
        ) 1 else 0
    }

    /**
     * ViewHolder class to bind the UI with [PremiumUpgradeCard]
     */
    inner class ViewHolder(val binding: PremiumUpgradeCardListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Binds the UI with [PremiumUpgradeCard]
         */
        fun bind() {
            val user =
                InstanceData.getUser()
            // Keeps the stored count when no user is loaded or the user has no value.
            freeTripsRemaining = user?.freeTripsRemaining ?: freeTripsRemaining
            binding.premiumUpgradeCard.setupCard(
                PremiumUpgradeCard.Source.TRIPS,
                freeTripsRemaining,
                isTaxSeason,
                currentSegment
            )
        }
    }
}
