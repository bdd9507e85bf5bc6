/*
 * Edits the current user's work hours: a master switch, a checkbox and a half-hour range seek bar
 * for each weekday, and spinners that choose how trips inside and outside those hours are
 * classified. onCreateView subscribes to the activity-scoped UpdateUserViewModel, reads the user
 * from InstanceData, fills the spinners through initializeSpinners and wires each day through
 * setupWorkHour. Seek bar positions 0–48 become "HH:mm" strings through addHours and turn back
 * into positions through updateSeekBar, and labels are shown in lowercase am/pm by hoursToAmPm.
 * Choosing Save builds a new User that carries only work hours and passes it to
 * viewModel.updateUser. On success the screen navigates up, and a workHoursUpdated event stores
 * the InstanceData user's hours in UserPreferences.
 */
package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.galsatix.R
import com.galsatix.databinding.FragmentWorkHoursBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData
import com.galsatix.models.User
import com.galsatix.models.WorkHours
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.paywall.PaywallPlacement
import com.galsatix.utils.paywall.navigateToPaywall
import com.galsatix.utils.saveWorkHours
import com.galsatix.viewmodel.UpdateUserViewModel
import org.florescu.android.rangeseekbar.RangeSeekBar
import timber.log.Timber
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Per-day views are always handled in Monday-first order, so index i in every list built here
 * means the same weekday.
 */
class WorkHoursFragment : GalsatixFragment() {

    /**
     * Taken from the hosting activity in onCreateView, so nothing may read it before that method
     * runs.
     */
    lateinit var viewModel: UpdateUserViewModel

    companion object {
        const val SEEKBAR_MIN_VALUE = 0
        /**
         * Each step is half an hour, so 0..48 spans 00:00 to 24:00, and position 48 formats as
         * "24:00".
         */
        const val SEEKBAR_MAX_VALUE = 48

        const val DEFAULT_START_HOUR = "09:00"
        const val DEFAULT_END_HOUR = "18:00"

        const val SEEKBAR_VALUE_TO_WORK_HOUR_FORMAT_FULL_HOUR = "%02d:00"
        const val SEEKBAR_VALUE_TO_WORK_HOUR_FORMAT_HALF_HOUR = "%02d:30"
        /**
         * updateSeekBar finds half hours by a substring test for this text, not by parsing the
         * minutes.
         */
        const val WORK_HOUR_HALF_HOUR = "30"

        private const val WORK_HOUR_FORMAT = "HH:mm"
        private const val WORK_HOUR_FORMAT_WITH_AM_PM = "h:mma"

        /**
         * Parses "HH:mm" and reformats it as "h:mma" in lowercase, so "18:00" becomes "6:00pm" in
         * an English locale; on a parse failure it reports the exception and returns the input
         * unchanged.
         */
        private fun hoursToAmPm(time: String): String {
            try {
                return SimpleDateFormat(WORK_HOUR_FORMAT).parse(time).let {
                    SimpleDateFormat(WORK_HOUR_FORMAT_WITH_AM_PM).format(it).lowercase()
                }
            } catch (e: Exception) {
                CloudEventManager.getInstance().trackCatch(e)
            }
            return time
        }

        /**
         * Returns a Calendar for today with hour and minute copied from the "HH:mm" string, while
         * seconds and milliseconds keep the current time; for example "09:30" gives today at 9:30.
         * Returns null after reporting a parse failure.
         */
        fun toHours(time: String): Calendar? {
            try {
                val format = SimpleDateFormat(WORK_HOUR_FORMAT)
                val shiftStartCal = Calendar.getInstance()
                val shiftParsedCal = Calendar.getInstance()
                shiftParsedCal.time = format.parse(time)
                shiftStartCal[Calendar.HOUR_OF_DAY] = shiftParsedCal[Calendar.HOUR_OF_DAY]
                shiftStartCal[Calendar.MINUTE] = shiftParsedCal[Calendar.MINUTE]
                return shiftStartCal
            } catch (e: Exception) {
                CloudEventManager.getInstance().trackCatch(e)
            }
            return null
        }
    }

    lateinit var viewBinding: FragmentWorkHoursBinding

