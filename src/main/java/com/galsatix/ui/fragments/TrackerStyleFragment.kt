/*
 * Lets the user pick a tracker style, auto or manual depending on the TRACKER_STYLE argument.
 * onCreateView builds a checked list from the user's options and records the tapped option in
 * selection. The save menu item sends that choice through the activity-scoped UpdateUserViewModel.
 * The view model's observers then show progress, close the screen with a confirmation, show API
 * errors, and store the returned option in secure preferences under the matching key.
 */
package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatix.R
import com.galsatix.databinding.FragmentTrackerStyleBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.UserPreferences
import com.galsatix.models.AutoTrackerOption
import com.galsatix.models.InstanceData
import com.galsatix.ui.adapters.AutoTrackerOptionsAdapter
import com.galsatix.utils.UIHelper
import com.galsatix.viewmodel.UpdateUserViewModel

class TrackerStyleFragment : GalsatixFragment() {

    private var viewModel: UpdateUserViewModel? = null
    /**
     * Holds the code of the option the user tapped; it stays null until a tap, and save treats
     * null as "nothing changed".
     */
    private var selection: String? = null

    private var _binding: FragmentTrackerStyleBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window checkNotNull throws.
     */
    private val binding get() = checkNotNull(_binding)


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentTrackerStyleBinding.inflate(inflater)
        setHasOptionsMenu(true)

        val isAutoStyle =
            UpdateUserViewModel.TRACKER_STYLE_AUTO == arguments()?.getString(UpdateUserViewModel.TRACKER_STYLE)
        binding.title.text = if (isAutoStyle) getString(R.string.auto_track_style_description) else getString(R.string.manual_track_style_description)

        // When the user is null, no list is built and the screen shows only the title.
        val items =  if (isAutoStyle) InstanceData.getUser()?.autoTrackerOptions else InstanceData.getUser()?.manualTrackerOptions
        items?.let { options ->
            binding.itemsList.setHasFixedSize(false)
            val layoutManager = LinearLayoutManager(context)
            binding.itemsList.layoutManager = layoutManager
            val trackerOptions = ArrayList<AutoTrackerOption>()
            // This is the option code currently stored for the user, and it decides which item
            // starts out checked.
            val currentStyle = if (UpdateUserViewModel.TRACKER_STYLE_AUTO == arguments()
                    ?.getString(UpdateUserViewModel.TRACKER_STYLE)
            ) InstanceData.getUser()?.autoTrackerOption else InstanceData.getUser()?.manualTrackerOption

            // The default flag goes to index 0 for auto and index 1 for manual, so the options
            // list needs at least two entries.
            if (isAutoStyle)
                options[0].isDefault = true
            else
                options[1].isDefault = true

            // Each item is reset before it is compared, so at most the one whose code matches
            // currentStyle stays checked, even if flags were left over from an earlier visit.
            for(item in options) {
                item.isChecked = false
                if (currentStyle == item.code) item.isChecked = true
                trackerOptions.add(item)
            }

            val dividerItemDecoration =
                DividerItemDecoration(binding.itemsList.context, layoutManager.orientation)
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.item_divider)!!
            dividerItemDecoration.setDrawable(drawable)
            binding.itemsList.addItemDecoration(dividerItemDecoration)

            val autoTrackerOptionsAdapter =
                AutoTrackerOptionsAdapter(trackerOptions)

            // On a tap, the adapter's items are rechecked so that only the tapped option is
            // checked, which gives radio-button behaviour.
            autoTrackerOptionsAdapter.setOnItemSelected {
                    (selected) ->
                selection = selected.code
                val items = autoTrackerOptionsAdapter.items
                if (items != null) {
                    for (item in items) {
                        if (item != null) {
                            item.isChecked = selected == item
                        }
                    }
                    // The refresh is posted so that it runs after the current click handling, not
                    // while the RecyclerView is busy dispatching it.
                    binding.itemsList.post { autoTrackerOptionsAdapter.notifyDataSetChanged() }
                }
            }

            binding.itemsList.adapter = autoTrackerOptionsAdapter
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to the activity, so it outlives this fragment and is shared
        // with any other screen that uses it.
        viewModel = ViewModelProvider(requireActivity())[UpdateUserViewModel::class.java]
        // When processing ends, the screen navigates up and shows a confirmation; while it runs, a
        // progress indicator is shown.
        viewModel?.isProcessingUserRequest()?.observe(viewLifecycleOwner) {
            if (it) {
                showProgressProcessing()
            } else {
                dismissProgress()
                Navigation.findNavController(binding.itemsList).navigateUp()
                showAutoDismissibleConfirmation()
            }
        }

        viewModel?.remoteAPIError?.observe(viewLifecycleOwner) {
            dismissProgress()
            context?.let { context ->
                alertDialog = UIHelper.showDialog(
                    context,
                    it.title,
                    it.message,
                    getString(R.string.ok),
                ) { _, _ -> }
            }
        }

        // The returned option is saved under the key for the style this screen was opened with,
        // for example "AUTO_TRACKER_OPTION" when the argument is TRACKER_STYLE_AUTO.
        viewModel?.autoTrackerOption?.observe(viewLifecycleOwner) {
            if (UpdateUserViewModel.TRACKER_STYLE_AUTO == arguments()
                    ?.getString(UpdateUserViewModel.TRACKER_STYLE)
            ) {
                UserPreferences.getInstance(requireContext())
                    .saveSecureValue("AUTO_TRACKER_OPTION", it)
            } else {
                UserPreferences.getInstance(requireContext())
                    .saveSecureValue("MANUAL_TRACKER_OPTION", it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.action_save) {

            // If nothing was tapped, there is nothing to send, so save simply closes the screen.
            if (selection == null) {
                Navigation.findNavController(binding.itemsList).navigateUp()
                return true
            }

            selection?.apply {
                closeKeyboard(binding.itemsList)
                // Only one key is sent: auto_tracker_option or manual_tracker_option, with the
                // selected code as its value.
                val params = HashMap<String, Any>()
                if (UpdateUserViewModel.TRACKER_STYLE_AUTO == arguments()
                        ?.getString(UpdateUserViewModel.TRACKER_STYLE)
                ) {
                    CloudEventManager.getInstance().track("Auto_Track_Style_Clicked_Save", "style", this)
                    params["auto_tracker_option"] = this
                } else {
                    CloudEventManager.getInstance().track("Manual_Track_Style_Clicked_Save", "style", this)
                    params["manual_tracker_option"] = this
                }

                // The result arrives asynchronously through the observers set up in onViewCreated.
                viewModel?.updateUser(params)
            }

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Save is the only toolbar action this screen shows.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_save).isVisible = true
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
     * The toolbar title follows the same auto or manual argument used throughout this screen.
     */
    override fun onResume() {
        changeTitle(if (UpdateUserViewModel.TRACKER_STYLE_AUTO == arguments()
                ?.getString(UpdateUserViewModel.TRACKER_STYLE)
        ) R.string.auto_tracker_style else R.string.manual_tracker_style)
        super.onResume()
    }
}
