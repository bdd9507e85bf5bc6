/*
 * Shows a full-screen dialog that teaches swiping by cycling through two tooltips, a work one and
 * then a personal one, for either trips or transactions, each a Lottie animation with a title. The
 * trip-or-transaction flag is read from the arguments or saved state and picks the tooltip list in
 * onCreate. setupUI then shows the first item and, each time an animation ends, loads and plays
 * the next. Analytics events mark when the overlay is created and destroyed.
 */
package com.galsatix.ui.fragments

import android.animation.Animator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.galsatix.R
import com.galsatix.databinding.FragmentTooltipFullscreenBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.FullscreenTransactionTooltipPersonal
import com.galsatix.models.FullscreenTransactionTooltipWork
import com.galsatix.models.FullscreenTripTooltipPersonal
import com.galsatix.models.FullscreenTripTooltipWork
import com.galsatix.models.TooltipItem
import com.galsatix.utils.ext.getBooleanArg

class TooltipFullscreenFragment : DialogFragment() {

    companion object {
        private const val KEY_CURRENT_INDEX = "key_current_index"
        private const val KEY_IS_TRANSACTIONS = "key_is_transactions"

        /**
         * Only the flag goes into the arguments; the tooltip index always starts at zero.
         */
        fun newInstance(isTransactions: Boolean): TooltipFullscreenFragment {
            val fragment = TooltipFullscreenFragment()
            fragment.arguments = bundleOf(
                    KEY_IS_TRANSACTIONS to isTransactions
            )
            return fragment
        }
    }

    private var _binding: FragmentTooltipFullscreenBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private var isTransactions: Boolean = false
    /**
     * This is not written to the saved state, so a recreated fragment starts again at the first
     * tooltip.
     */
    private var currentTooltipIndex: Int = 0
    private lateinit var tooltips: ArrayList<TooltipItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onSaveInstanceState stores the flag under this same key, so it can be read back from the
        // state bundle after recreation.
        isTransactions = getBooleanArg(KEY_IS_TRANSACTIONS, savedInstanceState)
        // This must run before setupUI indexes the lateinit list; onCreate always precedes
        // onViewCreated.
        tooltips = when (isTransactions) {
            false -> arrayListOf(FullscreenTripTooltipWork(), FullscreenTripTooltipPersonal())
            true -> arrayListOf(FullscreenTransactionTooltipWork(), FullscreenTransactionTooltipPersonal())
        }
        CloudEventManager.getInstance().track("TeachToSwipe_Overlay_Shown")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_IS_TRANSACTIONS, isTransactions)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; MATCH_PARENT on both axes lets
        // the dim overlay cover the whole screen.
        val drawable = ColorDrawable(resources.getColor(R.color.black_overlay))
        dialog?.window?.setBackgroundDrawable(drawable)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTooltipFullscreenBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        CloudEventManager.getInstance().track("TeachToSwipe_Overlay_Dismissed")
    }

    private fun setupUI() {
        // Only the first tooltip's animation and title are set here; the listener below supplies
        // each later one.
        val tooltip = tooltips[currentTooltipIndex]
        binding.animationView.setAnimation(tooltip.lottieAnimationFile)
        binding.title.text = getString(tooltip.text)
        binding.title.setTextColor(Color.WHITE)
        binding.fsTooltipCloseImage.setColorFilter(Color.WHITE)

        binding.fsTooltipCloseImage.setOnClickListener { dismiss() }

        binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Advance to the next tooltip, wrapping back to the first after the last one
            override fun onAnimationEnd(animation: Animator) {
                // With two tooltips, index 1 becomes -1 and then 0 after the increment, so the
                // display alternates 0, 1, 0, 1.
                if (currentTooltipIndex == tooltips.size - 1) {
                    currentTooltipIndex = -1
                }
                currentTooltipIndex++
                val nextTooltip = tooltips[currentTooltipIndex]
                binding.animationView.setAnimation(nextTooltip.lottieAnimationFile)
                binding.title.text = getString(nextTooltip.text)
                // Playback is restarted here to keep the loop going, since each end event triggers
                // the next load.
                binding.animationView.playAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }
}
