// Stand-in for the Maps SDK's MapView (play-services-maps needs Google Play services, so its map
// never becomes ready here): a plain placeholder view whose GoogleMap is handed to getMapAsync's
// callbacks on the main looper once onCreate has run, as the real one does when ready.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private static final int PLACEHOLDER_COLOR = Color.rgb(0xE5, 0xE3, 0xDF);

    private final Handler main = new Handler(Looper.getMainLooper());
    private final GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private boolean created;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, new GoogleMapOptions());
    }

    public MapView(Context context, GoogleMapOptions options) {
        this(context, null, options);
    }

    private MapView(Context context, AttributeSet attrs, GoogleMapOptions options) {
        super(context, attrs);
        setBackgroundColor(PLACEHOLDER_COLOR);
        map = new GoogleMap(this, options);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (created) {
            handOver();
        }
    }

    private void handOver() {
        for (OnMapReadyCallback callback : waiting) {
            main.post(() -> {
                if (created) {
                    callback.onMapReady(map);
                }
            });
        }
        waiting.clear();
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        handOver();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /** Maps not yet handed over are not handed over any more. */
    public void onDestroy() {
        created = false;
        waiting.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }
}
