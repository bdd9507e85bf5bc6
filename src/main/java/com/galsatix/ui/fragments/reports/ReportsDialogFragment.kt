/*
 * Shows a bottom sheet where the user picks one report, starting from a preselected report and an
 * item date passed in as arguments. onCreate restores both values, onCreateView builds the binding
 * and wires up the adapter, observers and buttons, and onViewCreated starts the first fetch on the
 * view model. Fetched reports pass through a date-range filter into the adapter, and the adapter's
 * selection goes back to the caller as a fragment result when Done is pressed. Observers are tied
 * to viewLifecycleOwner, so they stop before onDestroyView clears the binding.
 */
package com.galsatix.ui.fragments.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatix.R
import com.galsatix.databinding.FragmentReportsDialogBinding
import com.galsatix.models.InstanceData
import com.galsatix.models.Report
import com.galsatix.ui.adapters.ChooseReportAdapter
import com.galsatix.utils.hasReportSchedule
import com.galsatix.utils.toDate
import com.galsatix.utils.ext.getSerializableArg
import com.galsatix.viewmodel.ReportsDialogViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Date

class ReportsDialogFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentReportsDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    val viewModel by viewModels<ReportsDialogViewModel>()

    /**
     * Created once per fragment instance, so it outlives view recreation; its selection is set
     * again each time the view is built.
     */
    private var adapter = ChooseReportAdapter(arrayListOf())

    private var itemDate: Date? = null
    private var currentReport: Report? = null

    companion object {
        const val ITEM_DATE_KEY = "item_date"
        const val SELECTED_REPORT_KEY = "selected_report"
        const val REPORT_REQUEST_KEY = "report_dialog_request"
        const val REPORT_NAVIGATE_KEY = "report_dialog_navigate"

        /**
         * Both values may be null; onCreate reads them back under the same keys.
         */
        fun newInstance(currentReport: Report?, itemDate: Date?): ReportsDialogFragment {
            val fragment = ReportsDialogFragment()
            val args = Bundle().apply {
                putSerializable(SELECTED_REPORT_KEY, currentReport)
                putSerializable(ITEM_DATE_KEY, itemDate)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrongly typed value becomes null through the safe cast.
        currentReport = getSerializableArg(SELECTED_REPORT_KEY, savedInstanceState) as? Report
        itemDate = getSerializableArg(ITEM_DATE_KEY, savedInstanceState) as? Date
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(SELECTED_REPORT_KEY, currentReport)
        outState.putSerializable(ITEM_DATE_KEY, itemDate)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before the three init calls, since each one reads it.
        _binding = FragmentReportsDialogBinding.inflate(layoutInflater)
        initAdapter()
        initObservers()
        initActions()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initObservers() {
        viewModel.reportsFetched.observe(viewLifecycleOwner, { reports ->
            val user = InstanceData.getUser()
            // A null user counts as having no schedule, so every report is kept.
            val shouldFilterReportsByUserSchedule = user?.hasReportSchedule() ?: false
            reports?.let {
                val list = it.filter { report ->
                    if (shouldFilterReportsByUserSchedule.not()) {
                        // allow all reports if the user doesn't have report schedules
                        true
                    } else {
                        // prevent viewing reports for unmatched date range
                        val reportPeriodStartDate = report.periodStartDate?.toDate()
                        val reportPeriodEndDate = report.periodEndDate?.toDate()
                        // A missing period start, or a null itemDate, makes beforeStartDate true,
                        // which drops the report; the end check works the same way. Example: an
                        // itemDate of 10 March with a 1–31 March period gives false and false, so
                        // the report is kept, while 5 April makes afterEndDate true and drops it.
                        val beforeStartDate = reportPeriodStartDate?.let {
                            itemDate?.before(reportPeriodStartDate)
                        } ?: true
                        val afterEndDate = reportPeriodEndDate?.let {
                            itemDate?.after(reportPeriodEndDate)
                        } ?: true
                        !(beforeStartDate || afterEndDate)

                    }
                }
                // Each emission replaces the whole list instead of appending to it.
                adapter.reports.clear()
                adapter.reports.addAll(list)
                adapter.notifyDataSetChanged()
            }
            // This also runs when reports is null, so it reflects whatever the adapter already
            // holds.
            binding.emptyState.visibility = if (adapter.reports.isNotEmpty()) View.GONE else View.VISIBLE
        })
        viewModel.isProcessingUserRequest.observe(viewLifecycleOwner, { isProcessing ->
            binding.swipeRefresh.isRefreshing = isProcessing
        })
    }

    private fun initActions() {
        binding.emptyStateButton.setOnClickListener {
            // The bundle carries no data; only the request key sets this result apart from the
            // Done result.
            setFragmentResult(REPORT_NAVIGATE_KEY, Bundle())
            dismiss()
        }
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.done.setOnClickListener {
            val bundle = Bundle().apply {
                // The choice made in the adapter is returned, not currentReport.
                putSerializable(SELECTED_REPORT_KEY, adapter.getSelectedReport())
            }
            setFragmentResult(REPORT_REQUEST_KEY, bundle)
            dismiss()
        }
    }

    private fun initAdapter() {
        // Applies the restored selection again each time the view is created.
        adapter.setSelectedReport(currentReport)
        adapter.setShowSelectedItem(true)
        binding.run {
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = adapter
            // Each end-of-list event passes the adapter's value straight to fetchReports, and the
            // observer then replaces the list with the new result.
            adapter.setOnEndOfListReached {
                viewModel.fetchReports(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetching starts after onCreateView has registered the observers, so they are in place
        // for the first result.
        viewModel.fetchReports(null)
    }

    /**
     * Applies the app's bottom sheet style to this dialog.
     */
    override fun getTheme(): Int = R.style.GalsatixBottomSheetStyle
}
