/*
 * Keeps the in-memory and saved state of the trip being recorded: raw location fixes, the filtered
 * route of valid points, the running distance, and the start and stop methods. Each change is
 * copied into the last unfinished TripSave row. New points come in through addValidLocation, which
 * smooths the end of the route, inserts any pending gap points and re-encodes the polyline. After
 * a restore, createOrRetrieveLocalTrip rebuilds the lists from that saved polyline. uploadAndReset
 * finishes the trip while it fetches a fresh end location, then validates the trip and either
 * deletes or uploads it, and clears the state for the next trip.
 */
package com.galsatix.tracker;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.galsatix.GalsatixApplication;
import com.galsatix.events.TripTooShortEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.CloudLogger;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Trip;
import com.galsatix.models.TripSave;
import com.galsatix.models.User;
import com.galsatix.models.UserLocation;
import com.galsatix.tracker.liveactivity.LiveActivityManager;
import com.galsatix.utils.TimeHelper;
import com.galsatix.utils.TripHelper;
import com.galsatix.utils.retrofit.RequestManager;
import com.galsatix.utils.timber.LogSessionHelper;
import com.facebook.FacebookSdk;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import timber.log.Timber;

/**
 * <p>
 * Used as a state class that will always exist while the app is alive.
 * <p>
 * Saves the location points for a trip while its taking place.
 */

public class CurrentTripState {

    /**
     * Activity type and confidence are only stored and read back here; resetCurrentTripState sets
     * both to 0.
     */
    private int activityType;
    private int activityConfidence;
    /**
     * Running route length in meters. It grows through addToTotalDistance and shrinks when
     * simplifyLocations replaces two legs with one shorter leg. generateMissingData recomputes it
     * from the saved polyline.
     */
    private float totalDistance;

    /**
     * Only ever set to true here (setStoppingCondition); it goes back to false only in
     * resetCurrentTripState.
     */
    private boolean stoppingCondition = false;
    /**
     * Every raw fix received, in arrival order. getCurrentLocation reads the last entry and
     * getLastLocation the one before it.
     */
    private ArrayList<UserLocation> userLocations = new ArrayList<>();
    /**
     * The filtered route that is encoded into the TripSave polyline. Its last entry is the
     * reference point when a new fix is checked.
     */
    private ArrayList<UserLocation> validLocations = new ArrayList<>();
    /**
     * Points waiting to be spliced into validLocations right after its first entry the next time a
     * valid location is added.
     */
    private ArrayList<UserLocation> fillTheGapPoints = new ArrayList<>();
    private String startMethod;
    /**
     * Starts as "" so isStoppedManually is false until a stop method is recorded; the reset sets
     * it back to "".
     */
    private String stopMethod = "";

    /**
     * Public counter that only resetCurrentTripState touches in this class; it goes back to 0 for
     * each new trip.
     */
    public int stopTripReminderCount = 0;

    /**
     * Flag that is only read and written through its accessors, and cleared on reset.
     */
    private boolean lastKnownAdded = false;

    // Managers
    private StopTimerManager stopTimerManager;
    /**
     * Both managers are created once with the singleton and reused across trips;
     * resetCurrentTripState calls reset() on each instead of replacing them.
     */
    private LiveActivityManager liveActivityManager;

    // singleton
    private static CurrentTripState instance;

    /**
     * Leg length in meters (Location.distanceTo units) above which simplification never removes a
     * middle point. For example, a 1600 m leg keeps its middle point regardless of shape.
     */
    public static final float COMPRESSION_DISTANCE_LIMIT = 1500;

    /**
     * A middle point is treated as a spike when either leg is more than 1.2 times the direct
     * distance between its neighbours.
     */
    public static final float NOISY_RESOLUTION = 1.2f; //20%
    /**
     * A middle point counts as collinear when the detour through it is at most 0.1% longer than
     * the direct line. For example, 100 m + 100 m against 199.9 m: 200 ≤ 1.001 × 199.9 = 200.0999,
     * so the point is dropped.
     */
    private static final float COMPRESSION_RESOLUTION = 1.001f; //.1%

    public int lastKnownMotionType;

    /**
     * Private so that getInstance is the only way to obtain the shared state.
     */
    private CurrentTripState() {
        stopTimerManager = new StopTimerManager();
        liveActivityManager  = new LiveActivityManager();
    }

    /*
    * get the instance
    */
    public static CurrentTripState getInstance() {
        // Locking on the class object makes the null check and the creation atomic, so concurrent
        // callers cannot build two instances. The lock is taken on every call, not only the first.
        synchronized (CurrentTripState.class) {
            if (instance == null) {
                Timber.d("instance is being created");
                instance = new CurrentTripState();

            }
            return instance;
        }
    }

    public boolean isLastKnownAdded() {
        return lastKnownAdded;
    }

    public void setLastKnownAdded(boolean lastKnownAdded) {
        this.lastKnownAdded = lastKnownAdded;
    }

    /**
     * Converts meters to miles with TripHelper and stores the result on the unfinished trip. It
     * does nothing when no local trip is open.
     */
    public void setInitialDistanceMetersFromLastKnown(float meters) {
        float miles = TripHelper.Companion.convertMetersToMiles(meters);

        TripSave localTripInProgress = CurrentTripState.localTripInProgress();
        if (localTripInProgress != null) {
            localTripInProgress.setInitialMilesFromLastKnown(miles);
            localTripInProgress.save();
        }
    }

    /*
     * whether a local trip is currently in progress
     */
    public static boolean inProgress(){
        // True only while the last TripSave row exists and is not finished. Lookup errors inside
        // localTripInProgress also count as "not in progress".
        return localTripInProgress() != null;
    }

