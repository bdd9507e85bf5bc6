package com.galsatix.trip

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.databinding.FragmentTripBinding
import com.galsatix.events.navigation.VehicleAddPressedEvent
import com.galsatix.events.navigation.VehiclesPressedEvent
import com.galsatix.models.InstanceData
import com.galsatix.models.Item
import com.galsatix.models.Report
import com.galsatix.models.Trip
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.fragments.UnSavedStateOnBackFragment
import com.galsatix.utils.UIHelper
import com.galsatix.vehicle.VehiclesListAdapter
import com.galsatix.viewmodel.TripViewModel
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback

// This file shows part 5 of 9 of the class TripFragment. The other parts hold its remaining
// members. This part wires up the click and result listeners of the trip screen and
// provides the vehicle-name update and the tag dialog launch.
// Members used here that are declared in other parts:
//   private val binding: FragmentTripBinding
//   private fun updateMap(z: Boolean)  (has a default value)
//   private fun deleteItem(trip: Trip?)
//   private fun showItemLockedDialog(context: Context, itemName: Int)
//   private fun tryToDeleteReceipt()
//   private fun showOrHideMap()
//   private fun showAutoDismissibleConfirmation()
class TripFragment : UnSavedStateOnBackFragment<Trip>(), View.OnClickListener, OnMapReadyCallback, TextView.OnEditorActionListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    private var _binding : FragmentTripBinding? = null
    private var trip: Trip? = null
    private var lastReceiptUrl: String? = null
    private var viewModel: TripViewModel? = null
    private var mapView: MapView? = null


    private var businessLine: String? = null
    private var isRoundTrip: Boolean = false
    private var isAutoCalculate: Boolean = false
    private var lastSelectedVehicleId: Int? = -1


    private fun initListeners() {
        val user = InstanceData.getUser()
        binding!!.date.setOnClickListener(this)
        binding!!.businessLine.setOnClickListener(this)
        binding!!.saveButton.setOnClickListener(this)
        binding!!.startEndTimeBox.setStartTimeClickListener(this)
        binding!!.startEndTimeBox.setEndTimeClickListener(this)
        binding!!.addressContainer.setFromLocationClickListener(this)
        binding!!.addressContainer.setToLocationClickListener(this)


        // With the strict manual trip option the miles field is read-only: removing the key
        // listener blocks typing, and a tap shows an error dialog instead.
        if (viewModel?.hasStrictManualTripOption == true) {
            binding.miles.keyListener = null
            binding.miles.setOnClickListener {
                UIHelper.showDialog(
                    context,
                    R.string.error_title,
                    R.string.cannot_edit_miles_with_strict_manual_trip_option,
                )
            }

            if (trip != null) {
                // In strict mode the auto-calculate toggle shows only for an existing trip whose
                // route calculation is off. Round trip is always hidden here.
                binding.autoCalculate.visibility = if (trip!!.calculateRouteEnabled) View.GONE else View.VISIBLE
            } else {
                binding.autoCalculate.visibility = View.GONE
            }
            binding.roundTrip.visibility = View.GONE
        } else {
            binding.autoCalculate.visibility = View.VISIBLE
            binding.roundTrip.visibility = View.VISIBLE

            // Auto-detected trips hide both map toggles and lock the miles field, so their
            // distance cannot be edited by hand.
            if (trip != null && trip!!.autoDetected) {
                hideMapActionsIfIsGPSTrip(true)
                binding.miles.keyListener = null
                binding.miles.setOnClickListener {
                    UIHelper.showConfirmBottomDialog(
                        context,
                        "",
                        getString(R.string.cannot_edit_miles_for_auto_detected_trips),
                        null
                    ) {}.show()
                }
            } else {
                binding.miles.setOnClickListener { v ->
                    binding.miles.isCursorVisible = true
                }
            }
        }

        // Tapping the row while checked switches auto-calculate off at once. While unchecked it
        // only opens the row, and switching on happens through the toggle switch.
        binding.autoCalculate.setOnClickListener {
            if(binding.autoCalculate.isChecked()) {
                binding.autoCalculate.isChecked = false
                isAutoCalculate = false

                binding.roundTrip.isChecked = false
                // Round trip is only allowed while auto-calculate is on, so turning auto-calculate
                // off also clears and disables it.
                binding.roundTrip.isEnabled = isAutoCalculate
                isRoundTrip = false

                updateMap()

                showOrHideMap()
            } else binding.autoCalculate.open()
        }

        binding.autoCalculate.toggleTextView.setOnClickListener {
            UIHelper.showConfirmBottomDialog(
                context,
                getString(R.string.calculate_route),
                getString(R.string.calculate_route_explain),
                null
            ) {
            }.show()
        }

        // This flips the current state and pushes it to the view model and to the fragment
        // arguments under "IS_AUTO_CALCULATE". While it is on, the address fields cannot take
        // focus.
        binding.autoCalculate.toggleSwitch.setOnClickListener { v ->
            isAutoCalculate = !binding.autoCalculate.isChecked
            viewModel?.updateMileageCalculatorEnabled(isAutoCalculate)
            binding.autoCalculate.isChecked = isAutoCalculate
            arguments().putBoolean("IS_AUTO_CALCULATE", isAutoCalculate)
            binding.addressContainer.fromLocationView.textView.setFocusableInTouchMode(!isAutoCalculate)
            binding.addressContainer.fromLocationView.textView.isFocusable = !isAutoCalculate
            binding.addressContainer.toLocationView.textView.setFocusableInTouchMode(!isAutoCalculate)
            binding.addressContainer.toLocationView.textView.isFocusable = !isAutoCalculate

            if(!isAutoCalculate) {
                binding.autoCalculate.isChecked = false

                binding.roundTrip.isChecked = false
            } else {
                // After switching on, the row collapses again.
                binding.autoCalculate.hide()
            }

            binding.roundTrip.isEnabled = isAutoCalculate

            updateMap()

            showOrHideMap()
        }
        binding!!.addressContainer.toLocationView.textView.setOnEditorActionListener(this)
        binding.roundTrip.setOnClickListener {
            if(binding.roundTrip.isChecked()) {
                binding.roundTrip.isChecked = false
                isRoundTrip = false

                // The map is redrawn only when it is showing.
                if (mapView?.visibility == View.VISIBLE) updateMap()
            } else binding.roundTrip.open()
        }

        // This flips the current checked state. When it is switched on, the row collapses.
        binding.roundTrip.toggleSwitch.setOnClickListener { v ->
            isRoundTrip = binding.roundTrip.isChecked
            isRoundTrip = !isRoundTrip
            binding.roundTrip.isChecked = isRoundTrip

            if(!isRoundTrip) {
                binding.roundTrip.isChecked = false
            } else {
                binding.roundTrip.hide()
            }

            if (mapView?.visibility == View.VISIBLE) updateMap()
        }

        binding.roundTrip.toggleTextView.setOnClickListener {
            UIHelper.showConfirmBottomDialog(
                context,
                getString(R.string.round_trip),
                getString(R.string.round_trip_explain),
                null
            ) {
            }.show()
        }

        binding!!.receipt.setOnClickListener(View.OnClickListener {
            if (trip?.isLocked == true) {
                showItemLockedDialog(context, R.string.trip)
                return@OnClickListener
            }

            // A receipt URL held in this fragment takes priority over the trip's stored photo. If
            // neither has a non-empty URL, the camera opens instead of a dialog.
            var receiptToShow = lastReceiptUrl
            if (receiptToShow == null || receiptToShow.isEmpty()) {
                if (trip == null || trip!!.photo == null) {
                    (activity as GalsatixActivity?)!!.takePicture()
                    return@OnClickListener
                } else if (trip!!.photo!!.imageUrl.isNullOrEmpty()) {
                    (activity as GalsatixActivity?)!!.takePicture()
                    return@OnClickListener
                }
            }

            if (receiptToShow != null && !receiptToShow.isEmpty()) {
                UIHelper.showReceiptDialog(
                    activity as Context?,
                    receiptToShow
                ) { tryToDeleteReceipt() }
            } else if (trip != null && trip!!.photo != null && !trip!!.photo!!.imageUrl.isNullOrEmpty()) {
                receiptToShow = trip!!.photo!!.imageUrl
                UIHelper.showReceiptDialog(
                    activity as Context?
                    , receiptToShow
                ) { tryToDeleteReceipt() }
            }
        })
        binding!!.vehicle.setOnClickListener(View.OnClickListener {
            if (trip?.isLocked == true) {
                showItemLockedDialog(context, R.string.trip)
                return@OnClickListener
            }

            // The picker appears only when the user has at least one vehicle. Otherwise an
            // informational dialog is shown.
            if (user != null && user!!.vehicles != null && user!!.vehicles.size > 0) {
                val adapter = VehiclesListAdapter(activity)

                // We display a dialog with the currently available vehicles.
                val dialog = AlertDialog.Builder(requireActivity())
                    .setAdapter(
                        adapter
                    ) { dialog, which ->
                        val selected = adapter.getItem(which)
                        trip?.vehicleId = selected.id
                        // This stays -1 until a vehicle is picked in this dialog.
                        lastSelectedVehicleId = selected.id
                        viewModel?.onTripEdited("vehicle")

                        // When the nickname is null or empty, the make is shown instead.
                        var vehicleEntered = selected.nickname
                        if (vehicleEntered.isNullOrEmpty()) {
                            vehicleEntered = selected.make
                        }
                        updateVehicleName(vehicleEntered)
                    }
                    .setNeutralButton(
                        R.string.add
                    ) { dialog, which ->
                        GalsatixApplication.getMainBus().post(VehiclesPressedEvent())
                        GalsatixApplication.getMainBus().post(VehicleAddPressedEvent())
                    }
                    .setPositiveButton(
                        R.string.ok,
                        null
                    )
                    .show()
            } else {
                val alertDialog = UIHelper.showDialog(
                    activity as Context?,
                    R.string.no_vehicles_yet,
                    R.string.no_vehicles_yet_now,
                    R.string.ok, { dialog, which -> })
            }
        })

        // Each result listener is tied to this fragment's lifecycle, so it is dropped once the
        // fragment is destroyed. The keys must match the ones the dialogs send.
        activity?.supportFragmentManager?.setFragmentResultListener("tag_dialog_request", this) { key, bundle ->
            val selectedItems = bundle.get("selected_items") as? List<Item>
            selectedItems?.let {

                viewModel?.saveTags(it)
                binding.tagsContainer.updateTagsUI(viewModel?.getTags())

                viewModel?.onTripEdited("tags")
            }
        }
        activity?.supportFragmentManager?.setFragmentResultListener("report_dialog_request", this) { key, bundle ->
            val selectedItem = bundle.getSerializable("selected_report") as? Report
            selectedItem?.let {
                // The pair is built from the trip reference before the report is assigned, with 0
                // as its second value.
                val tripReport = Pair(trip, 0)

                trip?.report = it
                viewModel?.onTripEdited("report")
                viewModel?.addToReport(it, tripReport)
            }
        }
        activity?.supportFragmentManager?.setFragmentResultListener("report_dialog_navigate", this) { key, bundle ->
            findNavController().navigate(R.id.nav_report)
        }
        activity?.supportFragmentManager?.setFragmentResultListener("feedback_action_key", this) { key, bundle ->
            showAutoDismissibleConfirmation()
        }
        activity?.supportFragmentManager?.setFragmentResultListener("delete_action_key", this) { key, bundle ->
            deleteItem(trip)
        }
    }

    private fun hideMapActionsIfIsGPSTrip(isAutoDetected: Boolean) {
        // Passing true hides both the auto-calculate and round-trip toggles. Passing false shows
        // them.
        binding.autoCalculate.visibility = if (isAutoDetected) View.GONE else View.VISIBLE
        binding.roundTrip.visibility = if (isAutoDetected) View.GONE else View.VISIBLE

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving the bus here stops events from reaching a fragment that no longer has a view.
        // Clearing _binding makes later safe-call view updates do nothing.
        GalsatixApplication.getMainBus().unregister(this)
        viewModel?.clearMileageEnabled()
        _binding = null
    }
    /**
     * Shows the name of the selected vehicle.
     *
     * @param vehicleEntered Name to show.
     */
    private fun updateVehicleName(vehicleEntered: String?) {
        // This does nothing once the view has been destroyed.
        _binding?.vehicle?.setText(vehicleEntered)
    }

    /**
     * Opens the tag selector for the current trip, preselecting the edited tags if there are any.
     */
    private fun onAddOrEditTag() {
        // This wrapper trip carries only the token id and the tags. Tags already edited in the
        // view model take priority over the tags saved on the trip. The selection comes back
        // through the "tag_dialog_request" result listener.
        val tagItem = Trip(trip?.tokenId, null)
        if (viewModel?.getTags() == null) {
            tagItem.tags = trip?.tags
        } else {
            tagItem.tags = viewModel?.getTags()
        }
        val tagDialog = TagDialogFragment.newInstance(arrayListOf<Item>(tagItem))
        activity?.let {
            tagDialog.show(it.supportFragmentManager, "OptionsSelectorDialog")
        }
    }
}
