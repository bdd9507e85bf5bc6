/*
 * Shows a settings screen of reminder toggles that start from values read from UserPreferences and
 * write every change straight back to it. onCreateView inflates the binding and fetches the
 * preferences instance before calling setupSwitches, which needs both. The four team reminder
 * switches are filled and wired only when the current user has a team; otherwise their card is
 * hidden. The saved-location toggle is wired for every user, and onPrepareOptionsMenu hides the
 * shared toolbar actions.
 */
package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import com.galsatix.R
import com.galsatix.databinding.FragmentHomeRemindersBinding
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData

class HomeRemindersFragment : GalsatixFragment() {
    private var _binding: FragmentHomeRemindersBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private lateinit var userPreferences: UserPreferences
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)
        _binding = FragmentHomeRemindersBinding.inflate(inflater, container, false)
        // Must be assigned before setupSwitches, which both reads and writes through this
        // instance.
        userPreferences = UserPreferences.getInstance(context)
        setupSwitches()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupSwitches() {
        // A missing user and a user with no team are treated alike: the whole reminder card is
        // hidden, and its switches are never set or given listeners.
        if (InstanceData.getUser()?.team != null){
            // Saved values are applied before any listener is attached, so restoring them does not
            // write the same value back to preferences.
            binding.gpsTrackerSwitch.isChecked  = userPreferences.showReminderForGPS()
            binding.complianceSwitch.isChecked  = userPreferences.showReminderForCompliance()
            binding.deadlineSwitch.isChecked    = userPreferences.showReminderForDeadline()
            binding.reportRejectionSwitch.isChecked = userPreferences.showReminderForReport()

            binding.gpsTrackerSwitch.setOnCheckedChangeListener { _, isChecked ->
                userPreferences.setShowReminderForGPS(isChecked)
            }
            binding.complianceSwitch.setOnCheckedChangeListener { _, isChecked ->
                userPreferences.setShowReminderForCompliance(isChecked)
            }
            binding.deadlineSwitch.setOnCheckedChangeListener { _, isChecked ->
                userPreferences.setShowReminderForDeadline(isChecked)
            }
            binding.reportRejectionSwitch.setOnCheckedChangeListener { _, isChecked ->
                userPreferences.setShowReminderForReport(isChecked)
            }
        } else binding.homeRemindersCard.visibility = View.GONE
        // Runs outside the team check, so this toggle is available even when the reminder card is
        // hidden.
        binding.showModalFavoriteTrips.isChecked = userPreferences.showSaveLocationAfterSelectAddress()
        binding.showModalFavoriteTrips.setOnCheckedChangeListener { _, isChecked ->
            userPreferences.setShowSaveLocationAfterSelectAddress(isChecked)
        }
    }



    override fun onPrepareOptionsMenu(menu: Menu) {
        // None of these shared toolbar actions is shown on this screen.
        menu.findItem(R.id.action_share).apply { isVisible = false }
        menu.findItem(R.id.action_save).apply { isVisible = false }
        menu.findItem(R.id.action_delete).apply { isVisible = false }
        menu.findItem(R.id.action_help).apply { isVisible = false }
        menu.findItem(R.id.action_merge).apply { isVisible = false }
        menu.findItem(R.id.action_unmerge).apply { isVisible = false }
        menu.findItem(R.id.action_select).apply { isVisible = false }
        menu.findItem(R.id.action_classify_as).apply { isVisible = false }
        menu.findItem(R.id.action_select_all).apply { isVisible = false }
        menu.findItem(R.id.action_filter).apply { isVisible = false }
        menu.findItem(R.id.action_sort_alphabetically).apply { isVisible = false }
        menu.findItem(R.id.action_sort_most_recent).apply { isVisible = false }
    }
}
