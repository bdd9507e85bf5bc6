/*
 * Bottom-sheet place picker that lets the user choose a start or end place from favorites or
 * search results and publishes the choice to the activity-scoped SelectPlaceViewModel. Adapter
 * clicks go to each source's view model, whose observed selection comes back through
 * onSelectPlace. When address search is shown, a fresh location fix enables a button that fills
 * the filter with the current address.
 */
package com.galsatix.ui.fragments

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.galsatix.R
import com.galsatix.models.Place
import com.galsatix.places.SelectPlaceViewModel
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.utils.getAddress
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

class BottomSearchFragment : BottomSheetSearchListFragment() {

    companion object {
        const val PLACE_TYPE = "PLACE_TYPE"
        const val IS_FAV_PLACE = "IS_FAV_PLACE"
        const val TITLE_STRING_ID = "TITLE_STRING_ID"
        const val INITIAL_ADDRESS = "INITIAL_ADDRESS"
        const val SHOW_ADDRESS_SEARCH = "SHOW_ADDRESS_SEARCH"
    }

    var titleStringId: Int? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt returns 0 for a missing key, so the id is never null here; 0 means no custom
        // title, which onResume skips.
        titleStringId = arguments().getInt(TITLE_STRING_ID)
        titleStringId?.let { id ->
            when (id) {
                R.string.start_place -> binding.filter.setHint(R.string.empty)
                R.string.end_place -> binding.filter.setHint(R.string.empty)
            }
        }
        if (showAddressSearch)
            context?.let { context ->
                val currentLocationRequest = CurrentLocationRequest.Builder()
                    .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                    .setDurationMillis(30_000)
                    .build()

                // Waits up to 30 seconds for a high-accuracy fix; a null location on success
                // leaves the button hidden.
                LocationServices.getFusedLocationProviderClient(context)
                    .getCurrentLocation( currentLocationRequest, null)
                    .addOnSuccessListener { location -> setUserCurrentLocation(location, context) }
                    .addOnFailureListener {
                        // Fall back to the activity's last known location
                        (activity as GalsatixActivity?)?.lastKnownLocation?.let {
                            setUserCurrentLocation(it, context)
                        }
                    }
            }
        // Clicks only update the view model; the observers below do the handling, so both sources
        // end in onSelectPlace.
        manualPagingAdapter?.onPlaceSelected = { place ->
            favoritePlacesModel.select(place.first)
        }
        searchResultsAdapter.setOnPlaceSelected { place ->
            enginePlacesModel.select(place.first)
        }

        favoritePlacesModel.selectSearchResult.observe(viewLifecycleOwner) { place ->
            onSelectPlace(place)
        }
        enginePlacesModel.getSelectSearchResult().observe(viewLifecycleOwner) { place ->
            onSelectPlace(place)
        }

        setHasOptionsMenu(true)
    }

    private fun onSelectPlace(place: Place?) {
        place?.let {
            val viewModelStoreOwner = requireActivity()
            val viewModel = ViewModelProvider(viewModelStoreOwner)[SelectPlaceViewModel::class.java]

            // A missing PLACE_TYPE reads as 0, so the choice defaults to the start place.
            if (arguments().getInt(PLACE_TYPE) == 0) {
                viewModel.startPlace.value = place
            } else {
                viewModel.endPlace.value = place
            }
        }
        // Dismisses even when place is null.
        dismiss()
    }

    private fun setUserCurrentLocation(location: Location?, context: Context) {
        location?.let {
            // The location callback can arrive after the view is destroyed, so this guard avoids
            // touching a cleared binding.
            if (_binding == null)
                return
            binding.useCurrentLocation.visibility = View.VISIBLE
            binding.useCurrentLocation.setOnClickListener {
                // The address is looked up at click time, not when the fix arrives.
                binding.filter.setText(location.getAddress(context))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The default title is set first and replaced only by a positive custom id.
        binding.dialogTitle.setText(R.string.select_place_address)
        titleStringId?.let { id ->
            if (id > 0) {
                binding.dialogTitle.setText(id)
            }
        }
    }

    override fun onPause() {
        closeKeyboard(binding.filter)
        super.onPause()
    }
}
