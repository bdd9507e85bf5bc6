/*
 * Shows a paywall that lists subscription plans, lets the user pick a yearly or monthly plan and
 * starts checkout for the chosen one. In onCreate the fragment gets a PremiumViewModel and reads
 * the auto-checkout flag. onViewCreated then sets up the views and observers and only then calls
 * model.getPlan(). Each plans emission fills the tabs and the list, and selecting a plan stores it
 * in currentPlan. The subscribe buttons use currentPlan to choose between the promo code dialog
 * and payment collection, which come from the base class.
 */
package com.galsatix.ui.fragments.premium.paywall

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.animation.doOnEnd
import androidx.core.text.HtmlCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.galsatix.R
import com.galsatix.databinding.FragmentPremiumPaywallAllPlansBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData
import com.galsatix.models.Plan
import com.galsatix.models.User
import com.galsatix.ui.adapters.PlanAdapter
import com.galsatix.ui.adapters.PlanComparisonAdapter
import com.galsatix.ui.adapters.TestimonialsAdapter
import com.galsatix.ui.fragments.PersonaFragment
import com.galsatix.ui.fragments.premium.BasePremiumFragment
import com.galsatix.utils.getFuturePaymentDateStr
import com.galsatix.utils.getSavedPricedInPercentage
import com.galsatix.utils.hasTrial
import com.galsatix.utils.isProfessional
import com.galsatix.utils.isYearly
import com.galsatix.utils.removeDecimalsIfIs0
import com.galsatix.utils.UIHelper
import com.galsatix.viewmodel.PremiumViewModel
import java.util.Locale

class PremiumPaywallFragment : BasePremiumFragment() {

    private var _binding: FragmentPremiumPaywallAllPlansBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so callbacks that can run late
     * use _binding? instead.
     */
    private val binding: FragmentPremiumPaywallAllPlansBinding get() = _binding!!

    private lateinit var model: PremiumViewModel
    /**
     * When true, every plans emission calls subscribeToPlan right away, with no tap needed.
     */
    private var checkoutAfterLoaded: Boolean = false
    /**
     * The plan the subscribe buttons act on. It stays null until the first plans emission, then
     * follows tab switches and row taps.
     */
    private var currentPlan: Plan?= null
    private var currentUser: User? = null
    private lateinit var adapter: PlanAdapter

    companion object {
        const val CHECKOUT_AFTER_LOADED = "CHECKOUT_AFTER_LOADED"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the model and its LiveData outlive view recreation.
        model = ViewModelProviders.of(this).get(PremiumViewModel::class.java)
        arguments?.let {
            checkoutAfterLoaded = it.getBoolean(CHECKOUT_AFTER_LOADED, false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // An enabled callback with an empty body swallows back presses while this fragment is
        // active, so the close image is the way out.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                //nothing to do
            }
        }
        // Tying the callback to the fragment's lifecycle removes it when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this, // LifecycleOwner
            callback
        )

    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater, not attached to container; the fragment
        // manager adds the returned root.
        _binding = FragmentPremiumPaywallAllPlansBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        currentUser = InstanceData.getUser()

        hideOrShowActionBar(false)

        val teamCompanyName = UIHelper.getTeamCompanyName()
        val user = InstanceData.getUser()
        // Team members get a dialog whose OK presses the close image, leaving the paywall;
        // _binding? skips this if the view is gone by then.
        if(user?.isTeamMember() == true){
            UIHelper.showDialog(
                requireActivity(),
                R.string.galsatix_business,
                getString(R.string.team_subscription, teamCompanyName),
                R.string.ok
            ) {
                _binding?.closeImage?.performClick()
            }
        }

        // The adapter must exist before plans arrive, because onSubscriptionTypeClicked writes to
        // it. The observers are registered before getPlan is requested.
        initPlansRV(currentUser)
        initTestimonialsAndTOS()
        initFeatureComparison()
        initFloatingMenu()
        setupUI()

        observeValues()

        model.getPlan()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initFloatingMenu() {

        // Runs on every scroll change and recomputes the floating menu's visibility from scratch.
        binding.scrollViewChoosePlan.setOnScrollChangeListener { _: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->

            val scrollBounds = Rect()
            // The menu shows only when the button's visible bottom is at or above the top of the
            // window and processing is exactly false; a null processing value keeps it hidden.
            binding.btnSubscribe.getGlobalVisibleRect(scrollBounds)

            // Show the floating subscribe button once the main one has scrolled out of view
            binding.floatingMenu.isVisible = scrollBounds.bottom <= 0 && model.isProcessingUserRequest().value == false
        }
    }

    private fun initPlansRV(user: User?) {
        binding.plansView.tabYearly.setMode(true)
        binding.plansView.tabMonthly.setMode(true)
        binding.plansView.rvPlans.layoutManager = LinearLayoutManager(context)
        adapter = PlanAdapter(requireContext(), user, true)
        // Gets a (plan, position) pair. It stores the plan, moves the highlight, and then rebinds
        // every row.
        adapter.onItemSelected = {
            val plan = it.first
            val position = it.second

            onPlanSelected(plan)
            adapter.planSelected = position
            adapter.notifyDataSetChanged()
        }
        binding.plansView.rvPlans.adapter = adapter
    }

