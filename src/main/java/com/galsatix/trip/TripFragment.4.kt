package com.galsatix.trip

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.MapRoute
import com.galsatix.models.Trip
import com.galsatix.summaryview.SummaryDetailOperationViewModel
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.fragments.UnSavedStateOnBackFragment
import com.galsatix.utils.GeneralHelper
import com.galsatix.utils.GoogleMapUtils
import com.galsatix.viewmodel.TripListViewModel
import com.galsatix.viewmodel.TripViewModel
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

class TripFragment : UnSavedStateOnBackFragment<Trip>() ,
    View.OnClickListener,
    OnMapReadyCallback,
    TextView.OnEditorActionListener,
    GoogleApiClient.OnConnectionFailedListener,
    GoogleApiClient.ConnectionCallbacks {

    private var isAutoCalculate = false
    private var isRoundTrip = false
    private var map: GoogleMap? = null
    private val calculatedRoutes = ArrayList<MapRoute>()
    private var locations: ArrayList<LatLng>? = null
    private var wayBackRoute: MapRoute? = null
    private var selectedRoute: MapRoute? = null
    private var startLatLng: LatLng? = null
    private var endLatLng: LatLng? = null
    private var trip: Trip? = null
    private var googleMapPadding: Int = 0
    private var viewModel: TripViewModel? = null
    private lateinit var notesTextWatcher: TextWatcher
    private lateinit var milesWatcher: TextWatcher
    private var lastDistance: Float = 0.0f
    private var mapView: MapView? = null

    private fun updateMapUIBasedOnSelection() {
        // Markers are drawn only when the selected route has points, which is what makes the !!
        // below hold.
        if (selectedRoute?.locations.isNullOrEmpty().not()) {
            GoogleMapUtils.drawMarkers(
                selectedRoute!!.locations.first(),
                selectedRoute!!.locations.last(),
                map
            )
        }

        // With auto-calculate on, locations becomes a fresh copy of the selected route's points.
        // Otherwise the previous locations are kept.
        if (binding.autoCalculate.isChecked) {
            locations = ArrayList()
            locations?.addAll(selectedRoute?.locations ?: emptyList<LatLng>())
        }

        binding.miles.setError(null)

        if (map != null) {
            for (route in calculatedRoutes) {
                // The last argument is true for the selected route and for any way-back route, and
                // false for every other alternative.
                if (route.polyline != selectedRoute?.polyline && !route.isWayBack) {
                    GoogleMapUtils.drawPath(
                        route.locations,
                        route.polyline,
                        map,
                        googleMapPadding,
                        false
                    )
                } else {
                    GoogleMapUtils.drawPath(
                        route.locations,
                        route.polyline,
                        map,
                        googleMapPadding,
                        true
                    )
                }
            }

            viewModel?.let {
                if (it.isMileageCalculatorEnabled) {
                    // A round trip adds the way-back miles to the outbound miles, for example 5.2
                    // + 4.8 = 10.0. A missing route or miles value counts as 0.
                    val distance = if (!isRoundTrip) {
                        selectedRoute?.miles?.toFloat() ?: 0.0f
                    } else {
                        (selectedRoute?.miles?.toFloat() ?: 0.0f) + (wayBackRoute?.miles?.toFloat()
                            ?: 0.0f)
                    }
                    lastDistance = distance
                    setDistance(distance)

                    binding.scrollViewTrip.fullScroll(ScrollView.FOCUS_UP)
                } else {
                    // When the calculator is off, its enabled state is set from
                    // hasStrictManualTripOption, with null treated as false.
                    it.updateMileageCalculatorEnabled(it.hasStrictManualTripOption ?: false)
                }
            }
        }
    }

    private fun updateSelectedRoute(selected: MapRoute?) {
        selectedRoute = selected
        // Needs a non-null route with at least one location; first() and last() throw on an empty
        // list.
        startLatLng = selectedRoute!!.locations.first()
        endLatLng = selectedRoute!!.locations.last()
    }

    private fun forceRereshOnSummaryDetailsAndTripsScreen() {
        // Using requireActivity() scopes these ViewModels to the activity, so other fragments of
        // that activity see the refresh flags. It throws if the fragment is detached.
        ViewModelProviders.of(requireActivity()).get(SummaryDetailOperationViewModel::class.java)
            .listRefreshRequired = true
        ViewModelProviders.of(requireActivity()).get(TripListViewModel::class.java)
            .setListRefreshRequired(true)
    }

    private fun forceRefreshSpecificTripOnSummaryDetailsAndTripsScreen(trip: Trip?) {
        val summaryDetailOperationViewModel =
            ViewModelProviders.of(requireActivity()).get(SummaryDetailOperationViewModel::class.java)
        summaryDetailOperationViewModel.updatedTrip = trip
        val tripsViewModel =
            ViewModelProviders.of(requireActivity()).get(TripListViewModel::class.java)
        tripsViewModel.updatedTrip = trip

        // A trip without a purpose that is not left with an empty one counts as one less unclassified trip
        if (this@TripFragment.trip?.purpose == null && trip?.purpose?.isEmpty() != true) {
            // The ?.minus keeps a null count null rather than turning it into a number.
            summaryDetailOperationViewModel.currentUnclassifiedCount.value =
                summaryDetailOperationViewModel.currentUnclassifiedCount.value?.minus(1)
            tripsViewModel.currentUnclassifiedCount.value =
                tripsViewModel.currentUnclassifiedCount.value?.minus(1)
        }
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()

        // The watchers are created here and removed in onPause, so each resume attaches exactly
        // one of each. onPause also depends on them being initialized here.
        notesTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(notes: Editable?) {
                viewModel?.onTripEdited("notes")
            }
        }
        binding.notes.editTextView.addTextChangedListener(notesTextWatcher)
        milesWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(miles: Editable?) {
                viewModel?.onTripEdited("miles")
                // Clearing miles clears the deduction. Any exception from updateDeduction also
                // clears it instead of propagating.
                if (TextUtils.isEmpty(miles.toString())) {
                    binding.deduction.setText(R.string.empty)
                } else {
                    try {
                        updateDeduction()
                    } catch (ex: Exception) {
                        binding.deduction.setText(R.string.empty)
                    }
                }
            }
        }
        binding.miles.addTextChangedListener(milesWatcher)
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        // Everything below, including removing the watchers, runs only when the host is an
        // GalsatixActivity.
        val activity: GalsatixActivity = getGalsatixActivity() ?: return
        activity.showDrawerIcon()

        val bundle = arguments()
        bundle.putBoolean("IS_AUTO_CALCULATE", isAutoCalculate)
        bundle.putBoolean("IS_ROUND_TRIP", isRoundTrip)
        // Notes and vehicle are written only when non-empty, so an empty field leaves any earlier
        // value in the bundle untouched.
        if (binding.notes.text.isNotEmpty()) {
            bundle.putString("NOTE", binding.notes.text)
        }
        if (binding.vehicle.text.isNotEmpty()) {
            bundle.putString("VEHICLE", binding.vehicle.text)
        }
        binding.notes.editTextView.removeTextChangedListener(notesTextWatcher)
        binding.miles.removeTextChangedListener(milesWatcher)
    }

    private fun saveNewTripEvent(trip: Trip) {
        CloudEventManager.getInstance().track(
            "Trip Created", "trip id" to trip.tokenId, "auto detect" to trip.autoDetected,
            "mileage_total" to trip.miles.toString(), "From City" to trip.fromCity,
            "From State" to trip.fromState, "From Country" to trip.fromCountry, "method" to "manual",
            "from" to trip.from, "to" to trip.to, "Location Permission" to GeneralHelper.getLocationPermissionState(
                context
            ),
            "Start Method" to trip.startMethod, "Stop Method" to trip.stopMethod
        )
        // A route other than the first calculated one (or than the trip's own route) counts as an alternative
        if (calculatedRoutes.isNotEmpty() &&
            selectedRoute != null && !(this.trip == null && selectedRoute!!.polyline == calculatedRoutes.first().polyline)
        ) {
            // When an existing trip keeps its own saved route, no alternative-route event is sent.
            if (this.trip != null && (selectedRoute!!.polyline == this.trip?.polyline)) return
            CloudEventManager.getInstance().track("Picked Alternative Route")
        }
    }

}