    /**
     * Returns the valid locations of the current trip
     */
    public ArrayList<UserLocation> getValidLocations() {
        // Returns the internal list itself, so callers that change it change the trip state
        // directly.
        return validLocations;
    }

    /**
     * Precondition: validLocations must not be empty, otherwise ArrayList.get(-1) throws
     * IndexOutOfBoundsException.
     */
    public Location getLastValidLocation() {
        return validLocations.get(validLocations.size() - 1).getLocation();
    }

    protected UserLocation getLastValidUserLocation() {
        return validLocations.get(validLocations.size() - 1);
    }

    public int getValidLocationsSize() {
        return validLocations.size();
    }

    /**
     * sets the valid locations after a restore of the app
     *
     * @param validLocations list coming form local trip save polyline
     */
    private void createValidLocations(ArrayList<UserLocation> validLocations) {
        // Copies the list, so after a restore validLocations and userLocations start with the same
        // points but can be edited separately.
        this.validLocations = new ArrayList<>(validLocations);
    }

    /**
     * adds valid locations as they are qualified in the algorithm
     *
     * @param validLocation location that passed the algorithm
     */
    boolean addValidLocation(UserLocation validLocation) {
        // Order matters. The existing tail is simplified before the new point is appended, so the
        // triangle checked is formed by the three points already accepted. Gap points are then
        // spliced in, and only after that is the polyline persisted, so the saved route includes
        // them. Always returns true.
        Timber.d("addValidLocation=%s", validLocation);
        //if got here -> add user location to the final list
        processValidLocations();
        validLocations.add(validLocation);

        addFillTheGapPointsIfPresent();
        updateTripPolyline();
        return true;
    }

    private void addFillTheGapPointsIfPresent(){
        if(!fillTheGapPoints.isEmpty() && !validLocations.isEmpty()){
                // Inserts at index 1, just after the first valid point. For example, valid [A, B]
                // with gap [G1, G2] becomes [A, G1, G2, B]. The buffer is then cleared so the same
                // points are not inserted twice.
                validLocations.addAll(1, fillTheGapPoints);
                fillTheGapPoints.clear();
        }
    }

    public void setFillTheGapPoints(List<UserLocation> fillTheGapPoints){
        // Appends rather than replaces, so points from several calls pile up until the next
        // addValidLocation consumes them.
        this.fillTheGapPoints.addAll(fillTheGapPoints);
    }

    /**
     * Re-encodes the whole valid route into the unfinished TripSave together with the point count,
     * the initial time and the last time. An empty route or no open trip leaves the row untouched.
     */
    private void updateTripPolyline() {
        TripSave tripInProgress = CurrentTripState.localTripInProgress();

        if (tripInProgress != null && !validLocations.isEmpty()) {
            String polyline = TripHelper.encodePolyline(validLocations);
            tripInProgress.setPolyline(polyline);
            tripInProgress.setLocationsCount(validLocations.size());
            setValidInitialTime(tripInProgress, validLocations);
            long lastTime = validLocations.get(validLocations.size() - 1).getLocation().getTime();

            // A zero timestamp on the newest point is ignored, so the last good end time is kept
            // instead of being overwritten with 0.
            if (lastTime != 0) {
                tripInProgress.setLastTime(lastTime);
            }

            tripInProgress.save();
        }
    }

    /**
     * Fills the initial time only once: when the trip already has a non-zero initial time it
     * returns at once. Otherwise it takes the first point whose time is above 0. For example,
     * times [0, 0, 1700] give 1700; if every time is 0 nothing is set.
     */
    public void setValidInitialTime(TripSave tripInProgress, ArrayList<UserLocation> validLocations) {
        if(tripInProgress.getInitialTime() != 0){
           return;
        }

        for (UserLocation location: validLocations) {
            if(location.getLocation().getTime() > 0) {
                tripInProgress.setInitialTime(location.getLocation().getTime());
                return;
            }
        }
    }

    /**
     * Removes the first point that equals the argument; nothing changes when the point is absent.
     */
    public void removeValidLocation(UserLocation validLocation) {
        Timber.d("removeValidLocation=%s", validLocation);
        validLocations.remove(validLocation);
    }

    /***
     *
     * sets last element of the locations list if conditions are met
     *
     */
    public void setEndingLocation() {
        // Appends the newest raw fix, stamped with the current time, as a closing point. This
        // happens only when both lists have entries and DriveAlgorithm accepts it against the last
        // valid fix and the previous raw fix. Unlike addValidLocation, it neither simplifies nor
        // persists the polyline.
        Timber.d("setEndingLocation");
        if (userLocations != null && userLocations.size() > 0) {

            if (validLocations != null && validLocations.size() > 0) {
                Location currentLocation = getCurrentLocation();
                UserLocation userLocation = new UserLocation(currentLocation, Calendar.getInstance());
                //only add the ending location if it passes validation
                if (DriveAlgorithm.isLocationValid(userLocation, CurrentTripState.getInstance().getLastValidLocation(),
                        CurrentTripState.getInstance().getLastLocation())) {
                    validLocations.add(userLocation);
                }
            }
        }
    }

    /**
     * Returns the raw fix before the newest one. With a single fix it returns that fix, so the
     * "last" and the "current" fix are then the same.
     */
    public Location getLastLocation() {
        Timber.d("getLastLocation");
        if (userLocations.size() > 1) {
            return userLocations.get(userLocations.size() - 2).getLocation();
        } else {
            return getCurrentLocation();
        }
    }

