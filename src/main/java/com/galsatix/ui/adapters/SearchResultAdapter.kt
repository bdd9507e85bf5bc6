package com.galsatix.ui.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.models.Place
import com.galsatix.places.PlaceViewHolder

/**
 * The address-search results under the favorite places in BottomSheetSearchListFragment: one
 * place row (name, street and city) per result, in the order the search engine gave them. A tap
 * reports the place and its position. Unlike ManualPagingPlacesAdapter it has no empty row, so
 * the screen can tell from itemCount whether anything was found.
 */
class SearchResultAdapter(val context: Context, places: List<Place>?) :
    RecyclerView.Adapter<PlaceViewHolder>() {

    private var places: MutableList<Place> = places?.toMutableList() ?: mutableListOf()
    private var onPlaceSelected: ((Pair<Place, Int>) -> Unit)? = null

    /** Replaces the results; null clears them. The caller notifies. */
    fun setItems(items: MutableList<Place>?) {
        places = items ?: mutableListOf()
    }

    fun setOnPlaceSelected(listener: (Pair<Place, Int>) -> Unit) {
        onPlaceSelected = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder =
        PlaceViewHolder.create(parent)

    override fun getItemCount(): Int = places.size

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        val place = places[position]
        holder.bind(context, place)
        holder.itemView.setOnClickListener { onPlaceSelected?.invoke(Pair(place, position)) }
    }
}
