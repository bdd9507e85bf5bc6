/*
 * Wraps a Google Places client and a fused location client behind one lazily created instance. It
 * offers place-detail lookup by id, a current-place lookup, and autocomplete predictions limited
 * to a box around the device's current location. Each request asks for ID, NAME, ADDRESS and
 * LAT_LNG, and results or errors go to the caller's listeners. When placesClient is null, or when
 * fine location permission is missing for the latter two, the methods return without calling
 * either listener.
 */
package com.galsatix.manager;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.facebook.FacebookSdk;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

public final class PlacesManager {
    /**
     * Created by getInstance; getPredictions reaches the location client through this field.
     */
    private static PlacesManager instance;
    private PlacesClient placesClient;
    private FusedLocationProviderClient fusedLocationClient;

    private PlacesManager() {
    }

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static PlacesManager getInstance() {
        if (instance == null) {
            synchronized (PlacesManager.class) {
                if (instance == null) {
                    instance = new PlacesManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the four listed fields are requested, so other Place getters on the response return
     * null.
     */
    public void fetchPlace(String placeId, OnSuccessListener<? super FetchPlaceResponse> onSuccessListener, OnFailureListener onFailureListener) {
        if (placesClient != null) {
            List<Place.Field> placeFields = new ArrayList<>();
            placeFields.add(Place.Field.ID);
            placeFields.add(Place.Field.NAME);
            placeFields.add(Place.Field.ADDRESS);
            placeFields.add(Place.Field.LAT_LNG);

            FetchPlaceRequest placeRequest = FetchPlaceRequest.builder(placeId, placeFields).build();
            placesClient.fetchPlace(placeRequest)
                    .addOnSuccessListener(onSuccessListener)
                    .addOnFailureListener(onFailureListener);
        }
    }


    public void loadNearbyPlaces(OnSuccessListener<? super FindCurrentPlaceResponse> onSuccessListener, OnFailureListener onFailureListener) {
        if (placesClient != null) {
            // findCurrentPlace needs fine location permission, so without it the method returns
            // early and neither listener fires.
            if (ActivityCompat.checkSelfPermission(FacebookSdk.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            List<Place.Field> placeFields = new ArrayList<>();
            placeFields.add(Place.Field.ID);
            placeFields.add(Place.Field.NAME);
            placeFields.add(Place.Field.ADDRESS);
            placeFields.add(Place.Field.LAT_LNG);

            // Construct a request object, passing the place fields.
            FindCurrentPlaceRequest request = FindCurrentPlaceRequest.builder(placeFields).build();
            placesClient.findCurrentPlace(request).addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
        }
    }

    /**
     * Builds a square by placing corners sqrt(2)·radius metres away on the southwest (225°) and
     * northeast (45°) diagonals, which puts each side radius metres from the center. Example:
     * radius 20000 gives corners about 28284 m away and a box about 40 km across.
     */
    public static RectangularBounds toBounds(LatLng center, double radius) {
        LatLng southwestCorner = SphericalUtil.computeOffset(center, Math.sqrt(2.0) * radius, 225.0);
        LatLng northeastCorner = SphericalUtil.computeOffset(center, Math.sqrt(2.0) * radius, 45.0);
        return RectangularBounds.newInstance(southwestCorner, northeastCorner);
    }

    /**
     * Runs in two steps: first it gets a high-accuracy current location, then it queries
     * autocomplete inside a box around that fix. A failure in either step reaches
     * onFailureListener.
     */
    public void getPredictions(String query, OnSuccessListener<? super FindAutocompletePredictionsResponse> onSuccessListener, OnFailureListener onFailureListener) {

        if (placesClient != null) {
            if (ActivityCompat.checkSelfPermission(FacebookSdk.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            CurrentLocationRequest mLocationRequest = new CurrentLocationRequest.Builder()
                    .setPriority(Priority.PRIORITY_HIGH_ACCURACY).build();
            // Uses the singleton's location client, not this instance's. If no location is
            // returned, no prediction request is made and the failure listener is called.
            instance.fusedLocationClient.getCurrentLocation(mLocationRequest, null).addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                @Override
                public void onSuccess(@Nullable Location location) {
                    // The location is null when no fix can be obtained.
                    if (location != null) {
                        // Create a new token for the autocomplete session. Pass this to FindAutocompletePredictionsRequest.
                        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

                        Double dRadius = 20 * 1000.0;   //approx 20km

                        // setLocationRestriction drops predictions outside the box instead of only
                        // ranking them lower, and setCountry limits results to the US. One new
                        // session token is used per call.
                        FindAutocompletePredictionsRequest request =
                                FindAutocompletePredictionsRequest.builder()
                                        .setLocationRestriction(toBounds(new LatLng(location.getLatitude(), location.getLongitude()), dRadius))
                                        .setCountry("US")
                                        .setSessionToken(token)
                                        .setQuery(query)
                                        .build();
                        placesClient.findAutocompletePredictions(request)
                                .addOnSuccessListener(onSuccessListener)
                                .addOnFailureListener(onFailureListener);
                    } else {
                        onFailureListener.onFailure(new Exception("Current location unavailable"));
                    }
                }
            }).addOnFailureListener(onFailureListener);

        }
    }
}
