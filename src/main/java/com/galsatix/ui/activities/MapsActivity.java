/*
 * Shows one trip's path on a MapView. onCreate inflates the layout, shows the progress bar and
 * asks for the map asynchronously. onMapReady then hides the bar, applies the default view and, if
 * readPoints yields any coordinates, draws them as a path inset by the card padding. Every
 * activity lifecycle callback below is passed on to the MapView.
 */
package com.galsatix.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.galsatix.R;
import com.galsatix.databinding.ActivityMapsBinding;
import com.galsatix.utils.GoogleMapUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Full-screen map of one trip, opened from a trip card's map. The trip's points come as
 * "latitude,longitude" strings in EXTRA_TRIP; without them the map shows the default region.
 */
public class MapsActivity extends BaseActivity implements OnMapReadyCallback {

    public static final String EXTRA_TRIP = "com.galsatix.EXTRA_TRIP";

    private ActivityMapsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMapsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.progressBar.setVisibility(View.VISIBLE);
        // The MapView must get onCreate, with the saved state so it can restore itself, before
        // getMapAsync is called.
        binding.map.onCreate(savedInstanceState);
        binding.map.getMapAsync(this);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap map) {
        binding.progressBar.setVisibility(View.GONE);
        GoogleMapUtils.setDefaultMapView(map);
        List<LatLng> points = readPoints();
        // With no usable points the map stays on the default view set just above.
        if (!points.isEmpty()) {
            int padding = getResources().getDimensionPixelSize(R.dimen.trips_card_map_padding);
            GoogleMapUtils.drawPath(points, map, padding, true);
        }
    }

    /** Points that do not parse as "latitude,longitude" are skipped. */
    private List<LatLng> readPoints() {
        List<LatLng> points = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        // The extra is read as a plain Object so its type can be checked; a missing extra or one
        // that is not a List gives an empty list.
        Object locations = extras != null ? extras.get(EXTRA_TRIP) : null;
        if (!(locations instanceof List)) return points;
        for (Object location : (List<?>) locations) {
            try {
                // Example: "52.5, 13.4" splits into "52.5" and " 13.4", which are trimmed and give
                // LatLng(52.5, 13.4); "52.5" alone has no parts[1], so the exception is caught and
                // the point is only logged.
                String[] parts = String.valueOf(location).split(",");
                points.add(new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())));
            } catch (Exception e) {
                Timber.d("MapsActivity skipping point %s", location);
            }
        }
        return points;
    }

    // The MapView needs the activity's lifecycle forwarded to it.

    @Override
    protected void onStart() {
        super.onStart();
        binding.map.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.map.onResume();
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy reach the map before super, the reverse of start and resume,
        // where super runs first.
        binding.map.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        binding.map.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        binding.map.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.map.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.map.onLowMemory();
    }
}
