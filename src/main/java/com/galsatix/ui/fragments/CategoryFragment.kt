package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.databinding.FragmentCategoriesBinding
import com.galsatix.events.CategoryRemovedEvent
import com.galsatix.events.CategorySelectedEvent
import com.galsatix.ui.adapters.CategoriesAdapter
import com.galsatix.utils.DelayedTextWatcher
import com.galsatix.viewmodel.SelectCategoryViewModel
import com.squareup.otto.Subscribe

/**
 * Choose an expense's category (nav_category, from TransactionFragment): the categories that fit
 * the user's income sources or team, recent ones first, narrowed by the typed filter; typing a
 * new name offers it as a custom category. CategoriesAdapter posts CategorySelectedEvent for the
 * pick; this screen also hands it to the activity-scoped SelectCategoryViewModel and goes back.
 */
class CategoryFragment : GalsatixFragment() {

    private var _binding: FragmentCategoriesBinding? = null

    /** Valid between onCreateView and onDestroyView. */
    private val binding get() = _binding!!

    private lateinit var adapter: CategoriesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCategoriesBinding.inflate(inflater, container, false)
        adapter = CategoriesAdapter("")
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.filter.addTextChangedListener(DelayedTextWatcher { if (_binding != null) adapter.applyFilter(it) })
        // Registered with the view: only the visible list reacts to picks and removals.
        GalsatixApplication.getMainBus().register(this)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        changeTitle(R.string.choose_category)
    }

    @Subscribe
    fun onCategorySelected(event: CategorySelectedEvent) {
        if (_binding == null) return
        closeKeyboard(binding.filter)
        ViewModelProvider(requireActivity())[SelectCategoryViewModel::class.java].categoryMutableLiveData.value = event
        Navigation.findNavController(binding.root).navigateUp()
    }

    /** A custom category was deleted from the list: rebuild it with the current filter. */
    @Subscribe
    fun onCategoryRemoved(event: CategoryRemovedEvent) {
        if (_binding == null) return
        adapter.applyFilter(binding.filter.text.toString())
    }

    override fun onDestroyView() {
        GalsatixApplication.getMainBus().unregister(this)
        super.onDestroyView()
        _binding = null
    }
}
