/*
 * Turns trip routes into map bitmaps with one off-screen lite-mode MapView and caches them by trip
 * token id. Callers use process, or processTripSave, which first decodes a polyline into "lat,lng"
 * strings. A cache hit returns at once. Otherwise the request joins a bounded, insertion-ordered
 * queue and, when the map is ready and idle, is drawn and snapshotted once the map reports loaded.
 * Each snapshot result clears the busy flag, caches the bitmap, drops the entry, notifies the
 * caller and starts the queue head, so requests run one at a time. setup must run first: it sizes
 * the view, builds the cache, and drains the queue when the map arrives.
 */
package com.galsatix.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.LruCache;
import android.view.View;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.TripSnapshotReadyEvent;
import com.galsatix.models.Trip;
import com.galsatix.models.TripSave;
import com.galsatix.models.UserLocation;
import com.galsatix.utils.ContextExtensionsKt;
import com.galsatix.utils.TripHelper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public final class SnapshotsManager {

    /**
     * Trimming happens only when the size is above this before an add, so the queue can hold up to
     * six entries: at size 6 one is removed and one added, and at size 5 nothing is removed.
     */
    private static final int MAX_TRIP_IN_QUEUE = 5;
    /**
     * Iteration order is insertion order, so the first element is always the next one chained
     * after a snapshot. Entry keeps Object identity equality, so the same trip requested twice
     * gives two separate entries.
     */
    private LinkedHashSet<Entry> tripsToBeProcessed;
    private static SnapshotsManager instance;
    private GoogleMap map;
    private MapView mapView;
    private int googleMapPadding;
    private LruCache<String, Bitmap> bitmapCache;
    /**
     * Set when a snapshot starts and cleared as soon as the snapshot callback runs. While it is
     * set, process queues the request and reports "busy" instead of starting a second snapshot.
     */
    private volatile boolean isProcessing;
    /**
     * Defaults of 320 apply only until setup replaces them with the card size.
     */
    private int width, height;
    /**
     * Overwritten in setup from the heap size. It is passed as the LruCache max size, and that
     * cache does not override sizeOf, so it counts bitmaps, not bytes.
     */
    private static int MaxCachedMap = 30;

    /**
     * Returns null before setup has built the cache, and for a null trip or a trip with no token
     * id, since the token id is the cache key.
     */
    public Bitmap getTripMap(Trip trip) {
        if (trip == null || bitmapCache == null) {
            return null;
        }
        if (trip.getTokenId() == null) {
            return null;
        }
        return bitmapCache.get(trip.getTokenId());
    }

    private SnapshotsManager() {
        width = 320;
        height = 320;
        tripsToBeProcessed = new LinkedHashSet<>();
        isProcessing = false;
    }

    /**
     * Creation happens under the class lock, so concurrent first calls still produce a single
     * instance.
     */
    public static SnapshotsManager getInstance() {
        synchronized (SnapshotsManager.class) {
            if (instance == null) {
                Timber.d("instance is being created");
                instance = new SnapshotsManager();
            }
        }
        return instance;
    }

    /**
     * @param trip     - Trip object with List of GPS series
     * @param position - just to show where it has been called from
     *                 You can pass your listeners as null if you don't need them
     *                 otherwise, tripsnapshotready event will handle it
     *                 <p>
     *                 Be aware that if the trip object doesn't have a unique tokenid
     *                 it will never get cached
     */
    public void process(final Trip trip, final OnSuccessListener<Bitmap> onSuccessListener,
                        final OnFailureListener onFailureListener, final int position) {

        Timber.d("process called at " + position);

        Bitmap bitmap = getTripMap(trip);

        if (bitmap != null) {
            onSuccess(onSuccessListener, trip, bitmap, position);
            return;
        }
        // The entry is queued even when the method then reports "No Map" or "busy". The same
        // request can therefore get a failure now and a success later, when the map becomes ready
        // or the running snapshot finishes and chains to it.
        final Entry entry = new Entry(trip, onSuccessListener, onFailureListener, position);
        addToProcessQueue(tripsToBeProcessed, entry);

        if (map == null) {
            onFailure(onFailureListener, "No Map");
            return;
        } else if (isProcessing) {
            onFailure(onFailureListener, "Manager is busy now");
            return;
        }

        isProcessing = true;
        Timber.d("process at " + position + " tripsToBeProcessed.size" + tripsToBeProcessed.size());

        // This entry is drawn directly, not the queue head. Its removal from the queue happens in
        // takeSnapShot.
        snapshotTrip(entry);
    }

    private void addToProcessQueue(LinkedHashSet<Entry> tripsToBeProcessed, Entry entry) {
        // Evicts the oldest pending request, whose listeners are never called.
        if (tripsToBeProcessed.size() > MAX_TRIP_IN_QUEUE) {
            Timber.d("addToProcessQueue cleaning up from " + tripsToBeProcessed);
            //remove the first element so the queue stays bounded, then add the new one
            tripsToBeProcessed.remove(tripsToBeProcessed.iterator().next());
        }
        tripsToBeProcessed.add(entry);
        Timber.d("addToProcessQueue added " + tripsToBeProcessed.size());
        Timber.d("addToProcessQueue current queue " + tripsToBeProcessed);
    }

    private void onSuccess(final OnSuccessListener<Bitmap> onSuccessListener, Trip trip, final Bitmap bitmap, final int position) {
        Timber.d("onSuccess called at=" + position);
        // With no listener, a bus event carrying only the trip is posted. Both paths that reach
        // here have already put the bitmap in the cache, so it can be read back with getTripMap.
        if (onSuccessListener == null) {
            GalsatixApplication.getMainBus().post(new TripSnapshotReadyEvent(trip));
        } else {
            onSuccessListener.onSuccess(bitmap);
        }
    }

    private void onFailure(OnFailureListener onFailureListener, String message) {
        Timber.d("onFailure called message=" + message);
        // Failures have no bus fallback: without a listener they are only logged.
        if (onFailureListener == null) {
            return;
        }
        onFailureListener.onFailure(new Exception(message));
    }


    /**
     * A null polyline gives an empty coordinate list, which drawMap renders as a world view with
     * no route or markers. Coordinates are joined as "latitude,longitude", the format drawMap
     * splits on the comma.
     */
    public void processTripSave(final TripSave tripSave, OnSuccessListener<Bitmap> onSuccessListener,
                                OnFailureListener onFailureListener, final int position) {
        Timber.d("processTripSave called");

        String encodedPolyLine = tripSave.getPolyline();
        List<UserLocation> locationsFromTripSave = new ArrayList<>();
        if (encodedPolyLine != null) {
            locationsFromTripSave.addAll(TripHelper.decodePolyline(encodedPolyLine));
        }

        ArrayList<String> stringList = new ArrayList<>();
        for (UserLocation l : locationsFromTripSave) {
            stringList.add(l.getLocation().getLatitude() + "," + (l.getLocation().getLongitude()));
        }

        Trip trip = new Trip(String.valueOf(tripSave.getId()), stringList);
        process(trip, onSuccessListener, onFailureListener, position);
    }

    private void setMap(GoogleMap gMap) {
        map = gMap;
    }

    /**
     * Does nothing when the map is gone, for example after clearCache, so the chain stops there.
     * Drawing happens before registering the load callback, and each registration replaces the
     * previous one, so only the latest drawn entry gets snapshotted.
     */
    private void snapshotTrip(final Entry entry) {
        Timber.d("snapshotTrip called at " + entry.position);
        if (map != null) {
            isProcessing = true;
            drawMap(entry.trip);

            map.setOnMapLoadedCallback(() -> takeSnapShot(entry));
        }
    }

    private void takeSnapShot(final Entry entry) {
        if (map == null) return;
        map.snapshot(bitmap -> {
            Timber.d("snapshot bitmap received position=" + entry.position);
            // Cleared before any check. A null or empty bitmap therefore ends processing while the
            // entry stays queued, no listener is called and the next entry is not started here.
            isProcessing = false;

            try {
                if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                    CloudLogger.getInstance().log("Snapshot manager error: bitmap size is zero.");
                    return;
                }
                Bitmap one = Bitmap.createBitmap(bitmap);
                // LruCache rejects a null key, so a trip without a token id ends up in the catch,
                // is flagged with a snapshot error, removed from the queue and reported as a failure.
                bitmapCache.put(entry.trip.getTokenId(), one);
                entry.trip.setHasSnapshotError(false);

                Timber.d("snapshot bitmap succeeded cache size = " + bitmapCache.size());

                // Removed before notifying, so a listener that calls process again sees a queue
                // without this entry.
                tripsToBeProcessed.remove(entry);

                onSuccess(entry.onSuccessListener, entry.trip, one, entry.position);

                // Chains to the next queued request, which keeps the queue draining one snapshot
                // at a time.
                if (tripsToBeProcessed.size() > 0) {
                    snapshotTrip(tripsToBeProcessed.iterator().next());
                }
            } catch (Exception exc) {
                entry.trip.setHasSnapshotError(true);
                CloudEventManager.getInstance().trackCatch(exc);
                // The failure is reported and the queue advanced only if the entry was still
                // queued. An entry already trimmed by addToProcessQueue fails silently.
                if (tripsToBeProcessed.remove(entry)) {
                    onFailure(entry.onFailureListener, String.valueOf(exc.getMessage()));
                    if (tripsToBeProcessed.size() > 0) {
                        snapshotTrip(tripsToBeProcessed.iterator().next());
                    }
                }
            }
        });
    }

    /**
     * Besides evicting every bitmap, this destroys the MapView and drops the map. Later process
     * calls then fail with "No Map" until setup builds a new view.
     */
    public void clearCache() {
        Timber.d("clearCache called");
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
        if (mapView != null) {
            // Destroy the MapView
            mapView.onDestroy();
            mapView = null;
            map = null;
            Timber.d("map is destroyed, there should be no call after this");
        }

    }

    public boolean clearCache(Trip trip) {
        Timber.d("clearCache trip called");
        // True only when a cached bitmap for the trip's token id was actually removed.
        return bitmapCache != null && trip != null && trip.getTokenId() != null && bitmapCache.remove(trip.getTokenId()) != null;
    }

    private void drawMap(Trip trip) {
        Timber.d("drawMap called");
        ArrayList<LatLng> points = new ArrayList<>();

        for (String coords : trip.getLocations()) {
            String[] ll = coords.split(",");
            // Strings without a comma are skipped. A non-numeric part makes parseDouble throw
            // NumberFormatException out of drawMap.
            if (ll.length < 2) continue;
            double latitude = Double.parseDouble(ll[0]);
            double longitude = Double.parseDouble(ll[1]);
            points.add(new LatLng(latitude, longitude));
        }

        // Removes the previous trip's polyline and markers, because the single map is reused for
        // every snapshot.
        map.clear();
        CameraUpdate cameraUpdate;

        if (points.isEmpty()) {
            // With no points, the camera shows the whole world at zoom 1 centred on 0,0.
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 1);
        } else {
            LatLngBounds.Builder collection = new LatLngBounds.Builder();
            double minLat = points.get(0).latitude, maxLat = points.get(0).latitude;
            double minLang = points.get(0).longitude, maxLang = points.get(0).longitude;
            for (LatLng point : points) {
                if (point.latitude < minLat) {
                    minLat = point.latitude;
                }
                if (point.latitude > maxLat) {
                    maxLat = point.latitude;
                }
                if (point.longitude < minLang) {
                    minLang = point.longitude;
                }
                if (point.longitude > maxLang) {
                    maxLang = point.longitude;
                }
            }

            // widen the bounds by an eighth of the span on each side
            double latDiff = (maxLat - minLat) / 8;
            double langDiff = (maxLang - minLang) / 8;

            // Example: latitudes 10 to 18 give latDiff 1, so the bounds run from 9 to 19. A single
            // point gives zero spans and a bounds box of just that point.
            collection.include(new LatLng(minLat - latDiff, minLang - langDiff));
            collection.include(new LatLng(maxLat + latDiff, maxLang + langDiff));

            // googleMapPadding stays 0 until setup sets it from the padding dimension.
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(collection.build(), googleMapPadding);

            float width = ContextExtensionsKt.toPx(GalsatixApplication.getInstance(), 6, 18);

            PolylineOptions options = new PolylineOptions();
            options.color(Color.parseColor("#2496C5")).width(width).startCap(new RoundCap()).endCap(new RoundCap());
            options.addAll(points);
            map.addPolyline(options);

            // The first point gets the green pin and the last the pink one. A one-point trip gets
            // both on the same spot.
            map.addMarker(new MarkerOptions().position(points.get(0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_green2)));
            map.addMarker(new MarkerOptions().position(points.get(points.size() - 1)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_pink2)));

        }

        // Only the camera move is started here. takeSnapShot waits for the map's loaded callback
        // before capturing.
        map.animateCamera(cameraUpdate);
    }

    public void setup(Context context) {
        Timber.d("setup called");

        Resources resources = context.getResources();
        int cardPadding = resources.getDimensionPixelSize(R.dimen.xmedium_margin);

        // Matches the card's inner width. Example: a 1080 px screen with 48 px card padding gives
        // 984.
        width = resources.getDisplayMetrics().widthPixels - (cardPadding * 2);

        height = resources.getDimensionPixelSize(R.dimen.trips_card_map_height);
        googleMapPadding = resources.getDimensionPixelSize(R.dimen.trips_card_map_padding);

        // Example: a 268435456-byte heap, width 984 and height 600 gives 268435456 / 18892800 = 14
        // cached bitmaps.
        MaxCachedMap = (int) Runtime.getRuntime().maxMemory() / (height * 32 * width);

        Timber.d("setup called MaxCachedMap=" + MaxCachedMap);

        // Goes through the static instance, the same object as this. Old bitmaps are copied into
        // the new cache from least to most recently used. If the new limit is smaller, the oldest
        // are evicted first.
        LruCache<String, Bitmap> lastCache = instance.bitmapCache;

        instance.bitmapCache = new LruCache<>(MaxCachedMap);

        if (lastCache != null && lastCache.size() > 0) {
            for (Map.Entry<String, Bitmap> entry : lastCache.snapshot().entrySet()) {
                instance.bitmapCache.put(entry.getKey(), entry.getValue());
            }
        }

        Timber.d("setup bitmapCache.maxSize=" + bitmapCache.maxSize());

        GoogleMapOptions options = new GoogleMapOptions();
        options.compassEnabled(false)
                .mapToolbarEnabled(false)
                .camera(CameraPosition.fromLatLngZoom(new LatLng(37.0902, -95.7129), 3))
                .liteMode(true);

        mapView = new MapView(context, options);
        // The view is never attached to a window, so it is measured and laid out by hand to give
        // the snapshot a real size.
        mapView.onCreate(null);

        mapView.measure(
                View.MeasureSpec.makeMeasureSpec(width,
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

        mapView.layout(0, 0, width, height);

        mapView.getMapAsync(map -> {
            Timber.d("onMapReady called, google map is ready to be used " + tripsToBeProcessed.size());
            // The map is stored before the null check, so it is kept even when clearCache
            // destroyed the view before the map arrived.
            SnapshotsManager.this.setMap(map);
            if (SnapshotsManager.this.mapView == null) {
                CloudEventManager.getInstance().trackCatch(new Exception("MapviewWasNullAtTheTimeOfSetup"));
                return;
            }
            SnapshotsManager.this.mapView.measure(
                    View.MeasureSpec.makeMeasureSpec(width,
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

            SnapshotsManager.this.mapView.layout(0, 0, width, height);

            // Requests that queued while there was no map start here, from the queue head.
            if (tripsToBeProcessed.size() > 0) {
                snapshotTrip(tripsToBeProcessed.iterator().next());
            }
        });
    }

    /**
     * Forwards the host's lifecycle to the off-screen MapView, which only responds if setup has
     * created it.
     */
    public void onResume() {
        Timber.d("onResume called");
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onPause() {
        Timber.d("onPause called");
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Keeps one request's trip, callbacks and caller position together from queueing until it
     * succeeds, fails or is trimmed.
     */
    class Entry {
        final Trip trip;
        final OnSuccessListener<Bitmap> onSuccessListener;
        final OnFailureListener onFailureListener;
        final int position;

        Entry(final Trip trip, final OnSuccessListener<Bitmap> onSuccessListener,
              final OnFailureListener onFailureListener, final int position) {
            this.trip = trip;
            this.onSuccessListener = onSuccessListener;
            this.onFailureListener = onFailureListener;
            this.position = position;
        }
    }
}
