/*
 * Shows a moment-of-joy screen built from a MomentOfJoy and an event name passed in the fragment
 * arguments. onCreateView inflates the binding, calls hideOrShowActionBar with false, reads both
 * arguments, tracks the event and then fills the views. onDestroyView calls hideOrShowActionBar
 * with true and drops the binding.
 */
package com.galsatix.summaryview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import com.galsatix.databinding.FragmentMomentOfJoyBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.MomentOfJoy
import com.galsatix.ui.fragments.GalsatixFragment

/** Shows a moment of joy screen with an animation, a title, a description and an action button. **/
class SummaryViewTutorialFragment : GalsatixFragment() {

    companion object {
        val MOMENT_OF_JOY = "MOMENT_OF_JOY"
        val SHOWN_EVENT = "SHOWN_EVENT"
    }

    /**
     * Holds a value only between onCreateView and onDestroyView; reading binding outside that
     * window throws.
     */
    private var _binding: FragmentMomentOfJoyBinding? = null
    private val binding get() = _binding!!

    private lateinit var momentOfJoy: MomentOfJoy
    private lateinit var shownEvent: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?):View {

        _binding = FragmentMomentOfJoyBinding.inflate(layoutInflater)
        hideOrShowActionBar(false)

        // Both casts throw if the argument is absent, because a null cannot be cast to these
        // non-null types.
        momentOfJoy = arguments?.getSerializable(MOMENT_OF_JOY) as MomentOfJoy
        shownEvent = arguments?.getSerializable(SHOWN_EVENT) as String
        // Runs each time the view is created, so the event can be tracked more than once for one
        // fragment instance.
        CloudEventManager.getInstance().track(shownEvent)

        updateUI()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideOrShowActionBar(true)
        _binding = null
    }

    private fun updateUI() {
        binding.lottieAnimationView.setAnimation(momentOfJoy.animation)
        binding.joyTitle.setText(getString(momentOfJoy.title))
        binding.joyDescription.setText(getString(momentOfJoy.description))

        // Button updates
        binding.actionButton.setText(getString(momentOfJoy.buttonLabel))
        binding.actionButton.setOnClickListener {
            // The button's behaviour comes entirely from the MomentOfJoy; the fragment only hands
            // it the root view.
            momentOfJoy.buttonAction.callback(binding.root)
        }
        binding.closeImage.setOnClickListener {
            Navigation.findNavController(binding.root).popBackStack()
        }
    }
}
