/*
 * Non-draggable bottom sheet of shortcut actions, pinned fully expanded. onCreateDialog registers
 * a show listener that configures the sheet's behavior. onViewCreated then plays entry animations
 * and wires the buttons. The revenue and tax-filing buttons are shown or hidden from the current
 * user in InstanceData. The tax button also depends on whether IsTaxSeason accepts the current
 * date.
 */
package com.galsatix.ui.fragments.util

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.navigation.fragment.findNavController
import com.galsatix.R
import com.galsatix.databinding.DialogMainAddMenuBinding
import com.galsatix.models.InstanceData
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.usecase.IsTaxSeason
import com.galsatix.utils.hasAProgram
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Calendar

/**
 * Bottom sheet of add actions. Each action calls the hosting GalsatixActivity or the nav
 * controller, then closes the sheet.
 */
class MainAddMenuDialogFragment : BottomSheetDialogFragment() {

    private  var _binding : DialogMainAddMenuBinding? = null
    private val binding: DialogMainAddMenuBinding
        get() {
            return _binding!!
        }

    /**
     * Lazy cast, so the host must be an GalsatixActivity. Otherwise the first action tap throws
     * ClassCastException.
     */
    private val galsatixActivity : GalsatixActivity by lazy {
        getActivity() as GalsatixActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Behavior setup runs from the show callback, when the sheet container can be looked up
        // inside the dialog.
        dialog.setOnShowListener { dialogInterface -> setupBottomSheet(dialogInterface) }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogMainAddMenuBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAnimations()
        setupActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupAnimations() {
        // The four action buttons share one popUp animation object, so they start and run it
        // together.
        val popUp= AnimationUtils.loadAnimation(requireContext(), R.anim.backdrop_animation)
        val rotate = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate)
        // Keeps the close button at its final rotation instead of snapping back when the animation
        // ends.
        rotate.fillAfter = true
        binding.addNewTrip.startAnimation(popUp)
        binding.addNewRevenue.startAnimation(popUp)
        binding.addNewExpense.startAnimation(popUp)
        binding.startTrackingTrip.startAnimation(popUp)
        binding.closeButton.startAnimation(rotate)
    }

    private fun setupActions() {
        with(binding) {
            closeButton.setOnClickListener { dismiss() }
            addNewTrip.setOnClickListener {
                galsatixActivity.navigateToAddTrip()
                dismiss()
            }
            addNewExpense.setOnClickListener {
                galsatixActivity.navigateToAddTransaction(true)
                dismiss()
            }
            // Comparing to false hides the button both when the user has a program and when there
            // is no user, since null is not false.
            addNewRevenue.visibility = if(InstanceData.getUser()?.hasAProgram() == false) View.VISIBLE else View.GONE
            addNewRevenue.setOnClickListener {
                galsatixActivity.navigateToAddTransaction(false)
                dismiss()
            }
            startTrackingTrip.setOnClickListener {
                galsatixActivity.startAutoTracker()
                dismiss()
            }
            // Visible only when a user exists, is not a team member, and IsTaxSeason returns true
            // for the current Calendar instance; a null user hides it.
            btnFileTaxes.visibility = if(InstanceData.getUser()?.isTeamMember == false && IsTaxSeason().execute(Calendar.getInstance())) View.VISIBLE else View.GONE
            btnFileTaxes.setOnClickListener {
                // Unlike the other actions, this one uses the nav controller and needs no
                // GalsatixActivity cast.
                findNavController().navigate(R.id.nav_tax_center)
                dismiss()
            }
        }
    }

    private fun setupBottomSheet(dialogInterface: DialogInterface?) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog?
        val bottomSheet = bottomSheetDialog!!.findViewById<View>(R.id.design_bottom_sheet)
        // If the container id is not found, the sheet keeps its default behavior.
        bottomSheet ?: return
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // With dragging and hiding both off, swiping cannot collapse or hide the sheet; the close
        // button and the action taps dismiss it instead.
        behavior.isDraggable = false
        behavior.isHideable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Colour int 0 is fully transparent, so only the inflated layout's own background shows.
        bottomSheet.setBackgroundColor(0)
    }
}
