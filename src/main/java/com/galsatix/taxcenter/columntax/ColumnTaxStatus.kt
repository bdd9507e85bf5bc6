/*
 * Custom LinearLayout that renders a tax return's filing status card. The card has a colored
 * label, a title and a description chosen by the return's display status. Below them sit a federal
 * row, then either one state row or a list of per-state rows, and an action button. setStatusUI
 * does all rendering in one pass and can be called again with new data; each call rewrites every
 * text, rebuilds the state list and replaces the button's click listener. setLoading only forwards
 * to the button, so it can be toggled around the onClick work without touching the rest of the
 * card.
 */
package com.galsatix.taxcenter.columntax

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galsatix.R
import com.galsatix.databinding.ColumnTaxStatusBinding
import com.galsatix.models.TaxInfo
import com.galsatix.models.TaxReturn
import com.galsatix.models.displayStatusIsSubmittedOrInProgress
import com.galsatix.models.getAmountFormatted
import com.galsatix.models.getTaxDisplayStatus
import com.galsatix.models.isAccepted
import com.galsatix.models.isActionRequired
import com.galsatix.models.isAllStateIsPending
import com.galsatix.models.isAllStateIsSubmitted
import com.galsatix.models.isAllStatesAccepted
import com.galsatix.models.isAmountRefundable
import com.galsatix.models.isFederalAccepted
import com.galsatix.models.isFederalIsPending
import com.galsatix.models.isFederalIsSubmitted
import com.galsatix.models.isFederalRequireAction
import com.galsatix.models.isMultipleStates
import com.galsatix.models.isOneStateRequireACtion
import com.galsatix.models.isPending
import com.galsatix.models.statesSortByCodeAlphabetically
import com.galsatix.models.submissionStatusIsStarted
import com.galsatix.models.taxInfoStatusId

