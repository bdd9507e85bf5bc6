/*
 * Shows one trip's route on a Google map held in a MapView. onCreate parses the trip from its JSON
 * argument, and onCreateView starts the map and waits for it asynchronously. showRoute then draws
 * the route once the map is ready. A MapView needs its host's lifecycle, so each lifecycle
 * override passes the matching call on to it while the view exists. Location strings that fail to
 * parse are dropped, and with no points left the map only hides its spinner.
 */
package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.galsatix.R
import com.galsatix.databinding.ActivityMapsBinding
import com.galsatix.models.Trip
import com.galsatix.utils.retrofit.RequestManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

/**
 * A trip's route on a full-screen map (nav_map, from TripMapEvent; the trip comes as JSON under
 * "TRIP"). The route is drawn from the trip's polyline, with markers at its start and end, and
 * the camera fits the whole route. A trip without a route shows an empty map.
 */
class MapFragment : GalsatixFragment() {

    private var _binding: ActivityMapsBinding? = null

    /** Valid between onCreateView and onDestroyView. */
    private val binding get() = _binding!!

    private var trip: Trip? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves trip null; parsing happens once per fragment, not once per
        // view.
        trip = arguments?.getString(TRIP)?.let { RequestManager.getGson().fromJson(it, Trip::class.java) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ActivityMapsBinding.inflate(inflater, container, false)
        // The map view must get onCreate with the saved state before getMapAsync, so it can
        // restore itself.
        binding.map.onCreate(savedInstanceState)
        binding.progressBar.visibility = View.VISIBLE
        // The spinner stays up until the map calls back, which may be after the view is gone,
        // hence the null-safe binding checks in showRoute.
        binding.map.getMapAsync { map -> showRoute(map) }
        return binding.root
    }

    /** Points are "lat,lng" strings decoded from the trip's polyline. */
    private fun showRoute(map: GoogleMap) {
        _binding?.progressBar?.visibility = View.GONE
        // Each string is split on commas: "40.7,-74.0" gives LatLng(40.7, -74.0), while "40.7" or
        // "abc,1" gives null and is skipped.
        val points = trip?.locations.orEmpty().mapNotNull { point ->
            val parts = point.split(",")
            val lat = parts.getOrNull(0)?.toDoubleOrNull()
            val lng = parts.getOrNull(1)?.toDoubleOrNull()
            if (lat != null && lng != null) LatLng(lat, lng) else null
        }
        if (points.isEmpty()) return
        // A detached fragment has no context to resolve the colour, so nothing is drawn.
        val context = context ?: return
        map.addPolyline(
            PolylineOptions().addAll(points)
                .color(ContextCompat.getColor(context, R.color.colorPrimaryEv))
                .width(8f)
        )
        map.addMarker(MarkerOptions().position(points.first()).title(trip?.from ?: ""))
        map.addMarker(MarkerOptions().position(points.last()).title(trip?.to ?: ""))
        // A single point has zero-size bounds, so the camera zooms to it at a fixed level instead.
        if (points.size == 1) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(points.first(), DEFAULT_ZOOM))
        } else {
            val bounds = LatLngBounds.Builder().apply { points.forEach { include(it) } }.build()
            // The padding keeps the markers off the screen edges.
            binding.map.post {
                if (_binding != null) map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, MAP_PADDING_PX))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The title is "from → to" with a missing end shown as empty, e.g. "Home → " when to is
        // null.
        changeTitle(trip?.let { "${it.from ?: ""} → ${it.to ?: ""}" } ?: "")
        _binding?.map?.onResume()
    }

    override fun onStart() {
        super.onStart()
        _binding?.map?.onStart()
    }

    override fun onStop() {
        _binding?.map?.onStop()
        super.onStop()
    }

    override fun onPause() {
        _binding?.map?.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        _binding?.map?.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        _binding?.map?.onLowMemory()
    }

    override fun onDestroyView() {
        // The map view is destroyed while the binding still reaches it, before the binding is
        // dropped.
        _binding?.map?.onDestroy()
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val TRIP = "TRIP"
        private const val DEFAULT_ZOOM = 15f
        private const val MAP_PADDING_PX = 100
    }
}
