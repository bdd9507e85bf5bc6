package com.galsatix.utils;

import android.graphics.Color;

import com.galsatix.models.MapRoute;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;

/**
 * Route calculation for manual trips ("Calculate Route"): builds the request to the Google Maps
 * directions service, reads its JSON answer (routes with an encoded overview polyline and legs
 * with distances in meters) and draws routes and end markers on a GoogleMap.
 */
public class GoogleMapUtils {

    private static final String MAPS_HOST = "https://maps.googleapis.com";
    private static final String DIRECTIONS_PATH = "/maps/api/directions/json";
    private static final String DIRECTIONS_API_KEY = "YOUR_GOOGLE_MAPS_API_KEY";
    private static final double METERS_PER_MILE = 1609.344;

    /**
     * The route in focus, and the alternatives drawn beneath it.
     */
    private static final int SELECTED_ROUTE_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int ALTERNATIVE_ROUTE_COLOR = Color.rgb(0xB0, 0xB8, 0xC4);
    private static final float ROUTE_WIDTH = 10f;

    /**
     * Shown until a trip is drawn: the contiguous United States.
     */
    private static final LatLng DEFAULT_CENTER = new LatLng(39.8283, -98.5795);
    private static final float DEFAULT_ZOOM = 3f;

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The directions request for driving from one address to another, asking for alternative
     * routes too. The system property galsatix.maps.url (e.g. http://127.0.0.1:8089/) points it at
     * another host serving the same path, such as the backend replacement.
     */
    public static String makeURL(String from, String to) throws UnsupportedEncodingException {
        String host = System.getProperty("galsatix.maps.url", MAPS_HOST).replaceAll("/+$", "");
        return host + DIRECTIONS_PATH
                + "?origin=" + URLEncoder.encode(from, "UTF-8")
                + "&destination=" + URLEncoder.encode(to, "UTF-8")
                + "&mode=driving&alternatives=true"
                + "&key=" + DIRECTIONS_API_KEY;
    }

    /**
     * Fetches a URL and returns its body. Blocks, so it must run off the main thread. Throws
     * when the request fails or answers with an error status.
     */
    public static String getJSONFromUrl(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("Directions request failed with " + response.code());
            }
            return body.string();
        }
    }

    /**
     * The points of the first route, or an empty list when the answer has none.
     */
    public static ArrayList<LatLng> getPath(JSONObject json) {
        try {
            JSONArray routes = json.getJSONArray("routes");
            if (routes.length() == 0) {
                return new ArrayList<>();
            }
            String encoded = routes.getJSONObject(0).getJSONObject("overview_polyline").getString("points");
            return decodePolyline(encoded);
        } catch (JSONException e) {
            Timber.e(e, "getPath");
            return new ArrayList<>();
        }
    }

    /**
     * The length of the first route in miles, the sum of its legs; 0 when the answer has none.
     */
    public static double getDistance(JSONObject json) {
        try {
            JSONArray routes = json.getJSONArray("routes");
            if (routes.length() == 0) {
                return 0;
            }
            return routeMiles(routes.getJSONObject(0));
        } catch (JSONException e) {
            Timber.e(e, "getDistance");
            return 0;
        }
    }

    /**
     * Every route of the answer, in the service's order (the recommended one first). Null when
     * the answer cannot be read.
     */
    public static List<MapRoute> getMapRoutesFromJson(JSONObject json) {
        try {
            JSONArray routes = json.getJSONArray("routes");
            List<MapRoute> result = new ArrayList<>();
            for (int i = 0; i < routes.length(); i++) {
                JSONObject route = routes.getJSONObject(i);
                String encoded = route.getJSONObject("overview_polyline").getString("points");
                result.add(new MapRoute(encoded, decodePolyline(encoded), routeMiles(route)));
            }
            return result;
        } catch (JSONException e) {
            Timber.e(e, "getMapRoutesFromJson");
            return null;
        }
    }

    private static double routeMiles(JSONObject route) throws JSONException {
        JSONArray legs = route.optJSONArray("legs");
        double meters = 0;
        if (legs != null) {
            for (int i = 0; i < legs.length(); i++) {
                JSONObject distance = legs.getJSONObject(i).optJSONObject("distance");
                if (distance != null) {
                    meters += distance.optDouble("value", 0);
                }
            }
        }
        return meters / METERS_PER_MILE;
    }

    /**
     * Decodes an encoded polyline (precision 5) into its points.
     */
    static ArrayList<LatLng> decodePolyline(String encoded) {
        ArrayList<LatLng> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] result = decodeValue(encoded, index);
            lat += result[0];
            index = result[1];
            if (index >= encoded.length()) {
                break;
            }
            result = decodeValue(encoded, index);
            lng += result[0];
            index = result[1];
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }

    /**
     * One signed value of the encoding, read from index on: returns the value and the index after
     * it.
     */
    private static int[] decodeValue(String encoded, int index) {
        int shift = 0;
        int result = 0;
        int b;
        do {
            b = encoded.charAt(index++) - 63;
            result |= (b & 0x1f) << shift;
            shift += 5;
        } while (b >= 0x20 && index < encoded.length());
        int value = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
        return new int[]{value, index};
    }

    /**
     * Draws a calculated route. A new request (true) first clears what was drawn, then draws the
     * route with markers at both ends and fits the camera to it; the return leg of a round trip
     * (false) is added to what is there.
     */
    public static void drawPath(List<LatLng> points, GoogleMap map, int padding, boolean isNewRequest) {
        if (map == null || points == null || points.isEmpty()) {
            return;
        }
        if (isNewRequest) {
            map.clear();
            drawMarkers(points.get(0), points.get(points.size() - 1), map);
        }
        map.addPolyline(new PolylineOptions()
                .addAll(points)
                .width(ROUTE_WIDTH)
                .color(SELECTED_ROUTE_COLOR));
        fitCamera(points, map, padding);
    }

    /**
     * Draws one route among several. The selected one (true) is drawn in the route color above
     * the others and the camera fits it; an alternative (false) is drawn grey beneath. When the
     * points are missing, the encoded polyline is decoded instead. Nothing is cleared, so the
     * markers drawn before stay.
     */
    public static void drawPath(List<LatLng> points, String polyline, GoogleMap map, int padding, boolean isSelected) {
        if (map == null) {
            return;
        }
        List<LatLng> path = points;
        if ((path == null || path.isEmpty()) && polyline != null && !polyline.isEmpty()) {
            path = decodePolyline(polyline);
        }
        if (path == null || path.isEmpty()) {
            return;
        }
        map.addPolyline(new PolylineOptions()
                .addAll(path)
                .width(ROUTE_WIDTH)
                .color(isSelected ? SELECTED_ROUTE_COLOR : ALTERNATIVE_ROUTE_COLOR)
                .zIndex(isSelected ? 1f : 0f));
        if (isSelected) {
            fitCamera(path, map, padding);
        }
    }

    /**
     * Markers at the start and the end of a trip.
     */
    public static void drawMarkers(LatLng start, LatLng end, GoogleMap map) {
        if (map == null) {
            return;
        }
        if (start != null) {
            map.addMarker(new MarkerOptions().position(start));
        }
        if (end != null && !end.equals(start)) {
            map.addMarker(new MarkerOptions().position(end));
        }
    }

    /**
     * The look of a trip map before anything is drawn: normal tiles, no map toolbar, centered on
     * the default region.
     */
    public static void setDefaultMapView(GoogleMap map) {
        if (map == null) {
            return;
        }
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_CENTER, DEFAULT_ZOOM));
    }

    private static void fitCamera(List<LatLng> points, GoogleMap map, int padding) {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : points) {
            bounds.include(point);
        }
        try {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), padding));
        } catch (IllegalStateException e) {
            // The map view has no size yet; the route stays drawn where the camera is.
            Timber.w(e, "fitCamera");
        }
    }
}
