/*
 * Lets the user name a favorite place, pick its address on a search screen, choose an icon and
 * save it to the server. onPause writes the typed name and icon name into the fragment's
 * arguments, and onResume reads them back together with any place chosen on the search screen,
 * which arrives through the activity-scoped SearchViewModel. The save menu action runs
 * uploadPlace. It checks the name and address, can overwrite coordinates and address from
 * lastMerchantSearchSelectedEvent and reverse geocoding, and then uploads. On success it prepends
 * the result to the cached user's places, goes back and posts NewPlaceCreatedEvent.
 */
package com.galsatix.ui.fragments

import android.content.Context
import android.location.Geocoder
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.events.MerchantSearchSelectedEvent
import com.galsatix.events.NewPlaceCreatedEvent
import com.galsatix.events.PlaceIconSelectedEvent
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.RemoteApi
import com.galsatix.models.InstanceData
import com.galsatix.models.Place
import com.galsatix.utils.UIHelper
import com.galsatix.viewmodel.SearchViewModel
import com.squareup.otto.Subscribe

import io.reactivex.functions.Consumer

class FavoritePlaceAddFragment : GalsatixFragment() {
    /**
     * The place being built. It is only replaced when the search screen hands back a selection,
     * and icon and name changes are stored on it.
     */
    private var place: Place? = null

    @BindView(R.id.search_button)
    @JvmField
    var searchButton: Button? = null

    @BindView(R.id.icon)
    @JvmField
    var icon: ImageView? = null

    @BindView(R.id.container)
    @JvmField
    var container: View? = null

    @BindView(R.id.icon_chooser)
    @JvmField
    var iconChooser: View? = null

    @BindView(R.id.favorite_place_name_edit)
    @JvmField
    var name: EditText? = null

    @BindView(R.id.place_name_title)
    @JvmField
    var placeNameTitle: TextView? = null

    var filterText: String? = null
    /**
     * When non-null, its coordinates and address overwrite the place's in uploadPlace before
     * geocoding.
     */
    private var lastMerchantSearchSelectedEvent: MerchantSearchSelectedEvent? = null