    /**
     * Keeps the given list by reference; retrieveSavedTripData passes a fresh list, which then
     * becomes the live raw list.
     */
    private void setUserLocations(ArrayList<UserLocation> userLocations) {
        Timber.d("setUserLocations ");
        this.userLocations = userLocations;
    }

    public boolean userLocationsEmpty() {
        return userLocations.size() == 0;
    }

    /**
     * Only records the raw fix; any validation and distance updates happen elsewhere.
     */
    public void addLocation(UserLocation newLocation) {
        Timber.d("addLocation %s", newLocation);
        userLocations.add(newLocation);
    }

    public void removeLocation(UserLocation location) {
        userLocations.remove(location);
    }

    public Location getCurrentLocation() {
        // Precondition: at least one raw fix, otherwise ArrayList.get(-1) throws.
        return userLocations.get(userLocations.size() - 1).getLocation();
    }

    public ArrayList<UserLocation> getUserLocations() {
        return userLocations;
    }

    public ArrayList<Location> getLocations() {
        Timber.d("getLocations");
        // Builds a new list of the wrapped Location objects, so adding or removing entries in it
        // leaves userLocations untouched.
        ArrayList<Location> locations = new ArrayList<>();
        for (UserLocation userLocation : userLocations) {
            locations.add(userLocation.getLocation());
        }
        return locations;
    }

    public String getStartMethod() {
        return startMethod;
    }

    public String getStopMethod() {
        return stopMethod;
    }

    public void setTripSaveStartMethod(String startMethod) {
        Timber.d("setTripSaveStartMethod=%s", startMethod);
        // The field is set before the database lookup, so the in-memory method is kept even when
        // no trip row exists or saving throws. Exceptions are reported, not rethrown.
        try {
            this.startMethod = startMethod;

            TripSave tripInProgress = CurrentTripState.localTripInProgress();

            if (tripInProgress != null) {
                tripInProgress.setStartMethod(startMethod);
                tripInProgress.save();
            }
        } catch (Exception ex) {
            CloudEventManager.getInstance().trackCatch(ex);
        }
    }

    /**
     * Same pattern as the start method: memory first, then the open TripSave if there is one.
     * Errors are reported to CloudEventManager.
     */
    public void setTripSaveStopMethod(String stopMethod) {
        Timber.d("setTripSaveStopMethod=%s", stopMethod);
        try {
            this.stopMethod = stopMethod;
            TripSave tripInProgress = CurrentTripState.localTripInProgress();
            if (tripInProgress != null) {
                Timber.d("local trip was in progress and is being saved");
                tripInProgress.setStopMethod(stopMethod);
                tripInProgress.save();
            }
        } catch (Exception ex) {
            CloudEventManager.getInstance().trackCatch(ex);
        }
    }

    /**
     * Stores timer end coords using TripSave Id so it can be used regardless whether the instance holding TripData object is the same
     * */
    public void setTripTimerEndCoordinates(Location lastLocation, long tripLocalId) {
        // Looks the row up by id rather than through localTripInProgress. This matters because by
        // the time the end fix arrives, generateMissingData may already have marked the trip
        // finished. Stores the fix as "lat, lng" text and skips a null fix or a missing row.
        try {
            TripSave tripInProgress = TripSave.findById(TripSave.class, tripLocalId);
            if(lastLocation != null && tripInProgress != null) {
                Timber.d("local trip was in progress and is being saved");
                String coordinates = lastLocation.getLatitude() + ", " + lastLocation.getLongitude();
                tripInProgress.setTimerEndCoordinates(coordinates);
                tripInProgress.save();
            }
        } catch (Exception ex) {
            CloudEventManager.getInstance().trackCatch(ex);
        }
    }

    public boolean isStartedManually() {
        // Compares with a literal, so a null start method simply yields false.
        return "StartButton".equals(CurrentTripState.getInstance().getStartMethod());
    }

    public boolean isStoppedManually() {
        return "StopButton".equals(CurrentTripState.getInstance().getStopMethod());
    }

    /**
     * Returns false only when the stored choice for the current mode (manual or automatic, by
     * start method) equals "algo1". Missing preferences or any other value give true. Each outcome
     * is logged.
     */
    public boolean isLongSessionTripTracking(Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        if (userPreferences != null) {
            String autoSettingPreference =
                    isStartedManually() ?
                            "MANUAL_TRACKER_OPTION" :
                            "AUTO_TRACKER_OPTION";

            boolean algo1Selected =
                    "algo1".equals(userPreferences.getSecureValue(autoSettingPreference));

            if (algo1Selected) {
                CloudLogger.getInstance().log("trip by trip tracking false");
                return false;
            }
        }

        CloudLogger.getInstance().log("trip by trip tracking true");
        return true;
    }

    public boolean isStoppingCondition() {
        return stoppingCondition;
    }

