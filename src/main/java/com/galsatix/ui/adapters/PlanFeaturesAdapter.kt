/*
 * Shows a list of plan feature strings in a RecyclerView, one row per string. Each holder inflates
 * a feature item layout, and binding sets its text from the list passed in at construction, which
 * also backs the base adapter.
 */
package com.galsatix.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.databinding.PremiumFeatureItemBinding
import com.galsatix.models.Plan
import kotlin.Pair
import timber.log.Timber

class PlanFeaturesAdapter(
    val features: ArrayList<String>
) : BaseAdapter<String, PlanFeaturesAdapter.PlanFeatureVH>(
    features
) {
    var onItemSelected: ((Pair<Plan, Int>) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanFeatureVH {
        val binding =
            PremiumFeatureItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlanFeatureVH(binding)
    }

    override fun onBindViewHolder(holder: PlanFeatureVH, position: Int) {
        Timber.d("onbind VH $features[position]")
        holder.binding.txtFeature.text = features[position]
    }

    class PlanFeatureVH(val binding: PremiumFeatureItemBinding) : RecyclerView.ViewHolder(binding.root)

}
