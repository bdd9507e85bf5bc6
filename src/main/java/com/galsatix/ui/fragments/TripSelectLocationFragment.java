/*
 * Lets the user pick a trip location, either from a list built from the address given through
 * setAddress, or from place-search results filtered by the text in filter. Typing swaps the main
 * list for the search list, and clearing the text swaps back. Between onCreateView and
 * onDestroyView the fragment listens on the main Otto bus and holds a GoogleApiClient for the
 * Places APIs. Its onConnected callback adds the device's last location and gives the search
 * adapter its client and a 20 km search area. Choosing a search result builds a Place, fills it by
 * reverse geocoding on a background thread, and posts SelectLocationPlacePressedEvent on the main
 * thread.
 */
package com.galsatix.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.CategoryRemovedEvent;
import com.galsatix.events.CategorySelectedEvent;
import com.galsatix.events.FilterUpdatedEvent;
import com.galsatix.events.MerchantSearchSelectedEvent;
import com.galsatix.events.NewPlaceCreatedEvent;
import com.galsatix.events.SelectLocationPlacePressedEvent;
import com.galsatix.events.navigation.FavoritePlaceAddPressedEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.models.Place;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.ui.adapters.TripSearchLocationAdapter;
import com.galsatix.ui.adapters.TripSelectLocationAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.squareup.otto.Subscribe;

import java.util.List;

