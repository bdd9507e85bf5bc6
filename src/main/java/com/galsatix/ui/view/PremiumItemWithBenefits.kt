/*
 * Displays one subscription plan as a card with a header image, name, price, optional monthly
 * price, a feature list and up to two buttons. setViewDetails fills all of it from the Plan and
 * the utils helpers, reusing one features adapter whose list is replaced on each call.
 */
package com.galsatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatix.databinding.PlanItemBinding
import com.galsatix.models.Plan
import com.galsatix.ui.adapters.PlanFeaturesAdapter
import com.galsatix.utils.getBackgroundResourceID
import com.galsatix.utils.getFeaturesByPlan
import com.galsatix.utils.getPriceLabel
import com.galsatix.utils.getPricePerMonth

class PremiumItemWithBenefits @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: PlanItemBinding = PlanItemBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The most-popular badge is shown only when the plan title matches this string exactly, case
     * included.
     */
    private val POPULAR_PLAN_NAME = "Premium"

    /**
     * Created once with an empty list; each call clears and refills its list, so the features are
     * replaced rather than appended.
     */
    private var featuresAdapter: PlanFeaturesAdapter = PlanFeaturesAdapter(arrayListOf())

    fun setViewDetails(
        plan: Plan,
        btnPrimaryTextId: Int?,
        btnSecondaryTextId: Int?,
        maxFeaturesShow: Int? = 0,
        onPrimaryButtonClicked: ((Plan) -> Unit)? = null,
        onSecondaryButtonClicked: ((Plan) -> Unit)? = null
    ) {
        binding.headerImage.setImageResource(plan.getBackgroundResourceID())
        binding.planName.text = plan.metadata?.title.toString()
        binding.mostPopularBox.visibility =
            if (plan.metadata?.title.toString() == POPULAR_PLAN_NAME) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.planPrice.text = plan.getPriceLabel()
        val pricePerMonth = plan.getPricePerMonth(context)
        // With no monthly price the helper text is INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        if(pricePerMonth != null) {
            binding.priceHelper.visibility = View.VISIBLE
            binding.priceHelper.text = pricePerMonth
        } else {
            binding.priceHelper.visibility = View.INVISIBLE
        }

        binding.rvFeatures.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = featuresAdapter
        }
        btnPrimaryTextId?.also {text ->
            binding.btnPrimary.visibility = View.VISIBLE
            binding.btnPrimary.text = context.getString(text)
        } ?: also {
            binding.btnPrimary.visibility = View.INVISIBLE
        }
        btnSecondaryTextId?.also {text ->
            binding.btnSecondary.visibility = View.VISIBLE
            binding.btnSecondary.text = context.getString(text)
        } ?: also {
            binding.btnSecondary.visibility = View.INVISIBLE
        }

        val features = plan.getFeaturesByPlan(context)
        // A non-positive limit shows every feature
        val featuresToShow = if (maxFeaturesShow != null && maxFeaturesShow > 0){
            features.take(maxFeaturesShow)
        } else {
            features
        }

        featuresAdapter.features.clear()
        featuresAdapter.features.addAll(featuresToShow)
        featuresAdapter.notifyDataSetChanged()

        // This check runs after the text-id check, so a missing callback hides the primary button
        // with GONE even if a text id made it visible; the secondary button always gets a
        // listener, and a click does nothing when its callback is null.
        onPrimaryButtonClicked?.let { onPrimaryButton ->
            binding.btnPrimary.setOnClickListener {
                onPrimaryButton(plan)
            }
        } ?: also {
            binding.btnPrimary.visibility = View.GONE
        }

        binding.btnSecondary.setOnClickListener {
            onSecondaryButtonClicked?.invoke(plan)
        }
    }

}
