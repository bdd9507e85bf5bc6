/*
 * Shows the premium page of the dashboard in a web view, with its query string built from a plan
 * that arrives in the arguments as JSON. onCreate parses that plan and appends plan, coupon and
 * group fields to premiumURL. onCreateView then inflates the binding and hands the web view, the
 * progress bar and the finished URL to initialize. The binding is only valid between onCreateView
 * and onDestroyView.
 */
package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsatix.databinding.FragmentPremiumDashboardBinding
import com.galsatix.manager.NetworkManager
import com.galsatix.models.Plan
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.utils.typeForCobrand
import timber.log.Timber

class PremiumDashboardFragment : BaseDashboardFragment() {

    private var _binding: FragmentPremiumDashboardBinding? = null
    private lateinit var currentPlan: Plan

    private val binding get() = _binding!!
    /**
     * Starts with inAppView=true, so each later parameter can simply be appended with a leading
     * ampersand.
     */
    private var premiumURL = NetworkManager.dashboardUrl + "/premium?inAppView=true"

    companion object {
        const val ARG_PLAN = "param_plan"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Get the Plan object
            currentPlan = RequestManager.getGson().fromJson(it.getString(ARG_PLAN), Plan::class.java)
        } ?: Timber.d("ARG_PLAN is required")
        // Runs only after the plan is parsed, because the URL reads currentPlan.
        updatePremiumURL()
    }

    private fun updatePremiumURL() {
        // Optional parts are added only when non-null; with a promo code and a company name but no
        // photo, the URL ends in plan, coupon and group_company_name, in that order.
        premiumURL += "&plan=${currentPlan.typeForCobrand}"
        currentPlan.metadata?.promoCode?.let {
            premiumURL += "&coupon=$it"
        }
        currentUser?.groupAsCobrandMember?.let { groupAsCobrand ->
            groupAsCobrand.photo?.imageUrl?.let {
                premiumURL += "&group_image_url=$it"
            }
            groupAsCobrand.companyName?.let {
                premiumURL += "&group_company_name=$it"
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPremiumDashboardBinding.inflate(layoutInflater)

        val myWebView = binding.webView
        val progressBar = binding.progressBar
        // premiumURL is already complete here, since onCreate finished before the view is created.
        initialize(myWebView, progressBar, premiumURL)

        super.onCreateView(inflater, container, savedInstanceState)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
