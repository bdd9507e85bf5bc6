package com.galsatix.trip

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.databinding.FragmentTripBinding
import com.galsatix.events.TripMapEvent
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.MapRoute
import com.galsatix.models.Place
import com.galsatix.models.Trip
import com.galsatix.ui.fragments.UnSavedStateOnBackFragment
import com.galsatix.utils.GoogleMapUtils
import com.galsatix.utils.UIHelper
import com.galsatix.utils.needsToClassifyAsTeamPurpose
import com.galsatix.viewmodel.TripViewModel
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import java.io.UnsupportedEncodingException
import java.text.DateFormat
import java.util.Calendar
import kotlin.math.abs
import timber.log.Timber

class TripFragment : UnSavedStateOnBackFragment<Trip>(), View.OnClickListener, OnMapReadyCallback,
    TextView.OnEditorActionListener, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    private var _binding: FragmentTripBinding? = null
    private var viewModel: TripViewModel? = null
    private var locations: ArrayList<LatLng>? = null
    private var map: GoogleMap? = null
    private var mapView: MapView? = null

    private var defaultMapHeight: Int = 0
    private var googleMapPadding: Int = 0
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null
    private var trip: Trip? = null
    private var isMapDrawn: Boolean = false
    private var isRoundTrip: Boolean = false
    private var businessLine: String? = null
    private var compressedReceiptUrl: String? = null
    private var lastSelectedVehicleId: Int? = null
    private var startPlace: Place? = null
    private var endPlace: Place? = null
    private var lastReceiptUrl: String? = null
    private var isAutoCalculate: Boolean = false
    private var calculatedRoutes: ArrayList<MapRoute> = arrayListOf()
    private var selectedRoute: MapRoute? = null
    private var wayBackRoute: MapRoute? = null
    private var fullFromAddress: String? = ""
    private var fullToAddress: String? = ""

    private fun updateMap(ignoreAutoCalculate: Boolean = false) {
        Timber.d("updateMap called $trip -- isAutoCalculate $isAutoCalculate -- ignoreAutoCalculate $ignoreAutoCalculate")
        if (map == null) {
            return
        }

        // A stored trip draws its saved points unless auto-calculate is on; ignoreAutoCalculate
        // forces the saved route. With no trip and ignoreAutoCalculate set, only the keyboard
        // closes.
        if (trip != null && (!isAutoCalculate || ignoreAutoCalculate)) {
            val routePoints: MutableList<LatLng> = mutableListOf()
            for (location in trip!!.locations!!) {
                val latLng = location.split(",")
                // Points are stored as "lat,lng" strings; entries without two parts are skipped. A
                // non-numeric part throws.
                if (latLng.size < 2) {
                    continue
                }
                routePoints.add(LatLng(latLng[0].toDouble(), latLng[1].toDouble()))
            }

            if (routePoints.isNotEmpty()) {
                val startLatLng = routePoints.first()
                val endLatLng = routePoints.last()
                GoogleMapUtils.drawMarkers(startLatLng, endLatLng, map!!)
            }

            val encodedPolyline = trip?.polyline
            GoogleMapUtils.drawPath(routePoints, encodedPolyline, map!!, googleMapPadding, true)

            var tripMiles = trip!!.miles

            setDistance(tripMiles)

            closeKeyboard()
            _binding?.routingProgressBar?.visibility = View.GONE
            return

        } else if (!ignoreAutoCalculate) {
            // With no trip, the places picked in this screen replace the trip's places below.
            var fromAddress =
                getRoutingAddress(trip?.startPlace, fullFromAddress)
            var toAddress = getRoutingAddress(trip?.endPlace, fullToAddress)

            if (trip == null) {
                fromAddress = getRoutingAddress(startPlace, fullFromAddress)
                toAddress = getRoutingAddress(endPlace, fullToAddress)
            }

            // Routing starts only when both ends resolve to text. The progress bar stays visible
            // until the route result hides it, and saveTrip refuses to save meanwhile.
            if (!TextUtils.isEmpty(fromAddress) && !TextUtils.isEmpty(toAddress)) {
                try {
                    binding.routingProgressBar.visibility = View.VISIBLE
                    viewModel?.calculateRoutes(fromAddress ?: "", toAddress ?: "", isRoundTrip)
                } catch (e: UnsupportedEncodingException) {
                    CloudEventManager.getInstance().trackCatch(e)
                }
            }
        }
        closeKeyboard()
    }

    /**
     * This method is used to get the start and end addresses used for routing.
     */
    private fun getRoutingAddress(place: Place?, fullFromAddress: String?): String? {
        // Coordinates win only when both are non-zero, so a place at exactly 0 latitude or
        // longitude falls back to its street, then to the typed address. A place at 40.7, -74.0
        // gives "40.7,-74.0".
        var address = if (place != null && place.latitude != 0.0 && place.longitude != 0.0)
            "${place.latitude},${place.longitude}"
        else null
        if (address == null) {
            address = place?.street ?: fullFromAddress
        }

        // A coordinate string always has a comma, so only a bare street gets a suffix: "12 Main
        // St" becomes "12 Main St, Springfield, US".
        if (place != null && address != null && !address.contains(",") && place.city != null && place.country != null) {
            address += ", ${place.city}, ${place.country}"
        }
        return address
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> saveTrip()

            // Returns true even when no trip is loaded, so the menu event is consumed without a
            // dialog.
            R.id.action_delete -> {
                trip?.let {
                    onDeleteOrFeedback(it, true, false)
                    CloudEventManager.getInstance()
                        .track("Clicked Delete Trip From Edit Trip")
                }
                true
            }

            R.id.action_give_feedback -> {
                trip?.let {
                    onDeleteOrFeedback(it, false, true)
                    CloudEventManager.getInstance()
                        .track("Clicked Give Feedback From Edit Trip")
                }
                true
            }

            R.id.action_unmerge -> {
                unmerge()
                true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun onDeleteOrFeedback(
        trip: Trip,
        isDeleteForm: Boolean,
        isFeedbackForm: Boolean,
    ) {
        // newInstance takes the feedback flag before the delete flag, the reverse of this method's
        // parameters.
        val tripFeedbackDialogFragment = TripFeedbackDialogFragment.newInstance(trip, isFeedbackForm, isDeleteForm)
        activity?.let { tripFeedbackDialogFragment.show(it.supportFragmentManager, "CommuteDialogFragment") }

    }

    /**
     * Every path returns true so the menu item counts as handled. Checks run in order and the
     * first failure stops the save.
     */
    private fun saveTrip(): Boolean {
        Timber.d("action_save called")
        // Blocks a second save while one is in progress.
        if (isProgressShowing) {
            return true
        }

        // A purpose is required only for a new trip.
        if (trip == null && (businessLine == null || businessLine!!.isEmpty())) {
            UIHelper.showDialog(
                activity,
                R.string.dialog_transaction_enter_purpose,
                R.string.empty,
                R.string.ok
            ) { _, _ -> }
            return true
        }

        val routingProgressBar = binding.routingProgressBar
        if (routingProgressBar.visibility == View.VISIBLE) {
            Toast.makeText(
                context,
                R.string.routing_request_in_progress,
                Toast.LENGTH_SHORT
            ).show()
            return true
        }

        if (viewModel?.hasStrictManualTripOption == true) {
            // A null typed address makes this check false, so only an empty string with no place
            // fails.
            if (fullFromAddress?.isEmpty() == true && trip?.startPlace == null && startPlace == null) {
                UIHelper.showDialog(
                    activity,
                    R.string.error_title,
                    R.string.trip_validation_start_address_required,
                    R.string.ok
                ) { _, _ -> }
                return true
            }

            if (fullToAddress?.isEmpty() == true && trip?.endPlace == null && endPlace == null) {
                UIHelper.showDialog(
                    activity,
                    R.string.error_title,
                    R.string.trip_validation_end_address_required,
                    R.string.ok
                ) { _, _ -> }
                return true
            }
        }

        if (TextUtils.isEmpty(binding.miles.text.toString())) {
            binding.miles.error = getString(R.string.invalid_mileage)
            return true
        }

        // Start and end times must both be set or both be empty.
        if (startCalendar != null && endCalendar == null || startCalendar == null && endCalendar != null) {
            Toast.makeText(
                context,
                R.string.start_end_times_required,
                Toast.LENGTH_SHORT
            ).show()
            return true
        }

        if (needsToClassifyAsTeamPurpose(
                trip?.report,
                viewModel?.selectedReportTokenId,
                businessLine
            )
        ) {
            UIHelper.showDialog(
                activity,
                R.string.error_title,
                R.string.missing_work_purpose_error,
                R.string.ok
            ) { _: DialogInterface?, _: Int ->
                _binding?.businessLine?.performClick()
            }
            return true
        }

        // A large edit needs confirmation only for an existing trip above 50 miles whose change is
        // at least 25% of the new value. Old 100, new 60 gives 40/60 = 0.67 and prompts; old 70,
        // new 60 gives 0.17 and saves directly.
        if (trip != null && getMiles() > 50.0f && abs(getMiles() - trip!!.miles) / getMiles() >= 0.25) {
            UIHelper.showYesNoDialogWithCancel(
                requireContext(),
                R.string.trip_validation_large_change_title,
                R.string.trip_validation_large_change,
                R.string.yes_save_trip,
                { _: DialogInterface?, _: Int -> save() },
                { _: DialogInterface?, _: Int -> }
            )
            return true
        }

        save()
        return true
    }

    /**
     * Saves the changes made to the trip.
     */
    private fun save() {
        val startAddress = fullFromAddress
        val endAddress = fullToAddress
        val miles = getMiles()
        showProgressSaving()
        // Both addresses are force-unwrapped, so a null typed address throws here. A compressed
        // receipt URL wins over the last one.
        viewModel!!.save(
            trip,
            if (compressedReceiptUrl.isNullOrEmpty()) lastReceiptUrl else compressedReceiptUrl,
            businessLine,
            binding.notes.text,
            binding.date.text,
            miles,
            startAddress!!,
            endAddress!!,
            startPlace,
            endPlace,
            binding.autoCalculate.isChecked,
            binding.roundTrip.isChecked,
            locations,
            lastSelectedVehicleId,
            startCalendar,
            endCalendar
        )
    }

    private fun deleteItem(currentTrip: Trip) {
        viewModel!!.deleteItem(currentTrip)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        Timber.d("onMapReady callback")
        try {
            map = googleMap

            // Returning true consumes marker clicks, so the map's default marker behaviour does
            // not run.
            map!!.setOnMarkerClickListener { true }
                if (map == null) {
                    Timber.e("Google map is null, this should never happen")
                    return
                }

                map!!.setOnMapClickListener {
                    GalsatixApplication.getMainBus().post(TripMapEvent(trip))
                }

                val uiSettings = map!!.uiSettings
                // Everything is off first, then only zoom and scroll come back; expandOrShrinkMap
                // toggles the full set.
                uiSettings.isAllGesturesEnabled = false
                uiSettings.isZoomGesturesEnabled = true
                uiSettings.isScrollGesturesEnabled = true

                // Route polylines are tagged with their encoded polyline, which identifies the
                // route here. Clicking the selected route does nothing.
                map!!.setOnPolylineClickListener { polyLine: Polyline ->
                    val id = polyLine.tag
                    if (id != selectedRoute?.polyline) {
                        // On a round trip the way-back leg cannot be selected.
                        if (isRoundTrip && id == wayBackRoute?.polyline ?: "") {
                            return@setOnPolylineClickListener
                        }
                        val foundRoute = calculatedRoutes.firstOrNull {
                            it.polyline == id
                        }

                        foundRoute?.let {
                            updateSelectedRoute(route = it)
                            updateMapUIBasedOnSelection()
                        }
                    }
                }

                // isMapDrawn is set only after the first draw has been requested, once map tiles
                // are loaded.
                map!!.setOnMapLoadedCallback {
                    updateMap(false)
                    isMapDrawn = true
                }
        } catch (e: Exception) {
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }
    }

    override fun onDestroy() {
        Timber.d("onDestroyView")

        try {
            closeKeyboard()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
        // MapView needs every lifecycle call forwarded. Clearing map makes later updateMap calls
        // return early.
        mapView?.onDestroy()
        mapView = null
        map = null
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    /**
     * Both branches force-unwrap map and mapView, so this must run only after onMapReady.
     */
    private fun expandOrShrinkMap() {
        if (binding.infoContainer.visibility == View.VISIBLE) {
            binding.infoContainer.visibility = View.GONE
            val uiSettings = map!!.uiSettings
            uiSettings.isAllGesturesEnabled = true
            val mapParams = mapView!!.layoutParams
            // The current height is saved before the map grows to fill the scroll view, so
            // collapsing can restore it.
            defaultMapHeight = mapView!!.height
            mapParams.height = binding.scrollViewTrip.height
            mapView!!.requestLayout()
            // The scroll view is disabled so drags reach the map.
            binding.scrollViewTrip.isEnabled = false
        } else {
            binding.infoContainer.visibility = View.VISIBLE

            val uiSettings = map!!.uiSettings
            uiSettings.isAllGesturesEnabled = false
            val mapParams = mapView!!.layoutParams
            mapParams.height = defaultMapHeight
            mapView!!.requestLayout()
            binding.scrollViewTrip.isEnabled = true

            // The map is redrawn after shrinking to fit the restored height.
            updateMap(false)
        }
    }

    /**
     * Does nothing while no end time is set. The time uses the device locale's short format.
     */
    private fun updateEndTime() {
        endCalendar?.let {
            _binding?.startEndTimeBox?.setEndTime(
                DateFormat.getTimeInstance(
                    DateFormat.SHORT
                ).format(
                    it.time
                )
            )
        }
    }

    private fun updateStartTime() {
        startCalendar?.let {
            _binding?.startEndTimeBox?.setStartTime(
                DateFormat.getTimeInstance(
                    DateFormat.SHORT
                ).format(
                    it.time
                )
            )
        }
    }
}