    /**
     * ICON_NAME and PRE_FILLED_ADDRESS are keys in the fragment's argument bundle, which carries
     * the draft across pause and resume.
     */
    companion object {
        private const val ICON_NAME = "ICON_NAME"
        const val PRE_FILLED_ADDRESS = "PRE_FILLED_ADDRESS"
        private const val REQUEST_CODE_AUTOCOMPLETE = 899
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_favorite_place_add, container, false)
        // Fills the @BindView fields, which stay null until this runs. That is why every view
        // field is nullable.
        ButterKnife.bind(this, view)

        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)

        return view
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Only the save action is shown on this screen
        menu.findItem(R.id.action_save).isVisible = true
        menu.findItem(R.id.action_delete).isVisible = false
        menu.findItem(R.id.action_merge).isVisible = false
        menu.findItem(R.id.action_unmerge).isVisible = false
        menu.findItem(R.id.action_help).isVisible = false
        menu.findItem(R.id.action_select).isVisible = false
        menu.findItem(R.id.action_classify_as).isVisible = false
        menu.findItem(R.id.action_select_all).isVisible = false
        menu.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_sort_alphabetically).isVisible = false
        menu.findItem(R.id.action_sort_most_recent).isVisible = false
    }

    /**
     * Saves the draft while the user visits the search screen, so onResume can restore it. The
     * icon name is stored only when both place and its iconName are set.
     */
    override fun onPause() {
        super.onPause()
        val args = arguments()

        args.putString(PRE_FILLED_ADDRESS, name?.text!!.toString())

        if (place != null) {
            if (place?.iconName != null) args.putString(ICON_NAME, place?.iconName!!)
        }
    }

    override fun onResume() {
        super.onResume()
        val args = arguments()

        // The typed name wins over the selected place's name. For example, the user types "Home"
        // and then picks "Cafe X": onPause saved "Home", onResume first sets "Cafe X", and the
        // non-empty saved "Home" replaces it.
        var existingPlaceName = ""
        var safeActivity = requireActivity()

        val searchViewModel = ViewModelProviders.of(safeActivity).get(SearchViewModel::class.java)

        if (searchViewModel != null) {
            existingPlaceName = if(searchViewModel.selectedPlace?.name == null) "" else searchViewModel.selectedPlace?.name!!.toString()
            if (searchViewModel.selectedPlace != null) place = searchViewModel.selectedPlace
            // The view model outlives this fragment, so the selection is cleared here. Otherwise a
            // later resume would apply it again.
            searchViewModel.selectedPlace = null
        }

        if (args.containsKey(PRE_FILLED_ADDRESS)) {
            val text = args.getString(PRE_FILLED_ADDRESS)

            if (text != null && text.isNotEmpty()) existingPlaceName = text
        }

        name?.setText(existingPlaceName)

        // The button label doubles as the chosen address. uploadPlace treats an empty label, or
        // the default prompt, as no address chosen.
        if (place != null) {
            if (place?.street != null)
                searchButton?.text = place?.street
        }

        // Reapplies the saved icon through the bus handler. The handler updates the image even
        // when place is null, but stores the name only on an existing place.
        val iconName = args.getString(ICON_NAME)
        if (iconName != null) {
            onPlaceIconSelected(PlaceIconSelectedEvent(iconName))
        }

    }

    /**
     * Any exception is printed and reported through trackCatch instead of being thrown, so closing
     * the keyboard cannot stop a save or the view teardown.
     */
    private fun hideKeyboard(){
        try {
            val im = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im!!.hideSoftInputFromWindow(name!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }

    }

    /**
     * The search destination is told to hide its favorite and recent lists. The chosen place comes
     * back through SearchViewModel in onResume.
     */
    @OnClick(R.id.search_button)
    fun onSearchButtonClicked() {
        val args = Bundle()
        args.putBoolean("SHOW_FAVORITE_PLACES", false)
        args.putBoolean("SHOW_RECENT_SEARCHES", false)
        val navigationController = Navigation.findNavController(container!!)
        navigationController.navigate(R.id.nav_search_place, args)

    }

    override fun onDestroyView() {
        // This runs before super.onDestroyView because it needs the name field's window token.
        hideKeyboard()

        super.onDestroyView()
    }

    /**
     * Otto bus handler, also called directly from onResume. Icon keys missing from
     * UIHelper.favoritePlacesIcons are ignored, leaving the image and place unchanged.
     */
    @Subscribe
    fun onPlaceIconSelected(event: PlaceIconSelectedEvent) {
         if(UIHelper.favoritePlacesIcons.containsKey(event.icon))
         {
             icon!!.setImageResource(UIHelper.favoritePlacesIcons[event.icon]!!)
             place?.iconName = event.icon
         }

    }

    /**
     * Checks run in order and the first failure sets an error and returns: an upload already in
     * progress, an empty name, no address chosen, then unset coordinates. Only after all of them
     * pass does the upload start.
     */
    private fun uploadPlace() {
        if (isProgressShowing)
            return

        if (TextUtils.isEmpty(name!!.text.toString())) {
            name!!.setError(getString(R.string.enter_name_of_place))
            return
        }

        var text = searchButton!!.text.toString();

        // An address counts only when a place exists and the label is neither empty nor the
        // default prompt.
        if (place == null || TextUtils.isEmpty(text) || text == getString(R.string.search_address_or_place)) {
            searchButton!!.error = getString(R.string.select_place_address)
            return
        }
        place!!.name = name!!.text.toString()
        if(lastMerchantSearchSelectedEvent != null) {
            if (lastMerchantSearchSelectedEvent!!.place != null) {
                if (lastMerchantSearchSelectedEvent!!.place.latLng != null) {

                    place!!.latitude =
                            lastMerchantSearchSelectedEvent!!.place.latLng!!.latitude
                    place!!.longitude =
                            lastMerchantSearchSelectedEvent!!.place.latLng!!.longitude
                }

            }
        }

        // A 0.0 in either coordinate is treated as unset. For example, latitude 0.0 with longitude
        // 12.5 is rejected.
        if(place?.latitude == 0.0 || place?.longitude == 0.0) {
            name!!.error = "Please select a location in the list below..."
            return
        }

        if(lastMerchantSearchSelectedEvent != null) {
            try {
                place!!.street = lastMerchantSearchSelectedEvent!!.place.address.toString()
                // Removes the literal text "null" that can appear when address parts are missing.
                if (place!!.street != null && place!!.street!!.contains("null")){
                    place!!.street = place!!.street!!.replace("null", "")
                }

                val gcd = Geocoder(activity)
                // getFromLocation is a blocking call asking for at most one result. Any exception
                // is caught below, and the place then keeps the street taken from the event.
                val addresses = gcd.getFromLocation(place!!.latitude, place!!.longitude, 1)


                if (addresses.isNotEmpty()) {
                    val address = addresses[0].getAddressLine(0)
                    val city = addresses[0].locality
                    val country = addresses[0].countryName

                    var justAddress = address

                    if(address.contains("null")){
                        justAddress = address.replace("null", "")
                    }

                    // Keep only the first part of the address line (the street)
                    if(justAddress.contains(",")){
                        // Keeps the text before the first comma. For example, "12 Main St,
                        // Springfield, USA" becomes "12 Main St".
                        justAddress = justAddress.split(",")[0]
                    }

                    place!!.street = justAddress

                    // Only non-empty geocoder fields overwrite the place. Missing ones keep their
                    // earlier values.
                    if (!TextUtils.isEmpty(city))
                        place!!.city = city
                    if (!TextUtils.isEmpty(country))
                        place!!.country = country
                    if (!TextUtils.isEmpty(addresses[0].adminArea))
                        place!!.state = addresses[0].adminArea
                    if (!TextUtils.isEmpty(addresses[0].subAdminArea))
                        place!!.substate = addresses[0].subAdminArea
                    if (!TextUtils.isEmpty(addresses[0].subLocality))
                        place!!.sublocality = addresses[0].subLocality
                    if (!TextUtils.isEmpty(addresses[0].postalCode))
                        place!!.postalCode = addresses[0].postalCode

                }

            } catch (e: Exception){
                e.printStackTrace()
            }
        }

        showProgressSaving()
        RemoteApi.getInstance().uploadPlace(place, Consumer { response ->
            if (handleResponseAndAutoDismissConfirmation(response))
                return@Consumer
            CloudEventManager.getInstance().track("Added Favorite Place")
            val user = InstanceData.getUser()
            if (user?.places != null)
                // Inserted at index 0, so the new place comes first in the cached list.
                user.places.add(0, response.body())
            // Leaves the screen before posting NewPlaceCreatedEvent, so listeners on the previous
            // screen can refresh.
            this@FavoritePlaceAddFragment.activity?.onBackPressed()
            GalsatixApplication.getMainBus().post(NewPlaceCreatedEvent())
        }, this)


    }


    /**
     * Save hides the keyboard first and then calls uploadPlace. It returns true even when
     * validation stops the upload.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_save) {
            hideKeyboard()
            uploadPlace()

            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
