/*
 * Shows one expense report and lets the user rename, share, submit, unsubmit, tag, and add or
 * remove trips and expenses. The activity-scoped ReportViewModel holds the report, the loaded
 * lists, the tab position and the selection state. The fragment observes its LiveData flags, and
 * each flag that fires rebinds the header, totals, banners or list. The list is one ConcatAdapter
 * of alert cards, trips and transactions, and only the adapter for the current tab holds rows. Any
 * action that needs a saved report first calls createReport, and isAddToReportFlowProcessed
 * records which add flow to resume once the save comes back through isReportCreated.
 */
package com.galsatix.ui.fragments.reports

import android.animation.Animator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.galsatix.R
import com.galsatix.databinding.FragmentReportBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.Item
import com.galsatix.models.Rates
import com.galsatix.models.Report
import com.galsatix.models.User
import com.galsatix.models.InstanceData
import com.galsatix.reports.CommuteDialogFragment
import com.galsatix.trip.TagDialogFragment
import com.galsatix.ui.BaseAlertCard
import com.galsatix.ui.SwipeItemTouchHelper
import com.galsatix.ui.SwipeToRemoveTouchHelperCallback
import com.galsatix.ui.adapters.AlertCardsAdapter
import com.galsatix.ui.adapters.TransactionsAdapter
import com.galsatix.ui.adapters.TripsAdapter
import com.galsatix.ui.fragments.TransactionFragment
import com.galsatix.ui.fragments.UnSavedStateOnBackFragment
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.getPeriodDateRange
import com.galsatix.utils.getDaysUntilDeadline
import com.galsatix.utils.hasValidationsError
import com.galsatix.utils.isFlagged
import com.galsatix.utils.miToKM
import com.galsatix.utils.hasAProgram
import com.galsatix.utils.hasReportSchedule
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.viewmodel.ReportEventsViewModel
import com.galsatix.viewmodel.ReportViewModel
import com.galsatix.viewmodel.SelectViewModel
import com.galsatix.viewmodel.TransactionViewModel
import com.galsatix.viewmodel.TripViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import java.text.NumberFormat
import timber.log.Timber

/**
 * Back handling from UnSavedStateOnBackFragment asks isStateChanged, which this class extends with
 * a check on the edited report name.
 */
