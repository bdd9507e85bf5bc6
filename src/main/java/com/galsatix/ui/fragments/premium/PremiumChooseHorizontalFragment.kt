/*
 * Shows premium subscription plans as a horizontally paged card carousel, filtered by a monthly or
 * yearly tab. An activity-scoped PremiumViewModel supplies the plans LiveData and remembers the
 * chosen tab in premiumYearlySelected. onCreate obtains the model, onCreateView inflates the
 * layout and builds the tabs and adapter, and onViewCreated wires the clicks, fetches plans if
 * none are loaded and starts observing. A card's primary button starts the free-trial payment
 * flow, while its secondary button stores the plan as selectedPlan and opens the plan detail
 * screen.
 */
package com.galsatix.ui.fragments.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.FragmentPremiumChooseHorizontalBinding
import com.galsatix.models.InstanceData
import com.galsatix.models.Plan
import com.galsatix.ui.adapters.PremiumPlanCardAdapter
import com.galsatix.viewmodel.PremiumViewModel

class PremiumChooseHorizontalFragment: BasePremiumFragment() {

    private var _binding: FragmentPremiumChooseHorizontalBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private lateinit var model: PremiumViewModel
    /**
     * This same list instance is handed to the adapter, so showPlans refills it in place instead
     * of replacing it.
     */
    var billingPlans = ArrayList<Plan>()
    private lateinit var premiumAdapter: PremiumPlanCardAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity so the detail fragment reads the same selectedPlan and the tab
        // choice outlives this view.
        model = ViewModelProviders.of(requireActivity())
            .get(PremiumViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentPremiumChooseHorizontalBinding.inflate(layoutInflater)
        initViews()
        initAdapter()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // region Private Functions

    private fun initViews() {
        // Restores the tab from the model, because showPlans filters by the tab's selected state
        // rather than by the model flag.
        if(model.premiumYearlySelected) {
            binding.tabMonthly.setUnselected()
            binding.tabYearly.setSelected()
        } else {
            binding.tabMonthly.setSelected()
            binding.tabYearly.setUnselected()
        }

        // The close icon appears only when fromScreen, set in the base class, equals the
        // onboarding marker; otherwise the Not now button is the way back.
        binding.closeImage.visibility = if (fromScreen != "From onboarding") View.GONE else View.VISIBLE
    }

    private fun initAdapter() {
        val user = InstanceData.getUser()
        premiumAdapter = PremiumPlanCardAdapter(billingPlans)
        binding.rvPlans.layoutManager = LinearLayoutManager(context)

        with(binding.rvPlans) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = premiumAdapter
        }
        
        // The user is captured once at setup, so both callbacks use the user current when the view
        // was built.
        premiumAdapter.onPrimaryButtonClicked = { plan ->
            saveStartFreeTrialMPProperty(plan, user)
            collectPaymentInfo(user, plan)
        }

        premiumAdapter.onSecondaryButtonClicked = { plan ->
            model.selectedPlan = plan
            findNavController(binding.root).navigate(R.id.nav_premium_plan_detail)
        }

       // Snaps scrolling so one card settles centred at a time, giving a pager feel.
       val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(binding.rvPlans)
    }

    // endregion

    // region Override Functions
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tabYearly.setOnClickListener {
            model.premiumYearlySelected = true
            binding.tabYearly.setSelected()
            binding.tabMonthly.setUnselected()
            showPlans()
        }
        binding.tabMonthly.setOnClickListener {
            model.premiumYearlySelected = false
            binding.tabMonthly.setSelected()
            binding.tabYearly.setUnselected()
            showPlans()
        }
        // Fetches only when nothing is loaded; the plans observer then redraws the cards once the
        // data arrives.
        if (model.plans.value.isNullOrEmpty()) {
            model.fetchPlans()
        }
        
        binding.buttonNotNow.setOnClickListener {
            findNavController(binding.root).popBackStack()
        }

        binding.closeImage.setOnClickListener {
            findNavController(binding.root).popBackStack()
        }

        observeValues()
        // Draws any plans already cached in the model right away, without waiting for the
        // observer.
        showPlans()
    }

    private fun observeValues() {
        model.plans.observe(viewLifecycleOwner) {
            showPlans()
        }

        model.isProcessingUserRequest.observe(viewLifecycleOwner) { isProcessing ->
            if (isProcessing) showProgress(R.string.loading)
            else dismissProgress()
        }
    }

    private fun showPlans() {
        // Cleared before the null check, so with no plans loaded the carousel ends up empty.
        billingPlans.clear()
        model.plans.value?.run {
            // For example, plans with intervals month, year and month give two cards on the
            // monthly tab and one on the yearly tab.
            val billingFilteredPlan = if(binding.tabMonthly.tabIsSelected) {
                filter { plan ->
                    plan.interval == "month"
                }
            } else {
                filter { plan ->
                    plan.interval == "year"
                }
            }
            billingPlans.addAll(billingFilteredPlan)
            binding.rvPlans.adapter?.notifyDataSetChanged()
            // Opens on the second card, so with three plans the middle one is centred first.
            binding.rvPlans.layoutManager?.scrollToPosition(1)
        }
    }
    // endregion
}
