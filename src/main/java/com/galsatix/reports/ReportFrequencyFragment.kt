/*
 * Lets the user switch automatic report creation on or off and pick a report frequency, then save
 * both through a ReportSettingsViewModel shared at activity scope. When the view is created it
 * reads the stored user from InstanceData and shows the draft frequency's title. If the user may
 * change the frequency, it wires the switch and frequency pickers; otherwise it shows a read-only
 * on/off indicator and a locked message. Choosing from the OptionsSelectorDialog writes a title
 * into the selection field, and Save sends that text and the switch state to the view model, whose
 * processing and success events drive the progress display and navigating back. isStateChanged
 * compares the controls with the stored user for the inherited unsaved-changes check.
 */
package com.galsatix.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import com.galsatix.R
import com.galsatix.databinding.FragmentReportFrequencyBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.models.Report
import com.galsatix.models.messageFromLocale
import com.galsatix.ui.fragments.UnSavedStateOnBackFragment

import timber.log.Timber

import zendesk.support.guide.ViewArticleActivity

class ReportFrequencyFragment : UnSavedStateOnBackFragment<Report>() {

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentReportFrequencyBinding? = null
    private lateinit var model: ReportSettingsViewModel
    private var selector: OptionsSelectorDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        Timber.d("onCreateView called")
        _binding = FragmentReportFrequencyBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        InstanceData.getUser()?.let {
            // Matches the stored draft code against the option codes; if no option matches, the
            // raw draft code string is shown instead of a title.
            val option = it.reportFrequencyOptions.firstOrNull { option ->
                option.code == it.draftReportFrequency
            }
            binding.reportAutoGenerationFrequencySelection.setText(
                option?.title ?: it.draftReportFrequency
            )

            val isAutoCreationEnabled = it.autoCreateReportEnabled
            setupView(isAutoCreationEnabled)

            // Compared with true because the flag is nullable, so a null value takes the locked
            // branch.
            if (it.canChangeReportFrequency == true) {
                binding.reportAutoGenerationStatus.visibility = View.VISIBLE
                binding.reportAutoGenerationStatusIndicator.visibility = View.GONE
                binding.reportAutoGenerationStatus.isChecked = it.autoCreateReportEnabled
                // The field, the selector and the field's own listener all open the same picker;
                // the guard at the top of onReportFrequencyClicked stops a second dialog opening
                // while one is shown.
                binding.reportAutoGenerationFrequencySelection.setOnClickListener {
                    onReportFrequencyClicked()
                }
                binding.reportAutoGenerationFrequencySelector.setOnClickListener {
                    onReportFrequencyClicked()
                }
                binding.reportAutoGenerationFrequencySelection.setListener {
                    onReportFrequencyClicked()
                }
            } else {
                binding.lockedErrorContainer.visibility = View.VISIBLE
                binding.reportAutoGenerationStatus.visibility = View.GONE
                // Locked branch: the indicator is tinted with the primary colour and labelled on
                // when auto creation is enabled, and tinted grey and labelled off otherwise.
                binding.reportAutoGenerationStatusIndicator.background.setTint(
                    resources.getColor(
                        if (it.autoCreateReportEnabled == true) R.color.colorPrimaryEv else R.color.light_grey_color
                    )
                )
                binding.reportAutoGenerationStatusText.setText(
                    if (it.autoCreateReportEnabled == true) R.string.str_on else R.string.str_off
                )
            }
        }

        // Toggling only changes what is shown; nothing is stored until Save is pressed.
        binding.reportAutoGenerationStatus.setOnCheckedChangeListener { _, isChecked ->
            setupView(isChecked)
        }

        binding.learnMore.setOnClickListener {
            onLearnMoreClicked()
        }

        // Fetched from the activity's store, so fragments of the same activity share this instance
        // and its pending state.
        model = ViewModelProviders.of(requireActivity()).get(ReportSettingsViewModel::class.java)
        setupObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    /**
     * The frequency controls are visible only while auto creation is on, and the description
     * string switches to match.
     */
    private fun setupView(isAutoCreateEnabled: Boolean) {
        binding.reportAutoGenerationFrequencySelection.visibility =
            if (isAutoCreateEnabled) View.VISIBLE else View.GONE
        binding.reportAutoGenerationFrequencySelector.visibility =
            if (isAutoCreateEnabled) View.VISIBLE else View.GONE
        val description =
            if (isAutoCreateEnabled) R.string.report_frequency_description else R.string.report_frequency_description_off
        binding.reportFrequencyDescription.setText(getString(description))
    }

