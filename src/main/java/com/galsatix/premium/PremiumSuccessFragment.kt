/*
 * Shows a confirmation screen after a premium purchase, with title and description chosen by the
 * user's subscription segment and a Lottie animation. The from_screen argument, read in onCreate,
 * decides where onExit goes. The main button, the close button and the end of the animation (after
 * one more second) each lead to onExit. onExit either swaps in PersonaFragment for isCobrandUser
 * users who came from onboarding, or pops the navigation stack back to the trips destination.
 */
package com.galsatix.premium

import android.animation.Animator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import com.galsatix.R
import com.galsatix.databinding.FragmentPremiumSuccessBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.models.SubscriptionSegment
import com.galsatix.ui.fragments.GalsatixFragment
import com.galsatix.ui.fragments.PersonaFragment
import com.galsatix.utils.UIHelper

class PremiumSuccessFragment : GalsatixFragment() {
    private var _binding: FragmentPremiumSuccessBinding? = null
    /**
     * True only when the from_screen argument equals "From onboarding"; it stays false when there
     * are no arguments.
     */
    private var fromOnboarding: Boolean = false

    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.also {
            fromOnboarding =
                it.getString("from_screen") == "From onboarding"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentPremiumSuccessBinding.inflate(layoutInflater)
        setHasOptionsMenu(true)
        hideOrShowActionBar(false)

        binding.button.setOnClickListener {
            CloudEventManager.getInstance().track("Premium Success Clicked Button")
            onExit()
        }

        binding.close.setOnClickListener {
            CloudEventManager.getInstance().track("Premium Success Clicked Close")
            onExit()
        }

        // Called during onCreateView after _binding is set, because onPageSelected writes to the
        // binding's views and starts the animation.
        onPageSelected()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun onPageSelected() {
        CloudEventManager.getInstance().track("Premium Success", "PAGE", "0")

        val subscriptionSegment = InstanceData.getUser()?.subscription?.segmentEnum
        // A missing user, subscription or segment falls back to the starter text, the same as any
        // segment other than SEGMENT_PROFESSIONAL.
        if (subscriptionSegment == null) {
            binding.title.text = resources.getString(R.string.premium_success_starter_title)
            binding.description.text =
                resources.getString(R.string.premium_success_starter_description)
        } else {
            when (subscriptionSegment) {
                SubscriptionSegment.SEGMENT_PROFESSIONAL -> {
                    binding.title.text =
                        resources.getString(R.string.premium_success_professional_title)
                    binding.description.text =
                        resources.getString(R.string.premium_success_professional_description)
                }
                else -> {
                    binding.title.text = resources.getString(R.string.premium_success_starter_title)
                    binding.description.text =
                        resources.getString(R.string.premium_success_starter_description)
                }
            }
        }


        binding.animationView.setAnimation("premium_success_1.json")

// Add Animator Listener
        binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Waits 1000 ms on the main looper after the animation ends before leaving, so the
            // final frame stays on screen for a second.
            override fun onAnimationEnd(animation: Animator) {
                CloudEventManager.getInstance().track("Premium Success Animation End")
                var handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    activity?.runOnUiThread { onExit() }
                }, 1000)

            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

// Play the Lottie Animation
        binding.animationView.playAnimation()
    }

    /**
     * If isCobrandUser is true and the screen was reached from onboarding, the user goes to
     * PersonaFragment; otherwise the navigation stack is popped.
     */
    private fun onExit() {
        val isCobrandUser = InstanceData.getUser()?.isCobrandUser ?: false
        if (isCobrandUser && fromOnboarding) {
            UIHelper.replaceFragment(PersonaFragment(), activity)
        } else {

            // The nav controller is found from the view, so if the view is already gone nothing
            // happens.
            view?.also {
                val navController = Navigation.findNavController(it)
                // With inclusive set to false, nav_trips stays on the stack and everything above
                // it, including this screen, is removed.
                navController.popBackStack(R.id.nav_trips, false)

                if (fromOnboarding) {
                    // Only users arriving from onboarding who aren't sent to PersonaFragment get
                    // the notification or SMS dialog.
                    showNotificationORSMSDialog(InstanceData.getUser(), context)
                }
            }
        }
    }
}