    /**
     * Spinner labels: index 0 is the unclassified label and the purpose labels follow; the within
     * and outside spinners share it, so their positions index straight into it.
     */
    val list: MutableList<String> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProvider(requireActivity()).get(UpdateUserViewModel::class.java)
        // LiveData delivers to these observers only once the view lifecycle reaches STARTED, which
        // is after this method returns, so viewBinding is already assigned when they run.
        viewModel.isProcessingUserRequest().observe(viewLifecycleOwner) { processing ->
            if (processing) {
                showProgressSaving()
            } else {
                dismissProgress()
            }
        }
        viewModel.isSuccess().observe(viewLifecycleOwner) { result ->
            if (result) {
                showAutoDismissibleConfirmation()
                Navigation.findNavController(viewBinding.root).navigateUp()
            }
        }
        // A failed request also ends the progress display; the dialog is skipped if the fragment
        // is no longer attached.
        viewModel.remoteAPIError.observe(viewLifecycleOwner) { apiError ->
            dismissProgress()
            context?.let {
                alertDialog = UIHelper.showDialog(it, apiError.title, apiError.message, getString(R.string.ok)) { _, _ -> }
            }
        }

        // Stores whatever user InstanceData holds at this moment, not the User built in
        // onOptionsItemSelected.
        viewModel.workHoursUpdated.observe(viewLifecycleOwner) {
            // save updated work hours
            InstanceData.getUser()?.saveWorkHours(UserPreferences.getInstance(requireContext()))
        }

        viewBinding = FragmentWorkHoursBinding.inflate(inflater)
        val user = InstanceData.getUser()
        val dayWorkHours = user?.workHours

