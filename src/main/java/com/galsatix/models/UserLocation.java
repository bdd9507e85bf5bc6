package com.galsatix.models;

import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Locale;

/**
 * A location fix of the trip being tracked, with the moment the tracker kept it. timeSaved starts
 * as the time of arrival and is moved forward when the user confirms still driving, so the
 * no-movement timer counts from there.
 */
public class UserLocation {

    /**
     * Not written by Gson: android.location.Location is not a plain model. The exposed copies of
     * its coordinates below are what logs of these points show.
     */
    private final Location location;

    private Calendar timeSaved;

    @Expose
    @SerializedName("latitude")
    private final double latitude;

    @Expose
    @SerializedName("longitude")
    private final double longitude;

    @Expose
    @SerializedName("accuracy")
    private final float accuracy;

    @Expose
    @SerializedName("speed")
    private final float speed;

    /**
     * The fix's own time, in milliseconds since the epoch.
     */
    @Expose
    @SerializedName("time")
    private final long time;

    public UserLocation(Location location, Calendar timeSaved) {
        this.location = location;
        this.timeSaved = timeSaved;
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.accuracy = location.getAccuracy();
        this.speed = location.getSpeed();
        this.time = location.getTime();
    }

    public Location getLocation() {
        return location;
    }

    public Calendar getTimeSaved() {
        return timeSaved;
    }

    public void setTimeSaved(Calendar timeSaved) {
        this.timeSaved = timeSaved;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "(%f,%f acc=%.1f speed=%.1f time=%d)",
                latitude, longitude, accuracy, speed, time);
    }
}
