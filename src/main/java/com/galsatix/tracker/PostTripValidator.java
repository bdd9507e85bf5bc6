/*
 * Decides after a trip whether it is kept. isValid checks, in order, a minimum validation distance
 * that depends on the start method and at least two locations. It then passes start-button trips,
 * and for trips with no in-vehicle detection it requires a minimum average speed. isGhostTrip
 * flags trips that are empty or very short, or, when the preference is on, that never moved beyond
 * a start-method-dependent radius from the first location.
 */
package com.galsatix.tracker;

import android.location.Location;

import com.galsatix.GalsatixApplication;
import com.galsatix.manager.CloudLogger;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.TripSave;
import com.galsatix.models.UserLocation;
import com.galsatix.utils.TripHelper;

import java.util.List;

public class PostTripValidator {

    /**
     * 0.1 miles for trips started by the vehicle transition or automotive motion, 0.5 for any
     * other or null start method.
     */
    private static double minimumMiles(TripSave ts) {
        if (ts.getStartMethod() != null)
            if (ts.getStartMethod().equals("TransitionAnyToInVehicle") || ts.getStartMethod().equals("AutomotiveMotion"))
                return 0.1;
        return 0.5;
    }

    /**
     * Radius in metres used by isGhostTrip: 100 for TransitionAnyToInVehicle, 400 otherwise.
     */
    private static double minimumDistanceRadius(TripSave trip) {
        if (trip.getStartMethod() != null && trip.getStartMethod().equals("TransitionAnyToInVehicle")) {
            return 100;
        }
        return 400;
    }

    public static boolean isValid(TripSave ts) {
        if (ts == null) {
            return false;
        }

        if (ts.getValidationMiles() < minimumMiles(ts)) {
            CloudLogger.getInstance().log(String.format("action=FailedPostValidation; miles=%f;", ts.getValidationMiles()));
            return false;
        }

        int locationsCount = ts.getLocationsCount();
        // When the polyline is flagged invalid, the size of the stored location list replaces the
        // reported count.
        if (ts.isPolylineInvalid()) {
            locationsCount = ts.getLocations().size();
        }

        if (locationsCount < 2) {
            CloudLogger.getInstance().log(String.format("action=FailedPostValidation; locationSize=%d;", locationsCount));
            return false;
        }

        // Start button
        if (ts.getStartMethod() != null && ts.getStartMethod().equals("StartButton")) {
            return true;
        }

        // Didn't detect vehicle
        if (!ts.didDetectInVehicle()) {
            float miles = ts.getValidationMiles();
            long timeDifferenceInSeconds = (ts.getLastTime() - ts.getInitialTime()) / 1000L;
            // Zero or negative elapsed time passes, so the speed division below never uses a
            // non-positive divisor.
            if (timeDifferenceInSeconds <= 0) {
                CloudLogger.getInstance().log("action=PassedPostValidation; with invalid timediff: " + timeDifferenceInSeconds);
                return true;
            }

            // Average speed in m/s. For example, 1200 m over 600 s gives 2.0 and passes, while 600
            // m over 600 s gives 1.0 and fails.
            float averageSpeed = TripHelper.Companion.convertMilesToMeters(miles) / timeDifferenceInSeconds;

            boolean isValid = averageSpeed >= 1.7f; // m/s, about 3.8 mph
            if (!isValid) {
                CloudLogger.getInstance().log("action=FailedPostValidation; with average speed: " + averageSpeed);
            }
            return isValid;
        }

        return true;
    }

    static boolean isGhostTrip(TripSave trp, List<UserLocation> locations) {
        if (locations.isEmpty()) {
            return true;
        }
        // Duration is truncated to whole seconds, and anything under 2 s counts as a ghost
        // whatever the stop method.
        int durationInSeconds = (int) ((trp.getLastTime() - trp.getInitialTime()) / 1000L);
        if (durationInSeconds < 2) {
            return true;
        }
        if ("StopButton".equals(trp.getStopMethod())) {
            return false;
        }
        // With this preference off, only the empty and duration checks can mark a ghost.
        if (!UserPreferences.getInstance(GalsatixApplication.getInstance()).isGhostTripDetectionForAllTripsEnabled()) {
            return false;
        }
        Location firstLocation = locations.get(0).getLocation();
        double minMidpointCheck = minimumDistanceRadius(trp);
        // Scans from the last location back to index 1. The first point farther than the radius
        // from the start, such as 450 m with a radius of 400, marks a real trip. If none moved
        // that far, the trip is a ghost.
        for (int i = locations.size() - 1; i > 0; i--) {
            float distance = firstLocation.distanceTo(locations.get(i).getLocation());
            if (distance > minMidpointCheck) {
                CloudLogger.getInstance().log(String.format("action=SuccessPostValidation;" +
                                " minMidpointCheck=%b; locationSizeCheck=%b; locationSize=%d;",
                        true, locations.size() > 3, locations.size()));
                return false;
            }
        }
        return true;
    }
}