    private fun setupObservers() {
        // Observing with viewLifecycleOwner stops callbacks once the view is destroyed, so binding
        // is never read after onDestroyView.
        model.isProcessingUserRequest().observe(viewLifecycleOwner, { isLoading ->
            if(isLoading) {
                showProgressSaving()
            } else {
                dismissProgress()
            }
        })

        // Only a true value reacts: it shows a confirmation and leaves the screen through the nav
        // controller found from binding.icon.
        model.isSuccess().observe(viewLifecycleOwner, { isSuccess ->
            if(isSuccess) {
                showAutoDismissibleConfirmation()
                Navigation.findNavController(binding.icon).navigateUp()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        changeTitle(R.string.report_settings)
    }

    private fun onLearnMoreClicked() {
        CloudEventManager.getInstance().track("Report Settings Clicked Learn More")
        // Help center article about the report settings
        ViewArticleActivity.builder(4407462153357L).show(requireContext())
    }

    fun onReportFrequencyClicked() {

        // A non-null selector means a dialog is open, so further clicks return early until the
        // dismiss callback clears it.
        selector?.let {
            return
        }

        CloudEventManager.getInstance().track("Report Settings Clicked Frequency")
        InstanceData.getUser()?.let {
            val options: MutableList<ItemsFilterOption> = mutableListOf()
            // Each option is labelled by its title, or by its code when the title is null (empty
            // when both are null), and is marked selected when its title equals the field's
            // current text.
            it.reportFrequencyOptions.forEach { option ->
                options.add(
                    ItemsFilterOption(
                        option.title ?: option.code.orEmpty(),
                        binding.reportAutoGenerationFrequencySelection.text.toString()
                                == option.title,
                        option.messageFromLocale(context)
                    )
                )
            }

            selector = OptionsSelectorDialog.newInstance(
                options,
                getString(R.string.report_schedule),
                null,
                allowsMultiple = false,
                showSelectionCount = false,
                object : OnItemSelectedListener<ItemsFilterOption> {
                    override fun onItemSelected(item: ItemsFilterOption) {
                        // Stores the chosen title, which saveReportFrequency later maps back to a
                        // code.
                        binding.reportAutoGenerationFrequencySelection.setText(item.name)
                    }
                },
                null
            ) {
                // Dismiss callback: clears selector so the picker can open again, and re-applies
                // the field's current text to itself.
                selector = null
                binding.reportAutoGenerationFrequencySelection
                    .setText(binding.reportAutoGenerationFrequencySelection.text)

            }

            activity?.apply {
                selector?.show(this.supportFragmentManager, "OptionsSelectorDialog")
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> {
                CloudEventManager.getInstance().track("Report Settings Clicked Save")
                // Sends the displayed title, not a code, together with the switch state.
                model.saveReportFrequency(
                    binding.reportAutoGenerationFrequencySelection.text.toString(),
                    binding.reportAutoGenerationStatus.isChecked
                )
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {

        // Only Save is shown on this screen.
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

    override fun isStateChanged(): Boolean {
        InstanceData.getUser()?.let {

            // When the stored user has auto creation off and the switch is still off, no unsaved
            // change is reported.
            if (!it.autoCreateReportEnabled && !binding.reportAutoGenerationStatus.isChecked)
                return false

            // With the stored flag on, any switch difference counts as a change before the
            // frequencies are compared.
            if (binding.reportAutoGenerationStatus.isChecked != it.autoCreateReportEnabled)
                return true

            val option = it.reportFrequencyOptions.firstOrNull { option ->
                option.code == it.draftReportFrequency
            }

            // Example: stored flag on, switch on, draft title Monthly and field text Weekly
            // returns true. If the draft code matches no option, the result is false.
            return option != null &&
                    binding.reportAutoGenerationFrequencySelection.text.toString() != option.title
        }
        // No stored user means there is nothing to compare, so no change is reported.
        return false
    }
}
