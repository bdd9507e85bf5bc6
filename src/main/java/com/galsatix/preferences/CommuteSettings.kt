/*
 * Shows and saves the user's daily commute disallowance distance in a fragment built on
 * UnSavedStateOnBackFragment<Report>. onViewCreated fills the field from InstanceData's user,
 * locks it and shows the locked notice when the user may not edit it, and attaches observers to
 * the activity-scoped ReportSettingsViewModel. Tapping the save menu item parses the field into a
 * Float and passes it to saveDailyCommute. The view model then updates the screen through its
 * processing, success and error LiveData.
 */
package com.galsatix.preferences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.galsatix.R
import com.galsatix.databinding.FragmentCommuteSettingsBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.models.Report
import com.galsatix.reports.ReportSettingsViewModel
import com.galsatix.ui.fragments.UnSavedStateOnBackFragment
import com.galsatix.utils.UIHelper
import com.galsatix.utils.getDisallowanceExplainByType
import timber.log.Timber
import zendesk.support.guide.ViewArticleActivity

class CommuteSettings : UnSavedStateOnBackFragment<Report>() {
    private var _binding: FragmentCommuteSettingsBinding? = null

    private var current: String? = null

    private lateinit var model: ReportSettingsViewModel

    /**
     * Throws if read before onCreateView or after onDestroyView clears _binding, so only callbacks
     * that run during the view's lifetime may use it.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.d("onCreateView called")
        _binding = FragmentCommuteSettingsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        
        // With no user, the field keeps its layout default and no focus listener is set; only the
        // learn-more button and the observers are wired.
        InstanceData.getUser()?.also { user ->
            binding.commuteDisallowancesValue.apply {
                setText(UIHelper.getDailyDisallowances(requireContext(), user))
                isEnabled = user.commuteDisallowanceEditable
            }
            binding.commuteDisallowancesInputLayout.isEnabled = user.commuteDisallowanceEditable
            binding.lockedErrorContainer.visibility = if (!user.commuteDisallowanceEditable) View.VISIBLE else View.GONE
            if (user.commuteDisallowanceEditable == true) {
                // Strip the unit suffix while editing and add it back when focus leaves
                binding.commuteDisallowancesValue.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        binding.commuteDisallowancesValue.setText(binding.commuteDisallowancesValue.text.toString().dropLast(3))
                    } else {
                        // Text that doesn't parse, such as an empty field, is written back as a
                        // formatted 0 rather than left blank.
                        val miles = binding.commuteDisallowancesValue.text.toString().toFloatOrNull() ?: 0f
                        binding.commuteDisallowancesValue.setText(getString(R.string.miles_value, miles))
                    }
                }
            }
            // The explanation text depends on the team's disallowance type; without a team, the
            // layout's default text stays.
            user.team?.also {
                binding.commuteDisallowancesExplanation.setText(getString(it.getDisallowanceExplainByType()))
            }
        }
        binding.learnMore.setOnClickListener {
            onLearnMoreClicked()
        }
        // The view model is scoped to the activity, so this fragment shares the same instance with
        // other fragments of that activity instead of getting a fresh one.
        model = ViewModelProviders.of(requireActivity()).get(ReportSettingsViewModel::class.java)

        model.isProcessingUserRequest().observe(viewLifecycleOwner, Observer {
            if (it) {
                showProgressSaving()
            } else {
                dismissProgress()
            }
        })
        // Only a true value has an effect: after the confirmation the fragment navigates up, so a
        // false emission leaves the screen open.
        model.isSuccess().observe(viewLifecycleOwner, Observer {
            if (it) {
                showAutoDismissibleConfirmation()
                Navigation.findNavController(binding.commuteDisallowancesValue).navigateUp()
            }
        })

        // Progress is dismissed before the dialog so that a failed save doesn't leave the saving
        // indicator showing; the OK handler only closes the dialog.
        model.remoteAPIError.observe(viewLifecycleOwner, Observer { it ->
            dismissProgress()
            requireContext().also { ctx ->
                alertDialog = UIHelper.showDialog(ctx, it.title, it.message, getString(R.string.ok)) { _, _ ->

                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        changeTitle(R.string.str_commute)
    }

    /**
     * Records the tap as a tracking event first, then opens ViewArticleActivity built with the
     * fixed id.
     */
    private fun onLearnMoreClicked() {
        CloudEventManager.getInstance()
            .track("Report Settings Clicked Learn More")
        ViewArticleActivity.builder(4412648834061L).show(requireContext())
    }

    /**
     * Returns false when the text is not a number after trimming, and true once saveDailyCommute
     * has been called; other items go to the superclass. For example, "12.5 mi" contains "mi", so
     * its last three characters are dropped, leaving "12.5", which is saved as 12.5f. The outcome
     * of the save arrives later through the observers set in onViewCreated.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            CloudEventManager.getInstance()
                .track("Commute Settings Clicked Save")
            var value = binding.commuteDisallowancesValue.text.toString()
            if (value.contains("mi") || value.contains("km")) {
                value = value.dropLast(3)
            }
            value.toFloatOrNull()?.also {
                model.saveDailyCommute(it)
            } ?: run {
                alertDialog = UIHelper.showDialog(
                    context,
                    R.string.error_title,
                    R.string.invalid_amount
                )
                return false
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Of the listed items, only save stays visible, so this screen offers a single menu action.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_save).isVisible = true
        menu.findItem(R.id.action_delete).isVisible = false
        menu.findItem(R.id.action_help).isVisible = false
        menu.findItem(R.id.action_merge).isVisible = false
        menu.findItem(R.id.action_unmerge).isVisible = false
        menu.findItem(R.id.action_select).isVisible = false
        menu.findItem(R.id.action_classify_as).isVisible = false
        menu.findItem(R.id.action_select_all).isVisible = false
        menu.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_sort_alphabetically).isVisible = false
        menu.findItem(R.id.action_sort_most_recent).isVisible = false
    }
}
