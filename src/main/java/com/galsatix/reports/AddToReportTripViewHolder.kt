/*
 * Binds a trip into a selectable report row that shows purpose, deduction, date, start and end
 * times, addresses and distance, plus a check box for selection. Views are looked up once in the
 * init block after create inflates the row layout, and bind refills them on each reuse. Selection
 * is stored in the trip's isSelected flag and reported with the bound position through the
 * optional callback, from either the check box or a tap on the row. Known start and end places
 * replace the plain address text after the rest of the row is filled.
 */
package com.galsatix.reports

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.models.Item
import com.galsatix.models.Trip
import com.galsatix.utils.TimeHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.getDeductionOrEmpty

class AddToReportTripViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    private val startAddress: TextView
    private val endAddress: TextView
    private val startHour: TextView
    private val endHour: TextView
    private val tripDistance: TextView
    private val tripDistanceUnit: TextView
    private val tripDeduction: TextView
    private val purpose: TextView
    private val dateTitle: TextView
    private val checkBox: CheckBox

    @SuppressLint("SetTextI18n")
    fun bind(
        trip: Trip,
        position: Int,
        onItemSelected: ((Pair<Item, Int>) -> Unit)?
    ) {
        val context = itemView.context
        // incomeSource wins over purpose; with neither, the unclassified string is shown.
        val incomePurpose = when {
            trip.incomeSource != null -> trip.incomeSource
            trip.purpose == null -> context?.getString(R.string.str_unclassified)
            else -> trip.purpose
        }

        if (incomePurpose != null && incomePurpose.length > 0) {
            val color = UIHelper.getPurposeColor(context, incomePurpose)
            // A color of 0 keeps the existing purpose and deduction colors.
            if (color != 0) {
                purpose.setTextColor(color)
                tripDeduction.setTextColor(color)
            }
            purpose.text = incomePurpose
        }
        tripDeduction.text = trip.getDeductionOrEmpty(context)
        dateTitle.text = trip.dateFormattedDow
        startHour.text = TimeHelper.dateTo12TimeFormat(trip.startedAt)
        endHour.text = TimeHelper.dateTo12TimeFormat(trip.endedAt)
        // A null or empty from address shows the no-address string; for example, from "" gives
        // length 0, which is not above 0.
        if (trip.from?.length ?: 0 > 0)
            startAddress.text = trip.from
        else
            startAddress.setText(R.string.no_address_entered)
        if (trip.to?.length ?: 0 > 0)
            endAddress.text = trip.to
        else
            endAddress.setText(R.string.no_address_entered)
        // Distance text and unit both come from UIHelper with this context, for the trip's miles.
        tripDistance.text = UIHelper.getDistanceString(context, trip.miles)
        tripDistanceUnit.text = UIHelper.getDistanceUnit(context)

        // Clearing the listeners first stops the previous binding's listener from firing when
        // isChecked is set for this trip.
        checkBox.setOnCheckedChangeListener(null)
        view.setOnClickListener(null)

        checkBox.isChecked = trip.isSelected
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            trip.isSelected = isChecked
            onItemSelected?.invoke(Pair(trip, position))
        }

        // Tapping the row flips the check box, and the listener above updates the trip and calls
        // back.
        view.setOnClickListener {
            checkBox.isChecked = !trip.isSelected
        }

        // Runs after the address text above, so a start place overrides it. With an empty
        // getAddress(true) result, only the place name goes into team_place_format; otherwise the
        // name and address go into team_place_address_format, and the result is rendered as HTML.
        trip.startPlace?.let { startPlace ->
            val startPlaceAddress = startPlace.getAddress(true)
            if (startPlaceAddress.isNullOrEmpty()) {
                startAddress.text = HtmlCompat.fromHtml(
                    context.getString(
                        R.string.team_place_format,
                        startPlace.name
                    ), 0
                )
            } else {
                startAddress.text = HtmlCompat.fromHtml(
                    context.getString(
                        R.string.team_place_address_format,
                        startPlace.name,
                        startPlaceAddress
                    ), 0
                )
            }
        }

        // Applies the same override to the end address, using the end place.
        trip.endPlace?.let { endPlace ->
            val endPlaceAddress = endPlace.getAddress(true)
            if (endPlaceAddress.isNullOrEmpty()) {
                endAddress.text = HtmlCompat.fromHtml(
                    context.getString(
                        R.string.team_place_format,
                        endPlace.name
                    ), 0
                )
            } else {
                endAddress.text = HtmlCompat.fromHtml(
                    context.getString(
                        R.string.team_place_address_format,
                        endPlace.name,
                        endPlaceAddress
                    ), 0
                )
            }
        }
    }

    init {
        startAddress = view.findViewById(R.id.tv_start_address)
        endAddress = view.findViewById(R.id.tv_end_address)
        startHour = view.findViewById(R.id.tv_start_time)
        endHour = view.findViewById(R.id.tv_end_time)
        tripDistance = view.findViewById(R.id.cv_tv_trip_distance)
        tripDistanceUnit = view.findViewById(R.id.cv_tv_trip_distance_unit)
        tripDeduction = view.findViewById(R.id.cv_tv_trip_deduction)
        purpose = view.findViewById(R.id.purpose)
        dateTitle = view.findViewById(R.id.dateTitleTextView)
        checkBox = view.findViewById(R.id.select)
    }

    companion object {
        fun create(parent: ViewGroup): AddToReportTripViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.selectable_trip_view_holder, parent, false)
            return AddToReportTripViewHolder(view)
        }
    }
}