class ColumnTaxStatus @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * LinearLayout itself; every method reaches its views through this binding.
     */
    private val binding: ColumnTaxStatusBinding = ColumnTaxStatusBinding.inflate(LayoutInflater.from(context), this, true)

    fun setLoading(enabled: Boolean){
        binding.taxStatusBtn.setLoading(enabled)
    }

    /**
     * fillingYear fills the title strings and nextYear only the in-progress description; onClick
     * is run from the button's listener, not during this call.
     */
    fun setStatusUI(taxReturn: TaxReturn, fillingYear:String, nextYear:String, onClick: () -> Unit) {
        when (taxReturn.getTaxDisplayStatus()) {
            TaxDisplayStatus.IN_PROGRESS -> {
                binding.taxStatusLabelContent.setCardBackgroundColor(ContextCompat.getColor(context, R.color.yellow1))
                binding.taxStatusLabel.text = context.getString(R.string.tax_in_progress).uppercase()
                binding.taxStatusLabel.setTextColor(ContextCompat.getColor(context, R.color.orange1))
                binding.taxStatusTitle.text = resources.getString(R.string.tax_in_progress_title, fillingYear)
                binding.taxStatusDescription.text = resources.getString(R.string.tax_in_progress_description, nextYear)
            }
            TaxDisplayStatus.ACTION_REQUIRED -> {
                binding.taxStatusLabelContent.setCardBackgroundColor(ContextCompat.getColor(context, R.color.yellow1))
                binding.taxStatusLabel.text = context.getString(R.string.action_required).uppercase()
                binding.taxStatusLabel.setTextColor(ContextCompat.getColor(context, R.color.orange1))

                // The combined message needs both the federal and the state check to report
                // required action; otherwise federal alone is named, and any case where federal
                // does not require action is worded as "state".
                if (taxReturn.isFederalRequireAction() && taxReturn.isOneStateRequireACtion()) {
                    binding.taxStatusTitle.text = resources.getString(R.string.tax_require_title, fillingYear)
                    binding.taxStatusDescription.text = resources.getString(R.string.tax_require_description)
                }

                else if (taxReturn.isFederalRequireAction()){
                    binding.taxStatusTitle.text = resources.getString(R.string.tax_partially_require_title, fillingYear, "federal")
                    binding.taxStatusDescription.text = resources.getString(R.string.tax_partially_require_description, "federal")
                }

                else {
                    binding.taxStatusTitle.text = resources.getString(R.string.tax_partially_require_title, fillingYear, "state")
                    binding.taxStatusDescription.text = resources.getString(R.string.tax_partially_require_description, "state")
                }
            }
            TaxDisplayStatus.SUBMITTED -> {
                binding.taxStatusLabelContent.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green1))
                binding.taxStatusLabel.text = context.getString(R.string.submitted).uppercase()
                binding.taxStatusLabel.setTextColor(ContextCompat.getColor(context, R.color.green4))


                // Checks run in order and the first match wins: all accepted, then both pending,
                // then federal submitted, then federal accepted alone; the final else covers every
                // other mix and names state in the title and federal in the description.
                if (taxReturn.isFederalAccepted() && taxReturn.isAllStatesAccepted()) {
                    binding.taxStatusTitle.text = resources.getString(R.string.tax_accepted_title, fillingYear)
                    binding.taxStatusDescription.text = resources.getString(R.string.tax_accepted_description)
                }

                else if (taxReturn.isFederalIsPending() && taxReturn.isAllStateIsPending()) {
                    binding.taxStatusTitle.text = resources.getString(R.string.tax_accepted_title, fillingYear)

                    if (taxReturn.isAllStateIsSubmitted()) {
                        binding.taxStatusDescription.text = resources.getString(R.string.tax_accepted_description)
                    } else {
                        binding.taxStatusDescription.text = resources.getString(R.string.tax_partially_accepted_description, "federal")
                    }
                }

                else if (taxReturn.isFederalIsSubmitted()) {
                    binding.taxStatusTitle.text = resources.getString(R.string.tax_submitted_title, fillingYear)
                    binding.taxStatusDescription.text = resources.getString(R.string.tax_submitted_description)
                }

                else if (taxReturn.isFederalAccepted()) {
                    binding.taxStatusTitle.text = resources.getString(R.string.tax_partially_accepted_title, fillingYear, "federal")
                    binding.taxStatusDescription.text = resources.getString(R.string.tax_partially_accepted_description, "state")
                }

                else {
                    binding.taxStatusTitle.text = resources.getString(R.string.tax_partially_accepted_title, fillingYear, "state")
                    binding.taxStatusDescription.text = resources.getString(R.string.tax_partially_accepted_description, "federal")
                }
            }
        }

        // setTaxInfoStatus returns Unit, which is non-null, so the elvis fallback runs only when
        // federal itself is null and then shows the federal row as not started.
        taxReturn.federal?.let { setTaxInfoStatus(it, true) } ?:
        binding.taxInfoFederal.setStatus(resources.getString(R.string.not_started), resources.getString(R.string.federal_taxes))

        // Multiple states swap the single state row for a list of inflated rows; a single state
        // reuses the same row view style as federal.
        if (taxReturn.isMultipleStates()) {
            binding.taxInfoStates.visibility = View.GONE
            binding.taxStatusMultipleContent.visibility = View.VISIBLE
            // Cleared first because setStatusUI can be called again, and without this the state
            // rows from earlier calls would pile up.
            binding.taxStatusMultipleList.removeAllViews()

            // If the sorted list is null, the container stays empty but visible.
            taxReturn.statesSortByCodeAlphabetically()?.forEach { state ->
                val view = LayoutInflater.from(context).inflate(R.layout.tax_state_status, binding.taxStatusMultipleList, false)

                // The !! throws if the tax_state_status layout lacks any of these ids.
                val text = view.findViewById<TextView>(R.id.tax_status_state)!!
                val label = view.findViewById<TextView>(R.id.tax_status_state_label)!!
                val icon = view.findViewById<ImageView>(R.id.tax_status_state_icon)!!

                // Accepted states show a refund or owe line with the formatted amount; the others
                // show the plain state label with either the action-required text plus the icon or
                // the status string from taxInfoStatusId.
                if (state.isAccepted()) {
                    if (state.isAmountRefundable()) {
                        text.text = resources.getString(R.string.refund, state.code)
                    } else {
                        text.text = resources.getString(R.string.owe, state.code)
                    }
                    label.text = state.getAmountFormatted(context)
                    icon.visibility = View.GONE

                } else {
                    text.text = resources.getString(R.string.code_taxes, state.code)
                    if (state.isActionRequired()) {
                        label.text = resources.getString(R.string.action_required)
                        icon.visibility = View.VISIBLE
                    } else {
                        label.text = resources.getString(state.taxInfoStatusId())
                        icon.visibility = View.GONE
                    }
                }

                binding.taxStatusMultipleList.addView(view)
            }
        } else {
            binding.taxInfoStates.visibility = View.VISIBLE
            binding.taxStatusMultipleContent.visibility = View.GONE
            // Only the first state is shown here; a null or empty states list falls back to a
            // not-started row with the generic state label.
            taxReturn.states?.firstOrNull()?.let { setTaxInfoStatus(it, false) } ?:
            binding.taxInfoStates.setStatus(resources.getString(R.string.not_started), resources.getString(R.string.state_taxes))
        }

        when {
            // Order matters: a return whose submission status is started always gets the continue
            // text, even if its display status is submitted or in progress; a return matching
            // neither check gets the fix-and-resubmit text.
            taxReturn.submissionStatusIsStarted() -> {
                binding.taxStatusBtn.text = resources.getString(R.string.continue_filing)
            }
            taxReturn.displayStatusIsSubmittedOrInProgress() -> {
                binding.taxStatusBtn.text = resources.getString(R.string.view_taxes)
            }
            else -> {
                binding.taxStatusBtn.text = resources.getString(R.string.fix_and_resubmit_taxes)
            }
        }
        // Each call replaces the previous listener, so only the latest onClick fires.
        binding.taxStatusBtn.setOnClickListener{onClick()}
    }

    /**
     * Fills either the federal row or the single state row from one TaxInfo; state rows build
     * their labels from the state code, e.g. code NY gives refund and owe strings built with "NY
     * state".
     */
    private fun setTaxInfoStatus(taxInfo: TaxInfo, isFederal: Boolean) {
        val taxInfoStatus = if (isFederal) binding.taxInfoFederal else binding.taxInfoStates
        val label = if (isFederal) resources.getString(R.string.federal_taxes) else resources.getString(R.string.state_taxes_with_state, taxInfo.code)
        val labelRefund = if (isFederal) resources.getString(R.string.tax_refund, "Federal") else resources.getString(R.string.tax_refund, taxInfo.code + " state")
        val labelOwe = if (isFederal) resources.getString(R.string.tax_owe, "Federal") else resources.getString(R.string.tax_owe, taxInfo.code + " state")
        when {
            // fromString returns null for a missing or unknown status, which fails this check and
            // falls through to the action, pending and amount branches.
            TaxSubmissionStatus.fromString(taxInfo.submissionStatus) == TaxSubmissionStatus.NOT_SUBMITTED -> {
                taxInfoStatus.setStatus(resources.getString(taxInfo.taxInfoStatusId()), label)
            }
            taxInfo.isActionRequired() -> {
                taxInfoStatus.setActionRequired(label)
            }
            taxInfo.isPending() -> {
                taxInfoStatus.setPending(label)
            }
            else -> {
                // A zero refund keeps the plain label
                taxInfoStatus.setStatus(taxInfo.getAmountFormatted(context), if (taxInfo.isAmountRefundable()) { if (taxInfo.refundOrAmountOwed == 0.0) label else { labelRefund } } else labelOwe)
            }
        }
    }
}
