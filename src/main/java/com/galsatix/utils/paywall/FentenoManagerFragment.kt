package com.galsatix.utils.paywall

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.galsatix.R
import com.galsatix.manager.CloudLogger
import com.galsatix.models.Plan
import com.galsatix.models.User
import com.galsatix.ui.fragments.premium.BasePremiumFragment
import io.fenteno.ext.Fenteno
import io.fenteno.ext.PLYPresentation
import io.fenteno.ext.PLYPresentationType

/**
 * Host of the paywall that the paywall SDK configures remotely for a placement (nav_paywall_manager,
 * or put in place by handleFentenoPresentation). It uses the presentation prefetched into the
 * arguments ("fenteno_presentation") or fetches one for "paywall_placement". A NORMAL or FALLBACK
 * presentation is the SDK's own paywall: this screen waits while it is shown, and a plan bought
 * there comes back through the Stripe deep link as startPurchasingFlow. Any other answer
 * (deactivated, client-side, error) opens the app's own paywall instead, replacing this screen.
 */
class FentenoManagerFragment : BasePremiumFragment() {

    private var placementId: String = PaywallPlacement.GENERIC.id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString(ARG_PAYWALL_PLACEMENT)?.let { placementId = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // A spinner while the presentation is fetched and while the SDK's paywall is up.
        return FrameLayout(requireContext()).apply {
            addView(ProgressBar(context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val prefetched = fentenoPresentation
        if (prefetched != null) {
            showPresentation(prefetched)
        } else {
            Fenteno.fetchPresentation(placementId) { presentation, error ->
                if (error != null) CloudLogger.getInstance().forceLog("Fenteno error while fetching for placement: $placementId")
                // The answer may arrive after the user left this screen.
                if (isAdded && getView() != null) {
                    if (presentation != null) showPresentation(presentation) else openNativePaywall()
                }
            }
        }
    }

    private fun showPresentation(presentation: PLYPresentation) {
        when (presentation.type) {
            PLYPresentationType.NORMAL, PLYPresentationType.FALLBACK -> Fenteno.setReadyToOpenDeeplink(true)
            else -> openNativePaywall()
        }
    }

    /**
     * Replaces this screen by the app's paywall intro. As a navigation destination it navigates,
     * popping itself; placed by hand it lets navigateToNativePaywall replace it.
     */
    private fun openNativePaywall() {
        val navController = try {
            NavHostFragment.findNavController(this)
        } catch (e: IllegalStateException) {
            null
        }
        if (navController != null && navController.currentDestination?.id == R.id.nav_paywall_manager) {
            val args = Bundle().apply { putString(ARG_FROM_SCREEN, fromScreen) }
            val options = NavOptions.Builder().setPopUpTo(R.id.nav_paywall_manager, true).build()
            navController.navigate(R.id.nav_premium_preview, args, options)
        } else {
            navigateToNativePaywall(activity)
        }
    }

    /**
     * Buys a plan chosen on the SDK's paywall: Play plans through Play Billing, others by card,
     * with the promo code the deep link carried.
     */
    fun startPurchasingFlow(plan: Plan, user: User?) {
        collectPaymentInfo(user, plan, plan.metadata?.promoCode)
    }

    companion object {
        private const val ARG_FROM_SCREEN = "from_screen"
        private const val ARG_PAYWALL_PLACEMENT = "paywall_placement"

        @JvmStatic
        fun newInstance(fromScreen: String, paywallPlacement: String): FentenoManagerFragment {
            return FentenoManagerFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_FROM_SCREEN, fromScreen)
                    putString(ARG_PAYWALL_PLACEMENT, paywallPlacement)
                }
            }
        }
    }
}
