package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import com.galsatix.R
import com.galsatix.databinding.FragmentPreferencesBinding
import com.galsatix.models.InstanceData
import com.galsatix.utils.UIHelper
import com.galsatix.viewmodel.PreferencesViewModel

/**
 * Communication preferences, opened from the profile: monthly and weekly e-mail reports, push
 * notifications and text messages. Each switch is saved as soon as it is flipped (PUT
 * /v6/users/me with only that field); if saving fails the switch goes back.
 */
class PreferencesFragment : GalsatixFragment() {

    private var _binding: FragmentPreferencesBinding? = null

    /** Valid between onCreateView and onDestroyView. */
    private val binding get() = _binding!!

    private lateinit var viewModel: PreferencesViewModel

    /** True while a flipped switch is being saved. */
    private var isSaving = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPreferencesBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this)[PreferencesViewModel::class.java]
        setUI()
        setupObservers()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        changeTitle("Communication preferences")
    }

    /** Switches show the cached user's values; a missing value counts as on. */
    private fun setUI() {
        val user = InstanceData.getUser()
        bind(binding.monthlyEmailReportEnabled, user?.monthlyReportEnabled, "monthly_report_enabled")
        bind(binding.weeklyEmailReportEnabled, user?.weeklyReportEnabled, "weekly_report_enabled")
        bind(binding.notificationsEnabled, user?.pushNotificationsEnabled, "push_notifications_enabled")
        bind(binding.smsEnabled, user?.smsEnabled, "sms_enabled")
    }

    private fun bind(switch: CompoundButton, value: Boolean?, key: String) {
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = value != false
        switch.setOnCheckedChangeListener { _, isChecked ->
            isSaving = true
            viewModel.updatePreferences(hashMapOf("user" to hashMapOf<String, Any>(key to isChecked)))
        }
    }

    private fun setupObservers() {
        viewModel.isProcessingUserRequest.observe(viewLifecycleOwner) { isProcessing ->
            if (isProcessing) showProgressSaving() else dismissProgress()
        }
        viewModel.onSuccess.observe(viewLifecycleOwner) { isSuccess ->
            if (!isSaving) return@observe
            isSaving = false
            if (isSuccess) showAutoDismissibleConfirmation() else revertSwitches()
        }
        viewModel.remoteAPIError.observe(viewLifecycleOwner) { error ->
            isSaving = false
            revertSwitches()
            context?.let {
                alertDialog = UIHelper.showDialog(it, error.title, error.message, it.getString(R.string.ok)) { _, _ -> }
            }
        }
    }

    /**
     * The cached user only changes when a save succeeds, so re-reading it puts a failed switch
     * back without saving again.
     */
    private fun revertSwitches() {
        if (_binding != null) setUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
