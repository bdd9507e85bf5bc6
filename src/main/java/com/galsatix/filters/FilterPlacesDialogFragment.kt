/*
 * A bottom sheet that lets the user choose a start place and an end place for a filter, then apply
 * or reset them. Both places are cached in an activity-scoped FilterByPlacesViewModel, so choices
 * survive closing and reopening the sheet. Each place button opens a BottomSearchFragment, and the
 * chosen place comes back through the start or end observer on SelectPlaceViewModel. Choosing a
 * place only updates the cache and the view. Apply publishes the cached pair through places, while
 * reset publishes a null pair and clears the cache.
 */
package com.galsatix.filters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.galsatix.R
import com.galsatix.databinding.DialogFilterPlacesBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.Place
import com.galsatix.places.SelectPlaceViewModel
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.fragments.BottomSearchFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FilterPlacesDialogFragment : BottomSheetDialogFragment() {
    private var filterByPlacesViewModel: FilterByPlacesViewModel? = null
    private var selectPlaceViewModel: SelectPlaceViewModel? = null
    private var selector: BottomSearchFragment? = null

    private var _binding: DialogFilterPlacesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because any access outside that window
     * throws through the non-null assertion.
     */
    private val binding: DialogFilterPlacesBinding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own layoutInflater and no parent, and the view is attached
        // by the dialog.
        _binding = DialogFilterPlacesBinding.inflate(layoutInflater)

        binding.close.setOnClickListener { this@FilterPlacesDialogFragment.dismiss() }
        val displayMetrics = resources.displayMetrics
        val height = displayMetrics.heightPixels
        // Expand the sheet to two thirds of the screen height once shown
        dialog?.setOnShowListener {
            val layout = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // The sheet height is two thirds of the screen: for example, a 2400 px screen gives
            // (2400 * 0.66).toInt() = 1584 px.
            layout?.layoutParams?.height = (height * 0.66).toInt()
            // The assertion throws if the dialog has no design_bottom_sheet container.
            val behavior = BottomSheetBehavior.from(layout!!)
            // Peek height equals the full sheet height, so the collapsed and expanded states show
            // the same size.
            behavior.peekHeight = layout.layoutParams.height
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isDraggable = true
        }
        return binding.root
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parent = view.parent as View
        // Makes the container behind the layout transparent, so only the layout's own background
        // is drawn.
        parent.setBackgroundColor(ContextCompat.getColor(view.context, R.color.transparent))

        // Scoped to the activity rather than this fragment, so the opener and later openings share
        // the same cache.
        filterByPlacesViewModel =
            ViewModelProvider(requireActivity()).get(FilterByPlacesViewModel::class.java)

        //Get cached values if they exist
        if(filterByPlacesViewModel?.startPlace != null) {
            // Restoring through setStartPlace also shows the fields, re-enables reset and writes
            // the same value back to the cache.
            setStartPlace(filterByPlacesViewModel!!.startPlace!!)
        }
        if(filterByPlacesViewModel?.endPlace != null) {
            setEndPlace(filterByPlacesViewModel!!.endPlace!!)
        }

        binding.resetButton.setOnClickListener{
            // The null pair is published before the cache is cleared, and the next opening then
            // shows no places.
            filterByPlacesViewModel?.places?.value = Pair(null, null)
            filterByPlacesViewModel?.startPlace = null
            filterByPlacesViewModel?.endPlace = null
            dismiss()
        }

        binding.applyButton.setOnClickListener{
            // Publishes whatever is cached, so a side that was never chosen goes out as null.
            filterByPlacesViewModel?.places?.value = Pair(filterByPlacesViewModel?.startPlace, filterByPlacesViewModel?.endPlace)
            dismiss()
        }

        binding.startPlace.setOnClickListener{
            val args = Bundle()
            val galsatixActivity =
                activity as GalsatixActivity?
            if (galsatixActivity != null) {
                // Base coordinates are added only when a last known location exists; otherwise the
                // search opens without them.
                val location = galsatixActivity.lastKnownLocation
                if (location != null) {
                    args.putString("BASE_LATITUDE", location.latitude.toString())
                    args.putString("BASE_LONGITUDE", location.longitude.toString())
                }
            }

            args.putInt("TITLE_STRING_ID", R.string.start_place)
            // The end handler differs only in this type, 1 instead of 0, and in its title.
            args.putInt("PLACE_TYPE", 0)

            // A new selector replaces the previous one on each click, and both handlers show it
            // under the same tag.
            selector = BottomSearchFragment().apply { arguments = args }
            activity?.let { fragmentActivity ->
                selector?.show(fragmentActivity.supportFragmentManager, "SearchFragment")
            }
        }

        binding.endPlace.setOnClickListener{
            val args = Bundle()
            val galsatixActivity =
                activity as GalsatixActivity?
            if (galsatixActivity != null) {
                val location = galsatixActivity.lastKnownLocation
                if (location != null) {
                    args.putString("BASE_LATITUDE", location.latitude.toString())
                    args.putString("BASE_LONGITUDE", location.longitude.toString())
                }
            }

            args.putInt("TITLE_STRING_ID", R.string.end_place)
            args.putInt("PLACE_TYPE", 1)

            selector = BottomSearchFragment().apply { arguments = args }
            activity?.let { fragmentActivity ->
                selector?.show(fragmentActivity.supportFragmentManager, "SearchFragment")
            }
        }
        setHasOptionsMenu(true)

        selectPlaceViewModel = ViewModelProvider(requireActivity()).get(SelectPlaceViewModel::class.java)
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed, and
        // null results are ignored.
        selectPlaceViewModel?.startPlace?.observe(viewLifecycleOwner) { place -> place?.let { setStartPlace(it) } }
        selectPlaceViewModel?.endPlace?.observe(viewLifecycleOwner){ place -> place?.let { setEndPlace(it) } }
    }

    /**
     * Unlike setStartPlace, this formats the address with the default getAddress argument; once
     * any place is set, reset is enabled.
     */
    private fun setEndPlace(place: Place) {
        binding.endPlaceName.visibility = View.VISIBLE
        binding.endPlaceAddress.visibility = View.VISIBLE

        binding.endPlaceName.text = place.name
        binding.endPlaceAddress.text = place.getAddress()

        filterByPlacesViewModel?.endPlace = place
        binding.resetButton.isEnabled = true
    }

    private fun setStartPlace(place: Place) {
        binding.startPlaceName.visibility = View.VISIBLE
        binding.startPlaceAddress.visibility = View.VISIBLE

        binding.startPlaceName.text = place.name
        binding.startPlaceAddress.text = place.getAddress(true)

        filterByPlacesViewModel?.startPlace = place
        binding.resetButton.isEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive.
        _binding = null
    }

    /**
     * Creates and attaches an empty Bundle on first use, so callers always get a non-null
     * arguments object to fill.
     */
    fun arguments(): Bundle {
        var arguments = this.arguments
        if (arguments == null) {
            arguments = Bundle()
            this.arguments = arguments
        }

        return arguments
    }

    /**
     * Returns quietly on a null view or a detached fragment; any exception is reported through
     * trackCatch rather than thrown.
     */
    fun closeKeyboard(view: View?) {
        try {
            if (view == null) {
                return
            }
            val activity = activity
            if (activity != null) {
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e: Exception) {
            CloudEventManager.getInstance().trackCatch(e)
        }
    }
}
