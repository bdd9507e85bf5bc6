package com.galsatix.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsatix.GalsatixApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * The trip being recorded, kept on the device so that it survives the app being killed, and
 * finished trips still waiting to be uploaded. Each record is stored as JSON in its own key of a
 * private SharedPreferences file, under an id handed out in increasing order, so the last record
 * is the most recent trip. The static lookups take the class as their first argument, in the
 * style of a small ORM, because that is how the tracker code calls them.
 * A record is deleted once its trip is uploaded, or discarded as invalid.
 */
public class TripSave {

    private static final String PREFERENCES_NAME = "com.galsatix.trip_saves";
    private static final String KEY_NEXT_ID = "next_id";
    private static final String KEY_PREFIX = "trip_";

    /**
     * Plain Gson: every field of a record is stored, not only the @Expose ones.
     */
    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();

    private Long id;

    /**
     * Rounded to one decimal, as uploaded.
     */
    private double miles;
    /**
     * The same distance unrounded, used by PostTripValidator.
     */
    private float validationMiles;
    private float initialMilesFromLastKnown;
    private long initialTime;
    private long lastTime;
    private String polyline;
    private int locationsCount;
    private String startMethod;
    private String stopMethod;
    private String timerEndCoordinates;
    private boolean finished;
    private boolean didDetectInVehicle;

    private String fromAddress;
    private String fromStreet;
    private String fromSublocality;
    private String fromCity;
    private String fromSubstate;
    private String fromState;
    private String fromCountry;
    private String fromPostalCode;
    private String toAddress;
    private String toStreet;
    private String toSublocality;
    private String toCity;
    private String toSubstate;
    private String toState;
    private String toCountry;
    private String toPostalCode;

    /**
     * Raw points of a legacy trip, one that has no encoded polyline.
     */
    private List<LocationSave> locations;

    /* Store */

    private static SharedPreferences preferences() {
        return GalsatixApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static TripSave read(String json) {
        try {
            return GSON.fromJson(json, TripSave.class);
        } catch (JsonSyntaxException e) {
            Timber.e(e, "TripSave: unreadable record dropped");
            return null;
        }
    }

    /**
     * Every stored record, oldest first.
     */
    private static List<TripSave> all() {
        List<TripSave> trips = new ArrayList<>();
        synchronized (LOCK) {
            for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
                if (entry.getKey().startsWith(KEY_PREFIX) && entry.getValue() instanceof String) {
                    TripSave trip = read((String) entry.getValue());
                    if (trip != null && trip.id != null) {
                        trips.add(trip);
                    }
                }
            }
        }
        trips.sort((a, b) -> Long.compare(a.id, b.id));
        return trips;
    }

    /**
     * The record with this id, or null when there is none (it was uploaded or deleted).
     */
    public static <T extends TripSave> T findById(Class<T> type, long id) {
        String json;
        synchronized (LOCK) {
            json = preferences().getString(KEY_PREFIX + id, null);
        }
        if (json == null) {
            return null;
        }
        TripSave trip = read(json);
        return trip == null ? null : type.cast(trip);
    }

    /**
     * The most recently created record, finished or not; null when none is stored.
     */
    public static <T extends TripSave> T last(Class<T> type) {
        List<TripSave> trips = all();
        return trips.isEmpty() ? null : type.cast(trips.get(trips.size() - 1));
    }

    /**
     * The finished trips still on the device, oldest first. The one being recorded is not among
     * them.
     */
    public static List<TripSave> getAllTripsToUpload() {
        List<TripSave> toUpload = new ArrayList<>();
        for (TripSave trip : all()) {
            if (trip.finished) {
                toUpload.add(trip);
            }
        }
        return toUpload;
    }

    /**
     * Writes this record, giving it the next id on its first save. Returns the id.
     */
    public long save() {
        synchronized (LOCK) {
            SharedPreferences prefs = preferences();
            SharedPreferences.Editor editor = prefs.edit();
            if (id == null) {
                id = prefs.getLong(KEY_NEXT_ID, 1L);
                editor.putLong(KEY_NEXT_ID, id + 1);
            }
            editor.putString(KEY_PREFIX + id, GSON.toJson(this));
            editor.apply();
        }
        return id;
    }

    /**
     * Removes this record, with its legacy points. False when it was never saved.
     */
    public boolean delete() {
        if (id == null) {
            return false;
        }
        synchronized (LOCK) {
            preferences().edit().remove(KEY_PREFIX + id).apply();
        }
        return true;
    }

