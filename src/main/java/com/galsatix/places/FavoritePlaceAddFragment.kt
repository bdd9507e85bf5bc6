/*
 * A screen for creating a favorite place: the user types a name, picks an icon and chooses an
 * address on a separate search screen, then saves with the menu's save action. Name and icon
 * survive the trip to the search screen because onPause writes them into the bundle returned by
 * arguments() and onResume reads them back. The chosen address arrives through the activity-scoped
 * SelectPlaceViewModel, and onResume copies it into the place field. Saving validates the input,
 * fills in address fields from reverse geocoding, uploads through RemoteApi, adds the result to
 * the cached user, closes the screen and posts NewPlaceCreatedEvent.
 */
package com.galsatix.places

import android.app.Activity
import android.content.Context
import android.location.Address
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
import com.galsatix.models.User
import com.galsatix.ui.fragments.GalsatixFragment
import com.galsatix.utils.UIHelper
import com.squareup.otto.Subscribe

import io.reactivex.functions.Consumer

import retrofit2.Response

class FavoritePlaceAddFragment : GalsatixFragment() {
    /**
     * Holds the address chosen on the search screen and is the object edited and uploaded on save;
     * it stays null until onResume finds a selection in the view model.
     */
    private var place: Place? = null
    /**
     * When set, its coordinates override those of place during save, and reverse geocoding runs
     * only while it is non-null.
     */
    private var lastMerchantSearchSelectedEvent: MerchantSearchSelectedEvent? = null
    var filterText: String? = null
    @JvmField
    @BindView(R.id.container)
    var container: View? = null
    @JvmField
    @BindView(R.id.favorite_place_name_edit)
    var name: EditText? = null
    @JvmField
    @BindView(R.id.search_button)
    var searchButton: Button? = null
    @JvmField
    @BindView(R.id.icon_chooser)
    var iconChooser: View? = null
    @JvmField
    @BindView(R.id.icon)
    var icon: ImageView? = null
    @JvmField
    @BindView(R.id.place_name_title)
    var placeNameTitle: TextView? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_favorite_place_add, container, false)
        ButterKnife.bind(this, view)
        setHasOptionsMenu(true)
        // The dialog callback looks up UIHelper.lastSelectedIconName in the icon map and ignores
        // names that have no drawable.
        iconChooser!!.isClickable = true
        iconChooser!!.setOnClickListener { view ->
            UIHelper.showIconChooserDialog(activity as Context?) { di ->
                val iconMapEntry: Int? = UIHelper.favoritePlacesIcons
                        .get(UIHelper.lastSelectedIconName)
                if (iconMapEntry != null) {
                    // Only the bundle and the image change here; place.iconName is set later, when
                    // onResume replays this name through onPlaceIconSelected.
                    arguments().putString(ICON_NAME, UIHelper.lastSelectedIconName)
                    if (icon != null) {
                        icon?.setImageResource(iconMapEntry)
                    }
                    // Resets the shared selection so it is consumed once.
                    UIHelper.lastSelectedIconName = ""
                }
            }
        }
        return view
    }

    /**
     * Only save is shown on this screen; every id below must exist in the menu, because each
     * findItem result is dereferenced.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_save).setVisible(true)
        menu.findItem(R.id.action_delete).setVisible(false)
        menu.findItem(R.id.action_merge).setVisible(false)
        menu.findItem(R.id.action_unmerge).setVisible(false)
        menu.findItem(R.id.action_help).setVisible(false)
        menu.findItem(R.id.action_select).setVisible(false)
        menu.findItem(R.id.action_classify_as).setVisible(false)
        menu.findItem(R.id.action_select_all).setVisible(false)
        menu.findItem(R.id.action_filter).setVisible(false)
        menu.findItem(R.id.action_sort_alphabetically).setVisible(false)
        menu.findItem(R.id.action_sort_most_recent).setVisible(false)
    }

    override fun onPause() {
        super.onPause()
        val bundle: Bundle = arguments()
        // Stores the typed name even when empty; onResume treats an empty value as absent.
        bundle.putString(PRE_FILLED_ADDRESS, name!!.text!!.toString())
        // Saves the icon only when place already carries one, so an icon picked from the dialog
        // stays in the bundle as written there.
        if (place != null && place?.iconName != null) bundle.putString(ICON_NAME, place?.iconName)
    }

    override fun onResume() {
        super.onResume()
        val bundle: Bundle = arguments()
        val model: SelectPlaceViewModel = ViewModelProviders.of(requireActivity()).get(SelectPlaceViewModel::class.java)
        var placeTitle = ""
        if (model != null) {
            // The view model selection is read first and then cleared, so a later resume does not
            // apply the same selection again, while place keeps it.
            val selectedPlaceFromViewModel: Place? = model.selectedPlace
            placeTitle = selectedPlaceFromViewModel?.name ?: ""
            if (selectedPlaceFromViewModel != null) place = selectedPlaceFromViewModel
            model.selectedPlace = null
        }
        // A non-empty typed name wins over the selected place's name: with "Home" saved in onPause
        // and "Cafe X" selected, the field shows "Home".
        if (bundle.containsKey(PRE_FILLED_ADDRESS)) {
            val addressString: String? = bundle.getString(PRE_FILLED_ADDRESS)
            if (addressString != null && addressString.length > 0) placeTitle = addressString
        }
        if (name != null) name?.setText(placeTitle)
        // Joins the non-null street, city and state with ", "; for street "1 Main St", no city and
        // state "CA" the button reads "1 Main St, CA". An empty result leaves the button text
        // unchanged.
        var addressButtonTitle = ""
        if (place != null && place!!.street != null) addressButtonTitle = place!!.street!!
        if (place != null && place!!.city != null) {
            if (addressButtonTitle.length > 0) addressButtonTitle += ", "
            addressButtonTitle += place!!.city
        }
        if (place != null && place!!.state != null) {
            if (addressButtonTitle.length > 0) addressButtonTitle += ", "
            addressButtonTitle += place!!.state
        }
        if (addressButtonTitle.length > 0 && searchButton != null) searchButton?.setText(addressButtonTitle)
        val prefileIconName: String? = bundle.getString(ICON_NAME)
        if (prefileIconName == null) return
        // Replays the stored icon so both the image and place.iconName are updated.
        onPlaceIconSelected(PlaceIconSelectedEvent(prefileIconName))
    }

    private fun hideKeyboard() {
        try {
            // Any failure, including a null name view, is printed and reported to
            // CloudEventManager instead of being thrown.
            val inputManager: InputMethodManager = requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(name!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }
    }

    @OnClick(R.id.search_button)
    fun onSearchButtonClicked() {
        val bundle = Bundle()
        // Asks the search destination to show only search results; when this screen resumes, it
        // picks up whatever place is left in SelectPlaceViewModel.
        bundle.putBoolean("SHOW_FAVORITE_PLACES", false)
        bundle.putBoolean("SHOW_RECENT", false)
        bundle.putBoolean("SHOW_SEARCH_RESULTS", true)
        Navigation.findNavController(container!!).navigate(R.id.nav_search_place, bundle)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while the name field is still attached to its window.
        hideKeyboard()
        super.onDestroyView()
    }

    /**
     * Handles bus events and is also called directly from onResume; an unknown icon name changes
     * nothing.
     */
    @Subscribe
    fun onPlaceIconSelected(event: PlaceIconSelectedEvent) {
        val iconR: Int? = UIHelper.favoritePlacesIcons.get(event.icon)
        if (iconR != null) {
            if (icon != null) {
                icon?.setImageResource(iconR)
            }
            if (place != null) {
                place!!.iconName = event.icon
            }
        }
    }

    private fun uploadPlace() {
        // Returns while a save is in progress, so repeated taps do not upload twice.
        if (isProgressShowing()) return
        if (TextUtils.isEmpty(name!!.text.toString())) {
            name!!.error = getString(R.string.enter_name_of_place)
            return
        }

        val selectedAddress: String = searchButton!!.text.toString()
        // The button text must differ from the search prompt string, which shows that an address
        // was actually chosen.
        if (place != null && !TextUtils.isEmpty(selectedAddress) && selectedAddress != getString(R.string.search_address_or_place)) {
            place!!.name = name!!.text.toString()
            if (lastMerchantSearchSelectedEvent != null) {
                if (lastMerchantSearchSelectedEvent!!.place != null && lastMerchantSearchSelectedEvent!!.place!!.latLng != null) {
                    place!!.latitude = lastMerchantSearchSelectedEvent!!.place!!.latLng!!.latitude
                    place!!.longitude = lastMerchantSearchSelectedEvent!!.place!!.latLng!!.longitude
                }
            }
            // Both coordinates must differ from 0.0; latitude 0.0 with longitude 12.5 takes the
            // else branch and shows an error on the name field.
            if (place!!.latitude != 0.0 && place!!.longitude != 0.0) {
                // Any exception in the geocoding block is printed, and the upload still goes ahead
                // with the fields set so far.
                try {
                    if (lastMerchantSearchSelectedEvent != null) {
                        place!!.street = lastMerchantSearchSelectedEvent!!.place!!.address.toString()
                        // Removes the literal text "null", so "null 5th Ave" becomes " 5th Ave";
                        // the street is then replaced by the geocoded line, which is null when
                        // there is no context.
                        if (place!!.street != null && place!!.street!!.contains("null")) {
                            place!!.street = place!!.street!!.replace("null", "")
                        }
                        // Fill in the address details by reverse geocoding the coordinates
                        val context: Context? = context
                        val geocoder: Geocoder? = if (context != null) Geocoder(context) else null
                        // Asks for at most one result; an empty list makes addresses[0] throw, and
                        // the catch absorbs it.
                        val addresses: List<Address>? = geocoder?.getFromLocation(place!!.latitude, place!!.longitude, 1)
                        var addressLine: String? = null
                        var cityName: String? = null
                        var countryName: String? = null
                        if (addresses != null) {
                            addressLine = addresses[0].getAddressLine(0)
                            cityName = addresses[0].getLocality()
                            countryName = addresses[0].countryName
                        }
                        if (addressLine != null && addressLine.contains("null")) {
                            addressLine = addressLine.replace("null", "")
                        }
                        if (addressLine != null && addressLine.contains(",")) {
                            // Keeps only the text before the first comma: "12 High St,
                            // Springfield, USA" becomes "12 High St".
                            val addressArray: Array<String> = addressLine.split(",").toTypedArray()
                            addressLine = addressArray[0]
                        }
                        place!!.street = addressLine
                        // Each optional field is overwritten only by a non-empty geocoded value,
                        // so values set earlier otherwise stay.
                        if (!TextUtils.isEmpty(cityName)) {
                            place!!.city = cityName
                        }
                        if (!TextUtils.isEmpty(countryName)) {
                            place!!.country = countryName
                        }
                        if (!TextUtils.isEmpty(addresses?.get(0)?.adminArea)) {
                            place!!.state = addresses?.get(0)?.adminArea
                        }
                        if (!TextUtils.isEmpty(addresses?.get(0)?.subAdminArea)) {
                            place!!.substate = addresses?.get(0)?.subAdminArea
                        }
                        if (!TextUtils.isEmpty(addresses?.get(0)?.subLocality)) {
                            place!!.sublocality = addresses?.get(0)?.subLocality
                        }
                        if (!TextUtils.isEmpty(addresses?.get(0)?.postalCode)) {
                            place!!.postalCode = addresses?.get(0)?.postalCode
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                showProgressSaving()
                // Passes this fragment along with the callback; the callback stops early when
                // handleResponseAndAutoDismissConfirmation returns true.
                RemoteApi.getInstance().uploadPlace(place, Consumer { resp: Response<Place> ->
                    if (handleResponseAndAutoDismissConfirmation(resp)) return@Consumer
                    CloudEventManager.getInstance().track("Added Favorite Place")
                    val user: User? = InstanceData.getUser()
                    if (user != null && user.places != null) {
                        // Inserts the saved place at the front of the cached user's list.
                        user.places.add(0, resp.body())
                    }

                    // Close the current place screen
                    val activity: Activity? = activity
                    // Closes this screen first and then announces the new place on the main bus.
                    activity?.onBackPressed()
                    GalsatixApplication.getMainBus().post(NewPlaceCreatedEvent())
                }, this)
            } else {
                name!!.error = "Please select a location in the list below..."
            }
        } else {
            searchButton!!.error = getString(R.string.select_place_address)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Hides the keyboard before saving; other items are handled by the superclass.
        return if (item.itemId == R.id.action_save) {
            hideKeyboard()
            uploadPlace()
            true
        } else super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Bundle keys shared by onPause, onResume and the icon dialog; PRE_FILLED_ADDRESS is not
         * private, so code outside this class can pre-fill the name field.
         */
        private const val ICON_NAME = "ICON_NAME"
        private const val REQUEST_CODE_AUTOCOMPLETE = 899
        const val PRE_FILLED_ADDRESS = "PRE_FILLED_ADDRESS"
    }
}