    /**
     * There is no way to clear this flag except resetCurrentTripState.
     */
    public void setStoppingCondition() {
        stoppingCondition = true;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getActivityConfidence() {
        return activityConfidence;
    }

    public void setActivityConfidence(int activityConfidence) {
        this.activityConfidence = activityConfidence;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    /**
     * Both conversions work from the meter total, so they always match the current distance.
     */
    public float getTotalMiles(){
       return TripHelper.Companion.convertMetersToMiles(totalDistance);
    }

    public float getTotalKms(){
        return TripHelper.Companion.convertMetersToKilometers(totalDistance);
    }

    /**
     * Callers supply the segment length in meters; no sign or overflow checks are made.
     */
    public void addToTotalDistance(float segmentDistance) {
        totalDistance += segmentDistance;
    }

    /**
     * Cleans CurrentTripState previous data, and reset for a new trip.
     * State conditions must be all cleared.
     */
    public void resetCurrentTripState() {
        // Lists are replaced with new instances rather than cleared. References handed out
        // earlier, such as the one uploadAndReset captures, therefore keep the old trip's points.
        // startMethod and lastKnownMotionType are not touched here.
        Timber.d("resetCurrentTripState");
        totalDistance = 0;
        activityType = 0;
        activityConfidence = 0;
        stoppingCondition = false;
        stopMethod = "";
        userLocations = new ArrayList<>();
        validLocations = new ArrayList<>();
        fillTheGapPoints = new ArrayList<>();
        stopTripReminderCount = 0;
        liveActivityManager.reset();
        stopTimerManager.reset();
        lastKnownAdded = false;
    }

    public boolean isLiveActivityInProgress() {
        return liveActivityManager.isLiveActivityInProgress();
    }

    public boolean isNoMovementCounterAlmostDone() {
        return liveActivityManager.isNoMovementCounterAlmostDone();
    }

    /**
     * stores the last known coordinates in the preferences, zero when there is no location
     */
    public void setupLastKnownCoordinates(Context context, Location locationEntity) {
        Timber.d("setupLastKnownCoordinates lastLocation=%s", locationEntity);

        // A missing fix is stored as latitude 0 and longitude 0, so readers cannot tell it apart
        // from a real fix at those coordinates.
        if (locationEntity == null) {
            UserPreferences.getInstance(context).setLastKnownLatitude(0);
            UserPreferences.getInstance(context).setLastKnownLongitude(0);
        } else {
            UserPreferences.getInstance(context).setLastKnownLatitude(locationEntity.getLatitude());
            UserPreferences.getInstance(context).setLastKnownLongitude(locationEntity.getLongitude());
        }
    }


    /**
     * Gets the local trip if in progress
     */
    public static TripSave localTripInProgress() {
        // Only the most recent TripSave row is checked: a finished last row means no trip is in
        // progress, even if an older row is unfinished. Exceptions are reported and treated as no
        // trip.
        Timber.d("localTripInProgress");

        try {
            TripSave tripInProgress = TripSave.last(TripSave.class);
            if (tripInProgress != null && !tripInProgress.isFinished()) {
                return tripInProgress;
            }
        } catch (Exception ex) {
            CloudEventManager.getInstance().trackCatch(ex);
        }
        return null;
    }

    /**
     * Create or retrieves current local trip
     */
    public void createOrRetrieveLocalTrip() {
        // Either starts a new empty TripSave, or, after a restore, reloads the unfinished one's
        // polyline into memory so recording can continue where it stopped.
        Timber.d("createOrRetrieveLocalTrip");
        TripSave tripInProgress = localTripInProgress();

        if (tripInProgress == null) {
            try {
                Timber.d("createOrRetrieveLocalTrip no trip so new trip created");
                tripInProgress = new TripSave();
                tripInProgress.save();
            } catch (Exception ex) {
                Timber.e(ex.toString());
            }
        } else {
            retrieveSavedTripData(tripInProgress);
        }
    }

    /**
     * Like createOrRetrieveLocalTrip, but it never reloads an existing trip into memory. It only
     * tags the new row with the start method when one is given.
     */
    public void createLocalTripIfNeeded(String method) {
        Timber.d("createLocalTripIfNeeded startMethod=" + method);
        TripSave tripInProgress = localTripInProgress();

        if (tripInProgress == null) {
            Timber.d("createLocalTripIfNeeded created trip");
            try {
                tripInProgress = new TripSave();
                if(method != null){
                    tripInProgress.setStartMethod(method);
                }
                tripInProgress.save();

                CloudLogger.getInstance().log("method=createLocalTripIfNeeded message=localTripCreated");

            } catch (Exception ex) {
                Timber.e(ex.toString());
            }
        }
    }

    /**
     * retrieves the valid points found while the algo was running so it can be recalculated
     */
    private void retrieveSavedTripData(TripSave tripInProgress) {
        // Rebuilds the raw list and the valid list from the saved polyline and sums the leg
        // lengths between consecutive points. For example, 3 decoded points give 2 legs. A null
        // polyline leaves both lists empty and the distance at 0.
        Timber.d("retrieveSavedTripData");
        CloudLogger.getInstance().log(String.format("action=retrieveSavedTripData locationSaves=%d", tripInProgress.getLocationsCount()));
        float totalDistance = 0;
        String polyline = tripInProgress.getPolyline();
        ArrayList<UserLocation> userLocationList = new ArrayList<>();

        if (polyline != null) {
            List<UserLocation> userLocations = TripHelper.decodePolyline(polyline);
            if (!userLocations.isEmpty()) {
                userLocationList.addAll(userLocations);
            }
        }

        // The bound is size - 1 so that i + 1 always exists; with 0 or 1 points the loop does not
        // run.
        for (int i = 0; i < userLocationList.size() - 1; i++) {
            totalDistance += userLocationList.get(i).getLocation().distanceTo(userLocationList.get(i + 1).getLocation());
        }

        setUserLocations(userLocationList);
        createValidLocations(userLocationList);

        startMethod = tripInProgress.getStartMethod();
        this.totalDistance = totalDistance;

        Timber.d("saving distance=" + totalDistance);

        tripInProgress.setMiles(totalDistance);
        tripInProgress.save();
    }

    @Deprecated
    public void invalidateCurrentTrip(){
        // When no trip is open, these placeholders ("null" text and -1) are what reach the log and
        // the tracked event.
        String polyline = "null";
        double tripSaveMiles = -1;
        double validationMiles = -1;
        String startMethod = "null";
        String stopMethod = "null";
        long startTime = -1;
        long endTime = -1;

        TripSave tripInProgress = localTripInProgress();

        if (tripInProgress != null) {
            polyline = tripInProgress.getPolyline();
            tripSaveMiles = tripInProgress.getMiles();
            validationMiles = tripInProgress.getValidationMiles();
            startMethod = tripInProgress.getStartMethod();
            stopMethod = tripInProgress.getStopMethod();
            startTime = tripInProgress.getInitialTime();
            endTime = tripInProgress.getLastTime();
            // The row is deleted before the in-memory state is cleared, and nothing is uploaded;
            // the data survives only in the log line and the event below.
            tripInProgress.delete();
        }

        CurrentTripState.getInstance().resetCurrentTripState();

        CloudLogger instance = CloudLogger.getInstance();
        instance.forceLog("Trip Ignored Live Activity, "
        + "polyline= " + polyline +
        ", miles="+ tripSaveMiles +
        ", validationMiles="+ validationMiles +
        ", startMethod= " + startMethod +
        ", stopMethod= " + stopMethod +
        ", startTime= " + startTime +
        ", endTime= " + endTime);

        CloudEventManager eventManager = CloudEventManager.getInstance();
        eventManager.track("Trip Ignored Live Activity",
                new Pair<String, Object>("polyline", polyline),
                new Pair<String, Object>("miles", tripSaveMiles),
                new Pair<String, Object>("validationMiles", validationMiles),
                new Pair<String, Object>("startMethod", startMethod),
                new Pair<String, Object>("stopMethod", stopMethod),
                new Pair<String, Object>("endTime", endTime),
                new Pair<String, Object>("startTime", startTime));
    }

    /**
     * If no trip is open, it logs the last row for diagnosis and returns without uploading.
     * Otherwise it runs the finishing work and the end-location fetch together, and then, on the
     * main thread, validates the trip and deletes it or uploads it.
     */
    public void uploadAndReset(Context context, Activity activity) {
        Timber.d("uploadAndReset");
        CloudLogger.getInstance().log("action=uploadAndReset;");

        TripSave tripInProgress = localTripInProgress();
        String locationsString = "userLocations=";
        try {
            // Captured before the reset so the failure logs later still show the raw fixes of this
            // trip.
            locationsString += getUserLocations();
        } catch (Exception ignored) {
        }
        final String locationsLog = locationsString;

        if (tripInProgress == null) {
           tripInProgress = TripSave.last(TripSave.class);
           if(tripInProgress != null){
               String message = String.format("action=uploadAndReset; Trip was null but last trip with id= %s and polyline= %s, " +
                       "initial time= %s, final time= %s",
                       tripInProgress.getId(), tripInProgress.getPolyline(), tripInProgress.getInitialTime(), tripInProgress.getLastTime());

               CloudLogger.getInstance().forceLog(message);
           }

           LogSessionHelper.clearTripId();
            return;
        }

        // The id is kept because generateMissingData marks the row finished, after which
        // localTripInProgress no longer finds it; the completion step reloads it by id instead.
        final long tripId = tripInProgress.getId();

        // mergeArray completes only when both sources complete. requestTimerEndLocation completes
        // on success, failure and cancel alike, so it cannot block the upload.
        Completable upload = Completable
                .mergeArray(prepareTripForUpload(),
                        requestTimerEndLocation(context, tripId));

        // subscribeOn puts the finishing work on the IO scheduler; observeOn moves the
        // doOnComplete block below onto the main thread.
        upload.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnComplete(() -> {
                    TripSave tripToUpload = TripSave.findById(TripSave.class, tripId);
                    // The list reference and the stop method are read before
                    // resetCurrentTripState. The reset installs new lists and sets stopMethod to
                    // "", but these local copies keep this trip's values.
                    ArrayList<UserLocation> finalLocations = getValidLocations();
                    String finalStopMethod = stopMethod;
                    MovementObserver.getInstance().startListening(context);
                    CurrentTripState.getInstance().resetCurrentTripState();

                    boolean isValid = PostTripValidator.isValid(tripToUpload);

                    // A trip that fails validation or is flagged as a ghost is logged and deleted.
                    // In both cases a TripTooShortEvent is posted with the trip's stop method.
                    if (!isValid || PostTripValidator.isGhostTrip(tripToUpload, finalLocations)) {
                        if (tripToUpload == null) {
                            String message = "action=uploadAndReset; TripSave was null with id: " + tripId;
                            CloudLogger.getInstance().log(message);
                        } else {
                            CloudLogger instance = CloudLogger.getInstance();
                            instance.log("action=uploadAndReset; message=willDeleteTripSave tripSaveMiles=" + tripToUpload.getMiles()
                                    + ", validationMiles=" + tripToUpload.getValidationMiles());

                            Trip tripToSave = new Trip((float) tripToUpload.getMiles(), true,
                                    tripToUpload.getFromAddress(), tripToUpload.getToAddress(), tripToUpload.getStartMethod(),
                                    tripToUpload.getStopMethod());
                            // The event name tells the two rejection reasons apart: invalid trips
                            // are reported as TRIP_TOO_SHORT and ghost trips as
                            // TRIP_IS_GHOST_TRIP.
                            String eventName = !isValid ? "TRIP_TOO_SHORT" : "TRIP_IS_GHOST_TRIP";
                            instance.forceLog(eventName + " trip="
                                    + RequestManager.getGson().toJson(tripToSave)
                                    + " locations=" + locationsLog);
                            CloudEventManager eventManager = CloudEventManager.getInstance();
                            eventManager.track(eventName,
                                    "miles", String.valueOf(tripToSave.getMiles()),
                                    "Start Method", tripToSave.getStartMethod(),
                                    "Stop Method", tripToSave.getStopMethod());
                            tripToUpload.delete();
                        }

                        TripTooShortEvent tripTooShortEvent = new TripTooShortEvent(finalStopMethod);
                        GalsatixApplication.getMainBus().post(tripTooShortEvent);

                    } else {
                        logPossibleFalseTrip(locationsLog, finalLocations);
                        updateFreeTripsRemainingAndLocalFlag(tripToUpload);
                        UploadHelper.callUploadTrip(context, tripToUpload, activity, false);
                    }

                    // The log session's trip id is cleared on every completed run, whether the
                    // trip was uploaded or deleted.
                    LogSessionHelper.clearTripId();
                })
                .subscribe(
                        () -> Timber.d("subscribe success"),
                        throwable -> {
                            Timber.e("subscribe error=" + throwable.getMessage(), throwable);
                            CloudEventManager.getInstance().trackCatch(throwable);
                        });
    }

    private void updateFreeTripsRemainingAndLocalFlag(TripSave tripToUpload) {
        // Only trips not started with the start button use up free automatic trips. Manual trips
        // leave the counter unchanged.
        if (!tripToUpload.getStartMethod().equals("StartButton")) {
            UserPreferences preferences = UserPreferences.getInstance(GalsatixApplication.getInstance());
            User user = InstanceData.getUser();

            if (user == null) {
                return;
            }

            // Decrements only when automatic recording is still allowed and unlimited tracking is
            // off. For example, with 1 free trip left the count drops to 0, which turns automatic
            // recording off.
            if (preferences.canRecordAutomaticTrips() && !user.paywalledFeatures.isUnlimitedMileageTrackingEnabled()) {
                user.freeTripsRemaining--;
                InstanceData.setUser(user);

                if (user.freeTripsRemaining <= 0) {
                    preferences.setCanRecordAutomaticTrips(false);
                }
            }
        }
    }

    /**
     * The steps run in this order because generateMissingData decodes the saved polyline. The
     * smoothed route must be written by updateTripPolyline first, or the recomputed distance and
     * addresses would use stale points.
     */
    private Completable prepareTripForUpload() {
        return Completable.fromAction(() -> {
            postProcessValidLocations();
            updateTripPolyline();
            generateMissingData();
        });
    }

    /**
     * Asks the fused provider for one high-accuracy fix, waiting up to two minutes. Whatever the
     * outcome, the emitter completes and never errors. A null fix is logged as empty and ignored
     * by setTripTimerEndCoordinates.
     */
    private Completable requestTimerEndLocation(Context context, long tripId) {
        return Completable.create(emitter -> {
            CurrentLocationRequest request = new CurrentLocationRequest.Builder()
                    .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                    .setDurationMillis(2 * 60 * 1000) // 2 minutes
                    .build();

            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);

            client.getCurrentLocation(request, null)
                    .addOnSuccessListener(location -> {
                        String locationDetails = location != null ?
                                location.getLatitude() + ", " + location.getLongitude() : "";

                        CloudLogger.getInstance().log("action=requestTimerEndLocation; Location fetched successfully -> " + locationDetails);
                        CurrentTripState.getInstance().setTripTimerEndCoordinates(location, tripId);
                        emitter.onComplete();
                    })
                    .addOnFailureListener(e -> {
                        CloudLogger.getInstance().log("action=requestTimerEndLocation; Location fetch FAILED with: " + e.getMessage());
                        emitter.onComplete();
                    })
                    .addOnCanceledListener(() -> {
                        CloudLogger.getInstance().log("action=requestTimerEndLocation; Location fetch CANCELED");
                        emitter.onComplete();
                    });
        });
    }

    private void logPossibleFalseTrip(String locationsString, ArrayList<UserLocation> finalLocations) {
        // Runs only for geofence-started trips with at most 7 valid points. Precondition: the list
        // must not be empty, because the first and last points are read for the time label.
        if (finalLocations.size() <= 7 && "ExitGeofence".equals(CurrentTripState.getInstance().getStartMethod())) {
            String message = TimeHelper.longToTimeFormat(finalLocations.get(0).getLocation().getTime()) +
                    TimeHelper.longToTimeFormat(finalLocations.get(finalLocations.size() - 1).getLocation().getTime());

            String falseTripReason;
            // Two points no more than 2000 ms apart are flagged as highly possible. For example,
            // times 1000 and 2500 differ by 1500 ms, which qualifies; 3 to 7 points get the weaker
            // label.
            if (finalLocations.size() == 2 && "ExitGeofence".equals(CurrentTripState.getInstance().getStartMethod()) &&
                    (((finalLocations.get(1).getLocation().getTime() - finalLocations.get(0).getLocation().getTime())) <= 2000)) {
                falseTripReason = "HighlyPossibleFalseTrip: Triggered by Geofence" + ", only two valid locations and ended_at - started_at = 2 or less seconds";
            } else {
                falseTripReason = "PossibleFalseTrip: locations are less or 7" + ", triggered by geo fence";
            }

            CloudLogger instance = CloudLogger.getInstance();
            instance.forceLog(message + " " + falseTripReason);

            instance.forceLog(message + " Raw locations=" + locationsString);
            instance.forceLog(message + " valid locations=" + RequestManager.getGson().toJson(finalLocations));
        }
    }

    /**
     * Recalculates the distance, resolves the addresses and marks the local trip as finished
     */
    public void generateMissingData() {
        // Works on the saved polyline instead of the in-memory list, so it reflects whatever
        // updateTripPolyline last stored. Without an open trip it returns at once.
        TripSave tripInProgress = localTripInProgress();

        if (tripInProgress == null) {
            return;
        }

        Timber.d("generateMissingData");
        List<LatLng> allLocations = new ArrayList<>();

        CloudLogger.getInstance().log("action=generateMissingData;");

        try {
            String polyline = tripInProgress.getPolyline();
            List<UserLocation> userLocations = new ArrayList<>();

            if (polyline != null) {
                userLocations.addAll(TripHelper.decodePolyline(polyline));
            }

            for (UserLocation loc : userLocations) {
                LatLng point = new LatLng(loc.getLocation().getLatitude(), loc.getLocation().getLongitude());
                allLocations.add(point);
            }

            float totalDistance = calculateDistanceInMeters(allLocations);
            // Written into the singleton's field so that getTotalDistance, used for setMiles
            // below, returns this recomputed value.
            CurrentTripState.getInstance().totalDistance = totalDistance;

            Timber.d("generateMissingData totalDistance=" + CurrentTripState.getInstance().totalDistance);

            // Addresses are looked up only for the first and last points, with the boolean telling
            // TripHelper which end it is handling.
            if (allLocations.size() > 0) {
                LatLng initialPoint = allLocations.get(0);
                LatLng finalPoint = allLocations.get(allLocations.size() - 1);

                TripHelper.Companion.getAddressInfo(initialPoint, FacebookSdk.getApplicationContext(), tripInProgress, true);
                TripHelper.Companion.getAddressInfo(finalPoint, FacebookSdk.getApplicationContext(), tripInProgress, false);
            }

            // A trip finished without a recorded stop method gets "AppWillTerminate".
            if (tripInProgress.getStopMethod() == null) {
                tripInProgress.setStopMethod("AppWillTerminate");
            }

            tripInProgress.setMiles(getTotalDistance());
            // After this save, localTripInProgress no longer returns this row, which is why later
            // steps look it up by id.
            tripInProgress.setFinished();
            tripInProgress.save();

            CloudLogger.getInstance()
                    .log(String.format(Locale.US,
                            "action=generateMissingData; message=SUCCESS tripSaveMiles=%f; " +
                                    " isFinished=%b; validationMiles=%f",
                            tripInProgress.getMiles(), tripInProgress.isFinished(), tripInProgress.getValidationMiles()));

        } catch (Exception ex) {
            // Any failure in decoding, address lookup or saving is logged and reported, and the
            // row may then stay unfinished.
            CloudLogger.getInstance().log(String.format("action=generateMissingData; message=ERROR error=%s", ex.getMessage()));
            CloudEventManager.getInstance().trackCatch(ex);
        }
    }

    /**
     * Sums the distances between consecutive points in meters. An empty list or a single point
     * gives 0. For example, points 100 m and then 50 m apart give 150.
     */
    public static float calculateDistanceInMeters(List<LatLng> lst) {
        Timber.d("calculateDistanceInMeters");

        if (lst.isEmpty())
            return 0;

        Location prevLocation = convertLatLngToLocation(lst.get(0));
        float totalDistance = 0;

        for (int i = 1; i < lst.size(); i++) {
            Location location = convertLatLngToLocation(lst.get(i));
            totalDistance += location.distanceTo(prevLocation);
            prevLocation = location;
        }

        return totalDistance;
    }

    public static Location convertLatLngToLocation(final LatLng latLng) {
        // Only latitude and longitude are set, which is all distanceTo needs here.
        final Location location = new Location("");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    /**
     * if there are more than two locations on validLocations, simplify the last three
     */
    private void processValidLocations() {
        Timber.d("processValidLocations");

        // Needs at least three points. Passing the last index checks the triangle formed by the
        // three most recent points, so only its middle point can be dropped.
        if (validLocations.size() > 2) {
            simplifyLocations(validLocations.size() - 1);
        }
    }

    /**
     * Used to postprocess before each upload the whole list
     */
    private void postProcessValidLocations() {
        Timber.d("postProcessValidLocations");

        // The list can shrink inside simplifyLocations, and the loop condition re-reads its size
        // on every pass.
        if (validLocations.size() > 2) {
            for (int i = 2; i < validLocations.size(); i++)
                simplifyLocations(i);
        }
    }

    /**
     * Removes extra points in the route (Smoothing)
     *
     * @param startIndex from where in the list the calculation should start
     */
    private void simplifyLocations(int startIndex) {
        Timber.d("simplifyLocations startIndex=%s", startIndex);

        // The three points are taken in route order: the point at startIndex is "current", and the
        // two before it are the intermediate and last points. Precondition: startIndex ≥ 2.
        UserLocation currentLocation = validLocations.get(startIndex);
        UserLocation intermediateLocation = validLocations.get(startIndex - 1);
        UserLocation lastLocation = validLocations.get(startIndex - 2);

        float distanceCurrentToIntermediate = currentLocation.getLocation().distanceTo(intermediateLocation.getLocation());
        float distanceIntermediateToLast =  intermediateLocation.getLocation().distanceTo(lastLocation.getLocation());
        float distanceCurrentToLast = currentLocation.getLocation().distanceTo(lastLocation.getLocation());

        if (shouldRemovePointInTheMiddle(distanceCurrentToIntermediate, distanceIntermediateToLast, distanceCurrentToLast)) {
            // The middle point is removed from both lists so raw and valid history stay
            // consistent. removeLocation compares by equality, so it only acts if the same object
            // is also in userLocations.
            removeLocation(intermediateLocation);
            removeValidLocation(intermediateLocation);

            // Swaps the two legs for the direct leg. For example, 100 + 100 replaced by 199.9
            // subtracts 0.1 m. The clamp at 0 keeps the total from going negative when earlier
            // legs were never added to it.
            totalDistance = totalDistance - (distanceCurrentToIntermediate + distanceIntermediateToLast) + distanceCurrentToLast;
            if (totalDistance < 0) {
                totalDistance = 0;
            }
        }
    }

    public static boolean isSegmentPastDistanceLimit(float distanceCurrentToIntermediate, float distanceIntermediateToLast) {
        return distanceCurrentToIntermediate > COMPRESSION_DISTANCE_LIMIT || distanceIntermediateToLast > COMPRESSION_DISTANCE_LIMIT;
    }

    private static boolean isTriangleTooTall(float distanceCurrentToIntermediate, float distanceIntermediateToLast, float distanceCurrentToLast) {
        // Detects a spike. For example, legs 100 m and 100 m around a direct 50 m: 100 > 1.2 × 50
        // = 60, so the middle point is a spike.
        return distanceCurrentToIntermediate  > NOISY_RESOLUTION * distanceCurrentToLast || distanceIntermediateToLast  > NOISY_RESOLUTION * distanceCurrentToLast;
    }

    private static boolean needsCompression(float distanceCurrentToIntermediate, float distanceIntermediateToLast, float distanceCurrentToLast) {
        return distanceCurrentToIntermediate + distanceIntermediateToLast <= COMPRESSION_RESOLUTION * distanceCurrentToLast;
    }

    /**
     * The distance limit takes priority: any leg over 1500 m keeps the middle point. Below that,
     * the point is removed if it is a spike or nearly collinear. For example, legs 100, 100 with
     * direct 150 meet neither test, so the point stays.
     */
    public static boolean shouldRemovePointInTheMiddle(float distanceCurrentToIntermediate, float distanceIntermediateToLast, float distanceCurrentToLast) {
        boolean exceedsDistanceLimit = isSegmentPastDistanceLimit(distanceCurrentToIntermediate, distanceIntermediateToLast);

        if (exceedsDistanceLimit) {
            return false;
        }

        boolean isTriangleTooTall = isTriangleTooTall(distanceCurrentToIntermediate, distanceIntermediateToLast, distanceCurrentToLast);
        boolean needsCompression = needsCompression(distanceCurrentToIntermediate, distanceIntermediateToLast, distanceCurrentToLast);

        return isTriangleTooTall || needsCompression;
    }

    /*
      TIMERS
     */

    public void onTimerStarted() {
        // Records the start time and a snapshot of the distance so StopTimerManager can later
        // judge whether the trip has moved since.
        stopTimerManager.startMonitoring(System.currentTimeMillis(), totalDistance);
    }

    public void onTimerStopped() {
        stopTimerManager.reset();
    }

    public void onTimerNoLongerValid() {
        // Stops the tracker timer and restarts the activity updates, both using the application
        // context.
        TrackerTimer.stop(FacebookSdk.getApplicationContext());
        MovementObserver.getInstance().resetActivityUpdates(FacebookSdk.getApplicationContext());
    }

    public void checkTimersValidity() {
        // The first callback invalidates the timer and the second restarts monitoring when a timer
        // is still set. Both return null because the callback type expects a return value.
        stopTimerManager.checkTimersValidity(totalDistance, ()->{
            onTimerNoLongerValid();
            return null;
        }, ()->{
            // If the timer is set, restart the timer monitoring to continue checks
            if (TrackerTimer.isSet(FacebookSdk.getApplicationContext())) {
                stopTimerManager.startMonitoring(System.currentTimeMillis(), totalDistance);
            }
            return null;
        });
    }

    /*
      LIVE ACTIVITY

     */

    public void setDidDetectInVehicle() {
        // The manager is always told, but the trip row is written only on the first detection;
        // later calls skip the save.
        liveActivityManager.setDidDetectInVehicle();

        TripSave tripInProgress = localTripInProgress();

        if (tripInProgress != null && !tripInProgress.didDetectInVehicle()) {
            tripInProgress.setDidDetectInVehicle(true);
            tripInProgress.save();
        }
    }

    public void checkLiveActivity(Context context) {
        liveActivityManager.checkSpeedState(context);
    }

    /**
     * Refreshes the saved time of the last valid location once still driving
     * and resets the no movement counter
     */
    public void onStillDrivingClicked() {
        // With no valid points nothing happens, and the no-movement counter is not reset either.
        int size = validLocations.size();
        if (size > 0) {
            UserLocation lastLocation = getLastValidUserLocation();
            // Only the saved time is refreshed, not the fix's own timestamp. The trip's last time
            // becomes now, so it reflects the user's confirmation rather than the last fix.
            lastLocation.setTimeSaved(Calendar.getInstance());
            validLocations.set(size - 1, lastLocation);
            TripSave tripInProgress = localTripInProgress();
            if (tripInProgress != null) {
                tripInProgress.setLastTime(Calendar.getInstance().getTimeInMillis());
                tripInProgress.save();
            }
            liveActivityManager.onNoMovementCounterReset();
        }
    }

    public void onNoMovementCounterAlmostComplete(Context context) {
        // The guard makes the notification update happen once per almost-done phase; repeated
        // calls are ignored until the counter is reset.
        if (!liveActivityManager.isNoMovementCounterAlmostDone()) {
            liveActivityManager.onNoMovementCounterAlmostComplete();
            TripNotificationHelper.updateNotification(context);
        }
    }
}
