/*
 * Shows one saved place for editing. The place arrives as JSON in the fragment arguments, its
 * name, address and icon fill the form, and a map fragment hosted by the activity shows it as a
 * fixed pin. The Save and Delete menu items send the change to RemoteApi, patch the cached user's
 * place list from the response, and then go back. Icon changes come through the main event bus, or
 * after a pause from the icon name kept in the arguments, and both paths end in
 * onPlaceIconSelected. The bus registration and the map fragment set up in onCreateView are torn
 * down in onDestroyView.
 */
package com.galsatix.places;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.PlaceIconSelectedEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.models.FavoriteTrip;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Place;
import com.galsatix.models.User;
import com.galsatix.ui.fragments.GalsatixFragment;
import com.galsatix.utils.UIHelper;
import com.galsatix.utils.retrofit.RequestManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

public class FavoritePlaceEditFragment extends GalsatixFragment implements OnMapReadyCallback {
    /**
     * Argument key whose value is a Place serialized to JSON with RequestManager's Gson.
     */
    public static final String FAVORITE_PLACE = "FAVORITE_PLACE";
    /**
     * Argument key under which the chosen icon name survives a pause so onResume can reapply it.
     */
    private static final String ICON_NAME = "ICON_NAME";
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.icon_chooser)
    View iconChooser;
    private GoogleMap map;
    /**
     * Null when the fragment was created without arguments; onCreateView then returns before
     * filling any field.
     */
    private Place place;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite_place_edit, container, false);
        ButterKnife.bind(this, rootView);
        // Registration lets onPlaceIconSelected receive PlaceIconSelectedEvent; onDestroyView
        // undoes it.
        GalsatixApplication.getMainBus().register(this);
        ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        reinitialize();
        Bundle args = getArguments();
        if (args != null) {
            String placeJSON = args.getString(FAVORITE_PLACE);
            // Gson returns null for a null string, so a missing FAVORITE_PLACE key also leaves
            // place null.
            place = RequestManager.getGson().fromJson(placeJSON, Place.class);
        } else {
            place = null;
        }

        setHasOptionsMenu(true);

        address.setClickable(true);
        // The address is not editable here; tapping it only shows an informational dialog.
        address.setOnClickListener(view -> UIHelper.showDialog(getActivity(), R.string.error_title, R.string.add_place_to_add_address, R.string.ok));

        iconChooser.setClickable(true);
        // The dialog callback does nothing; the chosen icon is applied in onPlaceIconSelected when
        // a PlaceIconSelectedEvent arrives.
        iconChooser.setOnClickListener(view -> UIHelper.showIconChooserDialog(getActivity(), (dialog) -> {
        }));

        if (place == null) {
            return rootView;
        }
        name.setText(place.getName());
        // Joins the non-null street, city and state with ", ". For example, street "Main St", city
        // null and state "CA" give "Main St, CA", and street null with city "Austin" gives
        // "Austin".
        String addressText = place.getStreet() != null ? place.getStreet() : "";
        if (place.getCity() != null) {
            if (addressText != null && !addressText.isEmpty()) {
                addressText += ", ";
            }
            addressText = addressText + place.getCity();
        }
        if (place.getState() != null) {
            if (addressText != null && !addressText.isEmpty()) {
                addressText += ", ";
            }
            addressText = addressText + place.getState();
        }
        address.setText(addressText);

        // Only icon names found in favoritePlacesIcons change the image; otherwise the layout's
        // default stays.
        if (UIHelper.favoritePlacesIcons.containsKey(place.getIconName())) {
            icon.setImageResource(UIHelper.favoritePlacesIcons.get(place.getIconName()));
        }
        return rootView;
    }

    /**
     * The map is looked up in the activity's fragment manager, so it must be removed there too.
     * Failures are printed and reported, never thrown.
     */
    private void clearMapFragmentIfNeeded() {
        try {
            MapFragment mapFragment = ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map));

            if (mapFragment != null) {
                getActivity().getFragmentManager().beginTransaction().remove(mapFragment).commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CloudEventManager.getInstance().trackCatch(ex);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Centres the camera on the place at zoom 15, adds a green pin, and disables all gestures
        // so the map acts as a static preview. Any exception, for example from a null place, is
        // caught and reported.
        try {
            map = googleMap;
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(place.getLatitude(), place.getLongitude()))      // Sets the center of the map to the place
                    .zoom(15)                   // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            MarkerOptions place_marker = new MarkerOptions()
                    .position(new LatLng(place.getLatitude(), place.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_green2));
            map.addMarker(place_marker);
            map.getUiSettings().setAllGesturesEnabled(false);
        } catch (Exception ex) {
            ex.printStackTrace();
            CloudEventManager.getInstance().trackCatch(ex);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Of the shared menu items, only Save and Delete are shown on this screen.
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_delete).setVisible(true);
        menu.findItem(R.id.action_merge).setVisible(false);
        menu.findItem(R.id.action_unmerge).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_classify_as).setVisible(false);
        menu.findItem(R.id.action_select_all).setVisible(false);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_sort_alphabetically).setVisible(false);
        menu.findItem(R.id.action_sort_most_recent).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                // The keyboard is hidden before saving or confirming so it does not cover the
                // dialog or the next screen.
                hideKeyboard();
                updatePlace();
                return true;
            case R.id.action_delete:
                hideKeyboard();
                // Only the positive button runs deletePlace; the negative handler does nothing.
                UIHelper.showAreYouSureDialog(getActivity(), (dialog, which) -> deletePlace(), (dialog, which) -> {
                });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Deleting needs a non-empty name field, and it is refused when any favorite trip starts or
     * ends at this place. For example, if the place token equals a trip's end token, a dialog is
     * shown and no request is sent.
     */
    private void deletePlace() {
        if (TextUtils.isEmpty(name.getText().toString())) {
            name.setError(getString(R.string.enter_name_of_place));
        } else {
            final User user = InstanceData.getUser();
            if (user == null) {
                // Without a cached user, the trip check and the list update cannot be done, so the
                // case is reported and nothing is deleted.
                CloudEventManager.getInstance().trackCatch(new Exception("User was null when editing favorite, should never have happened"));
                return;
            }
            if (user.favoriteTrips != null && !user.favoriteTrips.isEmpty()) {
                for (FavoriteTrip favoriteTrip : user.favoriteTrips) {
                    if (favoriteTrip != null
                            && place.getTokenId() != null
                            && (place.getTokenId().equals(favoriteTrip.getStartPlaceToken()) || place.getTokenId().equals(favoriteTrip.getEndPlaceToken()))) {
                        UIHelper.showDialog(getContext(), R.string.error_title, R.string.dialog_message_favorite_place_cannot_be_deleted);
                        return;
                    }
                }
            }
            place.setName(name.getText().toString());
            showProgress(R.string.deleting);
            // If handleResponseAndAutoDismissConfirmation returns true, the callback stops.
            // Otherwise the first entry in user.places with the same token is removed and the
            // screen goes back.
            RemoteApi.getInstance().deletePlace(place.getTokenId(), (response) -> {
                if (handleResponseAndAutoDismissConfirmation(response)) return;
                Timber.d("delete favorite place " + place);
                Timber.d("delete favorite places " + user.places);
                if (user != null && user.places != null && place != null) {
                    for (int i = 0; i < user.places.size(); i++) {
                        Place currentPlace = user.places.get(i);
                        if (place.getTokenId() != null && place.getTokenId().equals(currentPlace.getTokenId())) {
                            user.places.remove(i);
                            break;
                        }
                    }
                }
                Timber.d("delete favorite place " + user.places);
                Activity activity;
                // getActivity() is null when the fragment detached before the response arrived, so
                // going back is skipped then.
                if ((activity = getActivity()) != null) {
                    activity.onBackPressed();
                }
            }, this);
        }
    }

    /**
     * Saving needs a non-empty name, and nothing is sent when showProgressSaving() returns true.
     * On success, place is replaced by the server's body and the first matching entry in
     * user.places is swapped for it at the same index.
     */
    private void updatePlace() {
        if (!TextUtils.isEmpty(name.getText().toString())) {
            place.setName(name.getText().toString());
            if (showProgressSaving()) return;
            RemoteApi.getInstance().updatePlace(place.getTokenId(), place, (response) -> {
                if (handleResponseAndAutoDismissConfirmation(response)) return;
                // From here on, place holds the server's copy, so later edits and the map use the
                // returned values.
                place = response.body();
                Timber.d("update favorite place " + place);
                User user = InstanceData.getUser();
                if (user != null && user.places != null && place != null) {
                    for (int i = 0; i < user.places.size(); i++) {
                        Place currentPlace = user.places.get(i);
                        if (place.getTokenId() != null && place.getTokenId().equals(currentPlace.getTokenId())) {
                            user.places.remove(i);
                            // The else branch keeps the position. With three places and a match at
                            // i=2, the remove leaves size 2, 2 > 2 is false, and add() appends at
                            // index 2. With a match at i=0, the place is inserted back at 0.
                            if (user.places.size() > i) {
                                user.places.add(i, place);
                            } else {
                                user.places.add(place);
                            }
                            break;
                        }
                    }
                }
                Activity activity;
                if ((activity = getActivity()) != null) {
                    activity.onBackPressed();
                }
            }, this);
        } else {
            name.setError(getString(R.string.enter_name_of_place));
        }
    }

    /**
     * The keyboard is closed using the name field's window token; any failure is reported instead
     * of thrown.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(name.getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            CloudEventManager.getInstance().trackCatch(ex);
        }
    }

    @Override
    public void reinitialize() {
        changeTitle("Edit Favorite Place");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a non-null icon name is stored, so a null one leaves any earlier saved value in
        // place.
        if (place != null && place.getIconName() != null) {
            arguments().putString(ICON_NAME, place.getIconName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the saved choice through the same handler as bus events; when nothing was saved,
        // the layout icon stays.
        String icon = arguments().getString(ICON_NAME);
        if (icon == null) {
            return;
        }
        onPlaceIconSelected(new PlaceIconSelectedEvent(icon));
    }

    @Override
    public void onDestroyView() {
        try {
            hideKeyboard();
            clearMapFragmentIfNeeded();
            GalsatixApplication.getMainBus().unregister(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroyView();
    }

    @Subscribe
    public void onPlaceIconSelected(PlaceIconSelectedEvent event) {
        // Unknown icon names are ignored. A known name updates both the image and place's icon
        // name, which is sent with the next save.
        if (UIHelper.favoritePlacesIcons.containsKey(event.icon)) {
            icon.setImageResource(UIHelper.favoritePlacesIcons.get(event.icon));
            place.setIconName(event.icon);
        }
    }

    public Place getPlace() {
        return place;
    }

    public void setPlace(Place place) {
        this.place = place;
    }
}
