/*
 * Shows a list of ReminderKind entries as rows of one shared item layout, with a bind method per
 * kind that fills the title, description, icons and click handlers. onBindViewHolder picks the
 * bind method from the entry's subtype and passes the row position along, which is later handed
 * back to the listener so the host can drop that row. Clicks go to ReminderActions; the dots on
 * deadline and report rows first write to UserPreferences, then ask the listener to remove the row
 * or reload. All rows share one view type, so any holder may be rebound to any kind.
 */
package com.galsatix.ui.fragments.home

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView

import com.galsatix.R
import com.galsatix.databinding.ReminderItemBinding
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData
import com.galsatix.models.Report
import com.galsatix.utils.formatTo
import com.galsatix.utils.toDate
import com.galsatix.utils.UIHelper
import com.galsatix.utils.getDaysUntilDeadline

/**
 * The adapter reads reminders on every count and bind, so whoever changes or replaces this list
 * must notify the adapter afterwards.
 */
class ReminderAdapter(
    var reminders: ArrayList<ReminderKind>,
    val listener: ReminderActions,
) :
    RecyclerView.Adapter<ReminderAdapter.ReminderViewHolder>() {

    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_BTN = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderViewHolder {
        return ReminderViewHolder(
            ReminderItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ReminderViewHolder, position: Int) {
        // Every ReminderKind subtype has a branch here; a new subtype needs its own branch and
        // bind method.
        when (val item = reminders[position]) {
            is ReminderKind.SUBMIT_DEADLINE -> holder.bindSubmitDeadline(
                listener,
                position,
                item.deadline
            )
            is ReminderKind.COMPLIANCE -> holder.bindCompliance(listener, position)
            is ReminderKind.GPS -> holder.bindGPS(listener, position)
            is ReminderKind.REPORT -> holder.bindReport(listener, position, item.report)
            is ReminderKind.MVR -> holder.bindMVR(listener, position, item.url)
            is ReminderKind.DIRECT_DEPOSIT -> holder.bindDirectDeposit(listener, position)
        }
        // Hides the divider under the last row only: with three reminders, position 2 hides it,
        // while positions 0 and 1 show it.
        holder.binding.divider.isGone = position == itemCount - 1
    }

    /**
     * There is one view type for every row, so recycled holders move freely between kinds and each
     * bind method must set every view it relies on.
     */
    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_ITEM
    }

    override fun getItemCount(): Int = reminders.size

    /**
     * Callbacks for row clicks; onRemoveFromList and onMVR receive the position captured when the
     * row was bound.
     */
    interface ReminderActions {
        fun onDeadline()
        fun onGPS()
        fun onSubmitCompliance()
        fun onRemoveFromList(position: Int)
        fun onReloadReminders()
        fun onReport(report: Report)
        fun onMVR(url: String, position: Int)
        fun onDirectDeposit()
    }

    class ReminderViewHolder(val binding: ReminderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindGPS(listener: ReminderActions, position: Int) = with(binding) {
            reminderTitle.text = root.context.getString(R.string.gps_tracker_not_optimized)
            reminderDescription.text =
                root.context.getString(R.string.fix_it_in_tracker_checklist)
            // Holders are reused across kinds, so the day-count text shown by a deadline row is
            // hidden again here.
            reminderIconText.isGone = true
            reminderIcon.setImageResource(R.drawable.ic_gps_tracker)
            reminderActionIcon.setImageResource(R.drawable.ic_right_arrow)
            reminderItem.setOnClickListener { listener.onGPS() }
            reminderActionIcon.setOnClickListener { listener.onGPS() }
        }

        fun bindCompliance(listener: ReminderActions, position: Int) = with(binding) {
            // A user whose verificationStatus is exactly "rejected" gets the not-compliant texts
            // and icon; any other status, or no user, gets the submit texts.
            val isRejected = InstanceData.getUser()?.verificationStatus == "rejected"

            val title = root.context.getString(
                if (isRejected) R.string.you_are_not_compliant
                else R.string.submit_compliance
            )

            val description = root.context.getString(
                if (isRejected) R.string.update_your_compliance
                else R.string.you_need_to_do_this_to_get_paid
            )

            val icon = if (isRejected) R.drawable.ic_not_compliant
            else R.drawable.ic_submit_compliance

            reminderTitle.text = title
            reminderDescription.text = description
            reminderIcon.setImageResource(icon)
            reminderIconText.isGone = true
            reminderActionIcon.setImageResource(R.drawable.ic_right_arrow)
            reminderItem.setOnClickListener { listener.onSubmitCompliance() }
            reminderActionIcon.setOnClickListener { listener.onSubmitCompliance() }
        }

        fun bindSubmitDeadline(listener: ReminderActions, position: Int, deadline: String) =
            with(binding) {
                reminderTitle.text = root.context.getString(R.string.report_reminder_submit_by)
                // If the user, the deadline date or the converted date is null, the chain yields
                // null and the description is left empty.
                reminderDescription.text = InstanceData.getUser()?.submitDeadlineDate?.toDate()
                    ?.formatTo("MMM d, yyyy")
                reminderIcon.setImageResource(R.drawable.ic_calendar_outline)
                // The icon text shows the value from getDaysUntilDeadline, and this is the only
                // kind of row that makes it visible.
                reminderIconText.text =
                    InstanceData.getUser()?.let { it.getDaysUntilDeadline() }.toString()
                reminderIconText.isGone = false
                reminderActionIcon.setImageResource(R.drawable.ic_dots)
                reminderItem.setOnClickListener { listener.onDeadline() }
                // The dots open a two-action dialog: the first action marks this deadline string
                // as done and asks the listener to remove this row, and the second turns off
                // deadline reminders in preferences and asks for a full reload.
                reminderActionIcon.setOnClickListener {
                    UIHelper.showTODOAction(binding.root.context, {
                        UserPreferences.getInstance(binding.root.context)
                            .saveReminderDeadlineMarkAsDone(deadline)
                        listener.onRemoveFromList(position)
                    }, {
                        UserPreferences.getInstance(binding.root.context)
                            .setShowReminderForDeadline(false)
                        listener.onReloadReminders()
                    }).show()
                }
            }

        fun bindReport(listener: ReminderActions, position: Int, report: Report) = with(binding) {
            reminderTitle.text = root.context.getString(R.string.your_report_was_rejected)
            reminderDescription.text = report.name
            reminderIcon.setImageResource(R.drawable.ic_report_rejected)
            reminderActionIcon.setImageResource(R.drawable.ic_dots)
            reminderIconText.isGone = true
            reminderItem.setOnClickListener { listener.onReport(report) }
            // These are the same two actions as on the deadline row, but the done mark is keyed by
            // the report's tokenId and the off switch is for report reminders.
            reminderActionIcon.setOnClickListener {
                UIHelper.showTODOAction(binding.root.context, {
                    UserPreferences.getInstance(binding.root.context)
                        .saveReminderReportMarkAsDone(report.tokenId)
                    listener.onRemoveFromList(position)
                }, {
                    UserPreferences.getInstance(binding.root.context)
                        .setShowReminderForReport(false)
                    listener.onReloadReminders()
                }).show()
            }
        }

        fun bindMVR(listener: ReminderActions, position: Int, url: String) =
            with(binding) {
                reminderTitle.text = root.context.getString(R.string.complete_motor_vehicle_record)
                reminderDescription.text =
                    root.context.getString(R.string.mvr_description_reminder)
                reminderIcon.setImageResource(R.drawable.steering_wheel)
                reminderActionIcon.setImageResource(R.drawable.ic_dots)
                reminderIconText.isGone = true
                // Both the row and its icon hand the URL and position to onMVR; nothing is written
                // to preferences here.
                reminderItem.setOnClickListener { listener.onMVR(url, position) }
                reminderActionIcon.setOnClickListener { listener.onMVR(url, position) }
            }

        fun bindDirectDeposit(listener: ReminderActions, position: Int) = with(binding) {
            reminderTitle.text = root.context.getString(R.string.setup_direct_deposit)
            reminderDescription.text =
                root.context.getString(R.string.you_need_to_do_this_to_get_paid)
            reminderIcon.setImageResource(R.drawable.ic_taxes_gray4)
            reminderIconText.isGone = true
            reminderActionIcon.setImageResource(R.drawable.ic_right_arrow)
            reminderItem.setOnClickListener { listener.onDirectDeposit() }
            reminderActionIcon.setOnClickListener { listener.onDirectDeposit() }
        }
    }
}