        // Without a user or stored work hours, the spinners and day rows stay unset, but the Save
        // item is still enabled below.
        if (user != null && dayWorkHours != null) {
            initializeSpinners(user)

            val monday = dayWorkHours.monday
            val tuesday = dayWorkHours.tuesday
            val wednesday = dayWorkHours.wednesday
            val thursday = dayWorkHours.thursday
            val friday = dayWorkHours.friday
            val saturday = dayWorkHours.saturday
            val sunday = dayWorkHours.sunday

            // DateFormatSymbols.weekdays is indexed by the Calendar day constants, and index 0 is
            // empty, so the names are looked up by constant rather than by position.
            val dfs = DateFormatSymbols.getInstance()
            val weekDays = dfs.weekdays
            viewBinding.sundayTitle.text = weekDays[Calendar.SUNDAY]
            viewBinding.mondayTitle.text = weekDays[Calendar.MONDAY]
            viewBinding.tuesdayTitle.text = weekDays[Calendar.TUESDAY]
            viewBinding.wednesdayTitle.text = weekDays[Calendar.WEDNESDAY]
            viewBinding.thursdayTitle.text = weekDays[Calendar.THURSDAY]
            viewBinding.fridayTitle.text = weekDays[Calendar.FRIDAY]
            viewBinding.saturdayTitle.text = weekDays[Calendar.SATURDAY]

            // All five lists below must keep the same Monday-first order, because setupWorkHour
            // gets the i-th entry of each.
            val checkBoxes = getCheckBoxes()
            val dayWorkHoursText = arrayListOf(
                viewBinding.monday, viewBinding.tuesday, viewBinding.wednesday, viewBinding.thursday,
                viewBinding.friday, viewBinding.saturday, viewBinding.sunday
            )
            val daySeekBars = arrayListOf(
                viewBinding.mondaySeekbar, viewBinding.tuesdaySeekbar, viewBinding.wednesdaySeekbar,
                viewBinding.thursdaySeekbar, viewBinding.fridaySeekbar, viewBinding.saturdaySeekbar,
                viewBinding.sundaySeekbar
            )
            val dayWorkHoursContainers = arrayListOf(
                viewBinding.mondayContainer, viewBinding.tuesdayContainer, viewBinding.wednesdayContainer,
                viewBinding.thursdayContainer, viewBinding.fridayContainer, viewBinding.saturdayContainer,
                viewBinding.sundayContainer
            )
            val dayOfWorkHours = arrayListOf(
                monday, tuesday, wednesday, thursday, friday, saturday, sunday
            )

            for (i in 0 until checkBoxes.size) {
                setupWorkHour(
                    i,
                    dayOfWorkHours[i],
                    checkBoxes[i],
                    daySeekBars[i],
                    dayWorkHoursText[i],
                    dayWorkHoursContainers[i]
                )

            }
        }
        setHasOptionsMenu(true)
        return viewBinding.root
    }

    /**
     * The checkbox starts checked only when the day has at least one stored entry. Toggling it
     * recomputes the day from the originally loaded workHour, not from the current bar positions,
     * so checking it again restores the loaded hours or 09:00–18:00. Unchecking passes an empty
     * list, which shows "-- --" and leaves the bar where it was.
     */
    private fun setupWorkHour(
        i: Int,
        workHour: List<String>?,
        checkBox: CheckBox?,
        rangeSeekBar: RangeSeekBar<Number>,
        dayWorkHoursText: TextView,
        workHourContainer: LinearLayout
    ) {
        checkBox?.isChecked  = !(workHour == null || workHour.isEmpty())
        checkBox?.setOnCheckedChangeListener { _, isChecked ->
            val workHours = getWorkHours(workHour, isChecked, rangeSeekBar)
            updateSeekBar(rangeSeekBar, workHours, dayWorkHoursText)
        }
        // Dragging reports every intermediate position, so the label follows the thumbs live.
        rangeSeekBar.setNotifyWhileDragging(true)
        rangeSeekBar.setOnRangeSeekBarChangeListener { bar, minValue, maxValue ->
            Timber.d("onRangeSeekBarChangeListener min=$minValue max=$maxValue")
            onRangeSeekBarChanged(bar!!, minValue!!, maxValue!!, dayWorkHoursText)
        }
        updateSeekBar(rangeSeekBar, workHour, dayWorkHoursText)
        // Bars start hidden for days without hours; tapping the row toggles the bar whatever the
        // checkbox state.
        rangeSeekBar.setVisibility(if (workHour == null || workHour.isEmpty()) View.GONE else View.VISIBLE)
        workHourContainer.setOnClickListener {
            rangeSeekBar.setVisibility(
                if (rangeSeekBar.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            )
        }

    }

    /**
     * Turns the two thumb positions into "HH:mm" strings, for example min 18 and max 35 give
     * "09:00" and "17:30". It re-applies them through updateSeekBar and then writes the am/pm
     * label.
     */
    private fun onRangeSeekBarChanged(
        rangeSeekBar: RangeSeekBar<*>,
        min: Number,
        max: Number,
        dayWorkHoursText: TextView
    ) {
        val hours = ArrayList<String>()
        addHours(hours, min)
        addHours(hours, max)
        updateSeekBar(rangeSeekBar as RangeSeekBar<Number>, hours, dayWorkHoursText)

        val dayWorkHours =
            hoursToAmPm(hours[0]) + "  " + hoursToAmPm(hours[1])
        dayWorkHoursText.text = dayWorkHours
    }

    private fun initializeSpinners(user: User) {
        list.clear()
        list.add(getString(R.string.str_unclassified))
        list.addAll(UIHelper.getAllPurposesLabels(requireContext(), user))
        // A single adapter backs both purpose spinners, so the same list positions apply to within
        // and outside.
        val dataAdapter: ArrayAdapter<String> = ArrayAdapter<String>(requireContext(), R.layout.spinner_item, list)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        viewBinding.within.adapter = dataAdapter
        viewBinding.outside.adapter = dataAdapter
        // Position 0 means trips are tracked and 1 means they are not; the listener shows the
        // outside classification row only for position 0.
        val tripTrackingStates = arrayListOf(getString(R.string.yes), getString(R.string.no))
        val trackingDataAdapter: ArrayAdapter<String> =
            ArrayAdapter<String>(requireContext(), R.layout.spinner_item, tripTrackingStates)
        viewBinding.outsideTrackTripsState.adapter = trackingDataAdapter
        viewBinding.outsideTrackTripsState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                with(viewBinding) {
                    outsideHoursClassifyAs.setVisibility(if (position == 0) View.VISIBLE else View.GONE)
                    outside.setVisibility(if (position == 0) View.VISIBLE else View.GONE)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Mutates the user held in InstanceData so the reads below never see a null workHours.
        if (user.workHours == null) user.workHours = WorkHours()
        // The income source wins over the purpose label, and blank values count as absent.
        val insideIncomePurpose = if (!user.workHours.insideIncomeSource.isNullOrBlank())
			user.workHours.insideIncomeSource
		else if (!user.workHours.inside.isNullOrBlank())
			user.workHours.inside
		else null

        // A stored value that is not in the label list leaves the spinner at its default position.
        if (insideIncomePurpose != null && list.contains(insideIncomePurpose)) {
            viewBinding.within.setSelection(list.indexOf(insideIncomePurpose))
		}

        val outsidePurpose : String? = if (!user.workHours.outsideIncomeSource.isNullOrBlank())
			user.workHours.outsideIncomeSource
		else if (!user.workHours.outside.isNullOrBlank())
			user.workHours.outside
		else
			null

		if (outsidePurpose != null) {
            // "Do not track" is matched exactly and is the same text that Save writes for the "no"
            // choice at position 1.
            if ("Do not track" == outsidePurpose) {
                viewBinding.outsideTrackTrips.setVisibility(View.VISIBLE)
                viewBinding.outsideTrackTripsState.setVisibility(View.VISIBLE)
                viewBinding.outsideTrackTripsState.setSelection(1)
                viewBinding.outsideHoursClassifyAs.setVisibility(View.GONE)
                viewBinding.outside.setVisibility(View.GONE)
            } else if (list.contains(outsidePurpose)) {
                viewBinding.outsideTrackTrips.setVisibility(View.VISIBLE)
                viewBinding.outsideTrackTripsState.setVisibility(View.VISIBLE)
                viewBinding.outsideTrackTripsState.setSelection(0)
                viewBinding.outsideHoursClassifyAs.setVisibility(View.VISIBLE)
                viewBinding.outside.setVisibility(View.VISIBLE)
                viewBinding.outside.setSelection(list.indexOf(outsidePurpose))
            }
        }

        // The listener is set before the initial onEnableWorkHours call, so if that call changes
        // the switch state, this listener fires and also tracks the toggle event.
        viewBinding.workHoursEnabled.setOnCheckedChangeListener { _, status ->
            CloudEventManager.getInstance().track("Toggled Work Hours", "status", status.toString())
            onEnableWorkHours(status, user)
        }
        onEnableWorkHours(user.workHours.enabled == true, user)

        // Checking the switch goes through the listener above, so turning it on from the empty
        // state still passes the paywall check.
        viewBinding.emptyStateButton.setOnClickListener {
            CloudEventManager.getInstance().track("Turn On Work Hours From Empty State", "status", "true")
            viewBinding.workHoursEnabled.isChecked = true
        }
    }

    /**
     * Maps a spinner position to a TripHelper purpose and income source; -1 (no selection) or any
     * position past the end of list gives null.
     */
    private fun getSelectedPurpose(position: Int): TripHelper.PurposeAndIcomeSource? {
        var selectedPurpose: TripHelper.PurposeAndIcomeSource? = null
        if (position > -1 && position < list.size) {
            val purpose = list[position]
            selectedPurpose = TripHelper.getPurposeAndIncomeSource(purpose)
        }
        return selectedPurpose
    }

    /**
     * Setting isChecked here fires the listener from initializeSpinners whenever the state
     * changes, and that listener calls back into this method with the new state. When the feature
     * is not unlocked, turning it on resets the switch to off, opens the paywall and shows the
     * premium dialog. The status text reads the switch afterwards, so it shows off in that case.
     */
    private fun onEnableWorkHours(active: Boolean, user: User) {
        viewBinding.workHoursEnabled.isChecked = active

        if (active && !user.paywalledFeatures.isWorkHoursEnabled()) {
            viewBinding.workHoursEnabled.isChecked = false
            navigateToPaywall(activity, PaywallPlacement.WORK_HOURS, "work_hours")
            showPremiumRequiredMessage()
        } else {
            CloudEventManager.getInstance().updateUserProperty("Work Hours Enabled", active)

            viewBinding.workHoursContainer.setVisibility(if (active) View.VISIBLE else View.GONE)
            viewBinding.emptyState.setVisibility(if (!active) View.VISIBLE else View.GONE)
        }

        // Update status text
        viewBinding.workHourStatus.setText(getString(
            R.string.work_hours_status,
            getString(if (viewBinding.workHoursEnabled.isChecked) R.string.str_on else R.string.str_off)
        ))
    }

    private fun getDefaultWorkHours(): ArrayList<String> {
        val workHoursList: ArrayList<String> = ArrayList<String>()
        workHoursList.add(DEFAULT_START_HOUR)
        workHoursList.add(DEFAULT_END_HOUR)
        return workHoursList
    }

    /**
     * A checked day yields a copy of its loaded hours or the 09:00–18:00 default and reveals the
     * bar; an unchecked day yields an empty list rather than null.
     */
    private fun getWorkHours(currentWorkHour: List<String>?, isChecked: Boolean, daySeekBar: RangeSeekBar<*>?): List<String>? {
        val workHours: ArrayList<String>?
        if (isChecked) {
            workHours = if (currentWorkHour == null || currentWorkHour.isEmpty()) {
                getDefaultWorkHours()
            } else {
                ArrayList(currentWorkHour)
            }
            daySeekBar?.visibility = View.VISIBLE

        } else {
            workHours = ArrayList()
        }
        return workHours
    }

    /**
     * Save is the only action item shown on this screen.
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

    /**
     * Needs exactly two "HH:mm" strings; anything else shows "-- --" and leaves the bar untouched.
     * The position is hour times two plus one for a half hour, so "09:00" and "17:30" give 18 and
     * 35.
     */
    private fun updateSeekBar(bar: RangeSeekBar<Number>?, values: List<String>?, dayWorkHoursText: TextView) {
        if (values == null || values.size != 2) {
            dayWorkHoursText.text = "-- --"
            return
        }

        var minSeekBarValue = 0
        var maxSeekBarValue = 0

        // On a parse failure the positions worked out before it are kept and the rest stay 0,
        // while the label below still shows the raw strings through hoursToAmPm.
        try {
            val minValue: String = values[0].substring(0, 2)
            val maxValue: String = values[1].substring(0, 2)
            minSeekBarValue = minValue.toInt() * 2
            maxSeekBarValue = maxValue.toInt() * 2

            if (values[0].contains(WORK_HOUR_HALF_HOUR))
                minSeekBarValue++
            if (values[1].contains(WORK_HOUR_HALF_HOUR))
                maxSeekBarValue++
        } catch (e: Exception) {
            e.printStackTrace()
        }

        bar?.let {
            // The range is set before the selections, so the selected values are applied within
            // 0..48.
            it.setRangeValues(SEEKBAR_MIN_VALUE, SEEKBAR_MAX_VALUE)
            it.selectedMinValue = minSeekBarValue
            it.selectedMaxValue = maxSeekBarValue
        }

        val dayWorkHours = hoursToAmPm(values[0]) + "  " + hoursToAmPm(values[1])
        dayWorkHoursText.text = dayWorkHours
    }

    // Each seekbar step is half an hour
    private fun addHours(dayWorkHours: ArrayList<String>, range: Number) {
        // Integer division drops the half step, so 35 gives hour 17 with the ":30" format and 18
        // gives "09:00".
        if (range.toInt() % 2 == 0) {
            dayWorkHours.add(
                String.format(
                    SEEKBAR_VALUE_TO_WORK_HOUR_FORMAT_FULL_HOUR, range.toInt() / 2
                )
            )
        } else {
            dayWorkHours.add(
                String.format(
                    SEEKBAR_VALUE_TO_WORK_HOUR_FORMAT_HALF_HOUR, range.toInt() / 2
                )
            )
        }
    }

    override fun onDestroy() {
        // Any progress dialog still showing is closed before the fragment is torn down.
        dismissProgress()
        super.onDestroy()
    }

    /**
     * Same Monday-first order as getCheckBoxes and the day mapping in onOptionsItemSelected.
     */
    private fun getSeekBars() : ArrayList<RangeSeekBar<Number>> {
        return arrayListOf(
            viewBinding.mondaySeekbar, viewBinding.tuesdaySeekbar, viewBinding.wednesdaySeekbar,
            viewBinding.thursdaySeekbar, viewBinding.fridaySeekbar, viewBinding.saturdaySeekbar,
            viewBinding.sundaySeekbar
        )
    }

    private fun getCheckBoxes(): ArrayList<CheckBox> {
        return arrayListOf(
            viewBinding.mondayCheckbox, viewBinding.tuesdayCheckbox,
            viewBinding.wednesdayCheckbox, viewBinding.thursdayCheckbox, viewBinding.fridayCheckbox, viewBinding.saturdayCheckbox,
            viewBinding.sundayCheckbox
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val checkBoxes = getCheckBoxes()

        if (item.itemId == R.id.action_save) {
            // check for error of not being able to save work hours
            if (viewBinding.workHoursEnabled.isChecked && checkBoxes.none{it.isChecked}) {
                // With work hours on but no day checked, the dialog is shown and nothing is sent.
                UIHelper.showDialog(context, getString(R.string.work_hours_error_dialog_title),
                    getString(R.string.work_hours_error_dialog_message),
                    getString(R.string.work_hours_error_dialog_button)
                ) { _ , _ -> }
                return false
            }

            // Only the work-hours fields are set on this new User; every other field keeps its
            // User() default.
            val updatedUser = User()

            updatedUser.workHours = WorkHours()
            updatedUser.workHours.enabled = viewBinding.workHoursEnabled.isChecked

            // Outside Work Hours Selected Values
            if (viewBinding.outsideTrackTripsState.selectedItemPosition == 1) {
                updatedUser.workHours.outside = "Do not track"
                updatedUser.workHours.outsideIncomeSource = ""
            } else {
                val purposeAndIcomeSource = getSelectedPurpose(viewBinding.outside.selectedItemPosition)
                if (purposeAndIcomeSource != null) {
                    updatedUser.workHours.outside = purposeAndIcomeSource.purpose
                    updatedUser.workHours.outsideIncomeSource = purposeAndIcomeSource.incomeSource
                }
            }

            // Within Work Hours Selected Values
            val withinSelectedPurpose = getSelectedPurpose(viewBinding.within.selectedItemPosition)
            if (withinSelectedPurpose != null) {
                updatedUser.workHours.inside = withinSelectedPurpose.purpose
                updatedUser.workHours.insideIncomeSource = withinSelectedPurpose.incomeSource
            }

            CloudEventManager.getInstance().track("Work_Hours_Clicked_Save", "status", updatedUser.workHours.enabled.toString())

            // Day fields are filled only while the feature is on; otherwise they keep their
            // WorkHours() defaults.
            if (updatedUser.workHours.enabled == true) {
                val seekBars = getSeekBars()
                val checkBoxes = getCheckBoxes()
                
                seekBars.size.let { size ->
                    for (i in 0 until size) {
                        // A checked day saves its current bar positions even if the bar is hidden,
                        // for example 18..36 gives ["09:00", "18:00"]; an unchecked day is saved
                        // as null.
                        val dayWorkHours = if (!checkBoxes[i].isChecked) null else {
                            val dayWorkHours = ArrayList<String>()
                            addHours(dayWorkHours, seekBars[i].selectedMinValue)
                            addHours(dayWorkHours, seekBars[i].selectedMaxValue)
                            dayWorkHours
                        }
                        // The index-to-day mapping relies on getSeekBars and getCheckBoxes both
                        // starting at Monday.
                        when (i) {
                            0 -> updatedUser.workHours.monday = dayWorkHours
                            1 -> updatedUser.workHours.tuesday = dayWorkHours
                            2 -> updatedUser.workHours.wednesday = dayWorkHours
                            3 -> updatedUser.workHours.thursday = dayWorkHours
                            4 -> updatedUser.workHours.friday = dayWorkHours
                            5 -> updatedUser.workHours.saturday = dayWorkHours
                            6 -> updatedUser.workHours.sunday = dayWorkHours
                        }
                    }
                }
            }
            // When showProgressSaving returns true, the request is not sent and false is returned.
            if (showProgressSaving()) return false
            // The view model receives the partial user under the "user" key.
            val newUpdates: HashMap<String, Any> = HashMap()
            newUpdates["user"] = updatedUser
            viewModel.updateUser(newUpdates)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showPremiumRequiredMessage() {
        // The dialog is shown only while the fragment is attached to a context.
        context?.let {
            UIHelper.showDialog(it, R.string.dialog_title,
                R.string.work_hours_requires_starter_subscription,
                R.string.got_it
            )
        }
    }

}
