package com.galsatix.trip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatix.R
import com.galsatix.databinding.FragmentBottomSearchListBinding
import com.galsatix.models.Item
import com.galsatix.models.Tag
import com.galsatix.paging.ServiceLocator
import com.galsatix.utils.DelayedTextWatcher
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Bottom sheet for tagging one or more trips or expenses. On top are the chosen tags (a tap
 * removes one); below, the user's tags matching the typed text, paged from /v6/tags (recent
 * tags while nothing is typed), and an "add" row that turns the typed text into a new tag.
 * Done sends the chosen tag names to the opener as the fragment result "tag_dialog_request"
 * with "selected_items": ArrayList<String>; closing the sheet sends nothing.
 *
 * A single item starts with its own tags chosen, so the result replaces them; several items
 * start with none, and the result is added to each.
 */
class TagDialogFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentBottomSearchListBinding? = null
    private val binding get() = _binding!!

    private val items: List<Item> by lazy {
        @Suppress("UNCHECKED_CAST")
        (arguments?.getSerializable(ITEMS_KEY) as? ArrayList<Item>).orEmpty()
    }

    private val model: TagsViewModel by viewModels {
        object : AbstractSavedStateViewModelFactory(this, null) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                @Suppress("UNCHECKED_CAST")
                return TagsViewModel(
                    ServiceLocator.instance(requireContext()).getRepository(),
                    handle,
                    items.singleOrNull()
                ) as T
            }
        }
    }

    /** The chosen tags, in the order they were picked. Kept across recreation by name. */
    private val selectedTags = ArrayList<Tag>()
    private lateinit var selectedAdapter: RemoveTagAdapter
    private lateinit var addTagAdapter: AddTagAdapter
    private lateinit var searchResultsAdapter: SearchResultsTagAdapter
    private var filterWatcher: DelayedTextWatcher? = null

    override fun getTheme(): Int = R.style.GalsatixBottomSheetStyle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val names = savedInstanceState?.getStringArrayList(SELECTED_ITEMS_KEY)
            ?: items.singleOrNull()?.tags.orEmpty()
        names.filter { it.isNotBlank() }.distinctBy { it.lowercase() }.forEach {
            selectedTags.add(Tag(null, null, it))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(SELECTED_ITEMS_KEY, selectedNames())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBottomSearchListBinding.inflate(inflater, container, false)
        binding.dialogTitle.text = getString(R.string.create_or_add_tag)
        binding.listTitle.binding.headerTitle.text = getString(R.string.tags)
        binding.filter.hint = getString(R.string.create_or_add_tag)
        binding.closeImage.setOnClickListener { dismiss() }
        // This sheet has no favorite places: its action button is the Done button.
        binding.btnSaveAsFavorite.text = getString(R.string.done)
        binding.btnSaveAsFavorite.visibility = View.VISIBLE
        binding.btnSaveAsFavorite.setOnClickListener {
            setFragmentResult(REQUEST_KEY, bundleOf(SELECTED_ITEMS_KEY to selectedNames()))
            dismiss()
        }
        binding.useCurrentLocation.visibility = View.GONE
        binding.emptyState.visibility = View.GONE
        initAdapters()
        return binding.root
    }

    private fun initAdapters() {
        selectedAdapter = RemoveTagAdapter(selectedTags).apply {
            onItemSelected = { (tag, _) ->
                remove(tag)
                updateSelectedTitle()
            }
        }
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = selectedAdapter
        updateSelectedTitle()

        addTagAdapter = AddTagAdapter(arrayListOf()).apply {
            onItemSelected = { (tag, _) -> select(tag) }
        }
        searchResultsAdapter = SearchResultsTagAdapter().apply {
            onItemSelected = { (tag, _) -> select(tag) }
        }
        binding.searchResults.layoutManager = LinearLayoutManager(context)
        binding.searchResults.adapter = ConcatAdapter(addTagAdapter, searchResultsAdapter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                model.posts.collectLatest { searchResultsAdapter.submitData(it) }
            }
        }
        searchResultsAdapter.addLoadStateListener { loadStates ->
            if (_binding == null) return@addLoadStateListener
            binding.swipeRefresh.isRefreshing = loadStates.refresh is LoadState.Loading
            model.networkError.value = loadStates.refresh is LoadState.Error
        }
        binding.swipeRefresh.setOnRefreshListener { searchResultsAdapter.refresh() }

        filterWatcher = DelayedTextWatcher { query ->
            if (_binding == null) return@DelayedTextWatcher
            model.showTags(query)
            showAddRow(query)
        }
        binding.filter.addTextChangedListener(filterWatcher)
    }

    /** Offers the typed text as a new tag unless a chosen tag already has that name. */
    private fun showAddRow(query: String) {
        val newTag = Tag(null, false, query)
        if (query.isBlank() || selectedTags.contains(newTag)) {
            addTagAdapter.clear()
        } else {
            addTagAdapter.replaceAll(listOf(newTag))
        }
    }

    /** Adds a tag once (names compare without case) and clears the filter for the next one. */
    private fun select(tag: Tag) {
        if (tag.name.isNullOrBlank()) return
        if (!selectedTags.contains(tag)) {
            selectedAdapter.add(tag)
            model.select(tag)
        }
        updateSelectedTitle()
        binding.filter.setText("")
        addTagAdapter.clear()
    }

    private fun updateSelectedTitle() {
        binding.listTitle.visibility = if (selectedTags.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun selectedNames(): ArrayList<String> = ArrayList(selectedTags.mapNotNull { it.name })

    override fun onDestroyView() {
        filterWatcher?.let { _binding?.filter?.removeTextChangedListener(it) }
        filterWatcher = null
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val REQUEST_KEY = "tag_dialog_request"
        const val SELECTED_ITEMS_KEY = "selected_items"
        private const val ITEMS_KEY = "items"

        /** The items to tag go in the arguments; Item is Serializable. */
        @JvmStatic
        fun newInstance(items: ArrayList<out Item>): TagDialogFragment {
            return TagDialogFragment().apply {
                arguments = bundleOf(ITEMS_KEY to ArrayList<Item>(items))
            }
        }
    }
}
