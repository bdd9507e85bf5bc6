/*
 * Shows one moment-of-joy screen described by the fragment arguments. onCreateView reads a
 * MomentOfJoy and an event name from the arguments, tracks that event, and fills the animation,
 * texts and buttons from the model. The action bar is hidden while the view exists and shown again
 * in onDestroyView, which also drops the binding. Both argument keys must be present, or the casts
 * throw.
 */
package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import com.galsatix.databinding.FragmentMomentOfJoyBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.MomentOfJoy

class MomentOfJoyFragment : GalsatixFragment() {

    private var _binding: FragmentMomentOfJoyBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, while _binding is null.
     */
    private val binding get() = _binding!!
    private lateinit var momentOfJoy: MomentOfJoy
    private lateinit var shownEvent: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMomentOfJoyBinding.inflate(layoutInflater)
        hideOrShowActionBar(false)
        // A missing arguments bundle or key yields null, and casting null to these non-null types
        // throws.
        momentOfJoy = arguments?.getSerializable(MOMENT_OF_JOY) as MomentOfJoy
        shownEvent = arguments?.getSerializable(SHOWN_EVENT) as String

        // This runs each time the view is created, so coming back to this screen from the back
        // stack tracks the event again.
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
        binding.apply {
            lottieAnimationView.setAnimation(momentOfJoy.animation)
            // title, description and buttonLabel are string resource ids, resolved through
            // getString.
            joyTitle.text = getString(momentOfJoy.title)
            joyDescription.text = getString(momentOfJoy.description)
            actionButton.text = getString(momentOfJoy.buttonLabel)
            // The model's callback receives the root view.
            actionButton.setOnClickListener { momentOfJoy.buttonAction.callback(root) }
            closeImage.setOnClickListener { Navigation.findNavController(root).popBackStack() }
        }
    }

    companion object {
        /**
         * Argument bundle keys, shared by callers that build the arguments.
         */
        val MOMENT_OF_JOY = "MOMENT_OF_JOY"
        val SHOWN_EVENT = "SHOWN_EVENT"
    }
}
