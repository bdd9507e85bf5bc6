/*
 * Shows one report's header, amount, activity row and transaction list, and lets a rejected report
 * be resubmitted or opened in program compliance. Both view models are scoped to the activity, so
 * the report and its transactions come from state shared with other screens. The observers are
 * registered in onCreateView. onViewCreated first shows the cached report and then reloads it by
 * tokenId. When the reload completes, didLoadItems repaints the list and the header. After a
 * submission, isReportSubmitted shows a confirmation and pops this screen.
 */
package com.galsatix.ui.fragments.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.galsatix.R
import com.galsatix.databinding.FragmentFixedReportBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.models.ReportStatus
import com.galsatix.ui.adapters.TransactionsAdapter
import com.galsatix.ui.fragments.GalsatixFragment
import com.galsatix.utils.TripHelper
import com.galsatix.viewmodel.DashboardViewModel
import com.galsatix.viewmodel.ReportEventsViewModel
import com.galsatix.viewmodel.ReportViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.ArrayList

class ReportFixedFragment : GalsatixFragment() {

    /**
     * Set only between onCreateView and onDestroyView, so the fragment does not keep the view
     * hierarchy alive after the view is destroyed.
     */
    private var _binding: FragmentFixedReportBinding? = null

    /**
     * Throws outside the view's lifetime, so observers and click handlers must only run while the
     * view exists.
     */
    private val binding get() = _binding!!

    private lateinit var transactionsAdapter: TransactionsAdapter