public class TripSelectLocationFragment extends GalsatixFragment implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    @BindView(R.id.filter)
    EditText filter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.recycler_view_search)
    RecyclerView recyclerViewSearch;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    TripSelectLocationAdapter adapter;
    TripSearchLocationAdapter searchAdapter;
    private ProgressDialog progressDialog;
    private MerchantSearchSelectedEvent lastMerchantSearchSelectedEvent;
    private GoogleApiClient googleApiClient;

    private int field;

    /**
     * A fresh Place is assigned in each onCreateView. onMerchantSearchSelected builds its own
     * local Place objects instead of using this one.
     */
    private Place place;

    /**
     * Read in onCreateView and in refresh, and passed to every new TripSelectLocationAdapter. It
     * therefore has to be set before the view is created or before reinitialize runs, or the lists
     * will not show it.
     */
    private String address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_select_location, container, false);
        ButterKnife.bind(this, view);
        GalsatixApplication.getMainBus().register(this);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // This adapter is replaced a few steps later, when reinitialize calls refresh and builds a
        // new one with the same address.
        adapter = new TripSelectLocationAdapter();
        adapter.setAddress(address);
        recyclerView.setAdapter(adapter);

        recyclerViewSearch.setHasFixedSize(true);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewSearch.setLayoutManager(searchLayoutManager);

        // The search adapter gets the progress bar and the filter's current text now. Its
        // GoogleApiClient and search bounds arrive only later, in onConnected.
        searchAdapter = new TripSearchLocationAdapter(getActivity(), progressBar, filter.getText().toString());
        recyclerViewSearch.setAdapter(searchAdapter);

        place = new Place();

        filter.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(getActivity(), R.drawable.ic_search),
                null, null, null);
        // A key-down Enter only hides the keyboard. Consuming it keeps the EditText from handling
        // the key itself.
        filter.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows the main list. Any other text is applied as the search filter,
                // and the search list replaces the main one.
                if (filter.getText().toString().equals("")) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewSearch.setVisibility(View.GONE);
                } else if (searchAdapter != null) {
                    searchAdapter.applyFilter(filter.getText().toString());
                    recyclerViewSearch.setVisibility(View.VISIBLE);
                    recyclerViewSearch.invalidate();
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        // Sets the action bar title, and through refresh swaps in a new list adapter and makes the
        // main list visible.
        reinitialize();
        setHasOptionsMenu(true);

        // Connecting is asynchronous. Until onConnected runs, the search adapter has no client and
        // no bounds.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .build();
        googleApiClient.connect();

        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // setHasOptionsMenu makes this run for the host's shared menu, and each listed action is
        // hidden so none of them appears on this screen.
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        menu.findItem(R.id.action_merge).setVisible(false);
        menu.findItem(R.id.action_unmerge).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_bunch_classify).setVisible(false);
        menu.findItem(R.id.action_bunch_delete).setVisible(false);
        menu.findItem(R.id.action_classify_as).setVisible(false);
        menu.findItem(R.id.action_select_all).setVisible(false);
        menu.findItem(R.id.action_filter_trips).setVisible(false);
        menu.findItem(R.id.action_filter_transactions).setVisible(false);
    }

    @Subscribe
    public void onFilterUpdated(FilterUpdatedEvent event) {
        adapter.notifyDataSetChanged();
        recyclerView.invalidate();
    }

    @Subscribe
    public void onCategorySelected(CategorySelectedEvent event) {
        hideKeyboard();
    }

    /**
     * Clearing the filter also triggers afterTextChanged, which already shows the main list. The
     * visibilities are set here directly as well.
     */
    @Subscribe
    public void onNewPlaceCreated(NewPlaceCreatedEvent event) {
        filter.setText("");
        recyclerViewSearch.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onCategoryRemoved(CategoryRemovedEvent event) {

    }

    @Subscribe
    public void onFavoritePlaceAddPressed(FavoritePlaceAddPressedEvent event) {
        hideKeyboard();
    }

    private void hideKeyboard() {
        try {
            // Any exception, such as getActivity() returning null after the fragment detaches, is
            // printed and reported through CloudEventManager instead of crashing.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(filter.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    @Override
    public void reinitialize() {
        // Without an attached activity neither the action bar nor the adapter can be set up, so
        // nothing is done.
        if (getActivity() == null) {
            return;
        }
        changeTitle();
        refresh();
    }

    private void changeTitle() {
        try {
            ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionbar != null) {
                actionbar.setTitle("Select Location");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is applied again each time the fragment resumes, not only when it is created.
        changeTitle();
    }

    private void refresh() {
        // recyclerView is only bound after onCreateView, so an earlier call does nothing.
        if (recyclerView != null) {
            adapter = new TripSelectLocationAdapter();
            adapter.setAddress(address);
            recyclerView.setAdapter(adapter);
            recyclerViewSearch.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        hideKeyboard();
        // Unregistering here pairs with the registration in onCreateView, so no bus events reach a
        // destroyed view.
        GalsatixApplication.getMainBus().unregister(this);
        // Each new view connects its own client, so this view's client is released here.
        googleApiClient.disconnect();
        super.onDestroyView();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        try {
            Location location = ((GalsatixActivity)getActivity()).getLastKnownLocation();
            // With no known location, the progress bar stays visible and no search area is set.
            if(location != null) {
                adapter.addCurrentLocation(location);

                progressBar.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                recyclerView.invalidate();
            }

            // The client is handed over whether or not a location exists, so searching can work
            // either way.
            searchAdapter.setGoogleApiClient(googleApiClient);

            if(location != null) {
                // The radius is in meters, so 20000 gives a box reaching 20 km from the current
                // position on each side.
                searchAdapter.setBounds(toBounds(new LatLng(location.getLatitude(), location.getLongitude()), 20000));
                searchAdapter.loadNearbyPlaces();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a square around center whose half-side is radius meters. Each corner lies radius·√2
     * away along the diagonals, at bearing 225 for the south-west corner and 45 for the north-east
     * one. For radius 20000 the diagonal offset is about 28284 m, which is 20000 m both north and
     * east (or south and west) of center.
     */
    public LatLngBounds toBounds(LatLng center, double radius) {
        LatLng southwest = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 225);
        LatLng northeast = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 45);
        return new LatLngBounds(southwest, northeast);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Subscribe
    public void onMerchantSearchSelected(MerchantSearchSelectedEvent merchantSearchSelectedEvent) {
        // Every registered fragment receives this event, and only the fragment currently shown by
        // the navigation controller acts on it.
        if (((GalsatixActivity)getActivity()).getNavigationController().getCurrentFragment() == this) {
            // A result without a place object carries only text, so the text becomes the street
            // and the event is posted right away.
            if (merchantSearchSelectedEvent.place == null) {
                Place place = new Place();
                place.setStreet(merchantSearchSelectedEvent.address);
                GalsatixApplication.getMainBus().post(new SelectLocationPlacePressedEvent(place));
                hideKeyboard();
            } else {
                lastMerchantSearchSelectedEvent = merchantSearchSelectedEvent;

                // This local address hides the address field, which stays unchanged here.
                String address = merchantSearchSelectedEvent.place.getAddress().toString();

                // Setting the text fires afterTextChanged, which filters the search list by the
                // chosen address.
                filter.setText(address);
                Place place = new Place();
                // The context is taken on the UI thread, so the background thread does not call
                // getActivity().
                Context context = getActivity();
                // The reverse geocode blocks on the network, so it runs off the UI thread and the
                // result is posted back on the main thread.
                new Thread(() -> {
                try {
                    Geocoder geocoder = new Geocoder(context);
                    // At most one result is requested. An empty list makes get(0) throw, and that,
                    // like a geocoder IOException, falls to the catch block.
                    List<Address> addresses = geocoder.getFromLocation(merchantSearchSelectedEvent.place.getLatLng().latitude,
                            merchantSearchSelectedEvent.place.getLatLng().longitude, 1);
                    String city = null;
                    // The sub-administrative area is preferred as the city, and the locality is
                    // used only when it is null.
                    if (addresses.get(0).getSubAdminArea() != null) {
                        city = addresses.get(0).getSubAdminArea();
                    } else {
                        city = addresses.get(0).getLocality();
                    }
                    String country = addresses.get(0).getCountryName();

                    // Every literal "null" in the text is removed. For example, "null Main St"
                    // becomes " Main St".
                    String street = address.contains("null") ? address.replace("null", "") : address;

                    place.setStreet(street);
                    // Only non-empty values are set, so a missing part of the geocoded address
                    // leaves that field of the Place unset.
                    if (!TextUtils.isEmpty(city)) {
                        place.setCity(city);
                    }
                    if (!TextUtils.isEmpty(country)) {
                        place.setCountry(country);
                    }
                    if (!TextUtils.isEmpty(addresses.get(0).getAdminArea())) {
                        place.setState(addresses.get(0).getAdminArea());
                    }
                    if (!TextUtils.isEmpty(addresses.get(0).getSubAdminArea())) {
                        place.setSubstate(addresses.get(0).getSubAdminArea());
                    }
                    if (!TextUtils.isEmpty(addresses.get(0).getSubLocality())) {
                        place.setSublocality(addresses.get(0).getSubLocality());
                    }
                    if (!TextUtils.isEmpty(addresses.get(0).getPostalCode())) {
                        place.setPostalCode(addresses.get(0).getPostalCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the Place gets only the full search-result address as its street.
                    place.setStreet(merchantSearchSelectedEvent.place.getAddress().toString());
                }

                // Reached after both the geocoded path and the fallback, so subscribers get the
                // Place on the main thread either way.
                new Handler(Looper.getMainLooper()).post(() ->
                GalsatixApplication.getMainBus().post(new SelectLocationPlacePressedEvent(place)));
                }).start();
            }
        }
    }

    public int getField() {
        return field;
    }

    public void setField(int field) {
        this.field = field;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Must be called before the view is created, or before reinitialize runs, to show up in the
     * location list.
     */
    public void setAddress(String address) {
        this.address = address;
    }
}
