/*
 * Shows a bottom-sheet dialog listing favorite places, paged by a "show more" action, and, when
 * the arguments enable it, a second list of search-engine results for the typed filter text. Two
 * view models are built from the fragment arguments through ServiceLocator and feed the two lists
 * through LiveData. Each text change reaches the DelayedTextWatcher callback, which refetches the
 * first favorites page and either queries the search engine or clears its results. The sort choice
 * is kept in UserPreferences and read on every fetch. The watcher is attached in onResume and
 * removed in onPause, and binding is valid only between onCreateView and onDestroyView.
 */
package com.galsatix.ui.fragments

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.FragmentBottomSearchListBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.UserPreferences
import com.galsatix.models.Place
import com.galsatix.models.PlaceSort
import com.galsatix.paging.ItemsLoadStateRegularAdapter
import com.galsatix.paging.ServiceLocator
import com.galsatix.places.FavoritePlacesViewModel
import com.galsatix.places.ManualPagingPlacesAdapter
import com.galsatix.places.searchengine.SearchEnginePlacesViewModel
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.adapters.SearchResultAdapter
import com.galsatix.ui.view.AddFavoritePlaceBottomSheet
import com.galsatix.utils.DelayedTextWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import timber.log.Timber

open class BottomSheetSearchListFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws outside that window, so
     * deferred callbacks test _binding first.
     */
    protected var _binding: FragmentBottomSearchListBinding? = null
    protected val binding: FragmentBottomSearchListBinding get() = _binding!!
    /**
     * Read only once, when initSort passes it to the sort selector; changing it later has no
     * effect on the selector.
     */
    var isEditing = false

    protected var manualPagingAdapter: ManualPagingPlacesAdapter? = null

    /**
     * Assigned in onCreateView, which always runs before onResume attaches it in initSearch and
     * onPause removes it.
     */
    private lateinit var delayedTextWatcher: DelayedTextWatcher

    /**
     * Must be read from the arguments before initAdapter runs, because initAdapter decides from it
     * whether the search-results list gets an adapter at all.
     */
    var showAddressSearch = false

    companion object {
        const val SHOW_SEARCH_RESULTS = "SHOW_SEARCH_RESULTS"
        const val SHOW_USE_OPTION = "SHOW_USE_OPTION"
    }

    /**
     * The factory runs on first access of the property, so it reads the arguments and the activity
     * at that moment; the location is null unless the host is a GalsatixActivity.
     */
    val favoritePlacesModel: FavoritePlacesViewModel by viewModels {
        object : AbstractSavedStateViewModelFactory(this, null) {
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle
            ): T {
                // Read once and passed to both the repository and the view model, so both see the
                // same flag.
                val showSearchResults = arguments().getBoolean(SHOW_SEARCH_RESULTS, false)

                // The unchecked cast holds because this factory only serves this delegate, which
                // always asks for FavoritePlacesViewModel.
                return FavoritePlacesViewModel(
                    ServiceLocator.instance(requireContext())
                        .getRepository(
                            (activity as? GalsatixActivity)?.getLastKnownLocation(),
                            arguments().getBoolean("SHOW_FAVORITE_PLACES", true),
                            showSearchResults,
                            arguments().getBoolean("SHOW_RECENT", false),
                            arguments().getBoolean(SHOW_USE_OPTION, false),
                            false,
                            arguments().getString("BASE_LATITUDE", ""),
                            arguments().getString("BASE_LONGITUDE", "")
                        ), handle, showSearchResults
                ) as T
            }
        }
    }

    /**
     * Built the same way as favoritePlacesModel, but its repository only takes the location, the
     * use-option flag and the base coordinates.
     */
    protected val enginePlacesModel: SearchEnginePlacesViewModel by viewModels {
        object : AbstractSavedStateViewModelFactory(this, null) {
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle
            ): T {
                return SearchEnginePlacesViewModel(
                    ServiceLocator.instance(requireContext())
                        .getSearchEngineRepository(
                            (activity as? GalsatixActivity)?.getLastKnownLocation(),
                            arguments().getBoolean(SHOW_USE_OPTION, false),
                            arguments().getString("BASE_LATITUDE", ""),
                            arguments().getString("BASE_LONGITUDE", "")
                        ), handle
                ) as T
            }
        }
    }

    var isFavPlace = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated without a parent; the dialog supplies the container.
        _binding = FragmentBottomSearchListBinding.inflate(layoutInflater)
        val filterString = arguments().getString("INITIAL_ADDRESS")

        arguments().getBoolean("IS_FAV_PLACE", false)

        // The initial address is written into the filter before onResume attaches the watcher, so
        // it does not trigger the watcher; the search engine is queried here directly, even when
        // SHOW_ADDRESS_SEARCH is false.
        arguments().getString("INITIAL_ADDRESS")?.let {
            binding.filter.setText(it)
            binding.searchListTitle.visibility = View.VISIBLE
            enginePlacesModel.showPlaces(it)
        }

        showAddressSearch = arguments().getBoolean("SHOW_ADDRESS_SEARCH", false)

        initAdapter()
        initSwipeToRefresh()
        initSort()
        binding.closeImage.setOnClickListener {
            this.dismiss()
        }
        val displayMetrics = resources.displayMetrics
        val appHeight = displayMetrics.heightPixels
        // When the dialog appears, the sheet is made as tall as the display and its peek height is
        // set to that same height, so the collapsed state already shows the whole sheet; for
        // example, a heightPixels of 2000 gives a height of 2000 and a peek of 2000. With dragging
        // off, the sheet closes through the close image or by dismissing the dialog.
        dialog?.setOnShowListener {
            val bottomSheetDialog = dialog
            val bottomSheet = bottomSheetDialog?.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            ) as FrameLayout?
            val layoutParams = bottomSheet!!.layoutParams
            if (layoutParams != null) {
                layoutParams.height = (appHeight * 1.0).toInt()
            }

            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.peekHeight = bottomSheet.layoutParams.height
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            bottomSheetBehavior.isDraggable = false
        }

        // Runs with the current filter text. Favorites are refetched for any text, even empty; the
        // engine is queried only for non-empty text with address search on, otherwise its results
        // are cleared and their title hidden.
        delayedTextWatcher = DelayedTextWatcher {
            if (_binding != null) {
                binding.btnSaveAsFavorite.visibility = View.GONE
                this.getFavoritePlacesByPage(it)
                if (it.isNotEmpty() && showAddressSearch) {
                    binding.searchListTitle.visibility = View.VISIBLE
                    enginePlacesModel.showPlaces(it)

                } else {
                    binding.searchListTitle.visibility = View.GONE
                    searchResultsAdapter.setItems(null)
                    searchResultsAdapter.notifyDataSetChanged()

                }
            }

        }

        return binding.root
    }




    /**
     * Attaching here and removing in onPause means text changes only trigger fetches while the
     * fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        initSearch()
    }

    /**
     * Each recognised menu id stores its PlaceSort and refetches the first page with the current
     * filter; any other id, or a non-Int value, changes nothing.
     */
    private fun initSort() {
        binding.listTitle.setOnSelectFilter(isEditing) { type ->
            (type as? Int)?.let {
                if (type == R.id.sort_by_name) {
                    Timber.d("sort_by_name")
                    UserPreferences.getInstance(requireContext()).lastPlacesSortBy = PlaceSort.NAME
                    getFavoritePlacesByPage(binding.filter.text.toString())

                } else if (type == R.id.sort_by_date) {
                    Timber.d("sort_by_date")
                    UserPreferences.getInstance(requireContext()).lastPlacesSortBy =
                        PlaceSort.CREATED_AT
                    getFavoritePlacesByPage(binding.filter.text.toString())

                } else if (type == R.id.sort_by_distance) {
                    Timber.d("sort_by_distance")
                    UserPreferences.getInstance(requireContext()).lastPlacesSortBy =
                        PlaceSort.DISTANCE
                    getFavoritePlacesByPage(binding.filter.text.toString())
                }
            }
        }
    }

    /**
     * Footer adapters that show loading under each list; their loadState is driven by the
     * isProcessingUserRequest observers in onViewCreated.
     */
    private var favoritePlacesLoadState: ItemsLoadStateRegularAdapter? = null
    /**
     * Saved in onViewCreated so showOrHideEmptyState can put it back after the offline icon has
     * replaced it.
     */
    private var emptyStateDefaultIcon: Drawable? = null
    private var enginePlacesLoadState: LoadStateAdapter<*>? = null


    /**
     * Assigned in initAdapter; read by the text watcher, the results observer and
     * showOrHideEmptyState, all of which run after onCreateView.
     */
    lateinit var searchResultsAdapter: SearchResultAdapter

    /**
     * Builds two ConcatAdapters, each a list adapter followed by its load-state footer: favorites
     * for list, and search results for searchResults, which is attached only when
     * showAddressSearch is true.
     */
    private fun initAdapter() {
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.searchResults.layoutManager = LinearLayoutManager(context)

        manualPagingAdapter =
            ManualPagingPlacesAdapter(requireContext(), null, false).apply {
                // The pressed item's tokenId is passed as lastTokenId, so the next page is
                // appended rather than replacing the list.
                onShowMorePressed = {
                    getFavoritePlacesByPage(binding.filter.text.toString(), it.tokenId)
                }
            }

        val adapterGroup = ConcatAdapter()

        manualPagingAdapter?.let {
            favoritePlacesLoadState = ItemsLoadStateRegularAdapter(it)
            adapterGroup.addAdapter(it)
            adapterGroup.addAdapter(
                favoritePlacesLoadState!!
            )
        }

        val adapterGroup2 = ConcatAdapter()

        searchResultsAdapter =  SearchResultAdapter(requireContext(),null)

        enginePlacesLoadState = ItemsLoadStateRegularAdapter(searchResultsAdapter)
        adapterGroup2.addAdapter(searchResultsAdapter)
        adapterGroup2.addAdapter(
            enginePlacesLoadState!!
        )

        binding.list.adapter = adapterGroup

        // Starting a drag on either list hides the keyboard, so it does not cover results while
        // scrolling.
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    closeKeyboard(binding.filter)
                }
            }
        })
        if (showAddressSearch) {
            binding.searchResults.adapter = adapterGroup2
            binding.searchResults.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        closeKeyboard(binding.filter)
                    }
                }
            })
        } else {
            // With address search off, searchResults keeps no adapter and listTitle, which carries
            // the sort selector, is hidden.
            binding.listTitle.visibility = View.GONE
        }


    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet's container is made transparent.
        val parent = view.parent as View
        parent.setBackgroundColor(
            ContextCompat.getColor(view.context, R.color.transparent)
        )
        emptyStateDefaultIcon = binding.emptyStateIcon.drawable

        // The empty-state button opens the add-favorite sheet with no place and no type.
        binding.emptyStateButton.setOnClickListener {
            onSaveAsFavoritePlace(null, null)
        }

        // A network error hides both lists and shows the offline empty state; when the error
        // clears, the empty state is hidden but its icon and texts stay until showOrHideEmptyState
        // resets them.
        favoritePlacesModel.networkError.observe(viewLifecycleOwner) { hasNetworkError: Boolean ->
            binding.list.visibility = if (hasNetworkError) View.GONE else View.VISIBLE
            binding.searchResults.visibility = if (hasNetworkError) View.GONE else View.VISIBLE

            binding.emptyState.visibility = if (hasNetworkError) View.VISIBLE else View.GONE
            if (hasNetworkError) {
                binding.emptyStateIcon.setImageResource(R.drawable.offline)
                binding.emptyStateTitle.setText(R.string.network_activity_no_connectivity)
                binding.emptyStateDescription.setText(R.string.error_generic)
            }
        }

        // Only a non-null list replaces the adapter's items; a null one hides the title and list
        // but leaves the previous items in the adapter.
        enginePlacesModel.getSearchResultList().observe(viewLifecycleOwner){
            it?.let {
                searchResultsAdapter.setItems(it.toMutableList())
                searchResultsAdapter.notifyDataSetChanged()
            }

            binding.searchListTitle.visibility = if (it != null) View.VISIBLE else View.GONE
            binding.searchResults.visibility = if (it != null) View.VISIBLE else View.GONE

        }

        favoritePlacesModel.isProcessingUserRequest.observe(viewLifecycleOwner) {
            if (it) {
                favoritePlacesLoadState?.loadState = LoadState.Loading
            } else {
                // NotLoading(false) says the end of pagination is not reached for favorites, while
                // the engine footer below uses true.
                favoritePlacesLoadState?.loadState = LoadState.NotLoading(false)
            }
        }

        enginePlacesModel.isProcessingUserRequest.observe(viewLifecycleOwner) {
            if (it) {
                enginePlacesLoadState?.loadState = LoadState.Loading
            } else {
                enginePlacesLoadState?.loadState = LoadState.NotLoading(true)
            }
        }

        /**
         * Trigger the first favorite places page fetch
         */
        viewLifecycleOwner.lifecycleScope.launch {
            // This fetches the first page with the current filter text each time the view
            // lifecycle reaches CREATED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // getFavoritePlacesByPage does not suspend, so the block ends at once; each run
                // adds a new LiveData observer, as described there.
                getFavoritePlacesByPage(binding.filter.text.toString())
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with addTextChangedListener in initSearch, so the watcher is attached only once
        // per resume.
        binding.filter.removeTextChangedListener(delayedTextWatcher)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Shown only when both adapters are empty; a null manualPagingAdapter counts as not empty
     * because null is not 0. Icon and button are restored because the offline state replaces or
     * hides them. A blank filter picks the no-favorites texts; any other text, such as "caf",
     * picks the no-match texts.
     */
    open fun showOrHideEmptyState() {
        binding.emptyState.visibility = if (
            manualPagingAdapter?.itemCount == 0 && searchResultsAdapter.itemCount == 0) View.VISIBLE else View.GONE
        binding.emptyStateIcon.setImageDrawable(emptyStateDefaultIcon)
        binding.emptyStateButton.visibility = View.VISIBLE

            binding.filter.text.let {
                if (it.isNullOrBlank()) {
                    binding.emptyStateTitle.setText(R.string.empty_favorite_places_title)
                    binding.emptyStateDescription.setText(R.string.empty_select_places_description)
                } else {
                    binding.emptyStateTitle.setText(R.string.empty_team_places_match_title)
                    binding.emptyStateDescription.setText(R.string.empty_team_places_match_description)
                }
            }
    }

    /**
     * The refresh indicator is stopped by the favorites fetch observer, not by the engine query.
     */
    private fun initSwipeToRefresh() {
        binding.swipeRefresh.setOnRefreshListener {
            getFavoritePlacesByPage(binding.filter.text.toString())

            if(showAddressSearch){
                enginePlacesModel.showPlaces(binding.filter.text.toString())
            }
        }
    }

    /**
     * Enter on key-down hides the keyboard and consumes the event; every other key event is passed
     * on to the field.
     */
    private fun initSearch() {
        binding.filter.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                closeKeyboard(binding.filter)
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        binding.filter.addTextChangedListener(delayedTextWatcher)
    }



    /**
     * A null lastTokenId means a fresh first page, so the adapter is cleared before the fetch;
     * sort falls back to NAME when no context is attached. Nothing is fetched without a view. Each
     * call observes a new LiveData with the view lifecycle. A null result shows the offline state
     * and skips showOrHideEmptyState. A null or empty token replaces the list and scrolls to the
     * top; any other token appends.
     */
    private fun getFavoritePlacesByPage(searchText: String, lastTokenId: String? = null) {

        if (lastTokenId == null) {
            manualPagingAdapter?.initialPlaces = null
            manualPagingAdapter?.notifyDataSetChanged()
        }


        val sortBy = context?.let {
           UserPreferences.getInstance(it).lastPlacesSortBy
        } ?: PlaceSort.NAME


        if (view != null) {
            favoritePlacesModel.getFavoritePlacesByPage(
                searchText,
                lastTokenId,
                sortBy
            ).observe(
                viewLifecycleOwner
            ) { places: List<Place>? ->
                binding.swipeRefresh.isRefreshing = false
                if (places != null) {
                    binding.emptyState.visibility = View.GONE
                    if (lastTokenId.isNullOrEmpty()) {
                        manualPagingAdapter?.setPlaces(places)
                    } else {
                        manualPagingAdapter?.addMorePlaces(places)
                    }

                } else {
                    binding.emptyState.visibility = View.VISIBLE
                    binding.emptyStateIcon.setImageResource(R.drawable.offline)
                    binding.emptyStateTitle.setText(R.string.network_activity_no_connectivity)
                    binding.emptyStateButton.visibility = View.GONE
                    binding.emptyStateDescription.setText(R.string.error_generic)
                    return@observe
                }
                showOrHideEmptyState()
                if (lastTokenId.isNullOrEmpty()) {
                    binding.list.scrollToPosition(0)
                }
            }
        }
    }

    /**
     * Open so subclasses can use place and type; this version ignores both and shows a new
     * AddFavoritePlaceBottomSheet only while attached to an activity.
     */
    open fun onSaveAsFavoritePlace(place: Place?, type: Int?) {

        val dialog = AddFavoritePlaceBottomSheet()

        activity?.let { activity ->
            dialog.show(activity.supportFragmentManager, "CreateFavoritePlace")
        }
    }




    /**
     * Creates and stores an empty Bundle when none was set, so every argument lookup returns its
     * default instead of failing on null.
     */
    fun arguments(): Bundle {
        var arguments = arguments
        if (arguments == null) {
            arguments = Bundle()
            this.arguments = arguments
        }

        return arguments
    }

    /**
     * Uses the view's window token to hide the soft keyboard; with a null view or no activity
     * nothing happens, and any exception is reported to CloudEventManager instead of thrown.
     */
    fun closeKeyboard(view: View?) {
        if (view == null) return
        try {
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(
                        view.windowToken,
                        0
                    )
            }
        } catch (e: Exception) {
            CloudEventManager.getInstance().trackCatch(e)
        }
    }

}
