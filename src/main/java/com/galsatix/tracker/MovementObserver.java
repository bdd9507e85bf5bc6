/*
 * Arms and disarms automatic trip detection. startListening checks for an auth token, the
 * automatic tracking switch and whether a trip is already in progress. If all pass, it fetches a
 * fresh location to place two exit-triggered geofences around it, registers activity transition
 * updates and starts Geofencer. Events reach receivers through two broadcast PendingIntents cached
 * on the single shared instance. A missing location, a failed geofence add and a failed transition
 * registration are each retried after growing delays, each with its own counter. stopListening
 * undoes all three, also clearing the saved geofence centre.
 */
package com.galsatix.tracker;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;

import androidx.annotation.MainThread;

import com.galsatix.GalsatixApplication;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.CloudLogger;
import com.galsatix.manager.UserPreferences;
import com.galsatix.receivers.TransitionsReceiver;
import com.galsatix.utils.GeneralHelper;
import com.galsatix.utils.TripHelper;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class MovementObserver {

    public static final String ACTION = "com.galsatix.tracker.MovementObserver.TripStarted";

    /**
     * Both limits go into the current-location request: wait up to 2 minutes for a fix, and accept
     * a cached fix no older than 30 seconds.
     */
    public static final long LOCATION_FETCH_REQUEST_TIMEOUT = 2 * 60 * 1000;     // 2m
    public static final long LOCATION_MAX_AGE = 30 * 1000;                       // 30s

    /**
     * Backoff bounds. Each retry first multiplies its counter by RETRY_STEP and then waits that
     * long. Once the counter exceeds MAX_RETRYING_TIME, no further retry is scheduled.
     */
    private static final long MIN_RETRYING_TIME = TimeUnit.MILLISECONDS.convert(5L, TimeUnit.SECONDS);
    private static final long MAX_RETRYING_TIME = TimeUnit.MILLISECONDS.convert(2L, TimeUnit.MINUTES);
    private static final int RETRY_STEP = 3;

    /**
     * Lazily created shared instance. The cached PendingIntents and the retry counters live on it,
     * so every caller shares them.
     */
    private static MovementObserver instance = null;
    private PendingIntent geofencePendingIntent;                                  // for geofencing
    private PendingIntent activityRecognitionPendingIntent;                       // for "activity changed"

    /**
     * Three counters let the retry paths back off independently: retryTime for failed geofence
     * adds, the second for a missing location and the third for a failed transition registration.
     */
    private long retryTime = MIN_RETRYING_TIME;
    private long retryTimeSetupGeofence = MIN_RETRYING_TIME;
    private long retryTimeSetupTransitionDetection = MIN_RETRYING_TIME;

    private MovementObserver() {
    }

    /**
     * The unsynchronised check avoids locking after the first call. The inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static MovementObserver getInstance() {
        if (instance == null) {
            synchronized (MovementObserver.class) {
                if (instance == null) {
                    instance = new MovementObserver();
                }
            }
        }
        return instance;
    }

    public void startListening(Context context) {
        CloudLogger.getInstance().log("startListening called");
        CloudEventManager.getInstance().track("Start Listening");
        setupMovementObservers(context);
    }

    /**
     * Each guard returns before anything is registered, so with no auth token, the switch off or a
     * trip running, nothing changes. The location fetch is asynchronous, so the geofences are
     * added after transition detection and Geofencer.start have already been called.
     */
    private void setupMovementObservers(Context context) {
        CloudLogger.getInstance().log("setupMovementObservers called");
        if (UserPreferences.getInstance(context).getAuthToken().isEmpty()) {
            CloudLogger.getInstance().log("setupMovementObservers User is not logged in");
            return;
        }
        if (!UserPreferences.getInstance(context).getAutomaticTrackingSwitchState()) {
            CloudLogger.getInstance().log("setupMovementObservers automatic tracking is OFF");
            return;
        }
        if (CurrentTripState.inProgress()) {
            CloudLogger.getInstance().log("setupMovementObservers trip is already in progress");
            return;
        }
        // Automatic detection is ON
        fetchLocationForGeofence(context, false);
        setupTransitionDetection(context);
        Geofencer.start(context);
    }

    @MainThread
    public void setupTransitionDetection(final Context context) {
        // Registers for the transitions TripHelper builds, delivered to TransitionsReceiver
        // through the cached PendingIntent. Repeated calls reuse that intent until
        // stopTransitionDetection clears it, and a failed registration is retried with backoff.
        List<ActivityTransition> transitions = TripHelper.Companion.buildTransitions();
        ActivityTransitionRequest request = new ActivityTransitionRequest(transitions);
        PendingIntent pendingIntent = activityRecognitionPendingIntent(context);
        ActivityRecognition.getClient(context)
                .requestActivityTransitionUpdates(request, pendingIntent)
                .addOnSuccessListener(v -> CloudLogger.getInstance().log("action=requestActivityTransitionUpdates; message=SUCCESS"))
                .addOnFailureListener(e -> {
                    CloudLogger.getInstance().log("action=requestActivityTransitionUpdates; error=" + e.getMessage());
                    retryRecursivelySetupTransitionDetection(context);
                });
    }

    /**
     * Geofencer is stopped first, then the geofences are removed and the saved centre cleared,
     * then transition updates are removed.
     */
    public void stopListening(Context context) {
        CloudEventManager.getInstance().track("Stop Listening");
        Geofencer.stop(context);
        stopGeofence(context);
        stopTransitionDetection(context);
    }

    public void stopGeofence(Context context) {
        // Removes by the two request ids used in getGeofencingRequest and again by the pending
        // intent. The removal tasks are not awaited. Clearing the saved centre makes the next
        // setupGeofence add new geofences instead of returning early as already close by.
        try {
            List<String> geofenceRequestIds = new ArrayList<>();
            geofenceRequestIds.add("small geofence");
            geofenceRequestIds.add("wide geofence");
            LocationServices.getGeofencingClient(context).removeGeofences(geofenceRequestIds);
            LocationServices.getGeofencingClient(context).removeGeofences(geofencingPendingIntent(context));
            UserPreferences.getInstance((context)).clearLastGeofenceSaved();
            CloudLogger.getInstance().log("action=RemovedGeofence");
        } catch (Exception e) {
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    /**
     * Builds two concentric geofences of 250 m and 500 m on one centre. INITIAL_TRIGGER_EXIT asks
     * for an exit alert at registration if the device is already outside a circle.
     */
    @SuppressWarnings("MissingPermission")
    private GeofencingRequest getGeofencingRequest(Location location) {
        final GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT);
        ArrayList<Geofence> arrayList = new ArrayList<>();
        arrayList.add(TripHelper.Companion.createGeofence(location, 250, "small geofence"));
        arrayList.add(TripHelper.Companion.createGeofence(location, 500, "wide geofence"));
        builder.addGeofences(arrayList);
        return builder.build();
    }

    /**
     * Fetch a location for the purpose of setting up Geofencing
     */
    @SuppressLint("MissingPermission")
    public void fetchLocationForGeofence(final Context context, boolean isRetrying) {
        // Without the detection permissions this only logs and returns, and no retry is scheduled.
        try {
            if (!GeneralHelper.isAutomaticDetectionPermissionsGranted(GalsatixApplication.getInstance())) {
                CloudLogger.getInstance().log("action=setupGeofence FAILED permissions are not granted");
                return;
            }
            // High accuracy, a 2-minute wait and a 30-second maximum age, so a recent cached fix
            // can be returned at once.
            CurrentLocationRequest currentLocationRequest = new CurrentLocationRequest.Builder()
                    .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                    .setDurationMillis(LOCATION_FETCH_REQUEST_TIMEOUT)
                    .setMaxUpdateAgeMillis(LOCATION_MAX_AGE)
                    .build();
            LocationServices.getFusedLocationProviderClient(context)
                    .getCurrentLocation(currentLocationRequest, null)
                    .addOnSuccessListener(location -> {
                        // A null fix on the first attempt triggers exactly one repeat with
                        // isRetrying true. A null on that repeat falls back to the last known
                        // location. That location may itself be null and is passed unchanged to
                        // setupGeofence, where null starts the backoff retry.
                        if (location == null) {
                            if (isRetrying) {
                                CloudLogger.getInstance().log("action=SetupGeofence, current location was null, using last location instead");
                                LocationServices.getFusedLocationProviderClient(context)
                                        .getLastLocation()
                                        .addOnSuccessListener(location1 -> setupGeofence(context, location1))
                                        .addOnFailureListener(e1 ->
                                                CloudLogger.getInstance().log("action=SetupGeofence, last location FAILED with exception" +
                                                        " cause: " + e1.getCause() + " and message: " + e1.getMessage()));
                            } else {
                                CloudLogger.getInstance().log("action=SetupGeofence, current location was null, retrying once!");
                                fetchLocationForGeofence(context, true);
                            }
                        } else {
                            setupGeofence(context, location);
                        }
                    })
                    .addOnFailureListener(e -> {
                        // A failed current-location task is only logged, and no retry follows from
                        // this path.
                        CloudLogger.getInstance().log("action=SetupGeofence, current location FAILED with exception cause: " + e.getCause() + " and message: " + e.getMessage());
                    });
        } catch (Exception e) {
            CloudEventManager.getInstance().trackCatch(e);
            CloudLogger.getInstance().log("action=setupGeofenceException message=catchException error=" + e.getMessage());
        }
    }

    /**
     * Setup Geofence if valid location
     */
    @SuppressLint("MissingPermission")
    private void setupGeofence(final Context context, final Location lastLocation) {
        if (context == null) {
            return;
        }
        // With a saved centre less than 250 m from this fix, the method returns without re-adding
        // and without updating the last known coordinates below.
        if (lastLocation != null) {
            Timber.d("setupGeofence lastLocation location is valid");
            Location lastGeofenceSaved = UserPreferences.getInstance((context)).getLastGeofenceSaved();
            if (lastGeofenceSaved != null) {
                Timber.d("setupGeofence lastGeofenceSaved location is valid");
                if (isGeofenceAlreadySetCloseBy(lastLocation, lastGeofenceSaved)) {
                    return;
                }
            }
            Timber.d("setupGeofence start adding geofence");
            GeofencingClient geofencingClient = LocationServices.getGeofencingClient(context);
            // The centre is saved only after the add succeeds, and that saved point is what later
            // calls compare against.
            geofencingClient.addGeofences(getGeofencingRequest(lastLocation), geofencingPendingIntent(context))
                    .addOnSuccessListener(v -> {
                        UserPreferences.getInstance((context)).setLastGeofenceSaved(lastLocation.getLatitude(), lastLocation.getLongitude());
                        Timber.d("action=GeofenceOnResult message=SUCCESS statusMessage=" + v);
                        CloudLogger.getInstance().log("action=GeofenceOnResult message=SUCCESS statusMessage=" + v);
                    }).addOnFailureListener(e -> {
                // A failed add reruns the whole startListening sequence after a backoff delay.
                // That also re-registers transition detection and restarts Geofencer.
                retryRecursively(context);
                Timber.d("action=GeofenceOnResult message=FAILED statusMessage=" + e.getMessage() + ", statusCode=" + e.getCause());
                CloudLogger.getInstance().log("action=GeofenceOnResult message=FAILED statusMessage=" + e.getMessage() + ", statusCode=" + e.getCause());
            });
            // Logged when the add is requested, before its result arrives.
            CloudLogger.getInstance().log("action=SetupGeofence coordinates=" + lastLocation.getLatitude() + "," + lastLocation.getLongitude());
        } else {
            CloudLogger.getInstance().log("action=SetupGeofenceFAILED message=NoLocationFromFusedLocationAPI");
            retryRecursivelySetupGeofence(context);
        }
        // Runs for a null location as well as a valid one, but not when the close-by check
        // returned early.
        CurrentTripState.getInstance().setupLastKnownCoordinates(context, lastLocation);
    }

    @MainThread
    public void stopTransitionDetection(Context context) {
        // Reuses the cached intent so removal targets the same registration. Only on success is
        // the intent cancelled and the cache cleared, so the next setup builds a fresh one. On
        // failure the cached intent stays.
        PendingIntent pendingIntent = activityRecognitionPendingIntent(context);
        Task<Void> activityRecognitionUpdateRemover = ActivityRecognition
                .getClient(context)
                .removeActivityTransitionUpdates(pendingIntent);
        activityRecognitionUpdateRemover.addOnSuccessListener(v -> {
            pendingIntent.cancel();
            resetTransitionPendingIntent();
            CloudLogger.getInstance().log("action=stopTransitionDetection; message=SUCCESS;");
        });
        activityRecognitionUpdateRemover.addOnFailureListener(e ->
                CloudLogger.getInstance().log("action=stopTransitionDetection message=ERROR error=" + e.getMessage())
        );
    }

    private void resetTransitionPendingIntent() {
        activityRecognitionPendingIntent = null;
    }

    public void resetActivityUpdates(Context context) {
        stopTransitionDetection(context);
        // Handler() binds to the calling thread's Looper. Re-registration runs 5000 ms later and
        // does not wait for the removal task to finish.
        Handler handler = new Handler();
        handler.postDelayed(() -> setupTransitionDetection(context), 5000);
    }

    /**
     * Starting at 5000 ms, the delays are 15000, 45000 and 135000 ms. At 45000 the check passes
     * and the counter becomes 135000; after that the check fails and nothing more is scheduled.
     * The two methods below follow the same pattern.
     */
    private void retryRecursively(final Context context) {
        if (retryTime <= MAX_RETRYING_TIME) {
            retryTime *= RETRY_STEP;
            // Maybe.empty().delay acts as a one-shot timer: it completes after the delay, and
            // doOnComplete then runs on the main thread. The log reads the counter at callback
            // time.
            Maybe.empty().delay(retryTime, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        getInstance().startListening(context);
                        CloudLogger.getInstance().log("action=MovementObserver.retryRecursively; retryTime=" + retryTime);
                    }).subscribe();
        }
    }

    /**
     * Restarts from a first attempt with isRetrying false, so the single repeat and the
     * last-location fallback apply again.
     */
    private void retryRecursivelySetupGeofence(final Context context) {
        if (retryTimeSetupGeofence <= MAX_RETRYING_TIME) {
            retryTimeSetupGeofence *= RETRY_STEP;
            Maybe.empty().delay(retryTimeSetupGeofence, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        getInstance().fetchLocationForGeofence(context, false);
                        CloudLogger.getInstance().log(String.format("action=MovementObserver.retryRecursivelySetupGeofence; " +
                                "retryTimeSetupGeofence=%d", retryTimeSetupGeofence));
                    }).subscribe();
        }
    }

    private void retryRecursivelySetupTransitionDetection(final Context context) {
        if (retryTimeSetupTransitionDetection <= MAX_RETRYING_TIME) {
            retryTimeSetupTransitionDetection *= RETRY_STEP;
            Maybe.empty().delay(retryTimeSetupTransitionDetection, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        getInstance().setupTransitionDetection(context);
                        CloudLogger.getInstance().log(String.format("action=MovementObserver.retryRecursivelySetupTransitionDetection; " +
                                "retryTimeSetupTransitionDetection=%d", retryTimeSetupTransitionDetection));
                    }).subscribe();
        }
    }

    /**
     * Once created, the intent is returned for every later call, even with a different context.
     * Its Intent targets TransitionsReceiver through the application context.
     */
    private PendingIntent activityRecognitionPendingIntent(Context context) {
        if (activityRecognitionPendingIntent != null) {
            return activityRecognitionPendingIntent;
        }
        Intent localIntent = new Intent(GalsatixApplication.getInstance().getApplicationContext(), TransitionsReceiver.class);
        activityRecognitionPendingIntent = PendingIntent.getBroadcast(context, 18181818, localIntent, PendingIntent.FLAG_MUTABLE);
        return activityRecognitionPendingIntent;
    }

    /**
     * Cached on first use. FLAG_MUTABLE allows location services to add event data to the
     * delivered intent.
     */
    private PendingIntent geofencingPendingIntent(Context context) {
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }
        Intent localIntent = new Intent(context, GeofenceTransitionReceiver.class);
        geofencePendingIntent = PendingIntent.getBroadcast(context, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        return geofencePendingIntent;
    }

    /**
     * Returns true when the fix is strictly under 250 m from the saved centre, the small geofence
     * radius. For example, 180 m gives true and setupGeofence skips re-adding, while 250 m gives
     * false. Only the true case also logs to CloudLogger.
     */
    public static boolean isGeofenceAlreadySetCloseBy(Location newLocation, Location lastGeofenceSaved) {
        float distance = newLocation.distanceTo(lastGeofenceSaved);
        if (distance < 250) {
            Timber.d("MovementObserver: Geofence already set close by " + newLocation.getLatitude() + "," + newLocation.getLongitude()
                    + " lastGeofenceSaved" + lastGeofenceSaved.getLatitude() + "," + lastGeofenceSaved.getLongitude() + " distance=" + distance + " meters");
            CloudLogger.getInstance().log("Geofence already set close by " + newLocation.getLatitude() + "," + newLocation.getLongitude()
                    + " lastGeofenceSaved" + lastGeofenceSaved.getLatitude() + "," + lastGeofenceSaved.getLongitude() + " distance=" + distance + " meters");
            return true;
        }
        Timber.d("MovementObserver: Geofence not set close by " + newLocation.getLatitude() + "," + newLocation.getLongitude()
                + " lastGeofenceSaved" + lastGeofenceSaved.getLatitude() + "," + lastGeofenceSaved.getLongitude() + " distance=" + distance + " meters");
        return false;
    }

}
