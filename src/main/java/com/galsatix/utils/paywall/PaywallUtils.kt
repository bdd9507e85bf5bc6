/*
 * Routes users to a paywall and through the post-signup dialogs. When the user preference enables
 * Fenteno, navigation opens the Fenteno paywall screen with any presentation prefetched into
 * FentenoControllerManager.presentations; otherwise it opens the native premium preview.
 * prefetchFentenoPlacements fills that map, so it must run first for prefetched presentations to
 * be attached. The signup path swaps fragments through UIHelper instead of the NavController and
 * falls back to the native paywall whenever no usable presentation arrives. The dialog helpers pop
 * the top back-stack entry before navigating, so one dialog replaces another.
 */
package com.galsatix.utils.paywall

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.galsatix.R
import com.galsatix.manager.CloudLogger
import com.galsatix.manager.FentenoControllerManager
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData
import com.galsatix.ui.fragments.GalsatixFragment
import com.galsatix.ui.fragments.premium.paywall.PremiumPreviewFragment
import com.galsatix.utils.GeneralHelper
import com.galsatix.utils.UIHelper
import io.fenteno.ext.PLYPresentation
import io.fenteno.ext.PLYPresentationType
import io.fenteno.ext.Fenteno
import timber.log.Timber

/**
 * Unknown ids, for example "tax", map to GENERIC instead of failing.
 */
fun String.toPaywallPlacement(): PaywallPlacement {
    return PaywallPlacement.entries.find { it.id == this } ?: PaywallPlacement.GENERIC
}

/**
 * Needs a NavHost under R.id.main_content in the activity; findNavController throws when none is
 * found.
 */
fun navigateToPaywall(activity: FragmentActivity?, placement: PaywallPlacement, fromScreen: String) {
    if (activity == null) return

    val navController = Navigation.findNavController(activity, R.id.main_content)
    val userPrefs = UserPreferences.getInstance(activity)

    if (userPrefs.fentenoEnabled) {
        val args = Bundle().apply {
            putString("from_screen", fromScreen)
            putString("paywall_placement", placement.id)

            // Only attached if prefetchFentenoPlacements already stored one; otherwise the args
            // carry just the placement id.
            val preFetchPresentation = FentenoControllerManager.presentations[placement]
            preFetchPresentation?.let {
                putParcelable("fenteno_presentation", it)
            }
        }
        // Default nav options apply only when fromScreen is exactly "From onboarding"; every other
        // caller navigates with null options.
        navController.navigate(
            R.id.nav_paywall_manager,
            args,
            if (fromScreen == "From onboarding") GalsatixFragment.getDefaultNavOptions() else null,
        )
    } else {
        val args = Bundle().apply {
            putString("from_screen", fromScreen)
        }
        // The native screen gets only the source screen, not the placement id.
        navController.navigate(R.id.nav_premium_preview, args)
    }
}

/**
 * The same as navigateToPaywall(activity, placement, fromScreen), called on the activity
 * (AccountSettingFragment, DataExportFragment, TaxCenterFragment). Its JVM name differs so Java
 * keeps calling the function above.
 */
@JvmName("navigateToPaywallFromActivity")
fun FragmentActivity?.navigateToPaywall(placement: PaywallPlacement, placementName: String) =
    navigateToPaywall(this, placement, placementName)

/**
 * Prefers the prefetched ONBOARDING presentation and fetches one on demand when the map holds
 * none, so the result may arrive later in a callback.
 */
fun navigateToPaywallFromSignup(activity: FragmentActivity?) {
    if (activity == null) return

    val userPrefs = UserPreferences.getInstance(activity)
    userPrefs.setIsFromCobrandDeepLink(true)

    if (userPrefs.fentenoEnabled) {
        val preFetchPresentation = FentenoControllerManager.presentations[PaywallPlacement.ONBOARDING]
        if (preFetchPresentation != null) {
            handleFentenoPresentation(preFetchPresentation, activity)
        } else {
            // The fetch error is ignored here; only a null presentation triggers the native
            // fallback.
            Fenteno.fetchPresentation(PaywallPlacement.ONBOARDING.id) { presentation, _ ->
                if (presentation != null) {
                    handleFentenoPresentation(presentation, activity)
                } else {
                    navigateToNativePaywall(activity)
                }
            }
        }
    } else {
        navigateToNativePaywall(activity)
    }
}

