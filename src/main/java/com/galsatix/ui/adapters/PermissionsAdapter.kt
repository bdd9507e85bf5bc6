/*
 * Shows at most one card that asks the user to grant location and physical-activity permissions.
 * Once both are granted, the list has no rows. The row count comes from permission checks made on
 * each call, not from the empty list passed to the base class. The card's text and its button both
 * act on the first missing permission: location first, then physical activity. The button calls
 * the activity's matching request method.
 */
package com.galsatix.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.PermissionCardBinding
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.utils.GeneralHelper

class PermissionsAdapter(val activity: GalsatixActivity) :
    BaseAdapter<Unit, PermissionsAdapter.ViewHolder>(ArrayList()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = PermissionCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount(): Int {
        // Returns 1 while either permission is missing and 0 once both are granted.
        return if (!GeneralHelper.isLocationAndPhysicalActivityPermissionGranted(activity)) {
            1
        } else 0
    }


    inner class ViewHolder(val binding: PermissionCardBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // The string resource is parsed as HTML in legacy mode so that its markup shows as
            // styled text.
            binding.automaticDriveDetectionErrorExplain.text = HtmlCompat.fromHtml(
                activity.getString(R.string.location_permission_off_explain),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            // Only one request is made per tap. With both permissions missing, the first tap asks
            // for location and a later tap asks for physical activity.
            binding.button.setOnClickListener {
                if (!GeneralHelper.isLocationPermissionGranted(activity)) {
                    activity.requestPermissionsLocation()
                } else if (!GeneralHelper.isPhysicalActivityPermissionGranted(activity)) {
                    activity.requestPermissionsForPhysicalActivity()
                }
            }
            // The checks run in the same order as in the click handler, so the title and
            // description describe the permission that a tap will request.
            if (!GeneralHelper.isLocationPermissionGranted(activity)) {
                binding.title.setText(R.string.location_permission_off)
                binding.description.setText(R.string.auto_detection_description_location)
                binding.automaticDriveDetectionErrorBox.visibility = View.VISIBLE
            } else if (!GeneralHelper.isPhysicalActivityPermissionGranted(activity)) {
                binding.title.setText(R.string.physical_activity_permission_off)
                binding.description.setText(R.string.auto_detection_description_physical_activity)
                binding.automaticDriveDetectionErrorBox.visibility = View.VISIBLE
            } else {
                // If both permissions are granted by the time of binding, the error box is hidden.
                binding.automaticDriveDetectionErrorBox.visibility = View.GONE
            }


        }
    }


}
