/*
 * Shows the favorite trips of the cached user as a list and opens one for editing or a blank one
 * for creating. Each resume reloads the trips from InstanceData into a list that the inner adapter
 * reads directly, and then toggles between the list and the empty state. Editing is passed on as
 * the trip serialized with the Gson from RequestManager.
 */
package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.FragmentFavoriteTripsBinding
import com.galsatix.databinding.ViewHolderTextBinding
import com.galsatix.models.FavoriteTrip
import com.galsatix.models.InstanceData
import com.galsatix.utils.retrofit.RequestManager

/**
 * The user's favorite trips (nav_favorite_trips): one row per saved trip, "from → to". A row opens
 * the trip for editing in FavoriteTripFragment (as JSON under FAVORITE_TRIP); the add button opens
 * it empty, to create one. With no favorite trips the empty state shows instead of the list.
 */
class FavoriteTripsFragment : GalsatixFragment() {

    /**
     * Null outside the view's lifetime; reinitialize checks it before touching views.
     */
    private var _binding: FragmentFavoriteTripsBinding? = null

    /** Valid between onCreateView and onDestroyView. */
    private val binding get() = _binding!!

    /**
     * Read by the inner adapter at bind time, so every change must be followed by a notify.
     */
    private val trips = ArrayList<FavoriteTrip>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFavoriteTripsBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter needs no items passed in: it reads the fragment's list.
        binding.recyclerView.adapter = FavoriteTripsAdapter()
        binding.fab.setOnClickListener { openFavoriteTrip(null) }
        // Tapping the empty state also creates a new favorite trip.
        binding.emptyState.setOnClickListener { openFavoriteTrip(null) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        changeTitle("Favorite trips")
        // Runs on every resume, so a trip saved in FavoriteTripFragment shows up after navigating
        // back.
        reinitialize()
    }

    /** Reloads the list from the cached user, which FavoriteTripFragment updates on save. */
    override fun reinitialize() {
        // reinitialize can be called while no view exists; it then does nothing.
        if (_binding == null) return
        // Cleared first, so that reloading never duplicates rows.
        trips.clear()
        // Null entries are skipped; with no user the list stays empty.
        InstanceData.getUser()?.favoriteTrips?.filterNotNull()?.let { trips.addAll(it) }
        // The whole list may have changed, so every row is redrawn.
        binding.recyclerView.adapter?.notifyDataSetChanged()
        binding.emptyState.visibility = if (trips.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (trips.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun openFavoriteTrip(trip: FavoriteTrip?) {
        val args = Bundle()
        // Without a trip no argument is put, and the next screen starts empty, as a new trip.
        trip?.let { args.putString(FAVORITE_TRIP, RequestManager.getGson().toJson(it)) }
        Navigation.findNavController(binding.root).navigate(R.id.nav_favorite_trip, args)
    }

    private inner class FavoriteTripsAdapter : RecyclerView.Adapter<FavoriteTripsAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: ViewHolderTextBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(ViewHolderTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * Counts the fragment's list, which reinitialize keeps up to date.
         */
        override fun getItemCount(): Int = trips.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val trip = trips[position]
            // A missing place or name leaves that side empty, so an unnamed start and an end named
            // "Office" show " → Office".
            val from = trip.startPlace?.name ?: ""
            val to = trip.endPlace?.name ?: ""
            holder.binding.listItem.text = "$from → $to"
            // The click keeps the trip of this bind, not a position, so it opens the trip shown in
            // the row.
            holder.itemView.setOnClickListener { openFavoriteTrip(trip) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released after the view is destroyed; late calls see null and return
        // early.
        _binding = null
    }

    companion object {
        /**
         * Argument key that holds the favorite trip as JSON.
         */
        const val FAVORITE_TRIP = "FAVORITE_TRIP"
    }
}
