/*
 * Shows the full details of the plan the user chose in the carousel, read from selectedPlan on the
 * activity-scoped PremiumViewModel. Its primary button starts the free-trial payment flow for a
 * paid plan, and its secondary button returns to the list. With no selected plan, the screen pops
 * itself straight away.
 */
package com.galsatix.ui.fragments.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation.findNavController
import com.galsatix.R
import com.galsatix.databinding.FragmentPremiumPlanDetailBinding
import com.galsatix.models.InstanceData
import com.galsatix.models.Plan
import com.galsatix.ui.view.PremiumItemWithBenefits
import com.galsatix.utils.isFree
import com.galsatix.viewmodel.PremiumViewModel

class PremiumPlanDetailFragment: BasePremiumFragment() {
    
    private var _binding: FragmentPremiumPlanDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: PremiumViewModel
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentPremiumPlanDetailBinding.inflate(layoutInflater)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Same activity-scoped instance as the list fragment, which sets selectedPlan before
        // navigating here.
        viewModel = ViewModelProvider(requireActivity())[PremiumViewModel::class.java]
        val user = InstanceData.getUser()
        viewModel.selectedPlan?.let { plan ->
            binding.premiumPlanView.setViewDetails(
                plan = plan,
                btnPrimaryTextId = R.string.start_free_trial,
                btnSecondaryTextId = R.string.hide_features,
                onPrimaryButtonClicked = if (plan.isFree()) null else ({ _plan: Plan ->
                    saveStartFreeTrialMPProperty(_plan, user)
                    collectPaymentInfo(user, _plan) }),
                onSecondaryButtonClicked = { findNavController(binding.root).popBackStack() })
        } ?: run {
            // Without a selected plan there is nothing to show, so the screen leaves at once.
            findNavController(binding.root).popBackStack()
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
