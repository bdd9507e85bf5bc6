/*
 * Shows the current user's company, team, manager, program and personal details on one read-only
 * screen, together with the reimbursement rates of their program. onCreateView logs a view event,
 * reads the user once from InstanceData and passes the user's program to updateUI, which fills
 * every field and sets up the rate info dialogs. Whether the program is FAVR drives most of
 * updateUI. It decides whether the fixed-rate row shows, how the variable-rate row is labelled,
 * whether that row keeps its help icon and whether tapping it opens an explanation.
 * onPrepareOptionsMenu hides the toolbar actions while this screen is shown.
 */
package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.galsatix.R
import com.galsatix.databinding.FragmentYourTeamBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.models.Program
import com.galsatix.models.User
import com.galsatix.models.getFixedRateStr
import com.galsatix.utils.UIHelper
import com.galsatix.utils.getDisplayRateStr
import com.galsatix.utils.isCPMWithMultipleRates
import com.galsatix.utils.isFAVR
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation

class YourTeamFragment : GalsatixFragment() {

    private var _binding: FragmentYourTeamBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * Read once in onCreateView and then used by updateUI for names, team, schedule and units, so
     * a change to the stored user appears only after the view is created again.
     */
    private var currentUser:User? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentYourTeamBinding.inflate(layoutInflater)

        // Runs on every onCreateView, so coming back to this screen after its view was destroyed
        // logs the event again.
        CloudEventManager.getInstance().track("Viewed Team Info")
        currentUser = InstanceData.getUser()
        initUI()
        updateUI(currentUser?.program)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initUI() {
        // Without this the system does not call onPrepareOptionsMenu on this fragment, and the
        // toolbar actions would stay visible.
        setHasOptionsMenu(true)
    }

    private fun updateUI(program: Program?) {
        // A null program counts as not FAVR, so every FAVR-only branch below is skipped and the
        // fixed-rate row stays hidden.
        val isFAVR = program != null && program.isFAVR()
        // An empty or missing name falls back to the plain welcome text instead of inserting a
        // blank name into welcome_user.
        binding.title.text = if (currentUser?.name.isNullOrEmpty()) getString(R.string.welcome) else getString(R.string.welcome_user, currentUser?.name)
        binding.companyName.setFieldValue(currentUser?.team?.rootTeam?.company_name)
        binding.teamName.setFieldValue(currentUser?.team?.company_name)
        // Only the first listed manager is shown; an empty or missing list passes null to
        // setFieldValue.
        binding.managerEmail.setFieldValue(currentUser?.team?.managers?.firstOrNull()?.email)
        binding.programName.setFieldValue(currentUser?.program?.name)
        binding.firstName.setFieldValue(currentUser?.name)
        binding.lastName.setFieldValue(currentUser?.last)
        binding.email.setFieldValue(currentUser?.email)
        binding.employeeId.setFieldValue(currentUser?.employeeNumber)
        binding.fixedRate.isVisible = isFAVR

        if (isFAVR) {
            // Null when the program has no effective rate or getFixedRateStr gives none; the row
            // is then set to an empty string so it shows no value.
            val effectiveRate = program?.effectiveRate?.getFixedRateStr(currentUser)
            if (effectiveRate != null) {
                val frequency = currentUser?.program?.fixedSchedule?.frequency
                // When the fixed schedule has a frequency the text uses schedule-specific wording;
                // without one the rate is shown per month.
                val fixedRateText = if (frequency != null) {
                    getVariableScheduleString(frequency, effectiveRate)
                } else {
                    getString(R.string.per_month, effectiveRate)
                }
                binding.fixedRate.setFieldValue(fixedRateText)
            } else {
                binding.fixedRate.setFieldValue("")
            }
        }

        // FAVR gives variable_rate, a non-FAVR program with several CPM rates gives average_rate,
        // and any other program, or no program, gives mileage_rate.
        binding.variableRate.setLabel(
            if (isFAVR) {
                getString(R.string.variable_rate)
            } else {
                if (program != null) {
                    if (program.isCPMWithMultipleRates()) {
                        getString(R.string.average_rate)
                    } else {
                        getString(R.string.mileage_rate)
                    }
                } else {
                    getString(R.string.mileage_rate)
                }
            }
        )
        // Only FAVR programs keep the help icon, which matches the click listener below doing
        // nothing unless isFAVR.
        if (!isFAVR) {
            binding.variableRate.hideHelpIcon()
        }

        val displayRate = program?.let { program.getDisplayRateStr(currentUser) }
        if (displayRate != null) {
            // kmsEnabled must be exactly true to use the kilometre format; false and null both
            // pick mi_value, so a display rate of 0.65 goes into the miles string.
            val rateText = getString(
                if (currentUser?.kmsEnabled == true) R.string.km_value else R.string.mi_value,
                displayRate
            )
            binding.variableRate.setFieldValue(rateText)
        } else {
            binding.variableRate.setFieldValue("")
        }
        binding.variableRate.setOnClickListener {
            if (isFAVR) {
                // The explanation is HTML: the explanation string, a line break and a learn-more
                // link.
                val explanation =
                    getString(R.string.variable_rate_explanation) + "<br/><a href=\"https://support.example/hc/en-us/articles/11195973083661-How-is-My-Reimbursement-Rate-Calculated-\"> " + getString(R.string.learn_more) + "</a>"
                // The dialog helper returns a nullable dialog, and show runs only when one is
                // returned.
                UIHelper.showConfirmBottomDialog(
                    context,
                    getString(R.string.variable_rate),
                    explanation,
                    null,
                    {})?.show()
            }
        }
        // This listener is set even while the row is hidden, but the row is only visible, and so
        // only tappable, for FAVR programs.
        binding.fixedRate.setOnClickListener {
            val explanation =
                getString(R.string.fixed_rate_explanation) + "<br/><a href=\"https://support.example/hc/en-us/articles/11195973083661-How-is-My-Reimbursement-Rate-Calculated-\"> " + getString(R.string.learn_more) + "</a>"
            UIHelper.showConfirmBottomDialog(
                context,
                getString(R.string.fixed_rate),
                explanation,
                null,
                {})?.show()
        }
    }

