package com.galsatix.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.databinding.LayoutUpsellPlanBinding
import com.galsatix.models.Plan

/**
 * The plans offered on UpsellFragment. Each card shows the plan's title, subtitle, price (and the
 * slashed old price when there is one) and its two feature lists; the check box shows
 * plan.current_plan. A tap toggles current_plan on that plan and reports it with its position;
 * the fragment clears the previously chosen plan.
 */
class UpsellPlansAdapter(items: ArrayList<Plan>) : BaseAdapter<Plan, UpsellPlansAdapter.ViewHolder>(items) {

    private var onItemSelected: ((Pair<Plan, Int>) -> Unit)? = null

    fun setOnItemSelected(listener: (Pair<Plan, Int>) -> Unit) {
        onItemSelected = listener
    }

    inner class ViewHolder(val binding: LayoutUpsellPlanBinding) : RecyclerView.ViewHolder(binding.root) {

        fun setup(plan: Plan, position: Int) {
            binding.title.text = plan.nickname ?: ""
            binding.subtitle.text = plan.subtitle ?: ""
            binding.price.text = plan.price ?: ""
            binding.priceSubtitle.text = plan.priceSubtitle ?: ""
            binding.period.text = plan.priceInterval ?: plan.interval ?: ""
            binding.slashedPrice.text = plan.slashedPrice ?: ""
            binding.slashedPriceSubtitle.text = plan.slashedPriceSubtitle ?: ""
            binding.slashedPriceContainer.visibility = if (plan.slashedPrice.isNullOrEmpty()) View.GONE else View.VISIBLE
            setupFeatures(binding.featureListTitle1, binding.featureList1, plan.featuresList1Title, plan.featuresList1)
            setupFeatures(binding.featureListTitle2, binding.featureList2, plan.featuresList2Title, plan.featuresList2)
            binding.checkbox.isChecked = plan.current_plan == true
            val toggle = View.OnClickListener {
                plan.current_plan = plan.current_plan != true
                binding.checkbox.isChecked = plan.current_plan == true
                onItemSelected?.invoke(plan to position)
            }
            binding.checkbox.setOnClickListener(toggle)
            binding.container.setOnClickListener(toggle)
        }

        /** A feature list with no entries is hidden together with its title. */
        private fun setupFeatures(title: android.widget.TextView, list: RecyclerView, titleText: String?, features: List<String>) {
            val visibility = if (features.isEmpty()) View.GONE else View.VISIBLE
            title.visibility = if (titleText.isNullOrEmpty()) View.GONE else visibility
            title.text = titleText ?: ""
            list.visibility = visibility
            list.layoutManager = LinearLayoutManager(list.context)
            list.adapter = StringAdapter(ArrayList(features))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutUpsellPlanBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setup(items[position], position)
    }
}
