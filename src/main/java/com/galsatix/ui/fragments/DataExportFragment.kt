/*
 * Collects a date range, recipient emails and filter choices, then sends them as a data-export
 * request for the current user. The filter choices are kept in static companion fields shared by
 * every instance. onCreateView loads them and the two calendars from the argument bundle, and
 * onPause writes them back, so the bundle holds the screen's state across view recreation. The
 * calendars are created only in onCreateView, and later code force-unwraps them, so the date
 * picker, export and onPause all need the view to have been created first. On a successful
 * response, export records analytics, may complete a checklist step, and posts SharePressedEvent.
 */
package com.galsatix.ui.fragments

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.events.navigation.SharePressedEvent
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.RemoteApi
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData
import com.galsatix.utils.UIHelper
import com.galsatix.utils.paywall.PaywallPlacement
import com.galsatix.utils.paywall.navigateToPaywall
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DataExportFragment : GalsatixFragment() {

    @JvmField
    @BindView(R.id.from_card)
    var dataFromCard: TextView? = null

    @JvmField
    @BindView(R.id.email_card)
    var emailCard: TextView? = null

    @JvmField
    @BindView(R.id.email_container)
    var emailContainer: LinearLayout? = null

    /**
     * Null until onCreateView assigns them. After that, onFromClicked, export and onPause read
     * them with !!.
     */
    private var calendarFrom: Calendar? = null
    private var calendarTo: Calendar? = null
    /**
     * One entry is added for each tap on the add-recipient button, in insertion order. export
     * reads every entry's text.
     */
    val emailFields: MutableList<TextInputLayout> = ArrayList()

    @OnClick(R.id.settings_advance_reports)
    fun onAdvanceReportsClicked() {
        emailCard?.clearFocus()
        // The callback clears the shared selections only when a user is loaded and PDF reports are
        // disabled for them. An export that follows then sends no advanced filters, and the format
        // falls back to none. With no user loaded, nothing happens.
        UIHelper.showAdvanceReportsDialog(activity) {
            // User is not allowed to export pdf reports
            val user = InstanceData.getUser()
            if (user != null && !user.paywalledFeatures.isPdfReportsEnabled()) {
                lastSelectedExportType = ""
                lastSelectedPurpose = ""
                lastSelectedBusinessLine = ""
                lastSelectedFormat = ""
                CloudEventManager.getInstance()
                    .track("Clicked Advanced Options Data Exports")
                activity.navigateToPaywall(PaywallPlacement.DATA_EXPORT, "Data exports")
                UIHelper.showDialog(
                    requireContext(),
                    R.string.dialog_title,
                    R.string.advanced_reports_requires_starter_subscription,
                    R.string.got_it
                )
            }
        }
    }

    @OnClick(R.id.from_card)
    fun onFromClicked() {
        emailCard?.clearFocus()
        val builder = MaterialDatePicker.Builder.dateRangePicker()
        // Pre-selects the current range. The values are nullable Longs because the calendars may
        // still be null.
        builder.setSelection(Pair(calendarFrom?.timeInMillis, calendarTo?.timeInMillis))
        val picker = builder.build()
        picker.show(activity?.supportFragmentManager!!, picker.toString())

        // Runs only when the picker is confirmed. The card shows the picker's own header text,
        // while the calendars get the shifted values below.
        picker.addOnPositiveButtonClickListener {
            dataFromCard?.text = picker.headerText
            calendarFrom?.timeInMillis = picker.selection?.first!!
            calendarTo?.timeInMillis = picker.selection?.second!!
            // Moves each stored date forward one day. Picking Mar 1 to Mar 5 stores Mar 2 to Mar
            // 6, and export sends those days.
            calendarFrom?.add(Calendar.DATE, 1)
            calendarTo?.add(Calendar.DATE, 1)
        }
    }

    @OnClick(R.id.btn_add_email)
    fun onAddRecipient() {
        // Inflated with no parent, so the layout params are supplied when the view is added to the
        // container.
        val mEmailField = layoutInflater.inflate(R.layout.recipient_email, null) as TextInputLayout
        val param = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // These margins are raw pixels, not dp.
        param.setMargins(0, 16, 0, 0)
        mEmailField.startIconDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_email)
        emailContainer?.addView(mEmailField, param)
        emailFields += mEmailField
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CloudEventManager.getInstance().track("Visited Data Exports")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_data_export, container, false)
        ButterKnife.bind(this, view)

        // Fills the shared selections from values saved by onPause, or from defaults on the first
        // visit.
        val args = arguments()

        // Get previous values
        lastSelectedExportType = args.getString(ARGUMENT_EXPORT_TYPE, "")
        lastSelectedBusinessLine = args.getString(ARGUMENT_BUSINESS_LINE, "")
        // The default format is the first label in R.array.format, the same array export searches.
        lastSelectedFormat = args.getString(ARGUMENT_FORMAT, resources.getStringArray(R.array.format)[0])
        lastSelectedPurpose = args.getString(ARGUMENT_PURPOSE, "")

        calendarTo = Calendar.getInstance()
        calendarFrom = Calendar.getInstance()

        // Without a saved value, the start is January 1 of the current year at the current time of
        // day. For example, on Jun 15 it becomes Jan 1 at the same hour.
        if (args.containsKey(ARGUMENT_FROM)) {
            calendarFrom?.timeInMillis = args.getLong(ARGUMENT_FROM)
        } else {
            calendarFrom?.time = Date()
            calendarFrom?.set(Calendar.MONTH, Calendar.JANUARY)
            calendarFrom?.set(Calendar.DAY_OF_MONTH, 1)
        }

        if (args.containsKey(ARGUMENT_TO)) {
            calendarTo?.timeInMillis = args.getLong(ARGUMENT_TO)
        } else {
            calendarTo?.time = Date()
        }

        // Shows "start - end" using the default locale's date format.
        dataFromCard?.let {
            it.text =
                "${DateFormat.getDateInstance().format(calendarFrom?.time!!)} - " + "${
                    DateFormat.getDateInstance().format(calendarTo?.time!!)
                }"
        }

        val user = InstanceData.getUser()
        user?.let {
            // Prefills the send-to card with the account email. The card is force-unwrapped, so
            // the layout must contain it.
            emailCard!!.text = user.email
        }
        setHasOptionsMenu(true)
        return view
    }

    /**
     * Saves state into the same bundle that onCreateView reads, so a recreated view restores the
     * choices and dates.
     */
    override fun onPause() {
        super.onPause()
        val args = arguments()
        args.putString(ARGUMENT_EXPORT_TYPE, lastSelectedExportType)
        args.putString(ARGUMENT_BUSINESS_LINE, lastSelectedBusinessLine)
        args.putString(ARGUMENT_FORMAT, lastSelectedFormat)
        args.putString(ARGUMENT_PURPOSE, lastSelectedPurpose)
        args.putLong(ARGUMENT_FROM, calendarFrom!!.timeInMillis)
        args.putLong(ARGUMENT_TO, calendarTo!!.timeInMillis)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides these toolbar actions while this screen is shown.
        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_save).isVisible = false
        menu.findItem(R.id.action_delete).isVisible = false
        menu.findItem(R.id.action_merge).isVisible = false
        menu.findItem(R.id.action_unmerge).isVisible = false
        menu.findItem(R.id.action_help).isVisible = false
        menu.findItem(R.id.action_select).isVisible = false
        menu.findItem(R.id.action_classify_as).isVisible = false
        menu.findItem(R.id.action_select_all).isVisible = false
        menu.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_sort_alphabetically).isVisible = false
        menu.findItem(R.id.action_sort_most_recent).isVisible = false
    }

    @OnClick(R.id.btn_export)
    fun btnExport(view: View) {
        export()
    }

    private fun export() {
        showProgress(R.string.dialog_generating_export)
        val rootMap = HashMap<String, Any?>()
        val userMap = HashMap<String, Any?>()
        // Calendar.MONTH is zero-based, hence the +1: January, 0, is sent as "1". Every date part
        // is sent as a string.
        userMap["start_day"] = calendarFrom!![Calendar.DAY_OF_MONTH].toString()
        userMap["start_month"] = (calendarFrom!![Calendar.MONTH] + 1).toString()
        userMap["start_year"] = calendarFrom!![Calendar.YEAR].toString()
        userMap["end_day"] = calendarTo!![Calendar.DAY_OF_MONTH].toString()
        userMap["end_month"] = (calendarTo!![Calendar.MONTH] + 1).toString()
        userMap["end_year"] = calendarTo!![Calendar.YEAR].toString()
        userMap["send_to"] = emailCard?.text?.toString()

        // The type is lowercased, so "Invoices" becomes "invoices". "All" adds no entity key.
        if (!TextUtils.isEmpty(lastSelectedExportType)) {
            if (lastSelectedExportType != "All") {
                val data = lastSelectedExportType!!.lowercase(Locale.getDefault())
                userMap["entity"] = data
            }
        }

        // Choosing the localized "all" string leaves the key out, so no purpose or income-source
        // filter is sent.
        if (!TextUtils.isEmpty(lastSelectedPurpose)) {
            if (lastSelectedPurpose != getString(R.string.all)) {
                userMap["purpose"] = lastSelectedPurpose
            }
        }

        if (!TextUtils.isEmpty(lastSelectedBusinessLine)) {
            if (lastSelectedBusinessLine != getString(R.string.all)) {
                userMap["income_source"] = lastSelectedBusinessLine
            }
        }
        // If the chosen purpose is one of the user's income sources, it is sent as income_source
        // with purpose "Work". This overwrites the business-line value set above.
        val user = InstanceData.getUser()
        user?.let {
            it.incomeSources?.let { sources ->
                if (sources.contains(lastSelectedPurpose)) {
                    userMap["purpose"] = "Work"
                    userMap["income_source"] = lastSelectedPurpose
                }
            }
        }

        // Maps the displayed label to the value at the same index in R.array.format_values, so the
        // two arrays must stay in the same order. If the fragment is detached, export returns here
        // without sending.
        if (!TextUtils.isEmpty(lastSelectedFormat)) {
            val context = context ?: return
            val selectedFormatId = context.resources.getStringArray(R.array.format)
            var selectedFormatIndex = 0
            for (format in selectedFormatId) {
                if (format == lastSelectedFormat) break
                selectedFormatIndex++
            }
            userMap["file_type"] = context.resources.getStringArray(R.array.format_values)[selectedFormatIndex]
        }

        // Invalid or empty recipient fields get an inline error and are skipped. The export still
        // goes ahead with the valid ones and the send-to address.
        val emails: MutableList<String> = ArrayList()
        if (emailFields.isNotEmpty()) {
            for (mEmailField in emailFields) {
                val email = mEmailField.editText!!.text.toString()
                if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    mEmailField.editText!!.error = getString(R.string.error_invalid_email)
                    continue
                }
                emails.add(email)
            }

            if (emails.isNotEmpty()) {
                userMap["additional_recipients"] = emails
            }
        }

        // The request body takes the form {"user": {...fields}}.
        rootMap["user"] = userMap

        // The request is sent only when a user is loaded, using that user's token.
        user?.let {
            RemoteApi.getInstance()
                .dataExport(it.tokenId, rootMap, { response ->
                    try {
                        var emailToShow = it.email
                        if (emails.isNotEmpty()) {
                            // The list's toString gives "[a, b]", and trimming the brackets leaves
                            // "a, b". With account x, the success message reads "x, a, b".
                            val emailsToShow: String? = emails.toString().drop(1).dropLast(1)
                            if (emailsToShow?.isNotEmpty() == true) emailToShow += ", $emailsToShow"
                        }
                        // The follow-up block runs only when handleResponse returns false for the
                        // response.
                        if (!handleResponse(
                                response!!,
                                getString(R.string.generating_export_success, emailToShow)
                            )
                        ) {
                            CloudEventManager.getInstance().track(
                                "Data Exported",
                                "type",
                                lastSelectedFormat
                            )
                            CloudEventManager.getInstance()
                                .updateUserProperty("Has Exported Data", true)
                            // The preference flag makes the checklist step, its event and its
                            // dialog happen only on the first successful export.
                            if (!UserPreferences.getInstance(activity).hadReportSent()) {
                                CloudEventManager.getInstance().track("Checklist Step 4 - Completed")
                                UserPreferences.getInstance(activity).setReportSent(true)
                                setChecklistProgressAndUpdateUser(null, null, true, null)
                                UIHelper.showChecklistReportDialog(activity) {}
                            }
                            // This static flag is set before the event is posted.
                            ShareFragment.isFromDataExport = true
                            GalsatixApplication.getMainBus().post(SharePressedEvent())
                        }
                    } catch (e: Exception) {
                        // Failures in the response handling are logged and reported to analytics,
                        // not rethrown.
                        e.printStackTrace()
                        CloudEventManager.getInstance().trackCatch(e)
                    }
                }, this)
        }
    }

    companion object {
        const val ARGUMENT_EXPORT_TYPE = "EXPORT_TYPE"
        const val ARGUMENT_BUSINESS_LINE = "BUSINESS_LINE"
        const val ARGUMENT_FORMAT = "FORMAT"
        const val ARGUMENT_PURPOSE = "PURPOSE"
        const val ARGUMENT_FROM = "FROM"
        const val ARGUMENT_TO = "TO"

        /**
         * These are static and shared across instances. They keep their values while the process
         * lives, independent of any single fragment's bundle.
         */
        @JvmField
        var lastSelectedExportType: String? = null

        @JvmField
        var lastSelectedBusinessLine: String? = null

        @JvmField
        var lastSelectedFormat: String? = null

        @JvmField
        var lastSelectedPurpose: String? = null
    }
}