fun handleFentenoPresentation(presentation: PLYPresentation, activity: FragmentActivity?) {
    // NORMAL and FALLBACK open the Fenteno screen. Every other type, including unknown ones,
    // goes to the native paywall.
    when (presentation.type) {
        PLYPresentationType.NORMAL, PLYPresentationType.FALLBACK -> {
            // The fragment receives only the source screen and placement id, not the presentation
            // object.
            val fentenoSignupFragment = FentenoManagerFragment.newInstance(
                fromScreen = "From onboarding",
                paywallPlacement = PaywallPlacement.ONBOARDING.id,
            )
            UIHelper.replaceFragment(fentenoSignupFragment, activity)
        }
        PLYPresentationType.DEACTIVATED -> {
            CloudLogger.getInstance().forceLog("Fenteno screen deactivated for placement: ${PaywallPlacement.ONBOARDING.id}")
            navigateToNativePaywall(activity)
        }
        PLYPresentationType.CLIENT -> {
            navigateToNativePaywall(activity)
        }
        else -> {
            CloudLogger.getInstance().forceLog("Fenteno error while fetching for placement: ${PaywallPlacement.ONBOARDING.id}")
            navigateToNativePaywall(activity)
        }
    }
}

/**
 * Builds a fresh PremiumPreviewFragment labelled as coming from onboarding and swaps it in through
 * UIHelper, bypassing the NavController; it also sets the cobrand deep-link flag itself, so
 * callers reaching it directly still get that flag.
 */
fun navigateToNativePaywall(activity: FragmentActivity?) {
    val fromScreen = "From onboarding"
    val bundle = Bundle()
    UserPreferences.getInstance(activity).setIsFromCobrandDeepLink(true)
    bundle.putString("from_screen", fromScreen)
    val fragment: GalsatixFragment = PremiumPreviewFragment()
    fragment.arguments = bundle
    UIHelper.replaceFragment(fragment, activity)
}

/**
 * Does nothing when there is no current user. Non-team users with a null or empty mobile get the
 * SMS dialog first. Others see the notification dialog only on Android Q and above when the check
 * returns false; a null check result leads to the welcome screen.
 */
fun showNotificationORSMSDialog(context: Context, navController: NavController) {
    val user = InstanceData.getUser()

    user?.let {
        if (!it.isTeamMember && (it.mobile == null || it.mobile.isEmpty())) {
            showSMSDialog(navController)
        } else {
            val isNotificationPermissionGranted = GeneralHelper.isNotificationPermissionGranted(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                isNotificationPermissionGranted != null &&
                !isNotificationPermissionGranted
            ) {
                showNotificationPermissionDialog(navController)
            } else {
                showWelcomeScreen(context, navController)
            }
        }
    }
}

/**
 * Popping first makes the SMS dialog replace the one on top instead of stacking on it.
 */
fun showSMSDialog(navController: NavController) {
    navController.popBackStack() // Remove existing dialog
    navController.navigate(
        R.id.nav_sms_request,
        null,
        GalsatixFragment.getDefaultNavOptions(),
    )
}

fun showNotificationPermissionDialog(navController: NavController) {
    navController.popBackStack() // Remove existing dialog
    navController.navigate(
        R.id.nav_notification_permission,
        null,
        GalsatixFragment.getDefaultNavOptions(),
    )
}

/**
 * Shown at most once: the flag is checked before anything else and set before navigating, so on
 * later calls the current dialog stays in place.
 */
fun showWelcomeScreen(context: Context, navController: NavController) {
    val userPreferences = UserPreferences.getInstance(context)
    if (userPreferences.getBoolean("HAS_SEEN_WELCOME_DIALOG", false)) return

    navController.popBackStack() // Remove existing dialog
    userPreferences.setBoolean("HAS_SEEN_WELCOME_DIALOG", true)
    navController.navigate(
        R.id.nav_welcome_tips,
        null,
        GalsatixFragment.getDefaultNavOptions(),
    )
}

/**
 * Does nothing when the activity has no fenteno_container; otherwise it empties the container and
 * hides it with GONE so it takes no layout space.
 */
fun removeFentenoView(activity: Activity) {
    val fentenoContainer = activity.findViewById<FrameLayout>(R.id.fenteno_container)
    fentenoContainer?.run {
        removeAllViews()
        visibility = View.GONE
    }
}

/**
 * Schedules one fetch per placement, each delayed 1000 ms on the calling thread's Looper, so all
 * ten fetches start about a second later; the no-argument Handler needs a Looper on the calling
 * thread.
 */
fun prefetchFentenoPlacements() {
    PaywallPlacement.entries.forEach { placement ->
        Handler().postDelayed({
            Fenteno.fetchPresentation(placement.id) { presentation, error ->
                error?.let {
                    Timber.d("Fenteno, failed to fetch presentation for placement: %s because %s", placement.id, it.message)
                }
                // When presentation is null this stores null, replacing any earlier entry, so
                // later navigation carries no prefetched presentation for that placement.
                FentenoControllerManager.presentations[placement] = presentation
            }
        }, 1000)
    }
}