    public Long getId() {
        return id;
    }

    /* Trip data */

    public double getMiles() {
        return miles;
    }

    /**
     * Takes the distance in meters, as the tracker counts it, and keeps it in miles: rounded to
     * one decimal in miles, unrounded in validationMiles.
     */
    public void setMiles(float meters) {
        double exactMiles = meters / 1609.344;
        this.validationMiles = (float) exactMiles;
        this.miles = Math.round(exactMiles * 10) / 10.0;
    }

    public float getValidationMiles() {
        return validationMiles;
    }

    /**
     * The miles between the last known location and the first fix of the trip.
     */
    public void setInitialMilesFromLastKnown(float miles) {
        this.initialMilesFromLastKnown = miles;
    }

    /**
     * Time of the first point, in milliseconds; 0 until one is known.
     */
    public long getInitialTime() {
        return initialTime;
    }

    public void setInitialTime(long initialTime) {
        this.initialTime = initialTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getPolyline() {
        return polyline;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    /**
     * True for a legacy trip, whose route is only in its LocationSave rows.
     */
    public boolean isPolylineInvalid() {
        return polyline == null || polyline.isEmpty();
    }

    public int getLocationsCount() {
        return locationsCount;
    }

    public void setLocationsCount(int locationsCount) {
        this.locationsCount = locationsCount;
    }

    public String getStartMethod() {
        return startMethod;
    }

    public void setStartMethod(String startMethod) {
        this.startMethod = startMethod;
    }

    public String getStopMethod() {
        return stopMethod;
    }

    public void setStopMethod(String stopMethod) {
        this.stopMethod = stopMethod;
    }

    /**
     * "lat, lng" of the place where the stop timer ended the trip.
     */
    public String getTimerEndCoordinates() {
        return timerEndCoordinates;
    }

    public void setTimerEndCoordinates(String timerEndCoordinates) {
        this.timerEndCoordinates = timerEndCoordinates;
    }

    /**
     * A finished trip is no longer the one in progress; it waits for its upload.
     */
    public boolean isFinished() {
        return finished;
    }

    public void setFinished() {
        this.finished = true;
    }

    public boolean didDetectInVehicle() {
        return didDetectInVehicle;
    }

    public void setDidDetectInVehicle(boolean didDetectInVehicle) {
        this.didDetectInVehicle = didDetectInVehicle;
    }

    /**
     * The legacy points, oldest first; empty for trips that have a polyline.
     */
    public List<LocationSave> getLocations() {
        return locations == null ? new ArrayList<>() : new ArrayList<>(locations);
    }

    public void deleteLocations() {
        locations = null;
        if (id != null) {
            save();
        }
    }

    /* Addresses, filled in from the first and last points when the trip ends */

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getFromStreet() {
        return fromStreet;
    }

    public void setFromStreet(String fromStreet) {
        this.fromStreet = fromStreet;
    }

    public String getFromSublocality() {
        return fromSublocality;
    }

    public void setFromSublocality(String fromSublocality) {
        this.fromSublocality = fromSublocality;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getFromSubstate() {
        return fromSubstate;
    }

    public void setFromSubstate(String fromSubstate) {
        this.fromSubstate = fromSubstate;
    }

    public String getFromState() {
        return fromState;
    }

    public void setFromState(String fromState) {
        this.fromState = fromState;
    }

    public String getFromCountry() {
        return fromCountry;
    }

    public void setFromCountry(String fromCountry) {
        this.fromCountry = fromCountry;
    }

    public String getFromPostalCode() {
        return fromPostalCode;
    }

    public void setFromPostalCode(String fromPostalCode) {
        this.fromPostalCode = fromPostalCode;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getToStreet() {
        return toStreet;
    }

    public void setToStreet(String toStreet) {
        this.toStreet = toStreet;
    }

    public String getToSublocality() {
        return toSublocality;
    }

    public void setToSublocality(String toSublocality) {
        this.toSublocality = toSublocality;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getToSubstate() {
        return toSubstate;
    }

    public void setToSubstate(String toSubstate) {
        this.toSubstate = toSubstate;
    }

    public String getToState() {
        return toState;
    }

    public void setToState(String toState) {
        this.toState = toState;
    }

    public String getToCountry() {
        return toCountry;
    }

    public void setToCountry(String toCountry) {
        this.toCountry = toCountry;
    }

    public String getToPostalCode() {
        return toPostalCode;
    }

    public void setToPostalCode(String toPostalCode) {
        this.toPostalCode = toPostalCode;
    }
}