    private fun initTestimonialsAndTOS() {
        val tosText = getString(R.string.your_subscription_is_tax_deductible_cancel_and_tos)
        binding.tvTaxDeductible.movementMethod = LinkMovementMethod.getInstance()
        binding.tvTaxDeductible.text = HtmlCompat.fromHtml(tosText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // A tap anywhere on the text opens the terms page. LinkMovementMethod still handles any
        // links inside the HTML.
        binding.tvTaxDeductible.setOnClickListener {
            val baseUrl = "http://galsatix.com"
            val uri = "$baseUrl/terms-of-service"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(uri)
            startActivity(intent)
        }

        binding.viewPagerTestimonials.adapter = TestimonialsAdapter()
        binding.indicator.setViewPager(binding.viewPagerTestimonials)
    }

    private fun showAllPlans(serverPlans: List<Plan>) {

        // Plans whose current_plan is true are dropped; a null current_plan counts as not current.
        val yearPlans = serverPlans.filter { it.isYearly() && it.current_plan != true }
        val monthPlans = serverPlans.filter { !it.isYearly() && it.current_plan != true }

        binding.plansView.planSelectorContainer.isVisible = true

        // Savings compare the first non-professional yearly plan with the first non-professional
        // monthly plan. If no such monthly plan exists, a null amount is passed.
        val mainYearPlan = yearPlans.firstOrNull { !it.isProfessional() }

        val monthlyPlan = monthPlans.firstOrNull {
            !it.isProfessional()
        }

        if (mainYearPlan != null) {
            val savePercent = mainYearPlan.getSavedPricedInPercentage(monthlyPlan?.amount)
            // For example, a savePercent of 20 shows "Save (20%)".
            binding.plansView.tabYearly.showSavings("Save ($savePercent%)")
        }

        // The yearly tab is preferred whenever any yearly plan exists.
        if (yearPlans.isNotEmpty()) {
            binding.plansView.tabYearly.setSelected()
        } else {
            binding.plansView.tabMonthly.setSelected()
        }

        // Loads the list for the selected tab and makes its first plan currentPlan.
        onSubscriptionTypeClicked()

        // The selector is hidden when only one interval has plans. It was made visible at the top,
        // so a later emission with both intervals shows it again.
        if(yearPlans.isEmpty() || monthPlans.isEmpty()){
            binding.plansView.planSelectorContainer.isVisible = false
        }
    }

    private fun setupUI() {
        binding.plansView.planSelectorContainer.setCardBackgroundColor(resources.getColor(R.color.green5))
        binding.tvNoPayment.text = getString(R.string.paywall_payment_date_description, getFuturePaymentDateStr())

        val cobrandGroup = currentUser?.groupAsCobrandMember
        val logoUrl = cobrandGroup?.photo?.imageUrl
        // Cobrand branding needs both a group and a logo URL; otherwise the default title and
        // description are used.
        if (cobrandGroup != null && logoUrl != null) {
            binding.paywallCobrandLogo.isVisible = true
            Glide.with(this).load(logoUrl).into(binding.paywallCobrandLogo)
            binding.paywallTitle.text = getString(R.string.preferred_mileage_log, cobrandGroup.companyName)
            binding.paywallDescription.text = getString(R.string.galsatix_subscriptions_help)
        } else {
            binding.paywallCobrandLogo.isVisible = false
            binding.paywallTitle.text = getString(R.string.subscribers_save_more)
            binding.paywallDescription.text = getString(R.string.let_galsatix_do_the_work_for_you)
        }

        binding.btnSubscribe.setOnClickListener { subscribeToPlan() }
        binding.closeImage.setOnClickListener { closeScreen() }
        binding.btnSubscribeFloat.setOnClickListener {subscribeToPlan()}

        // Switching tabs swaps the selection and reloads the list, which resets the choice to that
        // tab's first plan.
        binding.plansView.tabYearly.setOnClickListener {
            binding.plansView.tabYearly.setSelected()
            binding.plansView.tabMonthly.setUnselected()
            onSubscriptionTypeClicked()
        }
        binding.plansView.tabMonthly.setOnClickListener {
            binding.plansView.tabYearly.setUnselected()
            binding.plansView.tabMonthly.setSelected()
            onSubscriptionTypeClicked()
        }
    }

    private fun subscribeToPlan() {
        // Runs before branching, even when the user or plan is still null.
        saveStartFreeTrialMPProperty(currentPlan, currentUser)

        // Only cobrand users whose plan carries a promo code see the promo dialog; everyone else
        // goes straight to payment.
        if (currentUser?.isCobrandUser() == true && currentPlan?.metadata?.promoCode != null) {
            openPromoCodeDialog(currentUser, currentPlan)
        } else {
            collectPaymentInfo(currentUser, currentPlan)
        }
    }

    private fun closeScreen() {
        CloudEventManager.getInstance().track("Clicked X paywall")
        // Cobrand users from a deep link who came from onboarding are sent to the persona screen
        // instead of popping the back stack.
        if (UserPreferences.getInstance(activity)?.isCobrandFromDeepLink == true && fromScreen == "From onboarding") {
            UIHelper.replaceFragment(PersonaFragment(), activity)
        } else {
            Navigation.findNavController(binding.root).popBackStack()
            // After popping, onboarding arrivals also get the notification or SMS prompt, using
            // the context still held.
            if (fromScreen == "From onboarding") {
                showNotificationORSMSDialog(currentUser, context)
            }
        }
    }

    private fun observeValues() {
        // While a request runs, the spinner shows and the containers become invisible but keep
        // their layout space.
        model.isProcessingUserRequest().observe(viewLifecycleOwner, {
            binding.loadingProgressBar.isVisible = it
            binding.paywallTopContainer.isInvisible = it
            binding.paywallBottomContainer.isInvisible = it
            binding.ivTimeline.isInvisible = it
        })

        // showAllPlans must run first because it sets currentPlan, which updateUI and
        // subscribeToPlan then read.
        model.plans.observe(viewLifecycleOwner, { plans ->
            showAllPlans(plans)
            updateUI(currentUser)
            if (checkoutAfterLoaded) {
                subscribeToPlan()
            }

            // Track partner_campaign
            if (currentPlan?.metadata?.partnerCampaign != null) {
                // Reads currentPlan again, which is the plan selected by showAllPlans just above.
                CloudEventManager.getInstance().track("Partner_Campaign", "Partner_Campaign", currentPlan!!.metadata!!.partnerCampaign)
            }
        })
    }

    private fun initFeatureComparison() {
        binding.featureComparision.layoutManager = LinearLayoutManager(context)
        val adapter = PlanComparisonAdapter(true)
        binding.featureComparision.adapter = adapter
    }

    private fun onSubscriptionTypeClicked() {
        // The interval strings must match the plans' interval values exactly.
        val interval = if (binding.plansView.tabYearly.tabIsSelected) "year" else "month"
        // Professional plans are listed first
        val plans = model.plans.value?.filter { it.interval == interval && it.current_plan != true }?.sortedBy { !it.isProfessional() } ?: listOf()
        // Needs at least one plan for the selected interval, because first() throws on an empty
        // list.
        onPlanSelected(plans.first())
        // Highlighting row 0 matches the plan just selected from index 0.
        adapter.planSelected = 0
        adapter.plans = plans
        adapter.notifyDataSetChanged()
    }

    private fun onPlanSelected(plan: Plan?) {
      this.currentPlan = plan
    }

    private fun updateUI(user: User?) {
        // The button is made visible again on every emission. Its text changes only in the cobrand
        // branch below; otherwise the layout's text stays.
        binding.btnSubscribe.isVisible = true
        val plan = currentPlan
        val planMetadata = plan?.metadata
        if (user?.groupAsCobrandMember != null && planMetadata != null) {
            binding.paywallDescription.text = getString(R.string.claim_discount_title)
            // With a trial, for example unit 7 and type "DAYS", the values "7" and "days" fill
            // both button texts.
            if (plan != null && plan.hasTrial()) {
                val trialPeriodUnit = planMetadata.trialPeriodUnit
                val type = planMetadata.trialPeriodUnitType?.lowercase(Locale.ROOT)
                binding.btnSubscribe.text = getString(R.string.start_free_trial_wildcard, trialPeriodUnit.toString(), type)
                binding.btnSubscribeFloat.text = getString(R.string.start_free_trial_wildcard, trialPeriodUnit.toString(), type)
            } else {
                // Without a trial, the promo amount is shown. The title and description are
                // replaced only when persona or product is present.
                val promoAmount = planMetadata.promoAmount
                binding.btnSubscribe.text = getString(R.string.claim_your_promo_discount, promoAmount)
                binding.btnSubscribeFloat.text = getString(R.string.claim_your_promo_discount, promoAmount)
                planMetadata.partnerPersona?.let {
                    binding.paywallTitle.text = getString(R.string.promo_code_title, it)
                }
                planMetadata.product?.let {
                    binding.paywallDescription.text = getString(R.string.promo_code_description, planMetadata.promoAmount, it)
                }
            }
        }
}

    private fun animateTreeLabel(treeladyLabel: TextView, cost: Double) {
        // Counts the label up from 80% of cost to cost over 500 ms; a cost of 50.0 starts the
        // animation at 40.0.
        val valueAnimator = ValueAnimator.ofFloat((cost - cost*0.2).toFloat(), cost.toFloat())
        valueAnimator.duration = 500
        valueAnimator.addUpdateListener { animation ->
            val value = (animation.animatedValue as Float).toInt()
            treeladyLabel.text = "$${value.toDouble().removeDecimalsIfIs0()}"
        }

        // When the animation ends, the exact cost is written, keeping any real decimals that
        // truncation dropped.
        valueAnimator.doOnEnd {
            treeladyLabel.text = "$${cost.removeDecimalsIfIs0()}"
        }

        valueAnimator.start()
    }
}
