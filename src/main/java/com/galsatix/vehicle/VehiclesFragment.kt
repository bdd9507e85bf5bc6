/*
 * Shows the vehicles list screen: it inflates a view binding, gives its RecyclerView a linear
 * layout and a fresh VehiclesAdapter, and shows the empty-state view when the adapter has no
 * items. The binding exists only between onCreateView and onDestroyView, and reinitialize reads
 * it, so reinitialize must run only while the view exists. The floating button and the empty-state
 * button share one handler, which records an event and navigates to the vehicle destination.
 */
package com.galsatix.vehicle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.galsatix.R
import com.galsatix.databinding.FragmentItemsListBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.ui.fragments.GalsatixFragment

class VehiclesFragment : GalsatixFragment() {

    private var _binding: FragmentItemsListBinding? = null
    /**
     * Throws if read before onCreateView assigns the binding or after onDestroyView clears it.
     */
    private val binding get() = _binding!!

    var adapter: VehiclesAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        _binding = FragmentItemsListBinding.inflate(layoutInflater)
        val mRecyclerView = binding.recyclerView
        mRecyclerView.setHasFixedSize(true)

        // use a linear layout manager
        val mLayoutManager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = mLayoutManager
        // Must come after the binding is assigned, because reinitialize reads the recycler and the
        // empty-state view through it.
        reinitialize()
        setHasOptionsMenu(true)
        binding.fab.setOnClickListener { onFabButtonClicked(it) }
        binding.emptyStateButton.setOnClickListener { onFabButtonClicked(it) }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference releases the destroyed view hierarchy, and any later binding read
        // throws.
        _binding = null
    }

    /**
     * Hides each listed action, so this screen shows none of them.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {

        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_save).isVisible = false
        menu.findItem(R.id.action_delete).isVisible = false
        menu.findItem(R.id.action_help).isVisible = false
        menu.findItem(R.id.action_merge).isVisible = false
        menu.findItem(R.id.action_unmerge).isVisible = false
        menu.findItem(R.id.action_select).isVisible = false
        menu.findItem(R.id.action_classify_as).isVisible = false
        menu.findItem(R.id.action_select_all).isVisible = false
        menu.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_sort_alphabetically).isVisible = false
        menu.findItem(R.id.action_sort_most_recent).isVisible = false

    }

    /**
     * Builds a new adapter on every call; when its item count is 0 the empty state is VISIBLE,
     * otherwise GONE.
     */
    override fun reinitialize() {
        changeTitle(R.string.vehicles)
        if (binding.recyclerView == null)
            return

        adapter = VehiclesAdapter()
        binding.recyclerView.adapter = adapter
        binding.emptyState.visibility = if (adapter!!.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        changeTitle(R.string.vehicles)
    }

    @OnClick(R.id.fab)
    fun onFabButtonClicked(view: View) {
        CloudEventManager.getInstance().track("Clicked Add New Vehicle")
        // The nav controller is found from the fab view, whichever button was clicked.
        Navigation.findNavController(binding.fab).navigate(R.id.nav_vehicle)
    }

}
