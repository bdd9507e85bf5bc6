/*
 * Generic bottom sheet that shows a title and a list of strings and hands back one choice.
 * newInstance packs items, title and initial choice into arguments. onCreate restores them from
 * saved state or those arguments, and onCreateView builds a fresh SimpleItemSelectorAdapter from
 * them. Done passes the adapter's itemSelected to a listener held only in memory. The current
 * selection is saved under the initial-item key, so a recreated sheet reopens on it.
 */
package com.galsatix.ui.fragments.util

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatix.R
import com.galsatix.databinding.FragmentItemSelectorBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SimpleItemSelectorFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentItemSelectorBinding? = null
    private val binding: FragmentItemSelectorBinding
        get() {
            return _binding!!
        }

    /**
     * These defaults leave an empty list and a blank title when no arguments or saved state were
     * given.
     */
    private var items : List<String> = emptyList()
    private lateinit var adapter: SimpleItemSelectorAdapter
    private var title : String = ""
    private var initialItem : String? = null

    private var listener: SimpleItemListener? = null

    companion object {

        private const val ARG_ITEMS = "arg_items"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_INITIAL_ITEM = "arg_initial_item"

        fun newInstance(
            items: List<String>,
            title: String,
            initialItem: String? = null
        ): SimpleItemSelectorFragment {
            val fragment = SimpleItemSelectorFragment()
            val args = Bundle()
            // Copied into an ArrayList so it can be stored as Serializable, whatever List type the
            // caller passes.
            args.putSerializable(ARG_ITEMS, ArrayList(items))
            args.putString(ARG_TITLE, title)
            args.putString(ARG_INITIAL_ITEM, initialItem)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val safeSavedInstance = savedInstanceState ?: arguments
        safeSavedInstance?.let { instance ->
            items = instance.getSerializable(ARG_ITEMS) as? ArrayList<String> ?: emptyList()
            title = instance.getString(ARG_TITLE) ?: ""
            initialItem = instance.getString(ARG_INITIAL_ITEM)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(ARG_ITEMS, ArrayList(items))
        outState.putString(ARG_TITLE, title)
        // The adapter is lateinit and exists only after a view was created, so the check avoids
        // UninitializedPropertyAccessException when state is saved before that; a null selection
        // is saved as null.
        outState.putString(ARG_INITIAL_ITEM, if (::adapter.isInitialized) adapter.itemSelected else initialItem)
    }

    override fun getTheme(): Int = R.style.GalsatixBottomSheetStyle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentItemSelectorBinding.inflate(layoutInflater)
        // The adapter and click listeners are rebuilt here each time a view is created, from the
        // current initialItem, before onViewCreated runs.
        initAdapter()
        initActions()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is blank when no title argument was passed.
        binding.tvTitle.text = title
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initAdapter() {
        adapter = SimpleItemSelectorAdapter(items, initialItem)
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter
    }

    private fun initActions() {
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.done.setOnClickListener {
            // Null reaches the listener when nothing is selected; Cancel dismisses without calling
            // it.
            listener?.onItemSelected(adapter.itemSelected)
            dismiss()
        }
    }

    fun setListener(listener: SimpleItemListener) {
        this.listener = listener
    }

    /**
     * Declared as a fun interface, so callers can pass a lambda to setListener.
     */
    fun interface SimpleItemListener {
        fun onItemSelected(item : String?)
    }
}
