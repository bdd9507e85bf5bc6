/*
 * Builds and shows a trip-filter dialog that gathers a from date, a to date, a purpose and start
 * and end favorite places, pre-filled from the current FilterParams and purpose label. show()
 * clears the per-showing state, wires a click handler for each picker, then restores the current
 * values before displaying the dialog. Each picker stores its choice in an instance field or one
 * of the two calendars and enables the Filter button. Filter builds a new FilterParams from only
 * the parts flagged as set, posts it as a FilterCreatedEvent on the main bus, passes it with the
 * purpose to the listener and cancels the dialog. Reset clears those flags and labels.
 */
package com.galsatix.ui.fragments

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.events.FilterCreatedEvent
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.Place
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.adapters.WorkSourcesListAdapter
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import java.text.DateFormat
import java.util.Calendar

/**
 * When context is null, show() does nothing and returns null; all other constructor values are
 * read only by the handlers that show() attaches.
 */
class FilterTripsDialog(private val context: GalsatixActivity?, private val currentFilterParams: FilterParams,
                        private val purposeFilterValue: String, private val onDismissListener: DialogInterface.OnDismissListener?,
                        private val listener: OnFilterButtonClicked?) {

    /**
     * Tells whether calendar holds a chosen or restored from date; Filter writes the start date
     * fields only when it is true.
     */
    private var fromDateSet: Boolean = false
    private var toDateSet: Boolean = false
    /**
     * A place picked during this showing. At Filter time it wins over the restored place that
     * keepStartPlace stands for.
     */
    internal var selectedStartPlace: Place? = null
    internal var selectedEndPlace: Place? = null
    /**
     * True when the current params had a start place name and neither a new pick nor Reset has
     * replaced it, so Filter copies the current token and name.
     */
    private var keepStartPlace: Boolean = false
    private var keepEndPlace: Boolean = false
    /**
     * Cleared by show() and set only by the Filter button, so it tells whether Filter was pressed
     * during the latest showing.
     */
    var isFilterPressed: Boolean = false
    /**
     * The calendars are created once and show() never clears them, so a later showing or a Reset
     * leaves the pickers opening on the last date used, unless restored fields overwrite parts of
     * it.
     */
    private val calendar: Calendar
    private val calendarTo: Calendar
    private var purposeFilter: String? = null

    init {
        this.calendar = Calendar.getInstance()
        this.calendarTo = Calendar.getInstance()
    }

    fun show(): Dialog? {
        if (context == null) {
            return null
        }
        // Clears the state left by any earlier showing so one instance can be shown again.
        this.selectedStartPlace = null
        this.selectedEndPlace = null
        this.keepStartPlace = false
        this.keepEndPlace = false
        this.fromDateSet = false
        this.toDateSet = false
        isFilterPressed = false
        purposeFilter = null

        val dialog = Dialog(context, R.style.alert_dialog_style)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_filter_trips)
        dialog.setOnDismissListener(onDismissListener)

        val filterButton = dialog.findViewById<Button>(R.id.filter)!!
        // Filter starts disabled and is enabled by any pick; Reset may also enable it.
        filterButton.isEnabled = false

        val fromDateTextView = dialog.findViewById<TextView>(R.id.date)!!
        val fromDatePicker = dialog.findViewById<View>(R.id.date_picker)!!
        fromDatePicker.isClickable = true
        fromDatePicker.setOnClickListener {
            // The picker opens on the date held in calendar. No set-date listener is passed
            // because the positive button below reads the picker itself.
            val datePickerDialog = DatePickerDialog(context, null, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok)
            ) { dialog1, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    val datePicker = datePickerDialog.datePicker
                    // Sets only year, month and day, so calendar keeps its time of day.
                    calendar.set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
                    setSelected(context, fromDateTextView, DateFormat.getDateInstance().format(calendar.time))
                    fromDateSet = true
                    filterButton.isEnabled = true
                }
            }

            CloudEventManager.getInstance().track("Filter Dates")
            datePickerDialog.show()
        }

        // Purpose filter
        val purposeTextView = dialog.findViewById<TextView>(R.id.purpose)!!
        val purposeContainer = dialog.findViewById<View>(R.id.purpose_filter_container)!!
        purposeContainer.isClickable = true
        purposeContainer.setOnClickListener {
            CloudEventManager.getInstance().track("Filter Purpose")
            val me = InstanceData.getUser()
            if (me != null) {
                // UIHelper's list is grown in place before it goes to the adapter.
                val purposesAndAll = UIHelper.getAllPurposesLabels(context, me)

                // Both inserts go to index 0, so Unclassified comes first and All second: a user
                // list of [A, B] becomes [Unclassified, All, A, B].
                purposesAndAll.add(0, context.getString(R.string.all))
                purposesAndAll.add(0, context.getString(R.string.str_unclassified))

                val purposesAdapter = WorkSourcesListAdapter(context, purposesAndAll)
                purposesAdapter.setIconHidden(true)
                AlertDialog.Builder(context)
                    .setAdapter(purposesAdapter) { _, position ->
                        purposeFilter = purposesAdapter.getItem(position).name
                        purposeTextView.text = purposeFilter
                        filterButton.isEnabled = true
                    }
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
        }

        val toDateTextView = dialog.findViewById<TextView>(R.id.date_to)!!
        val toDatePicker = dialog.findViewById<View>(R.id.date_picker_to)!!
        toDatePicker.isClickable = true
        toDatePicker.setOnClickListener {
            CloudEventManager.getInstance().track("Filter Dates")

            // Works like the from-date picker but on calendarTo and toDateSet.
            val datePickerDialog = DatePickerDialog(context, null, calendarTo[Calendar.YEAR], calendarTo[Calendar.MONTH], calendarTo[Calendar.DAY_OF_MONTH])
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok)
            ) { dialog1, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    val datePicker = datePickerDialog.datePicker
                    calendarTo.set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
                    setSelected(context, toDateTextView, DateFormat.getDateInstance().format(calendarTo.time))
                    toDateSet = true
                    filterButton.isEnabled = true
                }
            }

            datePickerDialog.show()
        }

        val startPlaceTextView = dialog.findViewById<TextView>(R.id.start_place)!!
        val startPlaceContainer = dialog.findViewById<View>(R.id.start_place_container)!!
        startPlaceContainer.isClickable = true
        startPlaceContainer.setOnClickListener {
            CloudEventManager.getInstance().track("Filter Favorite Place")
            // A pick here sets selectedStartPlace, which takes precedence over keepStartPlace when
            // Filter builds the params.
            val startPlaceDialog = FavoritePlacesDialogFragment(object : OnPlaceSelectedListener {
                override fun onPlaceSelected(place: Place) {
                    selectedStartPlace = place
                    setPlaceSelected(context, startPlaceTextView, place.name)
                    filterButton.isEnabled = true
                }
            })
            startPlaceDialog.show(context.supportFragmentManager, "FavoritePlacesDialogFragment")
        }

        val endPlaceTextView = dialog.findViewById<TextView>(R.id.end_place)!!
        val endPlaceContainer = dialog.findViewById<View>(R.id.end_place_container)!!
        endPlaceContainer.isClickable = true
        endPlaceContainer.setOnClickListener {
            CloudEventManager.getInstance().track("Filter Favorite Place")
            // Mirrors the start-place picker for the end place.
            val endPlaceDialog = FavoritePlacesDialogFragment(object : OnPlaceSelectedListener {
                override fun onPlaceSelected(place: Place) {
                    selectedEndPlace = place
                    setPlaceSelected(context, endPlaceTextView, place.name)
                    filterButton.isEnabled = true
                }
            })
            endPlaceDialog.show(context.supportFragmentManager, "FavoritePlacesDialogFragment")
        }

        filterButton.setOnClickListener {
            // Starts from a new FilterParams. Parts that were never set keep the FilterParams
            // defaults. Only a restored place that was not reset is copied from currentFilterParams.
            val params = FilterParams()

            if (fromDateSet) {
                // Calendar months are 0-based, so one is added: MONTH 2 is stored as "3". Day,
                // month and year are stored as strings.
                params.startDay = calendar[Calendar.DAY_OF_MONTH].toString()
                params.startMonth = (calendar[Calendar.MONTH] + 1).toString()
                params.startYear = calendar[Calendar.YEAR].toString()
            }

            if (toDateSet) {
                params.endDay = calendarTo[Calendar.DAY_OF_MONTH].toString()
                params.endMonth = (calendarTo[Calendar.MONTH] + 1).toString()
                params.endYear = calendarTo[Calendar.YEAR].toString()
            }

            // A fresh pick is used first. Otherwise the current place is carried over only while
            // keepStartPlace holds.
            if (selectedStartPlace != null) {
                params.startPlaceTokenId = selectedStartPlace!!.tokenId
                params.startPlaceName = selectedStartPlace!!.name
            } else if (keepStartPlace) {
                params.startPlaceTokenId = currentFilterParams.startPlaceTokenId
                params.startPlaceName = currentFilterParams.startPlaceName
            }

            if (selectedEndPlace != null) {
                params.endPlaceTokenId = selectedEndPlace!!.tokenId
                params.endPlaceName = selectedEndPlace!!.name
            } else if (keepEndPlace) {
                params.endPlaceTokenId = currentFilterParams.endPlaceTokenId
                params.endPlaceName = currentFilterParams.endPlaceName
            }

            // The flag is set before cancel(), so the dismiss listener, which cancel() reaches
            // through dismissal, already sees it as true.
            this@FilterTripsDialog.isFilterPressed = true
            GalsatixApplication.getMainBus().post(FilterCreatedEvent(params))
            listener?.onClick(params, purposeFilter)
            dialog.cancel()
        }

        val resetButton = dialog.findViewById<Button>(R.id.reset)!!
        resetButton.setOnClickListener {
            // The calendars keep their dates; only the flags drop, so Filter will leave the date
            // fields unset.
            this@FilterTripsDialog.fromDateSet = false
            this@FilterTripsDialog.toDateSet = false
            fromDateTextView.setText(R.string.dialog_start_date)
            toDateTextView.setText(R.string.dialog_end_date)

            this@FilterTripsDialog.selectedStartPlace = null
            this@FilterTripsDialog.keepStartPlace = false
            startPlaceTextView.setText(R.string.choose_start_place)
            // reset() changes only style and colour, so the placeholder text is set just before
            // it.
            reset(context, startPlaceTextView)

            this@FilterTripsDialog.selectedEndPlace = null
            this@FilterTripsDialog.keepEndPlace = false
            endPlaceTextView.setText(R.string.choose_end_place)
            reset(context, endPlaceTextView)

            // Purpose resets to the Unclassified label rather than to null, so Filter still passes
            // a label to the listener.
            val unclassified = context.getString(R.string.str_unclassified)
            purposeTextView.text = unclassified
            purposeFilter = unclassified

            reset(context, toDateTextView)
            reset(context, fromDateTextView)

            // Nothing has changed, so we want to turn off our button.
            filterButton.isEnabled =
                currentFilterParams.isTripsFilterParametersSet() || purposeFilterValue != unclassified
        }

        // From date
        if (currentFilterParams.startDay != null) {
            // Each date part is parsed on its own, and any part that parses marks the date as set.
            // Missing parts keep the calendar's current values: with only startMonth "3", MONTH
            // becomes 2 while day and year stay.
            val startDay = TripHelper.parseInt(currentFilterParams.startDay!!)
            if (startDay != null) {
                calendar[Calendar.DAY_OF_MONTH] = startDay
                fromDateSet = true
            }
        }
        if (currentFilterParams.startMonth != null) {
            val startMonth = TripHelper.parseInt(currentFilterParams.startMonth!!)
            if (startMonth != null) {
                // Turns the stored 1-based month back into Calendar's 0-based month.
                calendar[Calendar.MONTH] = startMonth - 1
                fromDateSet = true
            }
        }
        if (currentFilterParams.startYear != null) {
            val startYear = TripHelper.parseInt(currentFilterParams.startYear!!)
            if (startYear != null) {
                calendar[Calendar.YEAR] = startYear
                fromDateSet = true
            }
        }

        // The label is styled as selected only if at least one part was restored.
        if (fromDateSet) {
            val fromDateStr = DateFormat.getDateInstance().format(calendar.time)
            setSelected(context, fromDateTextView, fromDateStr)
        }

        // Purpose
        purposeTextView.text = purposeFilterValue
        // Seeding purposeFilter lets Filter resend the current purpose when the user leaves it
        // untouched.
        purposeFilter = purposeFilterValue

        // To date
        if (currentFilterParams.endDay != null) {
            // The to-date fields are restored into calendarTo by the same rules as the from date.
            val endDay = TripHelper.parseInt(currentFilterParams.endDay!!)
            if (endDay != null) {
                calendarTo[Calendar.DAY_OF_MONTH] = endDay
                toDateSet = true
            }
        }
        if (currentFilterParams.endMonth != null) {
            val endMonth = TripHelper.parseInt(currentFilterParams.endMonth!!)
            if (endMonth != null) {
                calendarTo[Calendar.MONTH] = endMonth - 1
                toDateSet = true
            }
        }
        if (currentFilterParams.endYear != null) {
            val endYear = TripHelper.parseInt(currentFilterParams.endYear!!)
            if (endYear != null) {
                calendarTo[Calendar.YEAR] = endYear
                toDateSet = true
            }
        }

        if (toDateSet) {
            val toDateStr = DateFormat.getDateInstance().format(calendarTo.time)
            setSelected(context, toDateTextView, toDateStr)
        }

        // The label is restored and Filter keeps sending the current start place until a place
        // is picked again or Reset is tapped.
        if (currentFilterParams.startPlaceName != null) {
            setPlaceSelected(context, startPlaceTextView, currentFilterParams.startPlaceName)
            keepStartPlace = true
        }

        // The label is restored and Filter keeps sending the current end place likewise.
        if (currentFilterParams.endPlaceName != null) {
            setPlaceSelected(context, endPlaceTextView, currentFilterParams.endPlaceName)
            keepEndPlace = true
        }

        // Shown only after every label and flag has been restored.
        dialog.show()
        return dialog
    }

    /**
     * Places use bold italic and dates use bold; both use the primary text colour.
     */
    internal fun setPlaceSelected(context: Context, placeTextView: TextView, placeName: String?) {
        placeTextView.text = placeName
        placeTextView.setTypeface(null, Typeface.BOLD_ITALIC)
        placeTextView.setTextColor(context.resources.getColor(R.color.text_primary))
    }

    private fun setSelected(context: Context, textView: TextView, text: String) {
        textView.text = text
        textView.setTypeface(null, Typeface.BOLD)
        textView.setTextColor(context.resources.getColor(R.color.text_primary))
    }

    /**
     * Restores normal weight and the disabled colour but keeps the text, so callers set the
     * placeholder text themselves.
     */
    private fun reset(context: Context, textView: TextView) {
        textView.setTypeface(null, Typeface.NORMAL)
        textView.setTextColor(context.resources.getColor(R.color.color_text_disabled))
    }
}
