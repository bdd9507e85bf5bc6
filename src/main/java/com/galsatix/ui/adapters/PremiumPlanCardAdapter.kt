/*
 * Renders each plan as a card whose view is filled in by setViewDetails, with fixed trial and
 * more-features labels and the two click callbacks. The callbacks are read at bind time, so
 * assigning them later only reaches cards bound afterwards.
 */
package com.galsatix.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.PlanCardItemBinding
import com.galsatix.models.Plan
import com.galsatix.utils.isFree

class PremiumPlanCardAdapter(
    val plans: ArrayList<Plan>
) : BaseAdapter<Plan, PremiumPlanCardAdapter.PremiumPlanCardHolder>(
    plans
) {
    var onPrimaryButtonClicked: ((Plan) -> Unit)? = null
    var onSecondaryButtonClicked: ((Plan) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PremiumPlanCardHolder {
        val binding =
            PlanCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PremiumPlanCardHolder(binding)
    }

    override fun onBindViewHolder(holder: PremiumPlanCardHolder, position: Int) {
        val item = plans[position]
        val planView = holder.binding.premiumPlanView
        // Free plans get null in place of the primary callback, so only paid plans hand their
        // primary click to onPrimaryButtonClicked.
        planView.setViewDetails(
            item,
            R.string.start_free_trial,
            R.string.show_more_features,
            1,
            if (item.isFree()) null else onPrimaryButtonClicked,
            onSecondaryButtonClicked
        )
    }

    inner class PremiumPlanCardHolder(val binding: PlanCardItemBinding) :
        RecyclerView.ViewHolder(binding.root)

}