class ReportFragment : UnSavedStateOnBackFragment<Report>() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if it is read while no
     * view exists.
     */
    private var _binding: FragmentReportBinding? = null
    internal val binding get() = _binding!!

    /**
     * Obtained from the activity in initViewModel, so the report, the tab position and the
     * selection mode outlive this fragment's view and are shared with other screens of the same
     * activity.
     */
    lateinit var reportVieModel: ReportViewModel
    lateinit var tripsAdapter: TripsAdapter
    lateinit var transactionsAdapter: TransactionsAdapter
    /**
     * 0 means no add flow is pending, and a newly created report then closes the screen. Otherwise
     * it holds R.id.go_to_trips or R.id.go_to_transactions, set by goToTrips or goToTransactions,
     * so the isReportCreated observer can reopen that flow after the save.
     */
    private var isAddToReportFlowProcessed = 0
    /**
     * Kept from onPrepareOptionsMenu so that updateReport can toggle Unsubmit and Save later. It
     * stays null until the menu has been prepared.
     */
    private var currentMenu: Menu? = null
    private var rateValueToUse: Rates? = null
    private lateinit var alertCardsAdapter: AlertCardsAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var concatAdapter: ConcatAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The observers are registered before the view is returned. The saved tab is selected
        // before onViewCreated adds the tab listener, so this selection does not run
        // onTabSelected.
        Timber.d("onCreateView Report Fragment")
        _binding = FragmentReportBinding.inflate(layoutInflater)
        val viewModel = initViewModel(binding.root)
        binding.reportTab.getTabAt(viewModel.tabPosition)?.select()
        binding.info.setOnClickListener { showToolTip() }
        // TagDialogFragment is shown on the activity's fragment manager, so its result arrives
        // here. The lambda takes the checked rows of the current tab, skips rows already swiped
        // away, and sends their token ids with the chosen tag strings to updateTags.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "tag_dialog_request",
            this
        ) { _, bundle ->
            val data = (if (reportVieModel.tabPosition == 0) {
                tripsAdapter.trips.filterNotNull().filter { it.isSelected && !it.isRemoved }
            } else {
                transactionsAdapter.items.filterNotNull().filter { it!!.isSelected && !it.isRemoved }
            })
            val originalTags: List<Item?> = data

            // A missing key or a value that is not a List leaves tags null, and then nothing is
            // sent. filterIsInstance below drops any entry that is not a String.
            val tags = bundle.get("selected_items") as? List<*>
            tags?.let {
                // A row without a tokenId is sent as an empty string, so the token list stays the
                // same length as the selection.
                val tokenIds = originalTags.map { it?.tokenId ?: "" }
                reportVieModel.updateTags(tokenIds, it.filterIsInstance<String>())

            }
        }
        // Toggles the rate box with a 500 ms fade. The target alpha comes from the current
        // visibility. The view is made visible when a fade-in starts so the fade can be seen, and
        // it is hidden only when a fade-out ends.
        binding.arrowMoreData.setOnClickListener {
            val alpha = if (binding.ratebox.isVisible) 0f else 1f
            binding.ratebox.animate().alpha(alpha).setDuration(500)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        if (alpha == 1f) binding.ratebox.isVisible = true
                    }
                    override fun onAnimationEnd(p0: Animator) {
                        if (alpha == 0f) binding.ratebox.isVisible = false
                    }

                    override fun onAnimationCancel(p0: Animator) {}

                    override fun onAnimationRepeat(p0: Animator) {}
                })
        }
        // Without this call, onPrepareOptionsMenu and onOptionsItemSelected would not be called
        // for this fragment.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initViewModel(view: View): ReportViewModel {
        // Activity scope: every fragment of the activity that asks for ReportViewModel gets this
        // same instance and its state.
        val viewModel = ViewModelProviders.of(requireActivity())[ReportViewModel::class.java]
        reportVieModel = viewModel
        // Fires after a full load. The pull-to-refresh spinner stops whether or not the load
        // worked. On success the saved tab is reselected, the rows are rebound, the list scrolls
        // to the top and the header is redrawn.
        viewModel.didLoadItems.observe(viewLifecycleOwner) {
            stopSwipeRefreshLayout()
            if (it) {
                binding.reportTab.getTabAt(viewModel.tabPosition)?.select()
                loadItems()
                binding.itemsList.scrollToPosition(0)
                updateReport()
            }
        }
        // Fires after another page of rows. Only the amount and the rows are refreshed, not the
        // whole header. The empty-state card is rechecked either way.
        viewModel.didLoadMoreItems.observe(viewLifecycleOwner) {
            if (it) {
                val curentReport = viewModel.getReport()
                showOrHideReportAmount(curentReport?.amount)
                loadItems()
            }
            showEmptyStateIfNeeded()
        }

        viewModel.isReportUnsubmitted.observe(viewLifecycleOwner) {
            if (it) {
                showAutoDismissibleConfirmation()
            }
        }
        // After a rename or any other update, the header, the deadline, rejected or flagged
        // banner, and the rows are redrawn from the report the view model now holds.
        viewModel.isReportUpdated.observe(viewLifecycleOwner) {
            if (it) {
                updateReport()
                setErrorBannerUI(viewModel.getReport())
                loadItems()
            }
        }
        // A submitted report shows the confirmation and leaves the detail screen.
        viewModel.isReportSubmitted.observe(viewLifecycleOwner) {
            if (it) {
                showAutoDismissibleConfirmation()
                Navigation.findNavController(view).navigateUp()
            }
        }
        // An empty string means no link is ready. A non-empty link is put on the clipboard as
        // plain text, and a success dialog says so.
        viewModel.isLinkGenerated.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                val clipboard =
                    requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip =
                    ClipData.newPlainText("REPORT LINK", it)
                clipboard.setPrimaryClip(clip)
                alertDialog = UIHelper.showSuccess(
                    context,
                    R.string.link_copied_title,
                    R.string.link_copied_message
                )
            }
        }
        // Chooses what happens after a new report is saved. 0 shows the confirmation and goes
        // back. The two ids re-run goToTrips or goToTransactions, which now find a saved report
        // and navigate.
        viewModel.isReportCreated.observe(viewLifecycleOwner) {
            if (it) {
                when (isAddToReportFlowProcessed) {
                    0 -> {
                        showAutoDismissibleConfirmation()
                        Navigation.findNavController(view).navigateUp()
                    }
                    R.id.go_to_trips -> goToTrips()
                    R.id.go_to_transactions -> goToTransactions()
                }
            }
        }
        viewModel.isShowProgress.observe(viewLifecycleOwner) {
            if (it) showProgressProcessing()
            else dismissProgress()
        }
        // Any API error hides both the progress dialog and the refresh spinner. The error dialog
        // is shown only while the fragment still has a context.
        viewModel.remoteAPIError.observe(viewLifecycleOwner) { error ->
            dismissProgress()
            stopSwipeRefreshLayout()
            context?.let {txt ->
                alertDialog = UIHelper.showDialog(
                    txt,
                    error.title,
                    error.message,
                    getString(R.string.ok)
                ) { _: DialogInterface?, _: Int -> }
            }
        }
        viewModel.isLoadingItems.observe(viewLifecycleOwner) {
            binding.progress.isVisible = it
        }
        // Tagging is reached only from selection mode, whose batch bar holds the tag button.
        // Toggling here therefore switches selection mode off once the tags are saved.
        viewModel.isTagsUpdated.observe(viewLifecycleOwner) {
            if (it) {
                onToggleSelectionMode()
            }
        }
        return viewModel
    }

    private fun showToolTip() {
        // Focusable and outside-touchable, so the popup takes input while it is open and can be
        // dismissed by a tap outside it. It drops down below the info icon.
        val popupWindow = PopupWindow(requireContext())

        val popupView = layoutInflater.inflate(R.layout.popup_bubble, null)
        popupWindow.contentView = popupView
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true

        popupWindow.setBackgroundDrawable(null)

        popupWindow.showAsDropDown(binding.info)
    }

    /**
     * Forwards its arguments in order to CommuteDialogFragment.newInstance. With the defaults,
     * callers can pass only the three distances plus bottomText. Nothing is shown when the
     * fragment is not attached to an activity.
     */
    private fun showCommuteInfo(
        grossMiles: String,
        commute: String,
        netMiles: String,
        title: String? = null,
        subtitle: String? = null,
        firstItemTitle: String? = null,
        secondItemTitle: String? = null,
        thirdItemTitle: String? = null,
        bottomText: String? = null,
        linkTxt: String? =null,
        linkURL: Long? = null,
        overriddingTitleIcon: Int? = null
    ) {
        val dialog = CommuteDialogFragment.newInstance(
            grossMiles,
            commute,
            netMiles,
            title,
            subtitle,
            firstItemTitle,
            secondItemTitle,
            thirdItemTitle,
            bottomText,
            linkTxt,
            linkURL,
            overriddingTitleIcon
        )
        activity?.let {
            dialog.show(it.supportFragmentManager, "CommuteDialogFragment")
        }
    }

    /**
     * Only writes the formatted amount. A null amount leaves the previous text, and the view is
     * never hidden here.
     */
    private fun showOrHideReportAmount(amount: Float?) {
        amount?.let {
            binding.amount.text = TripHelper.format(requireContext().getString(R.string.money_format_pattern_two_decimal_points), it)
        }
    }

    private fun showOrHideMileageInfo() {
        // The expand arrow for the rate box shows only for a user with a program. It is hidden
        // when no user is loaded.
        binding.arrowMoreData.isVisible = InstanceData.getUser()?.hasAProgram() == true
    }

    /**
     * Rebinds the whole header from the current report. Banner precedence is: the server banner
     * (unless the report is flagged), then a non-empty validation error message, and otherwise no
     * banner.
     */
    private fun updateReport() {
        reportVieModel.getReport()?.let { report ->
            if (report.isLocked == true) {
                binding.name.isEnabled = false
            } else {
                binding.selectMultiple.isVisible = true
            }
            if (report.banner != null && !report.isFlagged()) {
                report.banner?.let { banner ->
                    binding.banner.visibility = View.VISIBLE
                    binding.bannerText.text = banner.text
                    // Only the "lock" icon is mapped. For any other value the icon view keeps
                    // whatever image it had.
                    if (banner.icon == "lock") {
                        binding.bannerIcon.setImageResource(R.drawable.ic_lock)
                    }
                    // Server colors arrive as bare hex digits and get a leading '#' here. The
                    // validation banner below passes null instead, so only the grey3 and white
                    // resources apply.
                    UIHelper.applyBackgroundColor(
                        binding.banner,
                        "#" + banner.backgroundColor,
                        resources.getColor(R.color.grey3)
                    )
                    UIHelper.applyTextColor(
                        binding.bannerText, "#" + banner.textColor,
                        resources.getColor(R.color.white)
                    )
                }
            } else if (report.validations != null) {
                if (!report.validations?.errorMessage.isNullOrEmpty()) {
                    report.validations?.let { validations ->
                        binding.banner.visibility = View.VISIBLE
                        binding.bannerText.text = validations.errorMessage
                        UIHelper.applyBackgroundColor(
                            binding.banner, null, resources.getColor(R.color.grey3)
                        )
                        UIHelper.applyTextColor(
                            binding.bannerText, null, resources.getColor(R.color.white)
                        )
                    }
                } else binding.banner.visibility = View.GONE
            } else {
                binding.banner.visibility = View.GONE
            }
            binding.name.setText(report.name)
            val user = InstanceData.getUser()
            // A user with a report schedule sees the period range when both period dates exist.
            // Otherwise from and to are joined with " - ". If neither pair is complete, the old
            // text stays.
            if (user != null && user.hasReportSchedule() && report.periodStartDate != null && report.periodEndDate != null) {
                binding.reportHeader.dateRange.text = report.getPeriodDateRange()
            } else if (report.fromDate != null && report.toDate != null) {
                binding.reportHeader.dateRange.text = report.fromDate + " - " + report.toDate
            }
            showOrHideReportAmount(report.amount)
            ReportsFragment.applyColor(
                context?.resources,
                report.statusColor,
                report.statusTextColor,
                binding.reportHeader.status
            )
            binding.reportHeader.status.text = report.status
            if (report.isLocked == true) {
                binding.name.isEnabled = false
            }
            showTotalValues(report)
            binding.reportActivity.lastActivity.text = report.lastActivity
            // A null count or 0 shows the plain arrow. Any positive count, for example 3, swaps
            // the arrow for the unread indicator.
            report.unreadReportEventsCount.let {
                if (it == null) {
                    binding.reportActivity.arrow.visibility = View.VISIBLE
                    binding.reportActivity.unreadEventsIndicator.visibility = View.GONE
                } else {
                    if (it > 0) {
                        binding.reportActivity.arrow.visibility = View.GONE
                        binding.reportActivity.unreadEventsIndicator.visibility = View.VISIBLE
                    } else {
                        binding.reportActivity.arrow.visibility = View.VISIBLE
                        binding.reportActivity.unreadEventsIndicator.visibility = View.GONE
                    }
                }
            }
            showOrHideActions(report)
            // The activity row is only ever made visible here and never hidden.
            if (report.activity?.isNotEmpty() == true) {
                binding.reportActivity.activityContainer.visibility = View.VISIBLE
            }
            // While the menu has not been prepared yet, currentMenu is null, and
            // onPrepareOptionsMenu sets Save itself when it runs.
            currentMenu?.let { menu ->
                menu.findItem(R.id.action_unsubmit)?.isVisible =
                    report.allowedActions?.contains("Unsubmit") == true
                menu.findItem(R.id.action_save)?.isVisible = report.isLocked != true
            }
        }
    }

    /**
     * On the trips tab with no trips, the whole button bar is hidden. Otherwise each button
     * follows allowedActions. In that branch the container is only switched on, never off. Submit
     * and Resubmit are enabled only while the report has no validation error.
     */
    private fun showOrHideActions(report: Report) {
        if (reportVieModel.tabPosition == 0 && report.trips.isEmpty()) {
            binding.buttonContainer.visibility = View.GONE
        } else {
            val submitButtonVisibility: Button = binding.submitReport
            val shareButtonVisibility: LinearLayout = binding.shareReport
            val addVisibility: TextView = binding.addToReport
            // "Submit" is checked before "Resubmit". A report that allows both gets the Submit
            // branch, and the button label is not changed there.
            if (report.allowedActions?.contains("Submit") == true) {
                submitButtonVisibility.visibility = View.VISIBLE
                submitButtonVisibility.isEnabled = !report.hasValidationsError()
                binding.buttonContainer.visibility = View.VISIBLE
            } else if (report.allowedActions?.contains("Resubmit") == true) {
                submitButtonVisibility.visibility = View.VISIBLE
                submitButtonVisibility.setText(R.string.resubmit)
                binding.buttonContainer.visibility = View.VISIBLE
                submitButtonVisibility.isEnabled = !report.hasValidationsError()
            } else {
                submitButtonVisibility.visibility = View.GONE
            }
            if (report.allowedActions?.contains("Share") == true) {
                shareButtonVisibility.visibility = View.VISIBLE
                binding.buttonContainer.visibility = View.VISIBLE
            } else {
                shareButtonVisibility.visibility = View.GONE
            }
            if (report.isLocked == true) {
                addVisibility.visibility = View.GONE
            } else {
                addVisibility.visibility = View.VISIBLE
                binding.buttonContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Picks kilometres or miles and fills the unit string. A null mileage returns a bare "0" with
     * no unit, even in kilometre mode. For example, mileage 12.5, km 20.1 and isKmEnabled true
     * format 20.1 with the default locale into kms_string_value.
     */
    private fun getDistanceFormat(
        resourceId: Int,
        format: NumberFormat,
        mileage: Float?,
        km: Float?,
        isKmEnabled: Boolean
    ): String = if (mileage == null) {
        "0"
    } else {
        val value = format.format(if (isKmEnabled) km else mileage)
        getString(resourceId, value)
    }

    /**
     * Two layouts. With commute disallowance or an effective-rate program, the distances, the rate
     * box and tooltips are bound. Otherwise only the plain mileage total is shown. The money shown
     * is amount minus expenseTotal; for example, 150 minus 40 gives 110.
     */
    private fun showTotalValues(report: Report) {
        // Read from the report, while the tooltip for the effective rate below reads
        // commuteDisallowanceEnabled from the user instead.
        val enableRecordCommute = report.commuteDisallowanceEnabled == true
        val miFormat = NumberFormat.getInstance()
        val user = InstanceData.getUser()
        val enableEffectiveRate = user?.hasAProgram() == true

        if (enableRecordCommute || enableEffectiveRate) {
            // The info icon shows for commute disallowance alone. With a program, the rate box and
            // its tooltips take its place.
            binding.info.isVisible = !enableEffectiveRate
            binding.netMiles.text = getString(R.string.net_mileage)
            val isKmEnabled = user?.kmsEnabled == true
            val resourceId =
                if (isKmEnabled) R.string.kms_string_value else R.string.miles_string_value
            val grossMiles = getDistanceFormat(
                resourceId,
                miFormat,
                report.mileageTotal,
                report.kmsTotal,
                isKmEnabled
            )
            val commute = getDistanceFormat(
                resourceId,
                miFormat,
                report.disallowedMiles,
                report.disallowedKms,
                isKmEnabled
            )
            val netMiles = getDistanceFormat(
                resourceId,
                miFormat,
                report.netMiles,
                report.netKms,
                isKmEnabled
            )
            // dailyDisallowance is one value, so its kilometre form is computed here with miToKM
            // instead of coming from the report.
            val dailyDisallowance = getDistanceFormat(
                resourceId,
                miFormat,
                report.dailyDisallowance,
                report.dailyDisallowance.miToKM(),
                isKmEnabled
            )

            binding.rateboxNetValue.text = netMiles


            binding.rateboxVariableValue.text = getString(
                if (isKmEnabled) R.string.km_value else R.string.mi_value,
                if (isKmEnabled) report.kmsRateStr else report.mileageRateStr
            )
            updateRateBox(report, user)

            // Each listener captures the strings computed in this call. They are replaced every
            // time showTotalValues runs again, on each tab change and update.
            binding.netMiles.setOnClickListener {
                showCommuteInfo(
                    grossMiles,
                    commute,
                    netMiles,
                    bottomText = getString(R.string.commute_explanation, dailyDisallowance)
                )
            }
            binding.rateboxTooltipMileage.setOnClickListener {
                showCommuteInfo(
                    grossMiles,
                    commute,
                    netMiles,
                    bottomText = getString(
                        R.string.commute_explanation_equation,
                        dailyDisallowance,
                        getString(if (user?.kmsEnabled == true) R.string.kms_label else R.string.mi_label)
                    )
                )
            }
            // The arguments are positional: the money value and the distance and rate strings fill
            // the three rows. They are followed by title, an empty subtitle, three row titles, the
            // explanation, the link text, the linkURL number and the title icon.
            binding.rateboxTooltipVariable.setOnClickListener {
                val value = TripHelper.format(
                    requireContext().getString(R.string.money_format_pattern_two_decimal_points),
                    report.mileageValueTotalStr
                )
                val isKmEnabled = user?.kmsEnabled == true
                val rate = report.run { if (isKmEnabled) kmsRateStr else mileageRateStr }

                showCommuteInfo(
                    value.toString(),
                    if (user?.commuteDisallowanceEnabled == true) netMiles else grossMiles,
                    getString(if (isKmEnabled) R.string.km_value else R.string.mi_value, rate),
                    getString(R.string.effective_mileage_rate_tooltip_title),
                    subtitle = "",
                    getString(R.string.mileage_value),
                    getString(
                        if (user?.commuteDisallowanceEnabled == true)
                            R.string.net_mileage else R.string.total_mileage
                    ),
                    getString(R.string.effective_rate),
                    getString(R.string.effective_mileage_rate_tooltip_explanation),
                    getString(R.string.learn_how_this_is_calculated),
                    11195973083661,
                    R.drawable.ic_divided
                )
            }

            binding.netMilesValue.text = netMiles

            binding.info.setOnClickListener {
                showCommuteInfo(
                    grossMiles,
                    commute,
                    netMiles,
                    bottomText = getString(R.string.commute_explanation, dailyDisallowance)
                )
            }
        } else {
            // The plain layout has no tooltips and shows mileageTotal with the two-decimal number
            // pattern.
            binding.info.isVisible = false
            binding.netMiles.setText(R.string.mileage_total)
            binding.netMilesValue.text = TripHelper.format(
                getString(R.string.number_format_pattern_two_decimal_points_above_zero),
                report.mileageTotal
            )
        }
        // With a program, the net miles row is hidden in both layouts, because the rate box
        // carries those figures.
        binding.netMiles.isVisible = !enableEffectiveRate
        binding.netMilesValue.isVisible = !enableEffectiveRate
        binding.value.text = TripHelper.format(getString(R.string.money_format_pattern_two_decimal_points_above_zero), report.amount - report.expenseTotal)
        showOrHideMileageInfo()
        // Both expense views are hidden only when the total is exactly 0f. Any other value, even a
        // tiny one, shows them.
        binding.expensesTabValue.isVisible = report.expenseTotal != 0f
        binding.expensesValue.isVisible = report.expenseTotal != 0f
        binding.expensesValue.text = TripHelper.format(getString(R.string.money_format_pattern_two_decimal_points_above_zero), report.expenseTotal)
    }

    /**
     * Labels the rate box. Net mileage is shown with commute disallowance and recorded mileage
     * without it. The rate is per kilometre or per mile following the user's setting. The mileage
     * tooltip appears only with commute disallowance, and the rate tooltip always appears.
     */
    private fun updateRateBox(report: Report, user: User?) {
        val enableRecordCommute = report.commuteDisallowanceEnabled == true
        binding.rateboxNetMileage.text =
            getString(if (enableRecordCommute) R.string.net_mileage else R.string.record_mileage)
        binding.rateboxVariableRate.text = getString(R.string.effective_mileage_rate)
        val effectiveRate =
            if (user?.kmsEnabled == true) report.kmsRateStr
            else report.mileageRateStr
        binding.rateboxVariableValue.text = getString(
            if (user?.kmsEnabled == true) R.string.km_value else R.string.mi_value,
            effectiveRate
        )
        binding.rateboxTooltipMileage.isVisible = enableRecordCommute
        binding.rateboxTooltipVariable.isVisible = true
    }

    private fun stopSwipeRefreshLayout() {
        // Turns the spinner off only when it is running.
        if (binding.swipeRefreshLayout.isRefreshing) binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated called")
        // The view model is activity-scoped, so a selection mode left on from an earlier visit is
        // cleared each time the view is created.
        reportVieModel.resetSelectionMode()
        setupRecyclerView()

        // Listen when tab is changed
        binding.reportTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Switching tabs ends selection mode and stores the new position. It rebinds rows from
            // data the view model already holds, without a network call. Totals and actions are
            // redrawn because showOrHideActions depends on the tab.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let { _ ->
                    resetSelectionModeIfNeeded()
                    reportVieModel.tabPosition = tab.position
                    loadItems()

                    reportVieModel.getReport()?.let {
                        CloudEventManager.getInstance()?.track(
                            "Clicked Report Segmented Control",
                            "channel" to "Report Detail",
                            "type" to if (tab.position == 0) "trips" else "expenses",
                            "report_status" to it.status,
                            "report_name" to it.name,
                            "report_id" to it.tokenId,
                            "report_identifier" to it.id,
                            "report_total" to it.amount,
                            "mileage_total" to it.mileageTotal,
                            "expense_total" to it.expenseTotal,
                            "date_range" to it.dateRange,
                        )

                        showTotalValues(it)
                        showOrHideActions(it)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Show initial data of the current report
        reportVieModel.getReport()?.let { report ->
            binding.reportHeader.tvLate.isVisible = report.isLate
            // The deadline, rejected or flagged banner comes from the view model's state for this
            // report.
            setErrorBannerUI(report)
            binding.name.setText(report.name)
            if (report.fromDate != null && report.toDate != null) {
                binding.reportHeader.dateRange.text = report.fromDate + " - " + report.toDate
            }
            showOrHideReportAmount(report.amount)
            ReportsFragment.applyColor(
                context?.resources,
                report.statusColor,
                report.statusTextColor,
                binding.reportHeader.status
            )
            binding.reportHeader.status.text = report.status
            // Cached data is shown first, and this also fetches fresh data; the result arrives
            // through didLoadItems.
            load()
            if (report.isLocked == true) binding.name.isEnabled = false
            else binding.selectMultiple.isVisible = true
        } ?: run {
            // No report yet, which means a new one: the empty-state card shows and the status chip
            // gets fixed neutral colors.
            showEmptyStateIfNeeded()
            ReportsFragment.applyColor(
                context?.resources,
                "EBEBEB",
                "73767D",
                binding.reportHeader.status
            )
        }

        // Pull-to-refresh reuses load, which does nothing for a report without a tokenId.
        binding.swipeRefreshLayout.setOnRefreshListener { load() }

        binding.name.clearFocus()
        binding.addToReport.setOnClickListener { addToReportClicked() }
        binding.shareReport.setOnClickListener { shareReportClicked() }
        binding.submitReport.setOnClickListener { submitReportClicked() }
        binding.reportActivity.activityContainer.setOnClickListener { onActivityClicked() }

        binding.selectMultiple.setOnClickListener {
            onToggleSelectionMode()
        }
        binding.selectDeselectAllCheck.setOnClickListener {
            onToggleSelectAll()
        }
        binding.batchOperationAddTags.setOnClickListener {
            // Collects the checked rows of the current tab, leaving out swiped-away ones, and
            // opens the tag picker. Its answer comes back through the "tag_dialog_request"
            // listener set in onCreateView.
            val data = ArrayList(if (reportVieModel.tabPosition == 0) {
                tripsAdapter.trips.filterNotNull().filter { it.isSelected && !it.isRemoved }
            } else {
                transactionsAdapter.items.filterNotNull().filter { it!!.isSelected && !it.isRemoved }
            })
            val dialogFragment: TagDialogFragment? = TagDialogFragment.newInstance(data)
            activity?.also { dialogFragment?.show(it.supportFragmentManager, "OptionsSelectorDialog") }
        }
    }

    private fun setErrorBannerUI(report: Report?) {
        // A null report leaves the banner as it is.
        if (report == null) return
        val user = InstanceData.getUser()
        val errorBanner = reportVieModel.getBannerState(
            report,
            user?.hasReportSchedule() ?: false
        )
        updateBannerErrorUI(errorBanner)
    }


    /**
     * Only a saved report, one with a tokenId, is reloaded. The spinner started here is stopped by
     * didLoadItems or remoteAPIError.
     */
    fun load() {
        val report = reportVieModel.getReport()
        report?.tokenId?.let {
            binding.swipeRefreshLayout.isRefreshing = true
            reportVieModel.load(it)
        }
    }

    /**
     * Only the current tab's adapter gets rows, and the other is cleared, so the shared
     * ConcatAdapter shows one list. A null list becomes an empty one.
     */
    private fun loadItems() {
        if (reportVieModel.tabPosition == 0) {
            val trips = reportVieModel.trips
            tripsAdapter.replaceAll(trips ?: arrayListOf())
            transactionsAdapter.clear()
        } else {
            val transactions = reportVieModel.transactions
            transactionsAdapter.replaceAll(transactions ?: arrayListOf())
            tripsAdapter.clear()
        }
        showEmptyStateIfNeeded()
    }

    private fun showEmptyStateIfNeeded() {
        // While another page is loading, it returns early and the cards stay as they are.
        if (reportVieModel.isLoadingMoreItems.value == true) return
        // Empty-state alert card type, depending on whether the report is locked
        if (reportVieModel.tabPosition == 0) {
            if (tripsAdapter.items.filterNotNull().size == 0) {
                // Trips tab: 12 when the report is locked, otherwise 10. The transactions tab
                // below uses 13 and 11 the same way.
                val cardId = if (reportVieModel.getReport()?.isLocked == true) 12 else 10
                alertCardsAdapter.cards = arrayListOf(BaseAlertCard(cardId))
            } else {
                alertCardsAdapter.cards.clear()
            }

        } else {
            if (transactionsAdapter.items.filterNotNull().size == 0) {
                val cardId =
                    if (reportVieModel.getReport()?.isLocked == true) 13
                    else
                        11
                alertCardsAdapter.cards = arrayListOf(BaseAlertCard(cardId))
            } else {
                alertCardsAdapter.cards.clear()
            }

        }
        // The card list is replaced or cleared directly, so the adapter is told that everything
        // changed.
        alertCardsAdapter.notifyDataSetChanged()
    }

    /**
     * Returns true after it starts saving a new report named from the text field. The caller must
     * then stop and wait for isReportCreated. It returns false when a report already exists, and
     * nothing is saved then.
     */
    private fun createReport(): Boolean {
        if (reportVieModel.getReport() == null) { // new report, create it first
            val report = Report()
            report.name = binding.name.text.toString()
            reportVieModel.save(report)
            return true
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true
        if (item.itemId == R.id.action_save) {
            reportVieModel.getReport()?.let {
                CloudEventManager.getInstance()?.track(
                    "Report Clicked Save Button",
                    "report_id" to it.tokenId,
                    "report_identifier" to it.id,
                    "channel" to "Report Detail",
                    "report_status" to it.status,
                    "report_name" to it.name,
                    "report_total" to it.amount,
                    "mileage_total" to it.mileageTotal,
                    "expense_total" to it.expenseTotal,
                    "date_range" to it.dateRange,
                )
            }
            // An empty name blocks the save, but the item still counts as handled.
            if (showEmptyReportNameError()) return handled
            if (createReport()) return handled

            // update report name
            binding.name.clearFocus()
            // A fresh Report carrying only the token and the typed name goes to update, not the
            // loaded report.
            val report = Report()
            report.tokenId = reportVieModel.getReport()?.tokenId
            report.name = binding.name.text.toString()
            reportVieModel.update(report)
        } else if (item.itemId == R.id.action_unsubmit) {
            reportVieModel.getReport()?.let {
                CloudEventManager.getInstance()?.track(
                    "Report Clicked Unsubmit Button", "report_id" to it.tokenId, "report_identifier" to it.id,
                    "channel" to "Report Detail",
                    "report_status" to it.status,
                    "report_name" to it.name,
                    "report_total" to it.amount,
                    "mileage_total" to it.mileageTotal,
                    "expense_total" to it.expenseTotal,
                    "date_range" to it.dateRange,
                )
            }
            // confirm unsubmitting the report
            requireContext().let {
                // Nothing is sent until the user confirms. The result comes back through
                // isReportUnsubmitted or remoteAPIError.
                alertDialog = UIHelper.showDialog(
                    it,
                    R.string.unsubmit_report_confirmation_title,
                    R.string.unsubmit_report_confirmation_description,
                    R.string.unsubmit
                ) { _: DialogInterface?, _: Int ->
                    showProgressProcessing()
                    reportVieModel.unsubmit()
                }
            }
        } else {
            // Items not handled here go to the base fragment.
            handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    /**
     * Must run before loadItems or showEmptyStateIfNeeded, which use the lateinit adapters created
     * here.
     */
    private fun setupRecyclerView() {
        binding.itemsList.setHasFixedSize(true)
        linearLayoutManager = LinearLayoutManager(context)
        binding.itemsList.layoutManager = linearLayoutManager

        //Swipe Callback
        val callback = object : SwipeToRemoveTouchHelperCallback(
            context,
            requireContext().getString(R.string.remove),
            requireContext().getString(R.string.from_report)
        ) {
            // bindingAdapterPosition is relative to the adapter that owns the holder inside the
            // ConcatAdapter, so it indexes trips or items directly without skipping the alert
            // cards. getOrNull covers NO_POSITION (-1). The row is marked isRemoved and rebound,
            // and the report drops the item; the report the server sends back relists the rows.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.bindingAdapterPosition
                if (reportVieModel.tabPosition == 0) {
                    tripsAdapter.trips.getOrNull(position)?.isRemoved = true
                    tripsAdapter.notifyItemChanged(position)
                    tripsAdapter.trips.getOrNull(position)?.let { reportVieModel.remove(it, position) }
                } else {
                    transactionsAdapter.items.getOrNull(position)?.isRemoved = true
                    transactionsAdapter.notifyItemChanged(position)
                    transactionsAdapter.items.getOrNull(position)?.let { reportVieModel.remove(it, position) }
                }
            }
        }
        // The swipe-to-remove gesture works on every row of the shared list.
        SwipeItemTouchHelper(callback).attachToRecyclerView(binding.itemsList)

        // Starts with no cards. showEmptyStateIfNeeded fills the list once items are known.
        alertCardsAdapter =
            AlertCardsAdapter(
                arrayListOf()
            )

        tripsAdapter = TripsAdapter(mutableListOf(), callbacksEnabled = false)
        // A non-null value from the adapter is handed to loadTrips. Null loads nothing.
        tripsAdapter.onEndOfListReached = {
            it?.let { reportVieModel.loadTrips(it) }
        }
        tripsAdapter.onItemSelected = {
            onItemSelected()
        }
        // This adapter is built with its own multi-selection off. Selection for batch tagging is
        // driven from here through shouldShowCheckboxContainer.
        transactionsAdapter =
            TransactionsAdapter(mutableListOf(), mutipleSelectionSupported = false, isReportDetail = true)
        transactionsAdapter.onItemSelected = {
            onItemSelected()
        }
        transactionsAdapter.onEndOfListReached = {
            it?.let { reportVieModel.loadTransactions(it) }
        }
        // Runs only while the fragment has a view. The transaction is sent as Gson JSON with the
        // report period dates, and the edit screen opens. The TransactionViewModel reset here is
        // scoped to this fragment.
        transactionsAdapter.onItemClicked = { transaction ->
            view?.let {
                ViewModelProvider(this)[TransactionViewModel::class.java].reset()
                val bundle = Bundle()
                bundle.putString("TRANSACTION", RequestManager.getGson().toJson(transaction))
                bundle.putString("PERIOD_START_DATE", reportVieModel.getReport()?.periodStartDate)
                bundle.putString("PERIOD_END_DATE", reportVieModel.getReport()?.periodEndDate)
                Navigation.findNavController(it).navigate(R.id.nav_transaction, bundle)
                CloudEventManager.getInstance().track(
                    "Clicked On a Expense",
                    "channel",
                    "Report Detail"
                )
            }
        }
        // The empty-state card's add buttons reuse the same flows as the Add button, including
        // creating the report first when needed.
        alertCardsAdapter.onAddTransactionsInReportButtonClicked = {
            goToTransactions()
            reportVieModel.getReport()?.let {
                CloudEventManager.getInstance()?.track(
                    "Report Clicked Go to Expenses",
                    "report_id" to it.tokenId, "report_identifier" to it.id,
                    "channel" to "Report Detail",
                    "report_status" to it.status,
                    "report_name" to it.name,
                    "report_total" to it.amount,
                    "mileage_total" to it.mileageTotal,
                    "expense_total" to it.expenseTotal,
                    "date_range" to it.dateRange,
                )
            }
        }
        alertCardsAdapter.onAddTripsInReportButtonClicked = {
            goToTrips()
            reportVieModel.getReport()?.let {
                CloudEventManager.getInstance()?.track(
                    "Report Clicked Go to Trips",
                    "channel" to "Report Detail",
                    "report_id" to it.tokenId, "report_identifier" to it.id,
                    "report_status" to it.status,
                    "report_name" to it.name,
                    "report_total" to it.amount,
                    "mileage_total" to it.mileageTotal,
                    "expense_total" to it.expenseTotal,
                    "date_range" to it.dateRange,
                )
            }
        }
        // The activity-scoped TripViewModel is reset before the trip screen opens. Each bundle key
        // is added only when the report has that value.
        alertCardsAdapter.onCreateTripsInReportButtonClicked = {
            //Go To Create Trips Page
            ViewModelProvider(requireActivity())[TripViewModel::class.java].reset()
            val bundle = Bundle()
            reportVieModel.getReport()?.tokenId?.also {
                bundle.putString("REPORT_TOKEN_ID", it)
            }
            reportVieModel.getReport()?.periodStartDate?.also {
                bundle.putString("PERIOD_START_DATE", it)
            }
            reportVieModel.getReport()?.periodEndDate?.also {
                bundle.putString("PERIOD_END_DATE", it)
            }
            Navigation.findNavController(binding.root).navigate(R.id.nav_trip, bundle)
        }

        // Same keys as the trip case, plus TRANSACTION_TYPE set to true.
        alertCardsAdapter.onCreateTransactionsInReportButtonClicked = {
            //Go to Create Transaction Page
            val bundle = Bundle()
            reportVieModel.getReport()?.tokenId?.also {
                bundle.putString("REPORT_TOKEN_ID", it)
            }
            reportVieModel.getReport()?.periodStartDate?.also {
                bundle.putString("PERIOD_START_DATE", it)
            }
            reportVieModel.getReport()?.periodEndDate?.also {
                bundle.putString("PERIOD_END_DATE", it)
            }
            bundle.putBoolean(TransactionFragment.TRANSACTION_TYPE, true)
            Navigation.findNavController(binding.root).navigate(R.id.nav_transaction, bundle)
        }

        // Alert cards come first, so an empty-state card sits above any rows. At any time only one
        // of the two row adapters holds data.
        concatAdapter = ConcatAdapter(
            alertCardsAdapter,
            tripsAdapter,
            transactionsAdapter
        )
        binding.itemsList.adapter = concatAdapter

        // Same pattern as a transaction click, but the TripViewModel reset is activity-scoped and
        // the trip goes under "TRIP".
        tripsAdapter.onItemClicked = { trip ->
            view?.let {
                ViewModelProvider(requireActivity())[TripViewModel::class.java].reset()
                val bundle = Bundle()
                bundle.putString("TRIP", RequestManager.getGson().toJson(trip))
                bundle.putString("PERIOD_START_DATE", reportVieModel.getReport()?.periodStartDate)
                bundle.putString("PERIOD_END_DATE", reportVieModel.getReport()?.periodEndDate)
                Navigation.findNavController(it).navigate(R.id.nav_trip, bundle)
                CloudEventManager.getInstance().track(
                    "Clicked On a Trip",
                    "channel",
                    "Report Detail"
                )
            }
        }
    }

    /**
     * The button is also wired with setOnClickListener in onViewCreated.
     */
    @OnClick(R.id.share_report)
    fun shareReportClicked() {
        reportVieModel.getReport()?.let {
            CloudEventManager.getInstance()?.track(
                "Report Clicked Share Button",
                "channel" to "Report Detail",
                "report_status" to it.status,
                "report_name" to it.name,
                "report_id" to it.tokenId,
                "report_identifier" to it.id,
                "report_total" to it.amount,
                "mileage_total" to it.mileageTotal,
                "expense_total" to it.expenseTotal,
                "date_range" to it.dateRange,
            )
        }
        // No sheet is shown while galsatixActivity is null, but the click has already been
        // tracked.
        if (galsatixActivity == null) return

        val dialog = BottomSheetDialog(
            requireActivity(),
            R.style.Theme_MaterialComponents_Light_BottomSheetDialog
        )
        dialog.setContentView(R.layout.dialog_share_report_confirmation)
        dialog.create()

        //make sure that the BottomSheetDialog is initially Expanded
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Skip the collapsed state
        dialog.behavior.skipCollapsed = true

        // Prevent the user from swiping down to dismiss the BottomSheet
        dialog.behavior.isHideable = false

        // The values are copied from the visible views, so an unsaved name edit appears in the
        // sheet.
        dialog.findViewById<TextView>(R.id.text1)?.text = binding.amount.text.toString()

        dialog.findViewById<TextView>(R.id.text2)?.text = binding.name.text.toString()

        val removeNote = dialog.findViewById<TextView>(R.id.remove_note)
        val container = dialog.findViewById<LinearLayout>(R.id.email_container)
        val addRecipientButton = dialog.findViewById<TextView>(R.id.add_recipient)
        val addPersonalNoteButton = dialog.findViewById<TextView>(R.id.add_personal_note)
        val comment = dialog.findViewById<EditText>(R.id.comment_message)
        addPersonalNoteButton?.setOnClickListener {
            if (comment == null) return@setOnClickListener
            comment.isVisible = true
            addPersonalNoteButton.isVisible = false
            removeNote?.isVisible = true
        }
        // Removing the note clears its text, since the send handler reads the comment whether or
        // not it is visible.
        removeNote?.setOnClickListener {
            if (comment == null) return@setOnClickListener
            comment.text.clear()
            comment.isVisible = false
            addPersonalNoteButton?.isVisible = true
            removeNote.isVisible = false
        }
        // Holds every recipient field in display order, and the send handler checks all of them.
        // The first field is prefilled with the user's email, or with an empty string when none is
        // known.
        val emails = mutableListOf<TextInputLayout>()
        val currentUserEmail = dialog.findViewById<TextInputLayout>(R.id.email)
        currentUserEmail?.let {
            it.editText?.let{
                it.setText(InstanceData.getUser()?.email?:"")
            }
        }
        emails.add(currentUserEmail!!)

        addRecipientButton?.setOnClickListener {
            val emailInput =
                layoutInflater.inflate(R.layout.recipient_email, null) as TextInputLayout
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // setMargins takes raw pixels, so the 16 is not scaled for screen density.
            params.setMargins(0, 16, 0, 0)
            container?.addView(emailInput, params)

            emails.add(emailInput)
        }

        val sendEmailButton = dialog.findViewById<View>(R.id.send_report)
        sendEmailButton?.setOnClickListener {
//           Validate email
            val allEmails = ArrayList<String>()
            var hasInvalid = false
            // Each field is checked separately. Empty or malformed ones get an error; sending goes
            // ahead if at least one address is valid and none is malformed.
            emails.forEach() { inputEmail ->
                val email = inputEmail.editText!!.text.toString()
                if (email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    allEmails.add(email)
                } else {
                    if (email.isNotEmpty()) hasInvalid = true
                    inputEmail.editText!!.error = requireContext().getString(R.string.error_invalid_email)
                }
            }
            if (allEmails.isEmpty() || hasInvalid) return@setOnClickListener
            comment!!.text.toString().let {
                val (
                    emailsToUse,
                    messageToUse
                ) = Pair(allEmails, it)
                dialog.dismiss()
                showProgressProcessing()
                // let on a Boolean runs its block for both true and false, and allEmails cannot be
                // empty at this point.
                emailsToUse.isNotEmpty().let {
                    reportVieModel.getReport()?.let {
                        CloudEventManager.getInstance()?.track(
                            "Report Modal Entered Recipient Email",
                            "report_id" to it.tokenId, "report_identifier" to it.id,
                            "channel" to "Confirm Report Modal",
                            "report_status" to it.status,
                            "report_name" to it.name,
                            "report_total" to it.amount,
                            "mileage_total" to it.mileageTotal,
                            "expense_total" to it.expenseTotal,
                            "date_range" to it.dateRange
                        )
                    }
                }
                if (messageToUse.isNotEmpty()) {
                    reportVieModel.getReport()?.let {
                        CloudEventManager.getInstance()?.track(
                            "Added Message to Report",
                            "report_id" to it.tokenId, "report_identifier" to it.id,
                            "channel" to "Confirm Report Modal",
                            "report_status" to it.status,
                            "report_name" to it.name,
                            "report_total" to it.amount,
                            "mileage_total" to it.mileageTotal,
                            "expense_total" to it.expenseTotal,
                            "date_range" to it.dateRange
                        )
                    }
                }

                // The progress dialog was shown above and is dismissed through isShowProgress or
                // remoteAPIError.
                reportVieModel.send(emailsToUse, messageToUse)
                reportVieModel.getReport()?.let {
                    CloudEventManager.getInstance()?.track(
                        "Report Modal Clicked Email Report Button",
                        "report_id" to it.tokenId, "report_identifier" to it.id,
                        "channel" to "Confirm Report Modal",
                        "report_status" to it.status,
                        "report_name" to it.name,
                        "approver_email" to emailsToUse.toString(),
                        "report_total" to it.amount,
                        "mileage_total" to it.mileageTotal,
                        "expense_total" to it.expenseTotal,
                        "date_range" to it.dateRange
                    )
                }
            }

        }
        val shareReportButton = dialog.findViewById<View>(R.id.share_report)
        shareReportButton?.setOnClickListener {
            dialog.dismiss()
            // The generated link arrives through isLinkGenerated, which copies it to the
            // clipboard.
            reportVieModel.copyLink()
            reportVieModel.getReport()?.let {
                CloudEventManager.getInstance()?.track(
                    "Report Modal Clicked Copy Link Button",
                    "report_id" to it.tokenId, "report_identifier" to it.id,
                    "channel" to "Share Report Modal",
                    "report_status" to it.status,
                    "report_name" to it.name,
                    "report_total" to it.amount,
                    "mileage_total" to it.mileageTotal,
                    "expense_total" to it.expenseTotal,
                    "date_range" to it.dateRange
                )
            }
        }

        // Kept in alertDialog so that dismissAlertDialog, called by goToTrips and
        // goToTransactions, can close it.
        alertDialog = dialog.apply { show() }
    }

    @OnClick(R.id.add_to_report)
    fun addToReportClicked() {
        // check active tab, if tab 0 then trips, otherwise transactions
        reportVieModel.getReport()?.let {
            CloudEventManager.getInstance()?.track(
                "Report Clicked Add Button", "report_id" to it.tokenId, "report_identifier" to it.id,
                "channel" to "Report Detail",
                "report_status" to it.status,
                "report_name" to it.name,
                "report_total" to it.amount,
                "mileage_total" to it.mileageTotal,
                "expense_total" to it.expenseTotal,
                "date_range" to it.dateRange,


                )
        }
        // Reads the tab from the TabLayout itself, not from reportVieModel.tabPosition.
        when (binding.reportTab.selectedTabPosition) {
            0 -> goToTrips()
            else -> goToTransactions()
        }
    }

    /**
     * Records the pending flow before createReport. For a new report, this call only starts the
     * save. The isReportCreated observer then calls goToTrips again, when createReport returns
     * false and navigation happens.
     */
    private fun goToTrips() {
        galsatixActivity?.setFlowRootId()
        isAddToReportFlowProcessed = R.id.go_to_trips
        dismissAlertDialog()
        if (createReport()) return
        val bundle = Bundle()
        bundle.putString("PERIOD_TOKEN_ID", reportVieModel.getReport()?.periodTokenId)
        bundle.putString("PERIOD_START_DATE", reportVieModel.getReport()?.periodStartDate)
        bundle.putString("PERIOD_END_DATE", reportVieModel.getReport()?.periodEndDate)
        bundle.putString("PERIOD_FORMATTED_DATE", reportVieModel.getReport()?.getPeriodDateRange())
        // 1 here and 2 in goToTransactions tell the add screen which list to open. REPORT_TOTAL
        // falls back to 0f when no amount is known.
        bundle.putInt("INITIAL_STATE", 1)
        bundle.putString("REPORT_TOKEN_ID", reportVieModel.getReport()?.tokenId)
        bundle.putFloat("REPORT_TOTAL", reportVieModel.getReport()?.amount ?: 0f)
        Navigation.findNavController(requireView()).navigate(R.id.nav_add_to_report, bundle)
    }

    private fun goToTransactions() {
        galsatixActivity?.setFlowRootId()
        isAddToReportFlowProcessed = R.id.go_to_transactions
        dismissAlertDialog()
        if (createReport()) return
        val bundle = Bundle()
        bundle.putString("PERIOD_TOKEN_ID", reportVieModel.getReport()?.periodTokenId)
        bundle.putString("PERIOD_START_DATE", reportVieModel.getReport()?.periodStartDate)
        bundle.putString("PERIOD_END_DATE", reportVieModel.getReport()?.periodEndDate)
        bundle.putString(
            "PERIOD_FORMATTED_DATE",
            reportVieModel.getReport()?.getPeriodDateRange()
        )
        bundle.putInt("INITIAL_STATE", 2)
        bundle.putString("REPORT_TOKEN_ID", reportVieModel.getReport()?.tokenId)
        bundle.putFloat("REPORT_TOTAL", reportVieModel.getReport()?.amount ?: 0f)
        Navigation.findNavController(requireView()).navigate(R.id.nav_add_to_report, bundle)
    }

    private fun showEmptyReportNameError(): Boolean {
        // Only an empty string fails. A name made only of spaces passes.
        if (binding.name.text.toString().isEmpty()) {
            // The app bar is expanded and the list scrolled to the top, so the name field is on
            // screen when it takes focus and shows the error.
            binding.appBarLayout.setExpanded(true, false)
            binding.itemsList.scrollToPosition(0)
            binding.name.requestFocus()
            binding.name.error = getString(R.string.add_a_report_name)
            return true
        }
        return false
    }

    @OnClick(R.id.submit_report)
    fun submitReportClicked() {
        reportVieModel.getReport()?.let {
            val analyticsParams = getCyclesProperties(it)
            CloudEventManager.getInstance()?.track(
                "Report Clicked Submit Button",
                *(listOf(
                    "channel" to "Report Detail",
                    "report_status" to it.status,
                    "report_name" to it.name,
                    "report_id" to it.tokenId,
                    "report_identifier" to it.id,
                    "report_total" to it.amount,
                    "mileage_total" to it.mileageTotal,
                    "expense_total" to it.expenseTotal,
                    "date_range" to it.dateRange,
                ) + analyticsParams).toTypedArray()
            )
        }
        if (showEmptyReportNameError()) return
        if (createReport()) return
        // A report counts as empty only when both trips and transactions are null or empty.
        if (reportVieModel.getReport()?.trips.isNullOrEmpty() && reportVieModel.getReport()?.transactions.isNullOrEmpty()) {
            alertDialog = UIHelper.showDialog(
                requireContext(),
                R.string.empty_report,
                R.string.empty_report_description
            )
        } else {
            galsatixActivity?.let {
                //submit the report
                alertDialog = UIHelper.showSubmitReportDialog(
                    it,
                    binding.amount.text.toString(),
                    binding.name.text.toString(),
                    reportVieModel.getReport()?.approver
                ) { _ ->
                    showProgressProcessing()
                    // The dialog's input is read from the activity-scoped SelectViewModel. first
                    // is the recipient email and second is the message, matching the submit
                    // arguments below.
                    val data =
                        ViewModelProviders.of(it)
                            .get(SelectViewModel<Pair<String?, String?>>().javaClass).data()?.value

                    data?.let { (first, _) ->
                        first?.isNotEmpty()?.let {
                            reportVieModel.getReport()?.let {
                                CloudEventManager.getInstance()?.track(
                                    "Report Modal Entered Recipient Email",
                                    "report_id" to it.tokenId, "report_identifier" to it.id,
                                    "channel" to "Confirm Report Modal",
                                    "report_status" to it.status,
                                    "report_name" to it.name,
                                    "report_total" to it.amount,
                                    "mileage_total" to it.mileageTotal,
                                    "expense_total" to it.expenseTotal,
                                    "date_range" to it.dateRange
                                )
                            }
                        }
                    }
                    data?.let { (_, second) ->
                        second?.isNotEmpty()?.let {
                            reportVieModel.getReport()?.let {
                                CloudEventManager.getInstance()?.track(
                                    "Added Message to Report",
                                    "report_id" to it.tokenId, "report_identifier" to it.id,
                                    "channel" to "Confirm Report Modal",
                                    "report_status" to it.status,
                                    "report_name" to it.name,
                                    "report_total" to it.amount,
                                    "mileage_total" to it.mileageTotal,
                                    "expense_total" to it.expenseTotal,
                                    "date_range" to it.dateRange
                                )
                            }
                        }
                    }
                    reportVieModel.submit(
                        data?.first,
                        data?.second,
                        binding.name.text.toString()
                    )
                    reportVieModel.getReport()?.let {
                        val cyclesProperties = getCyclesProperties(it)

                        CloudEventManager.getInstance()?.track(
                            "Report Modal Clicked Submit Button",
                            *(listOf(
                                "channel" to "Confirm Report Modal",
                                "report_status" to it.status,
                                "report_name" to it.name,
                                "report_id" to it.tokenId,
                                "report_identifier" to it.id,
                                "approver_email" to data?.first,
                                "report_total" to it.amount,
                                "mileage_total" to it.mileageTotal,
                                "expense_total" to it.expenseTotal,
                                "date_range" to it.dateRange,
                                "pay_period" to it.getPeriodDateRange(),
                            ) + cyclesProperties).toTypedArray()
                        )
                    }
                }
                // Runs on every dismissal, including the one that follows a confirmed submit.
                alertDialog.setOnDismissListener {
                    reportVieModel.getReport()?.let {
                        CloudEventManager.getInstance()?.track(
                            "Closed Report Modal",
                            "report_id" to it.tokenId, "report_identifier" to it.id,
                            "channel" to "Confirm Report Modal",
                            "report_status" to it.status,
                            "report_name" to it.name,
                            "report_total" to it.amount,
                            "mileage_total" to it.mileageTotal,
                            "expense_total" to it.expenseTotal,
                            "date_range" to it.dateRange
                        )
                    }
                }

            }
        }
    }

    /**
     * Adds pay period and timeliness to analytics only when the user's schedules flag is on.
     * Negative days count as "late", and 0 or more as "on time"; for example, -1 gives "late" and
     * 0 gives "on time". With no user, the list is empty.
     */
    private fun getCyclesProperties(report: Report): List<Pair<String, Any?>> {
        val user = InstanceData.getUser()
        return if (user?.featureFlag?.enableSchedules == true) {
            listOf(
                "pay_period" to report.getPeriodDateRange(),
                "report_submission_status" to if (report.getDaysUntilDeadline(user.hasReportSchedule()) < 0) "late" else "on time"
            )
        } else {
            emptyList()
        }
    }

    override fun isStateChanged(): Boolean {
        // For a new report the stored name is null, so even an empty field differs from it and the
        // screen counts as changed.
        return binding.name.text.toString() != reportVieModel.getReport()?.name
                || super.isStateChanged()
    }

    /**
     * Hands the report to the activity-scoped ReportEventsViewModel and opens the activity screen.
     * Then the report's unread count is taken off the user's total and off the menu badge; for
     * example, a total of 5 with 2 unread leaves 3.
     */
    fun onActivityClicked() {
        reportVieModel.getReport()?.let {
            CloudEventManager.getInstance()?.track(
                "Report Activity Clicked", "channel" to "Report Detail",
                "report_status" to it.status,
                "report_name" to it.name,
                "report_id" to it.tokenId,
                "report_identifier" to it.id,
                "report_total" to it.amount,
                "mileage_total" to it.mileageTotal,
                "expense_total" to it.expenseTotal,
                "date_range" to it.dateRange,
            )
        }
        requireActivity().run {
            ViewModelProviders.of(this).get(ReportEventsViewModel::class.java)
        }.apply {
            report = reportVieModel.getReport()
            // Set so that the activity screen loads its events.
            shouldLoadMoreItems = true
        }
        Navigation.findNavController(binding.amount).navigate(R.id.nav_report_activity)

        //Update User Unread Report Events Count
        InstanceData.getUser()?.let { user ->
            user.totalUnreadReportEventsCount?.let { totalUnreadReportEventsCount ->
                reportVieModel.getReport()?.unreadReportEventsCount?.let { unreadReportEventsCount ->
                    user.totalUnreadReportEventsCount =
                        totalUnreadReportEventsCount - unreadReportEventsCount
                    galsatixActivity?.setMenuCounter(
                        R.id.nav_reports,
                        totalUnreadReportEventsCount - unreadReportEventsCount
                    )
                }
            }
        }
    }

    /**
     * Hides the shared toolbar items that do not apply here. Save stays visible unless the report
     * is locked, including when there is no report yet.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        currentMenu = menu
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
        menu.findItem(R.id.action_save).isVisible =
            (reportVieModel.getReport()?.isLocked == true).not()
    }

    /**
     * After the base handling, it tracks the choice, but only when a report exists.
     */
    override fun onDiscardChanges() {
        super.onDiscardChanges()
        with(CloudEventManager.getInstance()) {
            reportVieModel.getReport()?.let { report ->
                this?.track(
                    "Clicked Continue Editing", "report_id" to report.tokenId,
                    "report_identifier" to report.id,
                    "channel" to "Unsaved Changes Modal",
                    "report_status" to report.status,
                    "report_name" to report.name,
                    "report_total" to report.amount,
                    "mileage_total" to report.mileageTotal,
                    "expense_total" to report.expenseTotal,
                    "date_range" to report.dateRange,
                )
            }
        }
    }

    /**
     * Returns the selection UI to idle before a tab switch: the batch bar is hidden, the action
     * bar shown, checkboxes turned off and the count set to 0. Only the adapter of the tab being
     * left is redrawn.
     */
    private fun resetSelectionModeIfNeeded() {
        enableBatchOperationsButtons(false)
        binding.selectMultiple.isSelected = false
        binding.flSelectionControls.isVisible = false
        binding.buttonContainer.isVisible = true
        binding.batchOperationContainer.isVisible = false
        binding.itemsSelectedCount.text = getString(R.string.x_selected, 0)
        binding.selectDeselectAllCheck.isChecked = false
        reportVieModel.resetSelectionMode()
        tripsAdapter.shouldShowCheckboxContainer = false
        if (reportVieModel.isSelectionMode) {
            tripsAdapter.trips.forEach { it?.isSelected = false }
        }
        transactionsAdapter.shouldShowCheckboxContainer = false
        if (reportVieModel.isSelectionMode) {
            transactionsAdapter.items.forEach { it?.isSelected = false }
        }
        if (reportVieModel.tabPosition == 0) {
            tripsAdapter.notifyDataSetChanged()
        } else {
            transactionsAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Flips selection mode and swaps the action bar for the batch bar. The count starts at 0, with
     * the tag button disabled until a row is checked.
     */
    fun onToggleSelectionMode() {
        reportVieModel.toggleSelectionMode()
        enableBatchOperationsButtons(false)
        binding.selectMultiple.isSelected = reportVieModel.isSelectionMode
        binding.flSelectionControls.isVisible = reportVieModel.isSelectionMode
        binding.buttonContainer.isVisible = !reportVieModel.isSelectionMode
        binding.batchOperationContainer.isVisible = reportVieModel.isSelectionMode
        binding.itemsSelectedCount.text = getString(R.string.x_selected, 0)

        // Applies the new mode's checkboxes and the select-all state to the current tab's rows.
        resetSelectionState()

    }

    /**
     * The count comes from the report's tripsCount or transactionsCount, not from the loaded rows.
     * With 40 trips and 20 rows loaded, it reads "40 selected".
     */
    private fun onToggleSelectAll() {
        reportVieModel.toggleSelectAll()
        binding.selectDeselectAllCheck.isChecked = reportVieModel.isAllSelected
        resetSelectionState()

        binding.selectDeselectAllCheck.text =
            getString(if (reportVieModel.isAllSelected) R.string.deselect_all else R.string.select_all)
        if (reportVieModel.isAllSelected) {
            enableBatchOperationsButtons(true)
            reportVieModel.getReport()?.let {
                val itemCount =
                    if (reportVieModel.tabPosition == 0) it.tripsCount else it.transactionsCount
                binding.itemsSelectedCount.text = getString(R.string.x_selected, itemCount)
            }
        } else {
            binding.itemsSelectedCount.text = getString(R.string.x_selected, 0)
        }
    }

    /**
     * Shows or hides checkboxes on the current tab only. In selection mode every row's checkbox is
     * set to match isAllSelected.
     */
    private fun resetSelectionState() {
        if (reportVieModel.tabPosition == 0) {
            tripsAdapter.shouldShowCheckboxContainer = reportVieModel.isSelectionMode
            if (reportVieModel.isSelectionMode) {
                tripsAdapter.trips.forEach { it?.isSelected = reportVieModel.isAllSelected }
            }
            tripsAdapter.notifyDataSetChanged()
        } else {
            transactionsAdapter.shouldShowCheckboxContainer = reportVieModel.isSelectionMode
            if (reportVieModel.isSelectionMode) {
                transactionsAdapter.items.forEach { it?.isSelected = reportVieModel.isAllSelected }
            }
            transactionsAdapter.notifyDataSetChanged()
        }
    }


    /**
     * While all rows are selected, a tap on any row turns select-all off, and resetSelectionState
     * clears every row. Otherwise the count includes only checked rows that were not swiped away.
     */
    fun onItemSelected() {
        enableBatchOperationsButtons(false)
        if (reportVieModel.isAllSelected) {
            onToggleSelectAll()
        } else {
            val listToUse =
                if (reportVieModel.tabPosition == 0) tripsAdapter.trips.filterNotNull() else transactionsAdapter.items.filterNotNull()
            val itemsSelected = listToUse.count { it.isSelected && !it.isRemoved }
            binding.itemsSelectedCount.text = getString(R.string.x_selected, itemsSelected)
            // This check does not exclude removed rows, unlike the count above.
            if (listToUse.any { it.isSelected }) enableBatchOperationsButtons(true)
        }
    }


    /**
     * null leaves the tag button unchanged.
     */
    private fun enableBatchOperationsButtons(addTags: Boolean? = null) {
        addTags?.also { binding.batchOperationAddTags.isEnabled = it }
    }
    
    /**
     * Each banner state maps to exactly one of the four render methods below.
     */
    private fun updateBannerErrorUI(errorBanner: ErrorBannerState) {
        when (errorBanner) {
            is ErrorBannerState.DeadlineBanner -> showDeadlineBanner(errorBanner)
            is ErrorBannerState.RejectedBanner -> showRejectedBanner()
            is ErrorBannerState.FlaggedBanner -> showFlaggedBanner()
            is ErrorBannerState.Hidden -> hideBanner()
        }
    }

    private fun showDeadlineBanner(errorBanner: ErrorBannerState.DeadlineBanner) {
        with(binding) {
            // 0 uses the "today" string, 1 the "tomorrow" string, and any other count the general
            // one; for example, 3 gives report_deadline_banner filled with 3 and the date.
            tvErrorBanner.text = when (errorBanner.daysUntilDeadline) {
                0 -> resources.getString(
                    R.string.report_deadline_banner_today,
                    errorBanner.deadlineDate
                )

                1 -> resources.getString(
                    R.string.report_deadline_banner_tomorrow,
                    errorBanner.deadlineDate
                )

                else -> resources.getString(
                    R.string.report_deadline_banner,
                    errorBanner.daysUntilDeadline,
                    errorBanner.deadlineDate
                )
            }
            ivErrorBannerIcon.setImageResource(R.drawable.ic_red_alert)
            // The rejected and flagged banners may have shown the description and call to action,
            // so they are hidden again here.
            tvErrorBannerDescription.isVisible = false
            tvErrorBannerCta.isVisible = false
            llErrorBanner.isVisible = true
        }
    }

    /**
     * Shows the rejected message with an underlined call to action. Tapping the banner opens the
     * activity screen through onActivityClicked.
     */
    private fun showRejectedBanner() {
        with(binding) {
            tvErrorBanner.text = resources.getString(R.string.your_report_has_been_rejected)
            tvErrorBanner.setTextColor(resources.getColor(R.color.gray_4))
            tvErrorBannerCta.text = resources.getString(R.string.view_and_fix_the_issue)
            tvErrorBannerCta.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            tvErrorBannerCta.isVisible = true
            ivErrorBannerIcon.setImageResource(R.drawable.ic_red_alert)
            tvErrorBannerDescription.isVisible = false
            llErrorBanner.isVisible = true
            llErrorBanner.setOnClickListener { onActivityClicked() }
        }
    }

    /**
     * Like the rejected banner, but it adds the unsubmit hint as a description and uses the flag
     * icon.
     */
    private fun showFlaggedBanner() {
        with(binding) {
            tvErrorBanner.text = resources.getString(R.string.your_report_has_been_flagged)
            tvErrorBanner.setTextColor(resources.getColor(R.color.gray_4))
            tvErrorBannerDescription.text =
                resources.getString(R.string.unsubmit_and_make_changes)
            tvErrorBannerDescription.isVisible = true
            tvErrorBannerCta.text =
                resources.getString(R.string.view_flags)
            tvErrorBannerCta.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            tvErrorBannerCta.isVisible = true
            ivErrorBannerIcon.setImageResource(R.drawable.ic_flag_grey)
            llErrorBanner.isVisible = true
            llErrorBanner.setOnClickListener { onActivityClicked() }
        }
    }

    private fun hideBanner() {
        // Only the banner container is hidden, and its texts and click listener stay set.
        binding.llErrorBanner.isVisible = false
    }


}
