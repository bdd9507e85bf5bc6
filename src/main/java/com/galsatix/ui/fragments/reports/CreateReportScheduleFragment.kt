/*
 * Runs the form that creates a report for a chosen pay period, driven by LiveData on a
 * fragment-scoped view model. onViewCreated turns on the options menu, registers observers, wires
 * the buttons and only then asks for pay periods, so the loaded list reaches the payPeriods
 * observer, which fills in a default selection and arms the period picker. The picker's result
 * comes back through onDonePressed into selectedPeriod, whose observer writes the period field.
 * The create button validates, then asks the model to create; a conflicting existing report opens
 * a bottom sheet to either open it or create anyway, and any created or fetched report is handed
 * to an activity-scoped ReportViewModel before navigating away.
 */
package com.galsatix.ui.fragments.reports

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.galsatix.R
import com.galsatix.databinding.FragmentNewReportScheduleBinding
import com.galsatix.models.PayPeriodOption
import com.galsatix.models.Report
import com.galsatix.models.ReportStatus
import com.galsatix.ui.fragments.GalsatixFragment
import com.galsatix.ui.view.MessageBottomFragment
import com.galsatix.utils.UIHelper
import com.galsatix.viewmodel.CreateReportScheduleViewModel
import com.galsatix.viewmodel.ReportViewModel

class CreateReportScheduleFragment: GalsatixFragment(),
    SelectReportPeriodFragment.SelectReportPeriodListener {

    /**
     * Scoped to this fragment via viewModels(), so selectedPeriod and the other LiveData survive a
     * configuration change of this screen.
     */
    val model: CreateReportScheduleViewModel by viewModels()

    private var _binding: FragmentNewReportScheduleBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * from the !! on a null backing field.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentNewReportScheduleBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        setupObservers()
        setupActions()
        model.getPayPeriods()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy once the view is gone; observers tied
        // to viewLifecycleOwner stop first, so they never hit the null.
        _binding = null
    }

    private fun setupObservers() {

        // The first option becomes the selection only when nothing is selected yet, so an earlier
        // choice is kept. An empty list leaves the selection unset.
        model.payPeriods.observe(viewLifecycleOwner) { payPeriods ->
            // Default value on load
            if (model.selectedPeriod.value == null) {
                payPeriods.firstOrNull()?.let { model.selectedPeriod.value = it }
            }
            // then set up the click listener on the period field
            setupPayPeriods(payPeriods)
        }

        // Every selection change, whether the default from the period list or a picker choice,
        // rewrites the field text.
        model.selectedPeriod.observe(viewLifecycleOwner) { period ->
            binding.etReportPeriod.setText(period.displayName)
        }

        // A non-null value carries the existing report's id and status; DRAFT and REJECTED get the
        // direct edit wording, any other status gets the unsubmit-and-edit wording.
        model.conflictingReportError.observe(viewLifecycleOwner) {
            if (it != null) {
                val status = ReportStatus.safeValueOf(it.status)

                val title = getString(R.string.dialog_report_confirm_title)
                val subtitle =
                    if (status == ReportStatus.DRAFT || status == ReportStatus.REJECTED) getString(R.string.dialog_draft_report_confirm_subtitle)
                    else getString(R.string.dialog_report_confirm_subtitle)

                val confirmTitle =
                    if (status == ReportStatus.DRAFT || status == ReportStatus.REJECTED) getString(R.string.edit_existing_report)
                    else getString(R.string.unsubmit_and_edit_existing_report)
                val cancelTitle = getString(R.string.create_new_report)

                MessageBottomFragment.newInstance(
                    title = title,
                    subtitle = subtitle,
                    btnPrimaryText = confirmTitle,
                    btnSecondaryText = cancelTitle,
                    primaryAction = {
                        model.fetchReportWithId(it.reportId)
                    },
                    secondaryAction = {
                        model.createReportWithPayPeriod(binding.etReportName.text.toString(), true)
                    }
                ).show(activity?.supportFragmentManager ?: return@observe, "CreateOrEditReportFragment")
            }
        }

        // The value may be null, and only an actual report triggers navigation.
        model.reportCreatedOrFetched.observe(viewLifecycleOwner) {
            if (it != null) {
                navigateToReportDetail(it)
            }
        }

        model.isProcessingUserRequest.observe(viewLifecycleOwner) {
            if (it) showProgressProcessing()
            else dismissProgress()
        }

        model.remoteAPIError.observe(viewLifecycleOwner) {
            // Acknowledging the API error pops this screen off the navigation stack; if the view
            // is already gone, nothing is popped.
            alertDialog = UIHelper.showDialog(context, it.title, it.message, getString(R.string.ok)) { _, _ ->
                view?.let{ view ->
                    Navigation.findNavController(view).popBackStack()
                }
            }
        }

    }

    private fun setupPayPeriods(payPeriods: ArrayList<PayPeriodOption>?) {
        // The listener captures this emission's list, so each new payPeriods value replaces it
        // with a fresh one.
        binding.etReportPeriod.setOnClickListener {
            // Hide error if any
            binding.tilReportPeriod.error = null
            // A null list becomes empty, and the current selection is passed along so the picker
            // opens on it.
            SelectReportPeriodFragment.newInstance(
                payPeriods ?: ArrayList(), model.selectedPeriod.value
            ).apply {
                // set your object as a listener to this dialog
                setListener(this@CreateReportScheduleFragment)
                // show dialog
                show(this@CreateReportScheduleFragment.activity?.supportFragmentManager ?: return@setOnClickListener, "SelectReportPeriodFragment")
            }
        }
    }

    private fun setupActions() {
        binding.btnCreateReport.let {
            it.setOnClickListener {
                // The period is checked before the name, so at most one error shows per tap, and
                // neither failure reaches the model.
                if (model.selectedPeriod.value == null) {
                    // Show empty period error
                    binding.tilReportPeriod.error = getString(R.string.create_new_report_empty_period)
                    return@setOnClickListener
                }

                if(binding.etReportName.text.isNullOrBlank()) {
                    // Show empty name error
                    binding.tilReportName.error = getString(R.string.create_new_report_empty_name)
                    return@setOnClickListener
                }


                // Called without a second argument, unlike the conflict sheet's create-new action,
                // which passes true.
                model.createReportWithPayPeriod(binding.etReportName.text.toString())
            }
        }

        binding.etReportName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            // Any edit to the name clears its error, even when the text becomes blank again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Hide the error if the user starts entering text
                binding.tilReportName.error = null
            }
        })
    }

    override fun onDonePressed(period: PayPeriodOption?) {
        // Cancelling or finishing the picker without a choice leaves the current selection
        // unchanged.
        if (period == null) return
        // Set the selected period
        model.selectedPeriod.value = period
    }

    private fun navigateToReportDetail(report: Report) {
        // The report is stored on the activity-scoped model before navigating, so the detail
        // destination finds it already set.
        ViewModelProvider(requireActivity())[ReportViewModel::class.java].run {
            this.report = report
        }

        // Remove the schedule screen from the back stack
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.nav_report_schedule, true)
            .build()

        // Uses binding.root, which is safe here because the caller is an observer bound to
        // viewLifecycleOwner.
        Navigation.findNavController(binding.root).navigate(R.id.nav_report, null, navOptions)
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume so the title comes back whenever the user returns to this screen.
        changeTitle(R.string.create_report)
    }

    /**
     * Hides all twelve listed actions for this screen; the callback only runs because
     * setHasOptionsMenu(true) is called in onViewCreated.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_save).isVisible = false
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
