/*
 * Looks up merchants by name or address with the platform Geocoder and lets the user pick one for
 * an expense. Text from the filter field reaches search through a DelayedTextWatcher. search
 * cancels any earlier lookup and geocodes on the IO dispatcher. It then hands the hits to
 * showResults, which refills the results list that the adapter reads. A tap wraps the chosen
 * MerchantPlace in a MerchantSearchSelectedEvent, posts it on the main bus and navigates up.
 * MerchantPlace adapts a geocoder Address to the Places Place type so the event can carry it.
 */
package com.galsatix.ui.fragments

import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.databinding.FragmentMerchantSearchBinding
import com.galsatix.databinding.ViewHolderTextBinding
import com.galsatix.events.MerchantSearchSelectedEvent
import com.galsatix.utils.DelayedTextWatcher
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Merchant search (nav_merchant_search, from MerchantSearchPressedEvent): typing a merchant's
 * name or address lists the matching places found by the platform Geocoder; a tap posts
 * MerchantSearchSelectedEvent with that place (name, address and position) and goes back to the
 * expense being edited.
 */
class MerchantSearchFragment : GalsatixFragment() {

    private var _binding: FragmentMerchantSearchBinding? = null

    /** Valid between onCreateView and onDestroyView. */
    private val binding get() = _binding!!

    /**
     * Shared by showResults and the adapter, and changed only on the main thread, where the lookup
     * coroutine resumes.
     */
    private val results = ArrayList<MerchantPlace>()
    private var filterWatcher: DelayedTextWatcher? = null
    /**
     * Only the latest lookup may publish results; an older one is cancelled when new text arrives.
     */
    private var searchJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMerchantSearchBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = ResultsAdapter()
        filterWatcher = DelayedTextWatcher { search(it) }
        binding.filter.addTextChangedListener(filterWatcher)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        changeTitle(R.string.select_merchant)
    }

    /** Looks the text up off the main thread; a blank text clears the list. */
    private fun search(query: String) {
        // The delayed watcher can fire after the view is gone.
        if (_binding == null) return
        searchJob?.cancel()
        // On a device without a geocoder backend, the list is cleared instead of looked up.
        if (query.isBlank() || !Geocoder.isPresent()) {
            showResults(emptyList())
            return
        }
        // The application context lets the background lookup run without holding the activity.
        val context = requireContext().applicationContext
        // Tied to the view's lifecycle, so destroying the view cancels the job before it can touch
        // the binding.
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            val found = withContext(Dispatchers.IO) {
                try {
                    @Suppress("DEPRECATION")
                    Geocoder(context, Locale.getDefault()).getFromLocationName(query, MAX_RESULTS).orEmpty()
                        .map { MerchantPlace(query, it) }
                } catch (e: Exception) {
                    // No network or no geocoder backend: nothing found.
                    emptyList()
                }
            }
            // Back on the main thread; a job cancelled during the lookup never reaches this line.
            showResults(found)
        }
    }

    private fun showResults(places: List<MerchantPlace>) {
        if (_binding == null) return
        results.clear()
        results.addAll(places)
        // The whole list is replaced each time, so the adapter refreshes everything.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun onMerchantSelected(place: MerchantPlace) {
        closeKeyboard(binding.filter)
        // The address is set on the event as well as carried inside the place.
        val event = MerchantSearchSelectedEvent(place)
        event.address = place.getAddress()
        GalsatixApplication.getMainBus().post(event)
        // Going up returns to the screen that opened the search.
        Navigation.findNavController(binding.root).navigateUp()
    }

    private inner class ResultsAdapter : RecyclerView.Adapter<ResultsAdapter.ViewHolder>() {
        inner class ViewHolder(val binding: ViewHolderTextBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(ViewHolderTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = results.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val place = results[position]
            holder.binding.listItem.text = place.getAddress()
            holder.itemView.setOnClickListener { onMerchantSelected(place) }
        }
    }

    /**
     * A geocoded address as a Places place: the typed text (or the address's feature name) is
     * its name and the address lines its address.
     */
    class MerchantPlace(query: String, address: Address) : Place() {
        /**
         * The feature name is used only if it contains a letter; a number-only one such as "221"
         * falls back to the typed query.
         */
        private val placeName: String = address.featureName?.takeIf { it.any(Char::isLetter) } ?: query
        private val addressText: String = (0..address.maxAddressLineIndex).joinToString(", ") { address.getAddressLine(it) }
        /**
         * Without both coordinates the place has no position and getLatLng returns null.
         */
        private val latLng: LatLng? = if (address.hasLatitude() && address.hasLongitude()) LatLng(address.latitude, address.longitude) else null

        /**
         * The id is built from name and address, so two hits with the same pair share an id.
         */
        override fun getId(): String = "$placeName|$addressText"
        override fun getAddress(): String = addressText
        override fun getName(): CharSequence = placeName
        override fun getLatLng(): LatLng? = latLng
        /**
         * A geocoder hit has no phone, types, rating or website, so these return null, empty or
         * -1.
         */
        override fun getPhoneNumber(): CharSequence? = null
        override fun getPlaceTypes(): List<Int> = emptyList()
        override fun getRating(): Float = -1f
        override fun getWebsiteUri(): Uri? = null
        override fun isDataValid(): Boolean = true
    }

    override fun onDestroyView() {
        // The watcher is detached before the binding is dropped, so later typing events no longer
        // reach search.
        filterWatcher?.let { _binding?.filter?.removeTextChangedListener(it) }
        filterWatcher = null
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val MAX_RESULTS = 10
    }
}
