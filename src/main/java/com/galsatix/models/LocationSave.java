package com.galsatix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A raw point of a locally stored trip, as trips kept them before the route was stored as one
 * encoded polyline. TripSave holds these rows for such legacy trips (see TripSave.isPolylineInvalid).
 */
public class LocationSave implements Serializable {

    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    /**
     * When the point was recorded, in milliseconds since the epoch.
     */
    @Expose
    @SerializedName("time")
    private long time;

    public LocationSave() {
    }

    public LocationSave(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }
}
