// Stand-in for the Google Maps directions service (GET /maps/api/directions/json), written for
// this project: the service cannot be had here. It answers in the service's JSON form with one
// route straight from the origin to the destination: its overview polyline (the encoded two end
// points) and one leg whose distance is the great-circle length between them and whose duration
// is that length at an average town driving speed.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.search.BuiltInSearchEngine;
import com.mapbox.search.result.SearchAddress;
import com.mapbox.search.result.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Http.blank;
import static stubserver.Http.obj;

final class Directions {

    private static final double EARTH_RADIUS_METERS = 6_371_008.8;
    private static final double METERS_PER_MILE = 1609.344;
    /** 30 mph, in meters per second. */
    private static final double DRIVING_SPEED = 30 * METERS_PER_MILE / 3600;
    private static final Pattern COORDINATES = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");

    /** A resolved end of the route. */
    private record Spot(double lat, double lng, String address) {
    }

    Directions(BackendServer s) {
        s.on("GET", "/maps/api/directions/json", false, r -> route(r.q("origin"), r.q("destination")));
    }

    /**
     * The answer for one request. Missing ends give INVALID_REQUEST, an end that is neither
     * coordinates nor a known place gives NOT_FOUND; both without routes, as the service does.
     */
    private static JsonObject route(String origin, String destination) {
        if (blank(origin) || blank(destination)) {
            return obj("status", "INVALID_REQUEST", "routes", new JsonArray(), "error_message", "Missing the origin or the destination.");
        }
        Spot from = resolve(origin);
        Spot to = resolve(destination);
        if (from == null || to == null) {
            return obj("status", "NOT_FOUND", "routes", new JsonArray());
        }
        long meters = Math.round(distanceMeters(from, to));
        long seconds = Math.round(meters / DRIVING_SPEED);
        JsonObject leg = obj(
                "distance", obj("value", meters, "text", String.format(Locale.US, "%.1f mi", meters / METERS_PER_MILE)),
                "duration", obj("value", seconds, "text", Math.max(1, Math.round(seconds / 60.0)) + " mins"),
                "start_address", from.address, "end_address", to.address,
                "start_location", obj("lat", from.lat, "lng", from.lng),
                "end_location", obj("lat", to.lat, "lng", to.lng));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = obj(
                "summary", from.address + " to " + to.address,
                "bounds", obj(
                        "northeast", obj("lat", Math.max(from.lat, to.lat), "lng", Math.max(from.lng, to.lng)),
                        "southwest", obj("lat", Math.min(from.lat, to.lat), "lng", Math.min(from.lng, to.lng))),
                "legs", legs,
                "overview_polyline", obj("points", encode(Arrays.asList(from, to))));
        JsonArray routes = new JsonArray();
        routes.add(route);
        return obj("status", "OK", "routes", routes);
    }

    /**
     * "latitude,longitude", or an address: the place-search stand-in's place whose name, address
     * and categories hold every word of it, else the one whose name or street address it names.
     */
    private static Spot resolve(String text) {
        Matcher m = COORDINATES.matcher(text);
        if (m.matches()) {
            double lat = Double.parseDouble(m.group(1));
            double lng = Double.parseDouble(m.group(2));
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new Spot(lat, lng, text.trim()) : null;
        }
        String query = text.toLowerCase(Locale.US);
        List<String> words = new ArrayList<>(Arrays.asList(query.split("[\\s,]+")));
        words.removeIf(String::isEmpty);
        SearchResult named = null;
        for (SearchResult place : BuiltInSearchEngine.Companion.getPLACES()) {
            if (place.getCoordinate() == null) {
                continue;
            }
            String all = searchable(place);
            if (!words.isEmpty() && words.stream().allMatch(all::contains)) {
                return spot(place);
            }
            SearchAddress a = place.getAddress();
            String street = a == null || a.getStreet() == null ? null
                    : ((a.getHouseNumber() == null ? "" : a.getHouseNumber() + " ") + a.getStreet()).toLowerCase(Locale.US);
            if (named == null && (query.contains(place.getName().toLowerCase(Locale.US)) || (street != null && query.contains(street)))) {
                named = place;
            }
        }
        return named == null ? null : spot(named);
    }

    private static Spot spot(SearchResult place) {
        SearchAddress a = place.getAddress();
        String address = a == null ? place.getName()
                : String.join(", ", nonNull(place.getName(), a.getPlace(), a.getRegion(), a.getCountry()));
        return new Spot(place.getCoordinate().latitude(), place.getCoordinate().longitude(), address);
    }

    private static String searchable(SearchResult place) {
        SearchAddress a = place.getAddress();
        List<String> parts = new ArrayList<>(nonNull(place.getName()));
        if (a != null) {
            parts.addAll(nonNull(a.getHouseNumber(), a.getStreet(), a.getLocality(), a.getPostcode(), a.getPlace(), a.getRegion(), a.getCountry()));
        }
        parts.addAll(place.getCategories());
        return String.join(" ", parts).toLowerCase(Locale.US);
    }

    private static List<String> nonNull(String... values) {
        List<String> out = new ArrayList<>();
        for (String v : values) {
            if (v != null) {
                out.add(v);
            }
        }
        return out;
    }

    private static double distanceMeters(Spot a, Spot b) {
        double lat1 = Math.toRadians(a.lat);
        double lat2 = Math.toRadians(b.lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(Math.min(1, Math.max(0, h))));
    }

    /** The encoded polyline form (precision 5): each point as deltas from the one before. */
    private static String encode(List<Spot> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (Spot p : points) {
            long lat = Math.round(p.lat * 1e5);
            long lng = Math.round(p.lng * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
