package com.galsatix.trip

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import com.galsatix.R
import com.galsatix.databinding.FragmentTripBinding
import com.galsatix.models.InstanceData
import com.galsatix.models.Place
import com.galsatix.models.Trip
import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.OnItemSelectedListener
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.fragments.BottomSearchFragment
import com.galsatix.ui.fragments.UnSavedStateOnBackFragment
import com.galsatix.utils.UIHelper
import com.galsatix.utils.toDate
import com.galsatix.viewmodel.TripViewModel
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import java.util.ArrayList
import java.util.Calendar

class TripFragment : UnSavedStateOnBackFragment<Trip>(), View.OnClickListener,
    OnMapReadyCallback, TextView.OnEditorActionListener,
    GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    private var _binding: FragmentTripBinding? = null
    private var trip: Trip? = null
    private var periodStartDate: String? = null
    private var periodEndDate: String? = null
    private var businessLine: String? = null
    private var startPlace: Place? = null
    private var endPlace: Place? = null
    private var locations: ArrayList<LatLng>? = null
    private lateinit var dateCalendar: Calendar
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null
    private var viewModel: TripViewModel? = null


    /**
     * -1 means no place field has opened the search yet.
     */
    private var lastSelectedViewId = -1

    override fun onClick(v: View) {
        // Both views are hidden on every click, even when the click then stops because the trip is
        // locked.
        binding.autoCalculate.hide()
        binding.roundTrip.hide()
        when (v.id) {
            R.id.business_line -> {
                if (trip?.isLocked == true) {
                    showItemLockedDialog(context, R.string.trip)
                    return
                }
                val currentUser = InstanceData.user
                if (currentUser != null) {
                    showPurposeSelectorDialog(
                        requireContext(), requireActivity().supportFragmentManager, businessLine,
                        object : OnItemSelectedListener<ItemsFilterOption> {
                            override fun onItemSelected(item: ItemsFilterOption) {
                                // The picker can report a choice after the view is destroyed. In
                                // that case the choice is dropped entirely, and businessLine stays
                                // unchanged.
                                if (_binding == null) return
                                businessLine = item.name
                                // A purpose outside the team's purposes is personal and can't stay on a report
                                val user = InstanceData.user
                                val line = businessLine
                                if (user != null && line != null && user.isTeamMember && !user.isTeamPurpose(line)) {
                                    // A report can be attached in three places: the trip itself,
                                    // the selected report, or a pending report token. The toast
                                    // shows if any one of them is set.
                                    if (getTrip()?.report != null || viewModel?.selectedReport?.value != null || viewModel?.selectedReportTokenId.isNullOrEmpty().not()) {
                                        Toast.makeText(
                                            context,
                                            R.string.personal_trips_are_not_included_on_reports,
                                            Toast.LENGTH_LONG
                                        ).show()
                                        getTrip()?.report = null
                                        viewModel?.selectedReport?.value = null
                                    }
                                }
                                arguments().putString("BUSINESS_LINE", businessLine)
                                _binding?.businessLine?.text = businessLine
                                showReportInfo(getTrip()?.report)
                                viewModel?.onTripEdited("purpose")
                                updateDeduction(null)
                            }
                        }
                    )
                } else {
                    UIHelper.showDialog(
                        activity as Context?,
                        R.string.no_business_lines_yet,
                        R.string.add_one_in_settings,
                        R.string.ok
                    ) { _, _ -> }
                }
                // This toast is shown in addition to the selector or the dialog above, whenever
                // there is no user or the user has no purposes.
                if (currentUser?.allPurposes.isNullOrEmpty()) {
                    Toast.makeText(
                        activity as Context?, R.string.no_income_source_toast, Toast.LENGTH_LONG
                    ).show()
                }
            }

            R.id.date -> {
                if (trip?.isLocked == true) {
                    showItemLockedDialog(context, R.string.trip)
                    return
                }
                // Auto-detected trips block only date and time edits. Purpose and places can still
                // be changed unless the trip is locked.
                if (trip?.autoDetected == true) {
                    UIHelper.showConfirmBottomDialog(
                        context,
                        "",
                        getString(R.string.cannot_edit_date_for_auto_detected_trips),
                        null
                    ) {}.show()
                    return
                }
                // No date-set listener is passed here. The positive button below is replaced with
                // MyOnDateSetListener, which is given the dialog.
                val dialog = DatePickerDialog(
                    requireContext(), null, dateCalendar.get(
                        Calendar.YEAR
                    ), dateCalendar.get(Calendar.MONTH), dateCalendar.get(
                        Calendar.DATE
                    )
                )
                // The picker is limited to the reporting period. Each bound is applied only when
                // its date string is present and parses.
                periodEndDate?.toDate()?.let {
                    dialog.datePicker.maxDate = it.time
                }
                periodStartDate?.toDate()?.let {
                    dialog.datePicker.minDate = it.time
                }
                val onClickListener = MyOnDateSetListener(dialog)
                dialog.setButton(
                    DatePickerDialog.BUTTON_POSITIVE, getString(R.string.ok), onClickListener
                )
                dialog.show()
            }

            R.id.ev_end_time -> {
                if (trip?.isLocked == true) {
                    showItemLockedDialog(context, R.string.trip)
                    return
                }
                if (trip?.autoDetected == true) {
                    UIHelper.showConfirmBottomDialog(
                        context,
                        "",
                        getString(R.string.cannot_edit_time_for_auto_detected_trips),
                        null
                    ) {}.show()
                    return
                }

                // When no end time is set yet, the picker opens at the trip date's own time.
                val initHour = endCalendar?.get(Calendar.HOUR_OF_DAY) ?: dateCalendar.get(
                    Calendar.HOUR_OF_DAY
                )
                val initMinute =
                    endCalendar?.get(Calendar.MINUTE) ?: dateCalendar.get(Calendar.MINUTE)

                TimePickerDialog(requireContext(), object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                        // If no start time is set yet, any end time is accepted.
                        startCalendar?.let { it ->
                            val startHour = it.get(Calendar.HOUR_OF_DAY)
                            val startMinutes = it.get(Calendar.MINUTE)
                            // Only hour and minute are compared, because both times sit on the
                            // trip's date. A start of 9:30 rejects an end of 9:15 but accepts
                            // 9:30, so an equal start and end is allowed.
                            if ((startHour == hourOfDay && startMinutes > minute) || startHour > hourOfDay) {
                                Toast.makeText(
                                    context, R.string.end_time_is_before_start_time, 0
                                ).show()
                                return
                            }
                        }

                        // The calendar is created only after validation passes, so a rejected time
                        // leaves endCalendar null.
                        if (endCalendar == null) {
                            // getInstance() starts at the current moment. Only hour and minute are
                            // overwritten below, so seconds and milliseconds keep the values from
                            // the time of creation.
                            endCalendar = Calendar.getInstance()
                        }

                        // The end time always takes the year, month and day from dateCalendar, so
                        // start and end share one day and the hour-and-minute check above holds.
                        endCalendar?.set(
                            dateCalendar.get(Calendar.YEAR),
                            dateCalendar.get(Calendar.MONTH),
                            dateCalendar.get(Calendar.DATE)
                        )
                        endCalendar?.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        endCalendar?.set(Calendar.MINUTE, minute)
                        viewModel?.onTripEdited("end_time")
                        updateEndTime()
                    }
                }, initHour, initMinute, false).show()
            }

            R.id.ev_start_time -> {
                if (trip?.isLocked == true) {
                    showItemLockedDialog(context, R.string.trip)
                    return
                }
                if (trip?.autoDetected == true) {
                    UIHelper.showConfirmBottomDialog(
                        context,
                        "",
                        getString(R.string.cannot_edit_time_for_auto_detected_trips),
                        null
                    ) {}.show()
                    return
                }
                val initHour = startCalendar?.get(Calendar.HOUR_OF_DAY) ?: dateCalendar.get(
                    Calendar.HOUR_OF_DAY
                )
                val initMinute =
                    startCalendar?.get(Calendar.MINUTE) ?: dateCalendar.get(Calendar.MINUTE)
                TimePickerDialog(requireContext(), object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                        endCalendar?.let {
                            val endHour = it.get(Calendar.HOUR_OF_DAY)
                            val endMinutes = it.get(Calendar.MINUTE)
                            // This mirrors the end-time check. With an end of 17:00, a start of
                            // 17:05 is rejected and 17:00 is accepted.
                            if ((endHour == hourOfDay && endMinutes < minute) || endHour < hourOfDay) {
                                Toast.makeText(
                                    context, R.string.start_time_is_after_end_time, 0
                                ).show()
                                return
                            }
                        }
                        // Like endCalendar, this is created only once the chosen start time passes
                        // validation.
                        if (startCalendar == null) {
                            startCalendar = Calendar.getInstance()
                        }
                        startCalendar?.set(
                            dateCalendar.get(Calendar.YEAR),
                            dateCalendar.get(Calendar.MONTH),
                            dateCalendar.get(Calendar.DATE)
                        )
                        startCalendar?.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        startCalendar?.set(Calendar.MINUTE, minute)
                        viewModel?.onTripEdited("start_time")
                        updateStartTime()
                    }
                }, initHour, initMinute, false).show()
            }
            R.id.from_location, R.id.to_location -> {
                if (trip?.isLocked == true) {
                    showItemLockedDialog(context, R.string.trip)
                    return
                }
                // The id is kept both in the field and in the fragment's arguments under
                // PLACE_VIEW_ID.
                lastSelectedViewId = v.id
                arguments().putInt("PLACE_VIEW_ID", v.id)
                val arguments = Bundle()
                // PLACE_TYPE is 0 for the start location and 1 for the end location.
                arguments.putInt("PLACE_TYPE", if (v.id == R.id.from_location) 0 else 1)
                arguments.putBoolean("SHOW_FAVORITE_PLACES", true)
                arguments.putBoolean("SHOW_RECENT", true)
                arguments.putBoolean("SHOW_SEARCH_RESULTS", true)
                if (trip != null) {
                    if (v.id == R.id.from_location) {
                        // A saved Place is preferred, and its street is sent with IS_FAV_PLACE
                        // true. Otherwise the trip's plain from/to text is sent with false.
                        if (trip?.startPlace != null) {
                            arguments.putString("INITIAL_ADDRESS", trip?.startPlace?.street)
                            arguments.putBoolean("IS_FAV_PLACE", true)
                        } else {
                            arguments.putString("INITIAL_ADDRESS", trip?.from)
                            arguments.putBoolean("IS_FAV_PLACE", false)
                        }
                    } else if (v.id == R.id.to_location) {
                        if (trip?.endPlace != null) {
                            arguments.putString("INITIAL_ADDRESS", trip?.endPlace?.street)
                            arguments.putBoolean("IS_FAV_PLACE", true)
                        } else {
                            arguments.putString("INITIAL_ADDRESS", trip?.to)
                            arguments.putBoolean("IS_FAV_PLACE", false)
                        }
                    }
                }
                arguments.putInt(
                    "TITLE_STRING_ID",
                    if (v.id == R.id.from_location) R.string.start_location else R.string.end_location
                )
                // Center the search on the trip's first or last recorded point, else on the last known location
                var place: String? = null
                if (trip?.locations.isNullOrEmpty().not()) {
                    place = if (v.id == R.id.from_location) {
                        trip?.locations?.firstOrNull()
                    } else {
                        trip?.locations?.lastOrNull()
                    }
                    // Each location is a "lat,lng" string, so "40.1,-74.2" gives "40.1" and
                    // "-74.2". A string with no comma would put the same whole text in both keys.
                    arguments.putString("BASE_LATITUDE", place?.split(",")?.first())
                    arguments.putString("BASE_LONGITUDE", place?.split(",")?.last())
                } else {
                    // If there is no activity or no known location, toString() on null sends the
                    // text "null".
                    arguments.putString(
                        "BASE_LATITUDE", (activity as GalsatixActivity?)?.lastKnownLocation?.latitude.toString()
                    )
                    arguments.putString(
                        "BASE_LONGITUDE", (activity as GalsatixActivity?)?.lastKnownLocation?.longitude.toString()
                    )
                }
                arguments.putBoolean("SHOW_ADDRESS_SEARCH", true)
                val bottomSearchFragment = BottomSearchFragment()
                bottomSearchFragment.arguments = arguments
                // The search sheet is shown only while the fragment has an activity.
                activity?.let {
                    bottomSearchFragment.show(it.supportFragmentManager, "SearchFragment")
                }
            }
            R.id.save_button -> {
                saveTrip()
            }
        }
    }

}
