/*
 * Turns each raw location fix into trip state held in the shared CurrentTripState singleton.
 * processNewLocation records the fix and, on the first fix of an automatic trip, may seed the trip
 * with the stored last-known point; it then hands the fix to validLocation, broadcasts the
 * position and logs a state snapshot. validLocation accepts or rejects the fix through
 * isLocationValid. Accepted fixes extend the total distance; rejected fixes drive the no-movement
 * timer that can stop the trip. When the second valid point appears, a network-bound background
 * job is queued to compute the initial route.
 */
package com.galsatix.tracker;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.CloudLogger;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.UserLocation;
import com.galsatix.tracker.fillthegap.FillTheGapWorker;
import com.galsatix.utils.ServiceHelper;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class DriveAlgorithm {
    private static final double MILLISECONDS_IN_AN_HOUR = 1000 * 60 * 60;
    private static final long MILLISECONDS_IN_A_MINUTE = 60 * 1000;
    private static final long ONE_DAY_MILLISECONDS = 86400 * 1000;

    /**
     * The fallback period in seconds is passed unchanged to validLocation. There it sets how long
     * the user may go without a new valid point before the trip is stopped.
     */
    public static void processNewLocation(Context context, Location newLocation, int fallbackStopTripBasedOnLocationPeriodInSeconds) {

        Timber.d("processNewLocation " + newLocation);

        // Makes sure a trip exists before any location is added; every later step reads or writes
        // that trip.
        CurrentTripState.getInstance().createLocalTripIfNeeded("ProcessNewLocation");

        CloudLogger.getInstance().log(String.format("action=LocationUpdate; stop=%b; coordinate=%f,%f accuracy=%f",
                CurrentTripState.getInstance().isStoppingCondition(),
                newLocation.getLatitude(),
                newLocation.getLongitude(),
                newLocation.getAccuracy()));

        //We don't have locations yet recorded and we have enabled automatic tracking
        if (CurrentTripState.getInstance().userLocationsEmpty() && UserPreferences.getInstance(context).getAutomaticTrackingSwitchState()) {

            Timber.d("processNewLocation userLocationsEmpty");

            // Reads the stored last-known point; a zero in either coordinate makes the next check
            // treat it as absent.
            double latitude = UserPreferences.getInstance(context).lastKnownLatitude();
            double longitude = UserPreferences.getInstance(context).lastKnownLongitude();

            //Both coordinates are set
            if (latitude != 0 && longitude != 0) {
                Timber.d("processNewLocation last known location found");

                Location lastKnownLocation = new Location("lastKnownLocation");
                lastKnownLocation.setLatitude(latitude);
                lastKnownLocation.setLongitude(longitude);
                // Both the Location time and the UserLocation's saved time are set to now, not to
                // when the point was stored. The no-movement timer in validLocation measures from
                // that saved time.
                lastKnownLocation.setTime(Calendar.getInstance().getTimeInMillis());

                UserLocation lastKnownLocationTime = new UserLocation(lastKnownLocation, Calendar.getInstance());

                CloudLogger.getInstance().log(String.format("action=checkLastKnownCoordinates; message=userLocationsEmpty() coordinates=%f,%f",
                        lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()));

                // Seeds only when the new fix is under 2000 m from the stored point. For example,
                // a fix 1500 m away gets the stored point added as the trip's first valid
                // location, while a fix 3000 m away starts the trip at the fix itself.
                if (newLocation.distanceTo(lastKnownLocation) < 2000) {
                    CurrentTripState.getInstance().addLocation(lastKnownLocationTime);
                    CurrentTripState.getInstance().addValidLocation(lastKnownLocationTime);
                    // The flag tells validLocation, once a second valid point exists, to record
                    // the first segment as the distance from the seeded point.
                    CurrentTripState.getInstance().setLastKnownAdded(true);


                    Timber.d("processNewLocation last known added to trip");

                    CloudLogger.getInstance().log(String.format("action=lasKnownBelowMaxDistanceToNewPoint; message=Added lastKnown to location arrays"));
                }
            } else {
                Timber.d("processNewLocation last known location is not available");
            }
        }

        UserLocation userLocationTime = new UserLocation(newLocation, Calendar.getInstance());

        // Every fix goes into the raw list before validation; only fixes accepted by validLocation
        // also enter the valid list.
        CurrentTripState.getInstance().addLocation(userLocationTime);

        validLocation(context, userLocationTime, fallbackStopTripBasedOnLocationPeriodInSeconds);

        // Sent for every fix, valid or not, and carries the total distance as updated by
        // validLocation above.
        broadcastLocation(context, newLocation);

        CloudLogger.getInstance().log(String.format("action=CurrentTripState; totalDistance=%f; locationsCount=%d; validLocationsCount=%d; startMethod=%s; activityType=%s; activityTypeConfidence=%d;",
                CurrentTripState.getInstance().getTotalDistance(),
                CurrentTripState.getInstance().getUserLocations().size(),
                CurrentTripState.getInstance().getValidLocations().size(),
                CurrentTripState.getInstance().getStartMethod(),
                CurrentTripState.getInstance().getActivityType(),
                CurrentTripState.getInstance().getActivityConfidence()));
    }

    /**
     * Sends an in-process LocalBroadcastManager broadcast with the fix's latitude and longitude
     * and the trip's total distance. A receiver must register for this exact action string to get
     * it.
     */
    static void broadcastLocation(Context context, Location newLocation) {

        Intent intent = new Intent("com.galsatix.TripTrackingService.LocationBroadcast");
        intent.putExtra("latitude", newLocation.getLatitude());
        intent.putExtra("longitude", newLocation.getLongitude());
        intent.putExtra("distance", CurrentTripState.getInstance().getTotalDistance());
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * There are two cases. The first valid point of a trip is accepted on accuracy alone; every
     * later point must pass isLocationValid against the last valid point and the last raw point.
     */
    private static void validLocation(Context context, UserLocation newLocationTime, int fallbackStopTripBasedOnLocationPeriodInSeconds) {

        Timber.d("validLocation called");

        if (CurrentTripState.getInstance().getValidLocations().isEmpty()) {
            Timber.d("validLocation getValidLocations=0");
            // A fix at exactly 0,0 is not taken as a starting point; one non-zero coordinate is
            // enough.
            if (newLocationTime.getLocation().getLatitude() != 0 || newLocationTime.getLocation().getLongitude() != 0) {
                if (validAccuracy(newLocationTime.getLocation())) {
                    CurrentTripState.getInstance().addValidLocation(newLocationTime);
                    // No distance is added here, since there is no earlier valid point to measure
                    // from.
                    CurrentTripState.getInstance().setupLastKnownCoordinates(context, newLocationTime.getLocation());

                    CloudLogger.getInstance().log("action=setupLastKnownCoordinates; message=validLocationCountIs0");
                } else {
                    CloudLogger.getInstance().log("action=setupLastKnownCoordinates; message=ignoring starting point because of accuracy: " + newLocationTime.getLocation().getAccuracy());
                }


            }
        } else {

            // Read before addValidLocation appends the new point, so the distance below is the
            // segment from the previous valid point to this one.
            Location lastValidLocation = CurrentTripState.getInstance().getLastValidLocation();

            if (isLocationValid(newLocationTime, lastValidLocation, CurrentTripState.getInstance().getLastLocation())) {

                CurrentTripState.getInstance().checkTimersValidity();

                // distanceTo returns meters; for example, a previous valid point 300 m behind this
                // fix adds 300 to the total.
                float distance = lastValidLocation.distanceTo(newLocationTime.getLocation());

                CurrentTripState.getInstance().addToTotalDistance(distance);
                CurrentTripState.getInstance().addValidLocation(newLocationTime);

                ArrayList<UserLocation> validLocations = CurrentTripState.getInstance().getValidLocations();

                // Size 2 means this fix has just become the second valid point, the first moment a
                // start and an end exist for the route job.
                if (validLocations.size() == 2) {

                    // When a point was seeded from the stored last-known location, that seeded
                    // point becomes the worker's start coordinates, and the distance saved just
                    // below runs from it to this fix.
                    startFillTheGapWorker(context, validLocations, CurrentTripState.getInstance().getTotalDistance());

                    //Once we have 2 points we know if a last known was added
                    if (CurrentTripState.getInstance().isLastKnownAdded()) {
                        //Track the distance for the specific lastKnown we added in the first place
                        CurrentTripState.getInstance().setInitialDistanceMetersFromLastKnown(distance);
                    }
                }

                // The live activity and the notification are refreshed only for accepted points;
                // rejected points leave them as they were.
                CurrentTripState.getInstance().checkLiveActivity(context);


                TripNotificationHelper.updateNotification(context);

            } else {

                Timber.d("validLocation is not valid location=" + newLocationTime);
                // Elapsed time since the last valid point was saved. Math.abs keeps it
                // non-negative if the device clock is now behind that timestamp.
                long timeSinceLastActivity = Math.abs(CurrentTripState.getInstance().getLastValidUserLocation().getTimeSaved().getTimeInMillis() - Calendar.getInstance().getTimeInMillis());
                // Integer division floors to whole minutes; for example, 9 min 50 s gives 9.
                long minutes = timeSinceLastActivity / MILLISECONDS_IN_A_MINUTE;

                long diff = (minutes * MILLISECONDS_IN_A_MINUTE);

                if (timeSinceLastActivity >= diff && timeSinceLastActivity < diff + 2) {
                    CloudEventManager.getInstance().track("No Movement", "Time", String.valueOf(timeSinceLastActivity));
                }

                // Because minutes are floored, a 600 s period stops the trip only once 11 full
                // minutes (660 s) have passed. At 9 or 10 minutes (540 or 600 s) the 80% mark of
                // 480 s is exceeded, so only the almost-complete hook runs. That hook is skipped
                // for long-session tracking, but the stop is not.
                if (minutes * 60L > fallbackStopTripBasedOnLocationPeriodInSeconds) {
                    CloudLogger.getInstance().log("tracker: trip stopped as user was in same location for long time");
                    ServiceHelper.stopTrip(context, "StopLastValidLocation", null);
                } else if (!CurrentTripState.getInstance().isLongSessionTripTracking(context) &&
                        minutes * 60.0 > fallbackStopTripBasedOnLocationPeriodInSeconds * 0.8) {
                    // 80% of the no-movement period has passed
                    CurrentTripState.getInstance().onNoMovementCounterAlmostComplete(context);
                }
            }

            // Runs for every later fix, accepted or not: any fix with accuracy of 200 m or better
            // is passed to setupLastKnownCoordinates.
            if (validAccuracy(newLocationTime.getLocation())) {

                Timber.d("validLocation setupLastKnownCoordinates=" + newLocationTime);
                CurrentTripState.getInstance().setupLastKnownCoordinates(context, newLocationTime.getLocation());

                CloudLogger.getInstance().log(String.format("action=setupLastKnownCoordinates; coordinates=%f,%f",
                        newLocationTime.getLocation().getLatitude(),
                        newLocationTime.getLocation().getLongitude()));
            }
        }
    }

    /**
     * Needs exactly two points; with any other count it returns without scheduling anything.
     */
    private static void startFillTheGapWorker(Context context, List<UserLocation> validLocations, float totalDistance) {
        if (validLocations.size() != 2) {
            return;
        }

        UserLocation firstLocation = validLocations.get(0);
        UserLocation secondLocation = validLocations.get(1);

        // Coordinates are written longitude first; for example, latitude 40.5 and longitude -3.7
        // become "-3.7,40.5".
        String startCoordinates = firstLocation.getLocation().getLongitude() + "," + firstLocation.getLocation().getLatitude();
        String endCoordinates = secondLocation.getLocation().getLongitude() + "," + secondLocation.getLocation().getLatitude();

        // The job waits until a network connection is available.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest initialEnrichmentRequest =
                new OneTimeWorkRequest.Builder(FillTheGapWorker.class)
                        .setConstraints(constraints)
                        .setInputData(new Data.Builder()
                                .putString("START_COORDINATES_KEY", startCoordinates)
                                .putString("END_COORDINATES_KEY", endCoordinates)
                                .putFloat("STRAIGHT_LINE_DISTANCE", totalDistance)
                                .build())
                        .addTag("CalculateInitialRoute")
                        .build();

        // With KEEP, if a job named CalculateInitialRoute is still pending, this request is
        // dropped instead of replacing it.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(
                        "CalculateInitialRoute",
                        ExistingWorkPolicy.KEEP,
                        initialEnrichmentRequest);
    }

    /**
     * @param newLocation
     * @param previousValidLocation
     * @param previousLocation
     * @return true iff speed, delta distance, delta distance within max, and accuracy are valid.
     */
    public static boolean isLocationValid(UserLocation newLocation, Location previousValidLocation, Location previousLocation) {

        // All four checks run even when an earlier one fails, so the log line reports every
        // result. As an example, a fix 30 m from the last valid point and 25 m from the last raw
        // fix, with 50 m accuracy, passes the distance and accuracy checks. It is still rejected
        // if it reports 1.0 m/s while the last motion type is not bicycle or vehicle.
        boolean isAccurate = validAccuracy(newLocation.getLocation());
        boolean isDeltaDistanceValid = validDeltaDistance(newLocation.getLocation(), previousValidLocation);
        boolean isDeltaDistanceWithinMax = validDeltaDistanceWithinMax(newLocation.getLocation(), previousLocation);
        boolean isSpeedValid = validSpeed(newLocation.getLocation());
        boolean isLocationValid = isAccurate && isSpeedValid && isDeltaDistanceValid && isDeltaDistanceWithinMax;

        String logLine = "location.valid=" + isLocationValid
                + "; accuracy.valid=" + isAccurate
                + "; newLocation= " + newLocation.getLocation().getLatitude() + ", " + newLocation.getLocation().getLongitude()
                + "; previousLocation= " + previousLocation.getLatitude() + ", " + previousLocation.getLongitude()
                + "; previousValidLocation= " + previousValidLocation.getLatitude() + ", " + previousValidLocation.getLongitude()
                + "; accuracy=" + newLocation.getLocation().getAccuracy()
                + "; speed.valid=" + isSpeedValid
                + "; speed=" + newLocation.getLocation().getSpeed()
                + "; deltaDistance.valid=" + isDeltaDistanceValid
                + "; deltaDistance=" + newLocation.getLocation().distanceTo(previousValidLocation)
                + "; vDeltaDistanceWithinMax=" + isDeltaDistanceWithinMax;

        if (isLocationValid) {
            CloudLogger.getInstance().log("action=LocationValid; message=TripSavedLocally; " + logLine);
        } else {
            CloudLogger.getInstance().log("action=LocationInvalid; message=TripNotUpdatedLocally; " + logLine);
        }

        return isLocationValid;
    }

    private static boolean validAccuracy(Location location) {
        // Accuracy is the reported radius in meters; 200.0 passes and 200.1 fails.
        return location.getAccuracy() <= 200;
    }

    /**
     * Returns true whenever speed cannot or need not be judged: the last detected motion is
     * bicycle or vehicle, the fix has no speed, or the speed is negative. Otherwise the fix must
     * report at least 2.5 m/s; for example, 1.4 fails and 3.0 passes.
     */
    private static boolean validSpeed(Location location) {

        /*
         skip the speed check based on lastKnownMotionType
         */
        if (CurrentTripState.getInstance().lastKnownMotionType == DetectedActivity.ON_BICYCLE ||
                CurrentTripState.getInstance().lastKnownMotionType == DetectedActivity.IN_VEHICLE) {
            return true;
        }

        if (!location.hasSpeed()) {
            return true;
        }

        if (location.getSpeed() < 0) {
            return true;
        }

        return location.getSpeed() >= 2.5f;
    }

    private static boolean validDeltaDistance(Location currentLocation, Location previousValidLocation) {
        double deltaDistance = currentLocation.distanceTo(previousValidLocation);

        // Rejects both jitter of 20 m or less and jumps of 500 km or more from the last valid
        // point; for example, 15 m fails and 120 m passes.
        return deltaDistance > 20.0 && deltaDistance < 500000.0;
    }

    private static void logInvalidVelocityEvent(Location currentLocation, Location previousValidLocation, double kph) {
        final String logMessage;

        logMessage = String.format("action=validDeltaDistance; Ignoring location due to too high average speed" +
                        "latitude1: %s, " +
                        "longitude1: %s, " +
                        "time1: %s, " +
                        "latitude2: %s, " +
                        "longitude2: %s, " +
                        "time2: %s, " +
                        "average speed: %s",
                previousValidLocation.getLatitude(),
                previousValidLocation.getLongitude(),
                previousValidLocation.getTime(),
                currentLocation.getLatitude(),
                currentLocation.getLongitude(),
                currentLocation.getTime(),
                kph);

        CloudLogger.getInstance().log(logMessage);

        CloudEventManager.getInstance().track("Location point invalid",
                "Location point invalid Details",
                logMessage);
    }

    private static boolean validDeltaDistanceWithinMax(Location currentLocation, Location previousLocation) {
        float deltaDistance = currentLocation.distanceTo(previousLocation);
        // Measured from the last raw fix, valid or not, rather than from the last valid point.
        // Anything under 1609 m passes: 1608.9 m passes and 1609 m fails.
        return deltaDistance < 1609f;
    }
}
