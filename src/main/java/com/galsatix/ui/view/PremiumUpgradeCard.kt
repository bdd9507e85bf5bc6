/*
 * A card view that picks which upgrade plan to promote and fills in its title, icon, plan badge
 * and description. setupCard routes by Source to one of two companion rules, which map free trips
 * left, tax season and the current subscription segment to a card type or to null. A null result
 * leaves the views as they were, with nothing set. Because the rules live in the companion object,
 * they can be called without a view instance. UpgradeCardType also exposes a lowercase name
 * through typeAsString.
 */
package com.galsatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.galsatix.R
import com.galsatix.analytics.AnalyticsManager
import com.galsatix.databinding.PremiumUpgradeCardViewBinding
import com.galsatix.models.SubscriptionSegment

class PremiumUpgradeCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding =
        PremiumUpgradeCardViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setupCard(
        source: Source,
        freeTripsRemaining: Int,
        isTaxSeason: Boolean,
        currentSegment: SubscriptionSegment?,
    ) {
        val cardType: UpgradeCardType? = when (source) {
            Source.HOME -> getCardTypeForHome(freeTripsRemaining, isTaxSeason, currentSegment)
            Source.TRIPS -> getCardTypeForTrips(freeTripsRemaining, currentSegment)
        }
        // A null card type skips rendering entirely, so text and images from any earlier setupCard
        // call stay as they were.
        cardType?.let { renderUI(it) }
    }

    private fun renderUI(cardType: UpgradeCardType) {
        when (cardType) {
            is UpgradeCardType.Starter -> {
                // Ten or more trips left gets a celebrating icon, and fewer gets a warning; e.g.
                // 12 gives 🤩 and 3 gives ⚠️. Both the icon and the count feed the title format
                // string.
                val icon = if (cardType.remainingTrips >= 10) "🤩" else "⚠️"
                binding.tvTitle.text =
                    context.getString(R.string.upgrade_card_starter_title, icon, cardType.remainingTrips)
                binding.tvTitle.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.green1)
                )
                binding.ivUpgradeIcon.setImageResource(R.drawable.ic_upgrade_starter)
                binding.tvPlan.text = "Starter"
                binding.tvPlan.setBackgroundResource(R.drawable.background_upgrade_starter)
                binding.tvUpgradeDescription.text =
                    context.getString(R.string.upgrade_card_starter_subtitle)
            }
            is UpgradeCardType.Professional -> {
                binding.tvTitle.text = context.getString(R.string.upgrade_card_professional_title)
                binding.tvTitle.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.blue1)
                )
                binding.ivUpgradeIcon.setImageResource(R.drawable.ic_upgrade_professional)
                binding.tvPlan.text = "Professional"
                binding.tvPlan.setBackgroundResource(R.drawable.background_upgrade_professional)
                binding.tvUpgradeDescription.text =
                    context.getString(R.string.upgrade_card_professional_subtitle)
            }
        }
    }

    enum class Source { HOME, TRIPS }

    sealed class UpgradeCardType {
        data class Starter(val remainingTrips: Int) : UpgradeCardType()
        data object Professional : UpgradeCardType()

        /**
         * The when is exhaustive over the sealed class, so adding a subtype forces a new branch
         * here.
         */
        val typeAsString: String
            get() = when (this) {
                is Starter -> "starter"
                is Professional -> "professional"
            }
    }

    companion object {

        /**
         * Shows on Trips view only when there is no subscription at all.
         */
        fun getCardTypeForTrips(
            freeTripsRemaining: Int,
            currentSegment: SubscriptionSegment?,
        ): UpgradeCardType? {
            // Any non-null segment, Starter or Professional, yields no card.
            return if (currentSegment == null) {
                UpgradeCardType.Starter(remainingTrips = freeTripsRemaining)
            } else {
                null
            }
        }

        /**
         * Professional segments get no card; tax season and Starter segments get the Professional card.
         */
        fun getCardTypeForHome(
            freeTripsRemaining: Int,
            isTaxSeason: Boolean,
            currentSegment: SubscriptionSegment?,
        ): UpgradeCardType? {
            // A Professional segment is reported to analytics as an exception before returning
            // null, so such calls are logged instead of failing.
            if (currentSegment == SubscriptionSegment.SEGMENT_PROFESSIONAL) {
                AnalyticsManager.analytics.trackException(
                    Exception("Upgrade card was shown for a professional segment")
                )
                return null
            }

            // Order matters because tax season is checked before the segment, so in tax season
            // even a user with no segment sees Professional. For example, segment null, 5 trips
            // left and no tax season give Starter(5).
            return when {
                isTaxSeason -> UpgradeCardType.Professional
                currentSegment == SubscriptionSegment.SEGMENT_STARTER -> UpgradeCardType.Professional
                else -> {
                    UpgradeCardType.Starter(remainingTrips = freeTripsRemaining)
                }
            }
        }
    }
}
