/*
 * Shows the live trip card in the trips list: a small lite-mode map plus the current trip's
 * distance, distance unit and a deduction amount. The constructor binds the views, starts the
 * MapView, draws any stored trip points through the fragment and then fills the text fields. When
 * the map arrives asynchronously, onMapReady passes the map and two text views to the
 * TripsFragment and calls refresh, which sets the location display, redraws the path and positions
 * the camera. Distance and locations are read from the shared CurrentTripState singleton and user
 * settings from InstanceData, and the stop button ends the trip only after a confirmation.
 */
package com.galsatix.ui.adapters;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.TripLocationReceivedEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.models.InstanceData;
import com.galsatix.models.TripSave;
import com.galsatix.models.User;
import com.galsatix.models.UserLocation;
import com.galsatix.tracker.CurrentTripState;
import com.galsatix.tracker.TripNotificationHelper;
import com.galsatix.ui.fragments.TripsFragment;
import com.galsatix.utils.GeneralHelper;
import com.galsatix.utils.PermissionUtil;
import com.galsatix.utils.ServiceHelper;
import com.galsatix.utils.TripHelper;
import com.galsatix.utils.UIHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class ViewHolderLiveMap extends RecyclerView.ViewHolder implements OnMapReadyCallback {
    @BindView(R.id.tv_trip_distance)
    public TextView tripDistance;
    @BindView(R.id.tv_trip_distance_unit)
    public TextView tripUnit;
    @BindView(R.id.tv_trip_deduction)
    public TextView tripDeduction;
    @BindView(R.id.tv_live_card_date)
    public TextView liveCardDate;
    @BindView(R.id.bt_stop_trip)
    public View stopTripButton;
    @BindView(R.id.location_map)
    public MapView map;

    /**
     * Null until onMapReady runs; refresh does nothing while it is null.
     */
    public GoogleMap googleMap;
    private TripsFragment tripsFragment;

    /**
     * The map is started before the text fields are filled, so the trip path is drawn even if
     * updateCardInfo fails later.
     */
    public ViewHolderLiveMap(TripsFragment context, View itemView) {
        super(itemView);
        this.tripsFragment = context;
        ButterKnife.bind(this, itemView);
        setUpGoogleMapFragment();

        // kmsEnabled is a nullable Boolean, so a missing user or a null value both fall back to
        // the miles label.
        if (InstanceData.getUser() != null &&
                InstanceData.getUser().kmsEnabled != null &&
                InstanceData.getUser().kmsEnabled) {
            tripUnit.setText(context.getString(R.string.kms_label));
        } else tripUnit.setText(context.getString(R.string.mi_label));

        updateCardInfo();
    }

    /**
     * The MapView gets onCreate with no saved state and then onResume so it can render, and
     * getMapAsync later calls back onMapReady on this holder. Any exception is reported to
     * CloudEventManager and swallowed, so the holder is still built without a working map.
     */
    private void setUpGoogleMapFragment() {
        try {

            GoogleMapOptions googleMapOptions = new GoogleMapOptions();

            googleMapOptions
                    .compassEnabled(false)
                    .mapToolbarEnabled(false)
                    .camera(CameraPosition.fromLatLngZoom(new LatLng(37.0902, -95.7129), 3))
                    .liteMode(true);

            map.onCreate(null);
            map.onResume();
            map.getMapAsync(this);
            // Draws the stored trip path through the fragment before the map is ready.
            getLocations();
        } catch (Exception ex) {
            CloudEventManager.getInstance().trackCatch(ex);
        }
    }

    /**
     * The map is stored first so that refresh, called at the end, does not return early; without a
     * fragment nothing else is wired.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (null == tripsFragment) {
            return;
        }
        tripsFragment.setLiveTripMap(googleMap);
        tripsFragment.setTripDistance(tripDistance);
        tripsFragment.setTripDeduction(tripDeduction);
        refresh();
    }

    /**
     * Converts the trip's total distance from meters to miles and multiplies it by the user's
     * mileage rate for the current calendar year, or by the default rate when the user has none.
     * For example, 10 miles at 0.655 gives 6.55. A product of exactly zero clears the deduction
     * text, so no amount shows before any distance is recorded.
     */
    public void updateCardInfo() {
        try {
            float miles = TripHelper.Companion.convertMetersToMiles(CurrentTripState.getInstance().getTotalDistance());
            tripDistance.setText(UIHelper.getDistanceString(tripsFragment.getActivity(), miles));
            tripUnit.setText(UIHelper.getDistanceUnit(tripsFragment.getActivity()));

            float yearlyDeduction = 0.655f;
            User user = InstanceData.getUser();
            if (user != null && user.workMileageRate != null) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                yearlyDeduction = user.getWorkMileageRate(year);
            }

            float tripValue = miles * yearlyDeduction;
            if (tripValue == 0) {
                tripDeduction.setText("");
            } else {
                // Without an attached activity the money format string can't be read, so a plain
                // two-decimal string is shown instead.
                if (tripsFragment.getActivity() != null) {
                    tripDeduction.setText(TripHelper.format(tripsFragment.getActivity().getString(R.string.money_format_pattern_two_decimal_points), tripValue));
                } else {
                    tripDeduction.setText(TripHelper.Companion.convertToTwoDecimals(tripValue));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CloudEventManager.getInstance().trackCatch(ex);
        }
    }

    private boolean isLocationPermissionGranted() {
        return GeneralHelper.isLocationPermissionGranted(tripsFragment.getContext());
    }

    /**
     * No-op until the map is ready. With location permission it shows the my-location layer but
     * turns off gestures, the toolbar, zoom controls and the location button; without permission
     * it turns the layer off. It then redraws the path and puts the camera at a fixed wide view at
     * zoom 3. If the permission check passes, it zooms to 14 on the last known position.
     */
    public void refresh() {
        if (null == googleMap) {
            return;
        }
        if (isLocationPermissionGranted()) {
            googleMap.setMyLocationEnabled(true);
            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setCompassEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
        } else {
            googleMap.setMyLocationEnabled(false);
        }
        getLocations();

        CameraPosition map = new CameraPosition.Builder().target(new LatLng(37.0902, -95.7129))
                .zoom(3)
                .build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(map));


        if (tripsFragment != null
                && tripsFragment.getActivity() != null
                && PermissionUtil.checkLocationPermission(tripsFragment.getActivity())) {

            //add zoom
            try {
                LocationManager locationManager = (LocationManager) tripsFragment.getContext().getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);

                if (locationManager == null) {
                    CloudEventManager.getInstance().trackCatch(new Exception("LocationManagerNotAvailable"));
                    return;
                }

                // Passing false lets disabled providers be chosen too; a null result means no
                // provider matches, and the camera stays at the wide view.
                String bestProvider = locationManager.getBestProvider(criteria, false);
                if (bestProvider == null) {
                    CloudEventManager.getInstance().trackCatch(new Exception("LocationProviderNotAvailable"));
                    return;
                }

                // May be null when the provider has no cached fix, in which case the wide view is
                // kept.
                Location location = locationManager.getLastKnownLocation(bestProvider);
                if (location != null) {
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(location.getLatitude(), location.getLongitude()))
                            .zoom(14)
                            .build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Timber.e(e, "method=onMapReady error=Error when setting map zoom");
                CloudEventManager.getInstance().trackCatch(e);
            }

        }
    }

    /**
     * Runs only while a local trip is in progress: each valid stored location is sent in order to
     * the fragment's drawPolyLine, and the last one is kept. If there is a last point and the
     * trip's miles are non-zero, a TripLocationReceivedEvent with those miles and that point is
     * posted on the main bus. It returns true only in that case.
     */
    private boolean getLocations() {
        boolean result = false;
        TripSave currentTrip = CurrentTripState.localTripInProgress();
        if (null != currentTrip) {
            LatLng latLng = null;
            List<UserLocation> liveLocations = CurrentTripState.getInstance().getValidLocations();
            for (UserLocation liveLocation : liveLocations) {
                // Null entries are skipped, so latLng ends up as the last non-null location.
                if (liveLocation == null) continue;
                latLng = new LatLng(liveLocation.getLocation().getLatitude(),
                        liveLocation.getLocation().getLongitude());

                tripsFragment.drawPolyLine(latLng);
            }
            if ((latLng != null) && currentTrip.getMiles() != 0) {
                GalsatixApplication.getMainBus().post(
                        new TripLocationReceivedEvent((float) currentTrip.getMiles(), latLng));
                result = true;
            }
        }
        return result;
    }

    /**
     * Bound to the stop button. After the user confirms, it records an event with the total
     * distance and the trip notification type name, or "Unknown" when the clicked view has no
     * context. It then stops the trip through ServiceHelper with the source tag "StopButton".
     */
    @OnClick(R.id.bt_stop_trip)
    public void manualStopTrip() {
        UIHelper.showConfirmation(tripsFragment.getActivity(),
                tripsFragment.getString(R.string.stop_trip_title),
                tripsFragment.getString(R.string.stop_trip_description),
                tripsFragment.getString(R.string.stop_trip_button),
                true,
                v -> {
                    Context context = v.getContext();
                    String liveType = "Unknown";
                    if (context != null) {
                        liveType = TripNotificationHelper.getNotificationType(context).name();
                    }
                    CloudEventManager.getInstance().track("Stopped Trip Manually",
                            "distance",
                            String.valueOf(CurrentTripState.getInstance().getTotalDistance()),
                            "Live Activity Status",
                            liveType);
                    ServiceHelper.stopTrip(tripsFragment.getContext(), "StopButton", tripsFragment.getActivity());
                });
    }
}