    private lateinit var reportViewModel: ReportViewModel
    /**
     * Shares the activity-scoped DashboardViewModel, and only its isLoading flag is read here, to
     * show saving progress.
     */
    private lateinit var programComplianceViewModel: DashboardViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentFixedReportBinding.inflate(inflater)
        // Without this, onPrepareOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
        // The observers touch binding, so they are registered after inflation.
        initViewModel()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initViewModel() {
        // Activity scope gives this fragment the same report and transactions that the previous
        // screen selected.
        reportViewModel =
            ViewModelProviders.of(requireActivity())[ReportViewModel::class.java]

        programComplianceViewModel =
            ViewModelProviders.of(requireActivity())[DashboardViewModel::class.java]

        reportViewModel.didLoadItems.observe(viewLifecycleOwner) { load: Boolean ->
            this.stopSwipeRefreshLayout()
            if (load) {
                loadItems()
                // After the adapter's contents are replaced, the list jumps back to the first row.
                binding.itemsList.scrollToPosition(0)
                setupUI()
            }
        }

        reportViewModel.isReportSubmitted.observe(viewLifecycleOwner) { isSubmitted: Boolean ->
            if (isSubmitted) {
                showAutoDismissibleConfirmation()
                // Leaves this screen once the submission succeeds.
                Navigation.findNavController(binding.root).navigateUp()
            }
        }

        reportViewModel.isShowProgress.observe(viewLifecycleOwner) { isShow: Boolean ->
            if (isShow) {
                showProgressProcessing()
            } else {
                dismissProgress()
            }
        }

        // Both progress observers call dismissProgress, so either flag turning false hides the
        // progress indicator that is showing.
        programComplianceViewModel.isLoading.observe(viewLifecycleOwner) { isSaving: Boolean ->
            if (isSaving) {
                showProgressSaving()
            } else {
                dismissProgress()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is lateinit, so it must be created before loadItems reads it.
        setupRecyclerView()
        loadItems()

        setupUI()
        // The reload starts after the cached data is drawn, so old values stay visible while the
        // refresh runs.
        load()
    }

    private fun load() {
        // Without a tokenId, no reload happens and the spinner is never started.
        reportViewModel.report?.tokenId?.let {
            binding.swipeRefreshLayout.isRefreshing = true
            reportViewModel.load(it)
        }
    }

    private fun setupUI() {
        reportViewModel.report?.let {
            // For example, fromDate "A" and toDate "B" display as "A - B".
            binding.reportHeader.dateRange.text = it.fromDate + " - " + it.toDate

            ReportsFragment.applyColor(
                resources = context?.resources,
                color = it.statusColor,
                textColor = it.statusTextColor,
                view = binding.reportHeader.status
            )

            binding.reportHeader.status.text = it.status
            // tvLate is only made visible here and is never hidden, so a later call with a
            // non-prorated report leaves it in whatever state it already had.
            if (it.prorated == true) {
                binding.reportHeader.tvLate.isVisible = true
                binding.reportHeader.tvLate.text = getString(R.string.prorated)
            }

            binding.name.text = it.name
            binding.amount.text =
                TripHelper.format(
                    requireContext().getString(R.string.money_format_pattern_two_decimal_points),
                    it.amount
                )

            // The activity row appears only when the report has at least one activity entry.
            binding.reportActivity.activityContainer.isVisible =
                (it.activity.isNotEmpty())
            binding.reportActivity.lastActivity.text = it.lastActivity
            // Both a null count and a count of 0 show the arrow; only a positive count, such as 3,
            // swaps it for the unread indicator.
            when {
                it.unreadReportEventsCount == null -> {
                    binding.reportActivity.arrow.isVisible = true
                    binding.reportActivity.unreadEventsIndicator.isVisible =
                        false
                }
                it.unreadReportEventsCount!! > 0 -> {
                    binding.reportActivity.arrow.isVisible = false
                    binding.reportActivity.unreadEventsIndicator.isVisible =
                        true
                }
                else -> {
                    binding.reportActivity.arrow.isVisible = true
                    binding.reportActivity.unreadEventsIndicator.isVisible =
                        false
                }
            }

            // The action buttons are only offered for rejected reports
            binding.buttonContainer.isVisible = when (ReportStatus.safeValueOf(it.status)) {
                ReportStatus.REJECTED -> true
                else -> false
            }

            // setupUI runs again after each reload, and each call replaces these listeners instead
            // of adding to them.
            binding.btnSubmitReport.setOnClickListener {
                // The processing progress appears at once rather than waiting for the
                // isShowProgress observer.
                showProgressProcessing()
                reportViewModel.submit(null, null, null)
            }

            binding.btnCompliance.setOnClickListener {
                galsatixActivity?.setFlowRootId()
                Navigation.findNavController(binding.root)
                    .navigate(R.id.nav_program_compliance)
            }

            binding.reportActivity.activityContainer.setOnClickListener { onActivityClicked() }
        }
    }

    private fun onActivityClicked() {
        reportViewModel.report?.let { report ->
            CloudEventManager.getInstance()?.apply {
                track(
                    "Report Activity Clicked",
                    "channel" to "Report Detail",
                    "report_status" to report.status,
                    "report_name" to report.name,
                    "report_id" to report.tokenId,
                    "report_identifier" to report.id,
                    "report_total" to report.amount,
                    "date_range" to report.dateRange
                )
            }
        }
        // The report is handed to the activity-scoped events view model before navigating, so the
        // activity screen finds it there.
        ViewModelProviders.of(requireActivity())[ReportEventsViewModel::class.java].apply {
            report = reportViewModel.report
            shouldLoadMoreItems = true
        }
        Navigation.findNavController(binding.amount).navigate(R.id.nav_report_activity)
        // The badge total drops by this report's unread count: a total of 5 and a report count of
        // 2 store and show 3. If either count is null, nothing changes.
        InstanceData.getUser()?.totalUnreadReportEventsCount?.let {
            reportViewModel.report?.unreadReportEventsCount?.let { unreadReportEvent ->
                InstanceData.getUser()?.totalUnreadReportEventsCount =
                    it - unreadReportEvent
                galsatixActivity?.setMenuCounter(
                    R.id.nav_reports,
                    it - unreadReportEvent
                )
            }
        }
    }

    private fun setupRecyclerView() {
        // Fixed size lets RecyclerView skip relayout of the list itself when its contents change.
        binding.itemsList.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        binding.itemsList.layoutManager = layoutManager

        // Starts empty and is filled by loadItems.
        transactionsAdapter = TransactionsAdapter(ArrayList(), false, true, true)
        // Row clicks do nothing on this screen.
        transactionsAdapter.onItemClicked = {
        }
        binding.itemsList.adapter = transactionsAdapter
    }

    private fun loadItems() {
        // A null transaction list clears the adapter instead of leaving stale rows.
        transactionsAdapter.replaceAll(reportViewModel.transactions ?: ArrayList())
    }

    private fun stopSwipeRefreshLayout() {
        // The refreshing flag is only written when it is currently set.
        if (binding.swipeRefreshLayout.isRefreshing) {
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // This screen offers none of the shared toolbar actions, so each one is hidden.
        menu.findItem(R.id.action_sort_alphabetically).isVisible = false
        menu.findItem(R.id.action_sort_most_recent).isVisible = false
        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_delete).isVisible = false
        menu.findItem(R.id.action_merge).isVisible = false
        menu.findItem(R.id.action_unmerge).isVisible = false
        menu.findItem(R.id.action_help).isVisible = false
        menu.findItem(R.id.action_select).isVisible = false
        menu.findItem(R.id.action_select).isVisible = false
        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_more_actions).isVisible = false
        menu.findItem(R.id.action_select_all).isVisible = false
        menu.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_save).isVisible = false
    }
}
