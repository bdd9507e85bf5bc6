package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatix.R
import com.galsatix.databinding.DialogPlaceSelectorBinding
import com.galsatix.models.InstanceData
import com.galsatix.models.Place
import com.galsatix.reports.OnResetListener
import com.galsatix.ui.adapters.SearchResultAdapter
import com.galsatix.utils.DelayedTextWatcher
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet for picking one of the user's favorite places, used by the trip filters to filter
 * by start or end place. Typing narrows the list by name or address; a tap hands the place to the
 * listener and closes the sheet. The reset button (shown when a reset listener is given) clears
 * the filter instead.
 *
 * The listeners live only in this instance: a sheet recreated by the system has none, so a pick
 * then just closes it.
 */
class FavoritePlacesDialogFragment(
    private val listener: OnPlaceSelectedListener?,
    private val resetListener: OnResetListener? = null
) : BottomSheetDialogFragment() {

    /** Used by the fragment manager when it recreates the sheet. */
    constructor() : this(null, null)

    private var _binding: DialogPlaceSelectorBinding? = null
    private val binding get() = _binding!!

    private lateinit var adapter: SearchResultAdapter
    private var filterWatcher: DelayedTextWatcher? = null

    override fun getTheme(): Int = R.style.GalsatixBottomSheetStyle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogPlaceSelectorBinding.inflate(inflater, container, false)
        adapter = SearchResultAdapter(requireContext(), null)
        adapter.setOnPlaceSelected { (place, _) ->
            listener?.onPlaceSelected(place)
            dismiss()
        }
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter
        binding.close.setOnClickListener { dismiss() }
        binding.reset.visibility = if (resetListener != null) View.VISIBLE else View.GONE
        binding.reset.setOnClickListener {
            resetListener?.onReset()
            dismiss()
        }
        // Team and personal places come together here, so the tab bar is not needed.
        binding.top.visibility = View.GONE
        binding.tab.visibility = View.GONE
        binding.swipeRefresh.setOnRefreshListener {
            showPlaces(binding.filter.text.toString())
            binding.swipeRefresh.isRefreshing = false
        }
        filterWatcher = DelayedTextWatcher { if (_binding != null) showPlaces(it) }
        binding.filter.addTextChangedListener(filterWatcher)
        showPlaces("")
        return binding.root
    }

    /** The user's places whose name or address contains the query, ignoring case. */
    private fun showPlaces(query: String) {
        val places = InstanceData.getUser()?.places.orEmpty().filterNotNull().filter { place ->
            query.isBlank() || listOfNotNull(place.name, place.street, place.city)
                .any { it.contains(query, ignoreCase = true) }
        }
        adapter.setItems(places.toMutableList<Place>())
        adapter.notifyDataSetChanged()
        val isEmpty = places.isEmpty()
        binding.emptyState.visibility = if (isEmpty) View.VISIBLE else View.GONE
        if (isEmpty) {
            binding.emptyStateTitle.setText(
                if (query.isBlank()) R.string.empty_favorite_places_title else R.string.empty_team_places_match_title
            )
            binding.emptyStateDescription.setText(
                if (query.isBlank()) R.string.empty_select_places_description else R.string.empty_team_places_match_description
            )
        }
    }

    override fun onDestroyView() {
        filterWatcher?.let { _binding?.filter?.removeTextChangedListener(it) }
        filterWatcher = null
        super.onDestroyView()
        _binding = null
    }
}
