/*
 * Sets up a shared search list for picking a place, then hands the chosen place back to the
 * previous screen. After the base setup, it reads the title and display flags from the arguments.
 * It scopes the model to the team for team members and sends adapter taps to the model's select.
 * When the model publishes a selection, the place and the PLACE_TYPE argument go into the
 * activity-scoped SelectPlaceViewModel, and navigation goes up so the caller can read them there.
 */
package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.galsatix.R
import com.galsatix.models.InstanceData
import com.galsatix.paging.SearchListFragment
import com.galsatix.places.SelectPlaceViewModel

class SearchFragment : SearchListFragment() {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    titleStringId = arguments().getInt("TITLE_STRING_ID")

    //we hide this
    binding.fab.visibility = View.GONE

    // teamId is set only for team members; other users leave it unchanged.
    if (InstanceData.getUser()?.isTeamMember == true) model.teamId = InstanceData.getUser()?.team?.tokenId

    // When SHOW_SEARCH_RESULTS is true, the top area is hidden.
    if (arguments().getBoolean("SHOW_SEARCH_RESULTS", false)) binding.top.visibility = View.GONE

    adapter.onPlaceSelected = {
      model?.select(it.first)
    }

    // This is triggered when some user selects the place
    model.selectSearchResult.observe(viewLifecycleOwner) {
      // This local model shadows the fragment's search model. Activity scope lets the destination
      // navigated back to read the same instance.
      val model = ViewModelProvider(requireActivity()).get(SelectPlaceViewModel::class.java)
      model.selectedPlace = it
      model.placeType = arguments().getInt(PLACE_TYPE)
      Navigation.findNavController(binding.root).navigateUp()
    }

    setHasOptionsMenu(true)
  }

  var titleStringId: Int? = null

  override fun onResume() {
    super.onResume()
    changeTitle(R.string.select_place_address)
    // The default title is applied first; only a positive titleStringId replaces it.
    if (titleStringId != null && titleStringId!! > 0) changeTitle(titleStringId!!)
  }

  override fun showOrHideEmptyState() {
    binding.emptyState.visibility = if (adapter.itemCount < 1) View.VISIBLE else View.GONE
    binding.emptyStateButton.visibility = View.GONE

    // A blank filter shows the search prompt, and a non-blank filter with no rows shows the
    // no-match text.
    if (binding.filter.text.isNullOrBlank()) {
      binding.emptyStateTitle.setText(R.string.search_address_or_place)
      binding.emptyStateDescription.setText(R.string.example_search)
    } else {
      binding.emptyStateTitle.setText(R.string.empty_team_places_match_title)
      binding.emptyStateDescription.setText(R.string.empty_team_places_match_description)
    }
  }

  override fun onPause() {
    // Closes the keyboard on the filter field before the base pause logic runs.
    closeKeyboard(binding.filter)
    super.onPause()
  }

  companion object {
    const val PLACE_TYPE = "PLACE_TYPE"
    const val TITLE_STRING_ID = "TITLE_STRING_ID"
  }
}
