/*
 * Shows a filterable, tabbed list of favorite places on top of SearchListFragment, used either to
 * browse and edit places or, in selector mode, to pick one. onViewCreated sets the tab bar and add
 * button from the current user's team membership and lets reinitialize apply selector mode. It
 * then wires the tabs, the add button and the row handler, and asks the model to load places for
 * the current filter text. A picked row either goes to an activity-scoped SelectPlaceViewModel, or
 * is sent as JSON to the edit screen. showOrHideEmptyState picks the empty-state texts from the
 * filter, tab and visibilities set here.
 */
package com.galsatix.places

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import butterknife.OnClick
import com.galsatix.R
import com.galsatix.models.InstanceData
import com.galsatix.paging.SearchListFragment
import com.galsatix.utils.UIHelper
import com.galsatix.utils.retrofit.RequestManager
import com.google.android.material.tabs.TabLayout

class FavoritePlacesFragment : SearchListFragment() {

    companion object {
        const val FAVORITE_PLACE = "FAVORITE_PLACE"

        const val IS_FAVORITE_PLACE_SELECTOR = "IS_FAVORITE_PLACE_SELECTOR"
        const val IS_FROM_PLACE = "IS_FROM_PLACE"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null user hides both the tab bar and the add button, because null compares unequal to
        // both true and false.
        binding.top.visibility = if (InstanceData.getUser()?.isTeamMember() == true) View.VISIBLE else View.GONE
        binding.fab.visibility = if (InstanceData.getUser()?.isTeamMember() == false) View.VISIBLE else View.GONE
        setHasOptionsMenu(true)

        // This runs after the visibility lines so that selector mode's INVISIBLE add button
        // overrides them.
        reinitialize()

        binding.fab.setOnClickListener(::onFabButtonClicked)

        binding.emptyStateButton.setOnClickListener(::onFabButtonClicked)

        binding.tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab 0 maps to type 2, and any other position, or a null tab, maps to type 1; the
                // repository sends type 2 as "team" and type 1 as "".
                model.placeType = if (tab?.position == 0) 2 else 1
                // The add button is only offered for type 1 places, and never in the selector.
                binding.fab.visibility = if (model.placeType == 1 && !arguments().getBoolean(IS_FAVORITE_PLACE_SELECTOR, false)) View.VISIBLE else View.GONE
                model.showPlaces(binding.filter.text.toString())
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Nothing to do
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Nothing to do
            }
        })

        adapter.onPlaceSelected = {
            val isFavoritePlaceSelector = arguments().getBoolean(IS_FAVORITE_PLACE_SELECTOR, false)
            if (isFavoritePlaceSelector) {
                // The view model is scoped to the activity so that the screen reached by
                // navigateUp can read the chosen place.
                ViewModelProvider(requireActivity()).get(SelectPlaceViewModel::class.java).selectedPlace = it.first
                Navigation.findNavController(view).navigateUp()
            } else {
                // Places with a team name cannot be edited here, so the dialog is kept in
                // alertDialog instead of navigating.
                if (it.first.teamName != null) {
                    alertDialog = UIHelper.showDialog(requireContext(), R.string.error_title, R.string.error_cannot_open_teams_place)
                } else {
                    model.resetQuery()
                    val args = Bundle().apply {
                        // The place travels as a JSON string made with RequestManager's shared
                        // Gson, so the edit screen has to parse it with a matching type.
                        putString(FAVORITE_PLACE, RequestManager.getGson().toJson(it.first))
                    }
                    Navigation.findNavController(binding.list).navigate(R.id.nav_favorite_place_edit, args)
                }
            }
        }

        // The first load uses whatever filter text the view already holds, which may be restored
        // text.
        model.showPlaces(binding.filter.text.toString())
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The help entry is forced visible on this screen, and choosing it opens the help page in
        // onOptionsItemSelected.
        val item = menu.findItem(R.id.action_help)
        item.isVisible = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_help -> {
                showPage(R.string.help_favorite_places_title, R.string.help_favorite_places_body)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun reinitialize() {
        changeTitle(R.string.help_favorite_places_title)
        val args = arguments()
        // Selector mode needs the flag to be present and true; INVISIBLE keeps the button's layout
        // space, unlike GONE.
        if (args.containsKey(IS_FAVORITE_PLACE_SELECTOR) && args.getBoolean(IS_FAVORITE_PLACE_SELECTOR)) {
            binding.fab.visibility = View.INVISIBLE
            changeTitle(R.string.select_a_favorite_place)
        }

        if (args.containsKey(IS_FROM_PLACE) && args.getBoolean(IS_FROM_PLACE)) {
        }
    }

    override fun showOrHideEmptyState() {
        // A null adapter counts as one item, so the empty state shows only when an adapter exists
        // and holds zero items.
        binding.emptyState.visibility = if ((adapter?.itemCount ?: 1) < 1) View.VISIBLE else View.GONE
        // A blank filter means nothing was searched, so the add button is offered; otherwise the
        // no-match texts show and the button is hidden.
        if (binding.filter.text.isNullOrBlank()) {
            binding.emptyStateButton.visibility = View.VISIBLE
            // Team texts are used only when the first tab (type 2) is selected and the tab bar is
            // visible to team members.
            if (binding.tab.selectedTabPosition == 0 && binding.top.visibility == View.VISIBLE) {
                binding.emptyStateTitle.setText(R.string.empty_team_places_title)
                binding.emptyStateDescription.setText(R.string.empty_team_places_description)
            } else {
                binding.emptyStateTitle.setText(R.string.add_favorite_place)
                binding.emptyStateDescription.setText(
                    if (binding.fab.visibility == View.VISIBLE) {
                        R.string.empty_places_description
                    } else {
                        R.string.empty_select_places_description
                    }
                )
            }
        } else {
            binding.emptyStateTitle.setText(R.string.empty_team_places_match_title)
            binding.emptyStateDescription.setText(R.string.empty_team_places_match_description)
            binding.emptyStateButton.visibility = View.GONE
        }
    }

    @OnClick(R.id.fab)
    fun onFabButtonClicked(view: View?) {
        model.resetQuery()

        Navigation.findNavController(binding.filter).navigate(R.id.nav_favorite_place_add)
    }
}