    private fun showToolTip(anchor: View, message: String) {
        val context = requireContext()
        val balloon = Balloon.Builder(context)
            .setArrowSizeResource(R.dimen.medium_margin)
            .setTextGravity(Gravity.START)
            .setArrowPosition(0.5f)
            .setTextSize(15f)
            .setWidthRatio(0.7f)
            .setCornerRadiusResource(R.dimen.card_radius)
            .setText(message)
            .setTextColorResource(R.color.white)
            .setTextIsHtml(true)
            .setBackgroundColorResource(R.color.tooltip_background_color)
            .setBalloonAnimation(BalloonAnimation.FADE)
            .setLifecycleOwner(viewLifecycleOwner)
            .setPadding(10)
            .setMargin(10)
            .build()
        balloon.showAlignTop(anchor)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides each of these twelve actions so none of them appear in the toolbar on this screen.
        menu.findItem(R.id.action_share).setVisible(false)
        menu.findItem(R.id.action_save).setVisible(false)
        menu.findItem(R.id.action_delete).setVisible(false)
        menu.findItem(R.id.action_merge).setVisible(false)
        menu.findItem(R.id.action_unmerge).setVisible(false)
        menu.findItem(R.id.action_help).setVisible(false)
        menu.findItem(R.id.action_select).setVisible(false)
        menu.findItem(R.id.action_classify_as).setVisible(false)
        menu.findItem(R.id.action_select_all).setVisible(false)
        menu.findItem(R.id.action_filter).setVisible(false)
        menu.findItem(R.id.action_sort_alphabetically).setVisible(false)
        menu.findItem(R.id.action_sort_most_recent).setVisible(false)
    }

    /**
     * biweekly and biweekly_alternate share schedule_biweekly and monthly uses schedule_monthly;
     * any other string, such as weekly, falls through to schedule_two_weeks.
     */
    private fun getVariableScheduleString(frequency: String, effectiveRate: String): String {
        val result: String = when (frequency) {
            "biweekly" -> {
                getString(R.string.schedule_biweekly, effectiveRate)
            }

            "monthly" -> {
                getString(R.string.schedule_monthly, effectiveRate)
            }

            "biweekly_alternate" -> {
                getString(R.string.schedule_biweekly, effectiveRate)
            }

            else -> {
                getString(R.string.schedule_two_weeks, effectiveRate)
            }
        }
        return result
    }

}
