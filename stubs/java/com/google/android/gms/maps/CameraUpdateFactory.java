// Stand-in for the Maps SDK's CameraUpdateFactory: camera moves to a position, a point and zoom,
// or the bounds a route spans (centred, zoomed to fit the map's size less the padding).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    /** Tile size of the Web Mercator world at zoom 0, in pixels. */
    private static final double WORLD = 256;
    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, width, height) -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, width, height) -> new CameraPosition(latLng, zoom));
    }

    /** A map not laid out yet keeps its zoom and only centres on the bounds. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height) -> {
            LatLng center = bounds.getCenter();
            if (width - 2 * padding <= 0 || height - 2 * padding <= 0) {
                return new CameraPosition(center, current.zoom);
            }
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            if (lngSpan < 0) {
                lngSpan += 360;
            }
            double latSpan = mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude);
            double zoomX = lngSpan <= 0 ? MAX_ZOOM : log2((width - 2 * padding) / WORLD / (lngSpan / 360));
            double zoomY = latSpan <= 0 ? MAX_ZOOM : log2((height - 2 * padding) / WORLD / (latSpan / (2 * Math.PI)));
            return new CameraPosition(center, (float) Math.max(0, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY))));
        });
    }

    private static double mercator(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
