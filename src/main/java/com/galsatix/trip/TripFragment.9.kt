package com.galsatix.trip

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.galsatix.R
import com.galsatix.databinding.FragmentTripBinding
import com.galsatix.events.SelectLocationPlacePressedEvent
import com.galsatix.favoriteplace.AddFavoritePlaceViewModel
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData
import com.galsatix.models.Place
import com.galsatix.models.Trip
import com.galsatix.places.SelectPlaceViewModel
import com.galsatix.ui.adapters.PlaceArrayAdapter
import com.galsatix.ui.fragments.UnSavedStateOnBackFragment
import com.galsatix.ui.view.AddFavoritePlaceBottomSheet
import com.galsatix.ui.view.MessageBottomFragment
import com.galsatix.utils.KmtoMi
import com.galsatix.utils.TimeHelper
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.hasAProgram
import com.galsatix.utils.isFAVR
import com.galsatix.viewmodel.TripViewModel
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import timber.log.Timber

class TripFragment: UnSavedStateOnBackFragment<Trip>(), View.OnClickListener, OnMapReadyCallback, TextView.OnEditorActionListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    private var _binding: FragmentTripBinding? = null
    private var map: GoogleMap? = null
    private var viewModel: TripViewModel? = null
    private var selectPlaceViewModel: SelectPlaceViewModel? = null
    private val formatter: DateFormat = SimpleDateFormat("MMM d, yyyy", Locale.US)

    /**
     * Uses initMiles when given; otherwise parses the miles field, converting from kilometres when
     * the user has kmsEnabled. Any exception leaves the deduction views as they were.
     */
    private fun updateDeduction(initMiles: Float?) {
        try {
            val user = InstanceData.getUser()
            val miles: Float = if (initMiles != null) {
                initMiles
            } else {
                TripHelper.parseFloat(binding.miles.text.toString()).let {
                    if (user?.kmsEnabled == true) {
                        it.KmtoMi()
                    } else it
                }
            }
            // Stays 0 when no rate matches, and setDeductionUI then hides the deduction.
            var rate = 0f
            val businessLineClone = businessLine
            if (businessLineClone != null) {
                // An income source counts as "Work" in the rate tables; any other business line is
                // looked up by its own name.
                val business = if (user!!.incomeSources?.contains(businessLineClone) == true) "Work" else businessLineClone

                val irsMileage = user.irsMileageRates
                if (irsMileage != null) {
                    // A year key found in the trip's formatted date selects that year's table. A
                    // key not found there reads the current year's table instead. The loop stops
                    // at the first table that holds the business name.
                    for (year in irsMileage.keys) {
                        if (trip?.dateFormatted?.contains(year) == true) {
                            val m = irsMileage[year]
                            if (m!!.containsKey(business)) {
                                rate = m[business]!! * miles
                                break
                            }
                        } else {
                            val m =
                                irsMileage[Calendar.getInstance()[Calendar.YEAR].toString()]
                            if (m!!.containsKey(business)) {
                                rate = m[business]!! * miles
                                break
                            }
                        }
                    }
                }
                // A FAVR program rate or a matching team purpose overrides the IRS rate
                if (user.team?.purposes != null) {
                    // Runs only when the team has at least one purpose. A FAVR program wins on the
                    // first pass; otherwise the first purpose whose name matches the business,
                    // ignoring case, supplies the rate.
                    for (p in user.team!!.purposes!!) {
                        if (user.hasAProgram() && user.program?.isFAVR() == true) {
                            rate =
                                (user.program?.effectiveRate?.milesValues?.rate ?: 0.0f) * miles
                            break
                        } else if (business.equals(p.name, ignoreCase = true)) {
                            // Falls back to default_mileage_rate when mileage_rate is null; if
                            // both are null, the exception is caught below.
                            rate = p.mileage_rate ?: p.default_mileage_rate!!
                            rate *= miles
                            break
                        }
                    }
                }
                setDeductionUI(rate)
            } else {
                // With no business line, the flat mileageRate applies, for example 10 mi × 0.5 =
                // 5.
                rate = miles * mileageRate
                setDeductionUI(rate)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setDeductionUI(deduction: Float) {
        // The deduction is shown for an existing trip, or for a user without a program. A zero
        // amount always hides both views.
        if (trip != null || (InstanceData.getUser()?.hasAProgram() != true)) {
            if (deduction == 0f) {
                binding.deduction.visibility = View.GONE
                binding.value.visibility = View.GONE
            } else {
                binding.deduction.text =
                    TripHelper.format(
                        getString(R.string.money_format_pattern_two_decimal_points),
                        deduction
                    )
                binding.deduction.visibility = View.VISIBLE
                binding.value.visibility = View.VISIBLE
            }
        } else {
            binding.deduction.visibility = View.GONE
            binding.value.visibility = View.GONE
        }
    }

    private fun setDistance(miles: Float) {
        try {
            binding.miles.text = TripHelper.format(
                getString(R.string.distance_format_pattern_two_decimal_points),
                UIHelper.getDistance(miles)
            )
            // Shows the flat-rate amount first, so a value stays on screen if updateDeduction
            // throws before it sets its own.
            setDeductionUI(miles * mileageRate)
            updateDeduction(miles)
        } catch (e: Exception) {
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }
    }

    private fun initDistance(miles: Float) {
        try {
            binding.miles.text = TripHelper.format(
                getString(R.string.distance_format_pattern_two_decimal_points),
                UIHelper.getDistance(miles)
            )
            val deduction = miles * mileageRate
            // An existing trip shows its stored deduction. updateDeduction then replaces it unless
            // it throws.
            if (trip != null) {
                setDeductionUI(trip!!.deduction)
            } else {
                setDeductionUI(deduction)
            }
            updateDeduction(miles)
        } catch (e: Exception) {
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }
    }

    /**
     * 0.655f is used when there is no user or no work rate.
     */
    private val mileageRate get() = InstanceData.getUser()?.workMileageRate ?: 0.655f

    private fun getMiles(): Float {
        val current = TripHelper.parseFloat(binding.miles.text.toString())
        val user = InstanceData.getUser()
        // Converts the field to miles when it holds kilometres, for example 16.09344 km / 1.609344
        // = 10 mi.
        return if (user?.kmsEnabled == true) (current / 1.609344f) else current
    }

    private var businessLine: String? = null
    /**
     * Empty or unparseable dates leave dateCalendar unchanged. dateCalendar must be initialised
     * before this runs.
     */
    private fun setDate(date: String?) {
        if (TextUtils.isEmpty(date)) return
        try {
            // formatter expects the "MMM d, yyyy" pattern with US month names.
            dateCalendar.time = formatter.parse(date!!)!!
        } catch (ignored: ParseException) {
        }
    }

    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null
    private lateinit var dateCalendar: Calendar
    private var isDateChanged = false

    private fun updateDateView() {
        val timesheetsDateText = binding.date
        val simpleDateFormat = DateFormat.getDateInstance(
            DateFormat.MEDIUM,
            Locale.ENGLISH
        )
        timesheetsDateText.text = simpleDateFormat.format(dateCalendar.time)
        // Start and end calendars are rebuilt from the trip's stored times on every call, before
        // the time views refresh.
        if (trip != null) {
            trip!!.startedAt?.let {
                startCalendar = Calendar.getInstance()
                startCalendar?.time = TimeHelper.parseDate(it as String?)
            }
            trip!!.endedAt?.let {
                endCalendar = Calendar.getInstance()
                endCalendar?.time = TimeHelper.parseDate(it as String?)
            }
        }
        updateStartTime()
        updateEndTime()
    }

    /**
     * Handles only the positive button; dismissing or cancelling the dialog changes nothing.
     */
    private inner class MyOnDateSetListener(private val dialog: DatePickerDialog) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                val datePicker = this.dialog.datePicker
                // Calendar.set(year, month, day) keeps the time of day, so start and end move to
                // the picked day with their times kept. DatePicker months are zero-based, like
                // Calendar's.
                startCalendar?.set(
                    datePicker.year,
                    datePicker.month,
                    datePicker.dayOfMonth
                )
                endCalendar?.set(
                    datePicker.year,
                    datePicker.month,
                    datePicker.dayOfMonth
                )
                dateCalendar.set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
                val oldDate = binding.date.text
                var newDate = DateFormat.getDateInstance(
                    DateFormat.MEDIUM,
                    Locale.ENGLISH
                ).format(
                    dateCalendar.time
                )
                // isDateChanged is set only when the displayed text differs, and it is never
                // cleared here.
                if (oldDate != newDate) {
                    isDateChanged = true
                }
                _binding?.date?.text = newDate
                viewModel?.onTripEdited("date")
                // Stores the same MEDIUM English text that the date view shows.
                arguments().putString(DATE, newDate)
            }
        }
    }

    /**
     * Each input field's window is asked to drop the keyboard. The catch covers the binding getter
     * throwing when the view is gone.
     */
    private fun closeKeyboard() {
        try {
            if (activity != null) {
                val imm =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    (_binding?.addressContainer?.fromLocationView?.textView?.windowToken),
                    0
                )
                imm.hideSoftInputFromWindow(
                    (_binding?.addressContainer?.toLocationView?.textView?.windowToken),
                    0
                )
                imm.hideSoftInputFromWindow(binding.notes.windowToken, 0)
                imm.hideSoftInputFromWindow(binding.miles.windowToken, 0)
            }
        } catch (exception: NullPointerException) {
            exception.printStackTrace()
            CloudEventManager.getInstance().trackCatch(exception)
        }
    }

    private var googleApiClient: GoogleApiClient? = null

    /**
     * The adapter holds the client only while it is connected and is given null on suspension.
     */
    override fun onConnected(bundle: Bundle?) {
        placeArrayAdapter?.setGoogleApiClient(googleApiClient)
    }

    override fun onConnectionSuspended(i: Int) {
        placeArrayAdapter?.setGoogleApiClient(null)
    }

    private fun showItemLockedDialog(context: Context?, itemName: Int) {
        // Without a trip there is nothing to report, so no dialog is shown.
        if (context == null || trip == null) return
        val report = trip?.report

        // The analytics event is sent only for trips attached to a report. The dialog is shown
        // either way.
        if (report != null) {
            CloudEventManager.getInstance().track(
                "Clicked Got it on Item not editable modal",
                "item_type" to getString(itemName),
                "report_id" to report.tokenId,
                "report_identifier" to report.id,
                "report_status" to report.status,
                "report_name" to report.name,
                "report_total" to report.amount,
                "mileage_total" to report.mileageTotal,
                "expense_total" to report.expenseTotal,
                "date_range" to report.dateRange
            )
        }

        alertDialog = UIHelper.showItemLockedDialog(context, itemName)
    }

    private fun showTagsDisabledDialog(context: Context?) {
        if (context == null) return
        alertDialog = UIHelper.showTagsDisabledDialog(context)
    }

    private var trip: Trip? = null

    /**
     * Throws NullPointerException whenever _binding is null.
     */
    private var binding: FragmentTripBinding
        get() = _binding!!
        set(value) {
            _binding = value
        }

    private var placeArrayAdapter: PlaceArrayAdapter? = null

    override fun onConnectionFailed(connectionResult: ConnectionResult) {}

    private fun tryToDeleteReceipt() {
        // Locked trips show the locked dialog instead of deleting the receipt.
        if (trip != null && true == trip?.isLocked) {
            showItemLockedDialog(context, R.string.trip)
        } else {
            deleteReceipt()
        }
    }

    private var lastSelectedViewId = -1

    private fun checkPlaceFromVM(place: Place, fromPlaceSelected: Boolean = false) {
        // Must be set before onSelectLocationPlacePressed so the place goes to the field that
        // asked for it.
        lastSelectedViewId = if (fromPlaceSelected) R.id.from_location else R.id.to_location

        onSelectLocationPlacePressed(SelectLocationPlacePressedEvent(place))
        // Clears the view model's selection after handling it.
        selectPlaceViewModel?.setSelectedPlace(null)

        // Offers to save only places that are not already favourites, and only while the user
        // hasn't opted out.
        if (!place.isFavoritePlace && UserPreferences.getInstance(activity).showSaveLocationAfterSelectAddress()) {
            // 0 marks the "from" place and 1 the "to" place; createPlace receives the same value.
            openModalForAskToCreateAFavPlace(place, if (fromPlaceSelected) 0 else 1)
        }
    }

    private fun openModalForAskToCreateAFavPlace(place: Place, placeType: Int) {
        val title = getString(R.string.add_to_favorite_places)
        val message = getString(R.string.would_you_like_save_as_favorite, "${place.getAddress()}")

        val dialog = MessageBottomFragment.newInstance(
            title,
            message,
            null,
            null,
            getString(R.string.yes_add_place),
            getString(R.string.no),
            getString(R.string.not_ask_me_again),
            R.style.textButtonSecondary,
            {
                openModalForCreateAFavPlace(place, placeType)
            },
            { },
            {
                Toast.makeText(
                    context,
                    getString(R.string.communication_preference_updated),
                    Toast.LENGTH_SHORT
                ).show()
                // The third button turns the prompt off for good through UserPreferences.
                UserPreferences.getInstance(activity).setShowSaveLocationAfterSelectAddress(false)
            }
        )

        activity?.let { dialog.show(it.supportFragmentManager, "AskCreateFavoritePlace") }
    }

    private fun openModalForCreateAFavPlace(place: Place, placeType: Int) {
        val dialog = AddFavoritePlaceBottomSheet()
        // The view model is scoped to the activity so the bottom sheet and this fragment share it.
        // The observer lives until this fragment's view is destroyed.
        ViewModelProvider(requireActivity()).get(AddFavoritePlaceViewModel::class.java).let {
            it.setPlace(place)
            it.getSaveNewFavoritePlace().observe(viewLifecycleOwner, Observer { placeSaved ->
                placeSaved?.let { place ->
                    Timber.d("observer called")
                    viewModel?.createPlace(place, placeType)
                }
            })
        }

        activity?.let { dialog.show(it.supportFragmentManager, "CreateFavoritePlace") }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.show_map_btn-> {
                CloudEventManager.getInstance().logUserEvent(ANALYTIC_EDIT_TRIP_SHOW_MAP_ITEM)
                showOrHideMap()
            }
            R.id.delete_receipt-> {
                CloudEventManager.getInstance().logUserEvent(ANALYTIC_EDIT_TRIP_DELETE_ITEM)
                tryToDeleteReceipt()
            }
        }
    }

    private fun showOrHideMap() {

    }

    companion object {
        const val DATE = "DATE"
    }
}
