/*
 * Shows subscription plans in a RecyclerView using one of two card layouts, chosen at construction
 * by userPaywallView, so every row uses the same layout. onBindViewHolder fills a checkbox card
 * directly, or hands a paywall card to the private bind extension. Both layouts read the shared
 * planSelected index to draw the highlighted card. A click only reports Pair(plan, position)
 * through onItemSelected; the caller has to update planSelected and rebind rows for the highlight
 * to move. plans is set from outside, and getItemCount reads its size.
 */
package com.galsatix.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.PlanCheckboxBinding
import com.galsatix.databinding.PlanMinimalCardPaywallBinding
import com.galsatix.models.Plan
import com.galsatix.models.User
import com.galsatix.utils.getDescription
import com.galsatix.utils.getName
import com.galsatix.utils.getPriceFormattedInStr
import com.galsatix.utils.getPriceOrPricePerMonth
import com.galsatix.utils.getSubText
import com.galsatix.utils.isFree
import com.galsatix.utils.isProfessional
import com.galsatix.utils.isYearly

/**
 * user supplies the subscription state used to mark the current plan; userPaywallView is read only
 * in onCreateViewHolder, so it fixes the layout of every holder this adapter creates.
 */
class PlanAdapter(var context: Context, var user: User?, private var userPaywallView: Boolean = false) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // position of the selected plan
    var planSelected = 1

    /**
     * The caller replaces this list whole; nothing here calls a notify method, so the caller must
     * do so after assigning.
     */
    var plans = listOf<Plan>()

    /**
     * Compared exactly, case included, against nickname, metadata.title and metadata.product to
     * show the "most popular" box in the checkbox layout only.
     */
    private val POPULAR_PLAN_NAME = "Professional"

    /**
     * Receives the clicked plan and the position it was bound at; the adapter never changes
     * planSelected itself.
     */
    var onItemSelected: ((Pair<Plan, Int>) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // getItemViewType is not overridden, so viewType is ignored and the constructor flag alone
        // picks the holder.
        return if (userPaywallView) {
            val v = PlanMinimalCardPaywallBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            PlanPaywall(v)
        } else {
            val v = PlanCheckboxBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            PlanVH(v)
        }
    }

    override fun getItemCount(): Int = plans.size
    // populate the plan data
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val plan = plans[position]
        if (viewHolder is PlanVH) {
            val binding = viewHolder.binding
            // A null user also makes user?.subscription null, so with no user or no subscription
            // the free plan is labelled current whatever its current_plan flag says.
            if (user?.subscription == null && plan.isFree()) {
                binding.currentPlanLabel.visibility = View.VISIBLE
                binding.divider.visibility = View.VISIBLE
            } else {
                // current_plan is nullable, and null counts as not current.
                val currentPlan = plan.current_plan == true
                binding.currentPlanLabel.visibility = if (currentPlan)
                    View.VISIBLE
                else
                    View.GONE
                binding.divider.visibility = if (currentPlan)
                    View.VISIBLE
                else
                    View.GONE
            }

            // Yearly plans show two prices: the full amount without currency in
            // billingDescription, plus getPriceOrPricePerMonth in planPrice; other intervals hide
            // billingDescription.
            if (plan.interval == "year") {
                binding.billingDescription.text = plan.getPriceFormattedInStr(withDecimal = true, addCurrency = false)
                binding.billingDescription.visibility = View.VISIBLE
                binding.planPrice.text = plan.getPriceOrPricePerMonth()
                binding.planPrice.visibility = View.VISIBLE
            } else {
                binding.planPrice.text = plan.getPriceOrPricePerMonth()
                binding.billingDescription.visibility = View.GONE
            }

            binding.mostPopularBox.visibility =
                if (plan.nickname == POPULAR_PLAN_NAME || plan.metadata?.title == POPULAR_PLAN_NAME || plan.metadata?.product == POPULAR_PLAN_NAME)
                    View.VISIBLE
                else
                    View.GONE

            // update the plan/product name
            if (plan.metadata?.product != null) {
                binding.title.text = plan.metadata?.product
            } else {
                binding.title.text = plan.getName()
            }

            // When a promo code is present, the plain price from getPriceFormattedInStr, without
            // decimals or currency, is shown struck through.
            if (plan?.metadata?.promoCode != null) {
                val originalPrice = plan.getPriceFormattedInStr(withDecimal = false, addCurrency = false)
                binding.tvOriginalPrice.text = originalPrice
                binding.tvOriginalPrice.paint.isStrikeThruText = true
                binding.tvOriginalPrice.visibility = View.VISIBLE
            }

            if (plan?.metadata?.promoCode != null) {
                val originalPrice = plan.getPriceFormattedInStr(withDecimal = false, addCurrency = false)
                binding.tvOriginalPrice.text = originalPrice
                binding.tvOriginalPrice.paint.isStrikeThruText = true
                binding.tvOriginalPrice.visibility = View.VISIBLE
            }
            // updated the selected plan card design
            if (planSelected == position) {
                // The selected position gets the primary stroke and a ticked checkbox; every other
                // card gets the gray stroke and an unticked box.
                binding.planContainer.strokeColor =
                    context.resources.getColor(R.color.colorPrimaryEv)
                binding.checkbox.isChecked = true
            } else {
                binding.planContainer.strokeColor = context.resources.getColor(R.color.gray_2)
                binding.checkbox.isChecked = false
            }

            // The lambda captures position at bind time, so the reported index is the one from the
            // last bind of this row.
            binding.planContainer.setOnClickListener {
                onItemSelected?.invoke(Pair(plan, position))
            }
        } else if (viewHolder is PlanPaywall) {
            viewHolder.bind(plan, position)
        }
    }


    /**
     * An extension on the holder so it can reach both the holder's binding and the adapter's
     * context, planSelected and onItemSelected. The badge here depends on isYearly and
     * isProfessional, not on POPULAR_PLAN_NAME.
     */
    private fun PlanPaywall.bind(plan: Plan, position: Int) {
        binding.tvMostPopular.isVisible = plan.isYearly() && plan.isProfessional()
        binding.tvPlanName.text = plan.getName()
        // INVISIBLE rather than GONE keeps the subtitle's space reserved when getSubText is null
        // or empty.
        binding.tvPlanSubtitle.visibility =
            if (!plan.getSubText().isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
        binding.tvPlanSubtitle.text = plan.getSubText()
        binding.tvPlanDescription.text = plan.getDescription(context)
        binding.tvPrice.text = plan.getPriceOrPricePerMonth()
        // The checkbox and the card's selected state both follow planSelected.
        binding.checkboxPlan.isChecked = planSelected == position
        binding.planCard.isSelected = planSelected == position

        // The whole card root is clickable here, not just an inner container.
        binding.root.setOnClickListener {
            onItemSelected?.invoke(Pair(plan, position))
        }
        if (plan?.metadata?.promoCode != null) {
            val originalPrice = plan.getPriceFormattedInStr(withDecimal = false, addCurrency = false)
            binding.tvOriginalPrice.text = originalPrice
            binding.tvOriginalPrice.paint.isStrikeThruText = true
            binding.tvOriginalPrice.visibility = View.VISIBLE
        }
    }

    class PlanPaywall(val binding: PlanMinimalCardPaywallBinding) :
        RecyclerView.ViewHolder(binding.root)
    class PlanVH(val binding: PlanCheckboxBinding) :
        RecyclerView.ViewHolder(binding.root)
}
