package com.galsatix.paging

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.FragmentPlacesBinding
import com.galsatix.places.FavoritePlacesViewModel
import com.galsatix.places.PlacesAdapter
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.fragments.GalsatixFragment
import com.galsatix.utils.DelayedTextWatcher
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Base of the screens that list places page by page and filter them by typed text: the favorite
 * places screen (places/FavoritePlacesFragment) and the place/merchant search
 * (ui/fragments/SearchFragment). It owns the layout (FragmentPlacesBinding), the paged
 * FavoritePlacesViewModel and its PlacesAdapter: typing in the filter asks the model for that
 * query (after a short pause), pull-to-refresh reloads, and each time loading ends the subclass's
 * showOrHideEmptyState() decides what the empty state says.
 *
 * The arguments SHOW_FAVORITE_PLACES, SHOW_SEARCH_RESULTS, SHOW_RECENT, SHOW_USE_OPTION,
 * BASE_LATITUDE/BASE_LONGITUDE choose what the repository merges, as in
 * BottomSheetSearchListFragment; SHOW_RESULTS_ICON shows or hides the row icons.
 */
open class SearchListFragment : GalsatixFragment() {

    private var _binding: FragmentPlacesBinding? = null

    /** Valid between onCreateView and onDestroyView. */
    protected val binding: FragmentPlacesBinding
        get() = checkNotNull(_binding)

    val model: FavoritePlacesViewModel by viewModels {
        object : AbstractSavedStateViewModelFactory(this, null) {
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle
            ): T {
                // Arguments are read once, when the view model is first created.
                val showSearchResults = arguments().getBoolean(SHOW_SEARCH_RESULTS, false)
                @Suppress("UNCHECKED_CAST")
                return FavoritePlacesViewModel(
                    ServiceLocator.instance(requireContext())
                        .getRepository(
                            (activity as? GalsatixActivity)?.getLastKnownLocation(),
                            arguments().getBoolean(SHOW_FAVORITE_PLACES, true),
                            showSearchResults,
                            arguments().getBoolean(SHOW_RECENT, false),
                            arguments().getBoolean(SHOW_USE_OPTION, false),
                            false,
                            arguments().getString(BASE_LATITUDE, ""),
                            arguments().getString(BASE_LONGITUDE, "")
                        ), handle, showSearchResults
                ) as T
            }
        }
    }

    lateinit var adapter: PlacesAdapter

    private var filterWatcher: DelayedTextWatcher? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPlacesBinding.inflate(inflater, container, false)
        adapter = PlacesAdapter(requireContext(), arguments().getBoolean(SHOW_RESULTS_ICON, true))
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter
        // Starting a drag on the list hides the soft keyboard.
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) closeKeyboard(binding.filter)
            }
        })
        setupTabs()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSwipeToRefresh()
        initLoadStates()

        // New pages replace the list; a new query first sends an empty page, which clears it.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                model.posts.collectLatest { adapter.submitData(it) }
            }
        }

        filterWatcher = DelayedTextWatcher { query ->
            // The callback comes 600 ms after the last edit, possibly after the view is gone.
            if (_binding != null) model.showPlaces(query)
        }
        binding.filter.addTextChangedListener(filterWatcher)
    }

    /**
     * The favorite places screen switches between team places (first tab) and personal places;
     * the tabs are added here when the layout has none. The tab bar sits in the team header,
     * which only team members see.
     */
    private fun setupTabs() {
        if (binding.tab.tabCount > 0) return
        binding.tab.addTab(binding.tab.newTab().setText("Team"))
        binding.tab.addTab(binding.tab.newTab().setText(R.string.str_personal))
    }

    private fun initSwipeToRefresh() {
        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorPrimaryEv))
        binding.swipeRefresh.setOnRefreshListener { adapter.refresh() }
    }

    /**
     * The spinner follows the first page's loading. When it ends the empty state is updated, and
     * a failed load shows the offline message instead of the list.
     */
    private fun initLoadStates() {
        adapter.addLoadStateListener { loadStates ->
            if (_binding == null) return@addLoadStateListener
            val refresh = loadStates.refresh
            binding.swipeRefresh.isRefreshing = refresh is LoadState.Loading
            model.networkError.value = refresh is LoadState.Error
            if (refresh is LoadState.NotLoading) {
                showOrHideEmptyState()
            } else if (refresh is LoadState.Error) {
                binding.emptyState.visibility = View.VISIBLE
                binding.emptyStateButton.visibility = View.GONE
                binding.emptyStateTitle.setText(R.string.network_activity_no_connectivity)
                binding.emptyStateDescription.setText(R.string.error_generic)
            }
        }
    }

    /** Shows the empty state when the list has no rows; subclasses choose its wording. */
    open fun showOrHideEmptyState() {
        binding.emptyState.visibility = if (adapter.itemCount < 1) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        filterWatcher?.let { _binding?.filter?.removeTextChangedListener(it) }
        filterWatcher = null
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val SHOW_FAVORITE_PLACES = "SHOW_FAVORITE_PLACES"
        const val SHOW_SEARCH_RESULTS = "SHOW_SEARCH_RESULTS"
        const val SHOW_RECENT = "SHOW_RECENT"
        const val SHOW_USE_OPTION = "SHOW_USE_OPTION"
        const val SHOW_RESULTS_ICON = "SHOW_RESULTS_ICON"
        const val BASE_LATITUDE = "BASE_LATITUDE"
        const val BASE_LONGITUDE = "BASE_LONGITUDE"
    }
}
