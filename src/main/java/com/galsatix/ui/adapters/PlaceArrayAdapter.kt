package com.galsatix.ui.adapters

import android.content.Context
import android.location.Geocoder
import android.widget.ArrayAdapter
import android.widget.Filter
import com.google.android.gms.common.api.GoogleApiClient
import java.util.Locale

/**
 * Address suggestions for an AutoCompleteTextView on the trip screens. The typed text is looked
 * up with the platform Geocoder; each suggestion carries an id (the address's first line) and
 * the full address to show. Suggestions are offered only while a connected GoogleApiClient is
 * set: the screens set it in onConnected and clear it with null on suspension.
 */
class PlaceArrayAdapter(context: Context, resource: Int = android.R.layout.simple_list_item_1) :
    ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete>(context, resource) {

    private var googleApiClient: GoogleApiClient? = null

    /** One suggestion: placeId identifies it, description is the text shown in the list. */
    class PlaceAutocomplete(@JvmField val placeId: CharSequence, @JvmField val description: CharSequence) {
        override fun toString(): String = description.toString()
    }

    fun setGoogleApiClient(googleApiClient: GoogleApiClient?) {
        this.googleApiClient = if (googleApiClient?.isConnected == false) null else googleApiClient
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            val query = constraint?.toString()?.trim().orEmpty()
            if (query.isEmpty() || googleApiClient == null || !Geocoder.isPresent()) return results
            val suggestions = try {
                @Suppress("DEPRECATION")
                Geocoder(context, Locale.getDefault()).getFromLocationName(query, MAX_RESULTS).orEmpty()
                    .map { address ->
                        val lines = (0..address.maxAddressLineIndex).map { address.getAddressLine(it) }
                        PlaceAutocomplete(lines.firstOrNull() ?: query, lines.joinToString(", "))
                    }
            } catch (e: Exception) {
                // No network or no geocoder backend: no suggestions rather than a crash.
                emptyList()
            }
            results.values = suggestions
            results.count = suggestions.size
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            clear()
            @Suppress("UNCHECKED_CAST")
            (results?.values as? List<PlaceAutocomplete>)?.let { addAll(it) }
            if ((results?.count ?: 0) > 0) notifyDataSetChanged() else notifyDataSetInvalidated()
        }

        override fun convertResultToString(resultValue: Any?): CharSequence =
            (resultValue as? PlaceAutocomplete)?.description ?: super.convertResultToString(resultValue)
    }

    companion object {
        private const val MAX_RESULTS = 5
    }
}
