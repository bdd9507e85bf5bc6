package com.galsatix.trip

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.galsatix.R
import com.galsatix.databinding.FragmentTripBinding
import com.galsatix.models.InstanceData
import com.galsatix.models.MapRoute
import com.galsatix.models.Place
import com.galsatix.models.RemoteAPIError
import com.galsatix.models.Tag
import com.galsatix.models.Trip
import com.galsatix.places.SelectPlaceViewModel
import com.galsatix.ui.fragments.UnSavedStateOnBackFragment
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.getWayOutDistance
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.viewmodel.TripViewModel
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.OnMapReadyCallback

class TripFragment : UnSavedStateOnBackFragment<Trip>(), View.OnClickListener, OnMapReadyCallback,
    TextView.OnEditorActionListener, GoogleApiClient.OnConnectionFailedListener,
    GoogleApiClient.ConnectionCallbacks {

    companion object

    private var _binding: FragmentTripBinding? = null
    private var viewModel: TripViewModel? = null
    private var selectPlaceViewModel: SelectPlaceViewModel? = null
    private var startPlace: Place? = null
    private var endPlace: Place? = null
    private var trip: Trip? = null
    private var selectedRoute: MapRoute? = null
    private var wayBackRoute: MapRoute? = null
    private var shouldIgnoreTripSelectedRoute = false
    private val calculatedRoutes: ArrayList<MapRoute> = ArrayList()

    private var lastReceiptUrl: String? = null

    private lateinit var tagsAdapter: StaticTagAdapter

    private fun setupVM() {
        // The view model is scoped to the activity so its state is shared with other fragments,
        // while observers follow the view lifecycle.
        viewModel = ViewModelProvider(requireActivity()).get(TripViewModel::class.java)

        viewModel!!.isShowProgress.observe(viewLifecycleOwner, Observer {
            if (it)
                showProgressProcessing()
            else
                dismissProgress()
        })

        // A null error closes any open dialog. Errors that are not RemoteAPIError show nothing.
        viewModel!!.remoteAPIError.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                dismissAlertDialog()
            } else {
                if (it is RemoteAPIError) {
                    alertDialog = UIHelper.showDialog(context, it.title, it.message, getString(R.string.ok)) { _, _ -> }
                }
            }
        })
        viewModel!!.selectedReport.observe(viewLifecycleOwner, Observer {
            getBinding().reportName.text = it?.name
        })

        viewModel!!.itemUpdated.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            if (it is Trip) {
                // The old trip is passed before trip is reassigned below, so this order matters.
                InstanceData.UpdateTrip(trip, it)
                forceRefreshSpecificTripOnSummaryDetailsAndTripsScreen(it)
                trip = it
                // Keeps the arguments in step with the latest trip so a recreated fragment
                // restores the updated trip, not the original one.
                arguments()!!.putString("TRIP", RequestManager.getGson().toJson(it))
                showReportInfo(it.report)
                viewModel!!.reset()
                Navigation.findNavController(getBinding().deduction).navigateUp()
            }
        })

        viewModel?.routeReady?.observe(viewLifecycleOwner, Observer {
            // The progress bar is hidden before the empty check so it also clears when no routes
            // arrive.
            getBinding().routingProgressBar.visibility = View.GONE
            calculatedRoutes.clear()
            calculatedRoutes.addAll(it)
            // With no routes, the way-back route and current selection are left unchanged.
            if (calculatedRoutes.isEmpty()) {
                return@Observer
            }
            wayBackRoute = calculatedRoutes.firstOrNull { it.isWayBack }
            // Keep the current selection while it is still among the calculated routes,
            // otherwise prefer the trip's own route, falling back to the first one.
            if (selectedRoute != null && calculatedRoutes.any { calculatedRoute -> calculatedRoute.polyline == selectedRoute?.polyline }) {
                // This re-applies the stored selection object, not the matching instance from the
                // new list.
                updateSelectedRoute(selectedRoute!!)
            } else {
                trip?.let {
                    if (!shouldIgnoreTripSelectedRoute) {
                        val firstOrNull =
                            calculatedRoutes.firstOrNull { calculatedRoute -> calculatedRoute.polyline == it.polyline }
                        if (firstOrNull == null) {
                            // The trip's saved polyline matched none of the calculated routes, so
                            // a route is rebuilt from it. A null polyline becomes an empty string,
                            // and way-out distance subtracts way-back miles, or 0 when there is no
                            // way-back route.
                            updateSelectedRoute(
                                MapRoute(
                                    it.polyline ?: "",
                                    TripHelper.decodePolylineLatLng(it.polyline ?: ""),
                                    it.getWayOutDistance(wayBackRoute?.miles?.toFloat() ?: 0f)
                                )
                            )
                            // This relies on updateSelectedRoute having assigned selectedRoute;
                            // otherwise the !! throws. Adding the trip's route to the list lets
                            // the polyline check above keep it selected on the next route update.
                            calculatedRoutes.add(selectedRoute!!)
                        } else {
                            updateSelectedRoute(firstOrNull)
                        }
                    } else {
                        updateSelectedRoute(calculatedRoutes.first())
                    }

                } ?: updateSelectedRoute(calculatedRoutes.first())
            }
            updateMapUIBasedOnSelection()
        })
        // Null emissions are ignored, so a cleared error leaves the last message on the miles
        // field.
        viewModel?.calculateRouteError?.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            getBinding().routingProgressBar.visibility = View.GONE
            getBinding().miles.error = it
        })

        viewModel!!.showItemUpdate.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }

            showAutoDismissibleConfirmation()
            forceRefreshSpecificTripOnSummaryDetailsAndTripsScreen(it)
            trip = it
            arguments()!!.putString("TRIP", RequestManager.getGson().toJson(it))
        })

        viewModel!!.showTags.observe(viewLifecycleOwner, Observer {
            it?.let {
                val tags = arrayListOf<Tag>()
                it.forEach {
                    tags.add(Tag(tag = it))
                }
                tagsAdapter.replaceAll(tags)
            }
        })

        viewModel!!.itemRemoved.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            showAutoDismissibleConfirmation()

            forceRereshOnSummaryDetailsAndTripsScreen()

            if (it is Trip) {
                // Removes the fragment's own trip, not the emitted item.
                InstanceData.RemoveTrip(trip)
                removeItem(it)
                viewModel!!.reset()
                Navigation.findNavController(getBinding().deduction).navigateUp()
            }
        })
        viewModel!!.isItemSaved.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }

            showAutoDismissibleConfirmation()
            forceRereshOnSummaryDetailsAndTripsScreen()

            if (it is Trip) {
                InstanceData.AddNewTrip(it)
                saveNewTripEvent(it)
                InstanceData.clearTrips()
                lastReceiptUrl = null
                // A report token with no loaded report means the trip was added for a report. The
                // stack pops back to the report screen, keeping it, and the rest of this handler
                // is skipped.
                if (viewModel?.selectedReportTokenId != null && viewModel?.selectedReport?.value == null) {
                    Toast.makeText(context, R.string.trip_added_to_report, Toast.LENGTH_SHORT).show()
                    Navigation.findNavController(getBinding().addressContainer)
                        .popBackStack(R.id.nav_report, false)
                    viewModel!!.reset()
                    return@Observer
                }
                // A null trip means this was a new trip. It is assigned here so the dialog
                // callbacks can read its date.
                if (trip == null) {
                    trip = it
                    if (arguments().containsKey("ARGUMENT_CONTEXT")) {
                        Navigation.findNavController(getBinding().addressContainer).navigateUp()
                        viewModel?.reset()
                        return@Observer
                    }
                    UIHelper.showDialogWithAnimationRes(context,
                        "success_animation.json",
                        R.string.trip_added,
                        R.string.add_another_trip,
                        R.string.go_back_to_trips,
                        {
                            // Dialog callbacks can fire after the view is destroyed, and
                            // getBinding would then fail, so they check _binding first.
                            if (_binding != null) {
                                val bundle = Bundle()
                                bundle.putString("ARGUMENT_DATE", trip?.date)
                                Navigation.findNavController(getBinding().addressContainer).navigateUp()
                                getGalsatixActivity()?.navigateToAddTrip(bundle)
                                viewModel?.reset()
                            }
                        }) {
                        if (_binding != null) {
                            Navigation.findNavController(getBinding().addressContainer).navigateUp()
                            getGalsatixActivity()?.navigateTo(R.id.nav_trips)
                            viewModel?.reset()
                        }
                    }
                } else {
                    Navigation.findNavController(getBinding().addressContainer).navigateUp()
                    viewModel?.reset()
                }
            }
        })

        viewModel?.placeCreatedFromAddress?.observe(viewLifecycleOwner, Observer {
            ViewModelProvider(requireActivity()).get(SelectPlaceViewModel::class.java).apply {
                placeType = it.second
                selectedPlace = it.first
            }
            // Place type 0 is the start place; any other value is treated as the end place.
            viewModel?.onTripEdited(if (it.second == 0) "start_place" else "end_place")
            Toast.makeText(context, R.string.done_place_created, Toast.LENGTH_SHORT).show()
            checkPlaceFromVM(it.first, it.second == 0)
            forceRefreshSpecificTripOnSummaryDetailsAndTripsScreen(trip = trip)
        })

        viewModel?.isSaveEnabled?.observe(viewLifecycleOwner, Observer {
            getBinding().saveButton.isEnabled = it
        })

        selectPlaceViewModel = ViewModelProvider(requireActivity()).get(SelectPlaceViewModel::class.java)

        selectPlaceViewModel?.startPlace?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                checkPlaceFromVM(it, true)
                // A newly picked place makes the trip's stored route stale, so later route updates
                // fall back to the first calculated route instead of the trip's polyline.
                shouldIgnoreTripSelectedRoute = true
                updateMap()
            }
        })
        selectPlaceViewModel?.endPlace?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                checkPlaceFromVM(it, false)
                shouldIgnoreTripSelectedRoute = true
                updateMap()
            }
        })
    }
}
