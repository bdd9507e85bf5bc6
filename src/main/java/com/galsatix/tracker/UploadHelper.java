/*
 * Uploads locally saved trips to the remote API, and decides from stored work-hours settings
 * whether an automatic trip is kept and whether an ignored-trip notification is due.
 * uploadAllMissingTrips runs on an io thread after a short delay, sets the RemoteApi uploading
 * flag and passes each pending TripSave to callUploadTrip. callUploadTrip validates the trip,
 * builds a Trip, skips ids already sent and hands off to uploadTrip. The uploadTrip callbacks
 * delete the local record on success or 422, post bus events on the Activity's UI thread and drop
 * the id from the pending list. checkTripsRemaining clears the uploading flag once that list is
 * empty, and the two static lists are shared by every call.
 */
package com.galsatix.tracker;

import android.app.Activity;
import android.content.Context;

import com.galsatix.GalsatixApplication;
import com.galsatix.events.SyncStatusUpdateEvent;
import com.galsatix.events.TripCreatedEvent;
import com.galsatix.events.TripUploadFailedEvent;
import com.galsatix.events.UploadFinishedEvent;
import com.galsatix.events.UploadStartedEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.CloudLogger;
import com.galsatix.manager.RemoteApi;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.InstanceData;
import com.galsatix.models.LocationSave;
import com.galsatix.models.Trip;
import com.galsatix.models.TripSave;
import com.galsatix.models.WorkHours;
import com.galsatix.ui.fragments.WorkHoursFragment;
import com.galsatix.utils.GeneralHelper;
import com.galsatix.utils.NotificationHelper;
import com.galsatix.utils.TimeHelper;
import com.galsatix.utils.TripExtensionKt;
import com.galsatix.utils.TripHelper;
import com.galsatix.utils.retrofit.RequestManager;
import com.mapbox.geojson.Point;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import timber.log.Timber;

public class UploadHelper {
    /**
     * A 422 response is handled like a success: the local record is deleted and the trip is
     * tracked as "Trip Ignored" instead of being kept for a retry.
     */
    public static final int HTTP_RESPONSE_CODE_CANNOT_PROCESS = 422;
    /**
     * 3,600,000 ms, used as the minimum gap between two ignored-trip notifications.
     */
    public static final long ONE_HOUR_MILLISECONDS = 1000 * 60 * 60;
    /**
     * Hours added before the start and after the end of the day's work hours in isNearWorkHours,
     * so 09:00–17:00 gives windows of 07:00–09:00 and 17:00–19:00.
     */
    public static final int NEAR_WORK_HOURS_WINDOW_HOURS = 2;

    /**
     * Ids (startedAt + endedAt) of trips sent in this process; callUploadTrip skips any id found
     * here, and both failure paths remove the id so a later sync can send it again.
     */
    private static List<String> uploadedTripsInSession = new ArrayList<>();
    /**
     * Ids of trips whose request has been sent but not answered; checkTripsRemaining clears the
     * uploading flag only when this list is empty.
     */
    public static List<String> tripsPendingToSync = new ArrayList<>();

    public static void uploadAllMissingTrips(final Activity activity) {
        Timber.d("uploadAllMissingTrips called");

        if (activity == null)
            return;

        final Context context = activity;

        {
            // Maybe.empty() just completes after the 200 ms delay, so the whole sync runs in
            // doOnComplete, and subscribeOn(io) keeps it off the caller's thread.
            Maybe.empty().delay(200, TimeUnit.MILLISECONDS).doOnComplete(() -> {
                if (activity == null)
                    return;

                try {
                    // The flag blocks overlapping sync runs; it is cleared only by
                    // checkTripsRemaining, so while any id stays pending, later calls stop here.
                    if (RemoteApi.getInstance().isUploadingTrips() == true) {
                        CloudLogger.getInstance().log("uploadAllMissingTrips already uploading trips");

                        return;
                    }

                    RemoteApi.getInstance().setUploadingTrips(true);

                    List<TripSave> trips = TripSave.getAllTripsToUpload();
                    Timber.d("uploadAllMissingTrips trips=" + trips.size());

                    // Each trip has its own try/catch, so one bad record does not stop the rest;
                    // syncing=true suppresses the per-trip started and finished events.
                    for (TripSave tripSave : trips) {
                        try {
                            callUploadTrip(context, tripSave, activity, true);
                        } catch (Exception tripException) {
                            CloudEventManager.getInstance().trackCatch(tripException);
                            CloudLogger.getInstance().log(String.format("action=uploadAllMissingTripsTripException; error=%s", tripException.getMessage()));
                        }
                    }

                    // If no request is pending, for example when the list was empty or every trip
                    // was skipped, this clears the flag; otherwise the upload callbacks call it
                    // again as responses arrive.
                    checkTripsRemaining(activity);

                    CloudLogger.getInstance().log(String.format("action=uploadAllMissingTrips; localTripsAfterUpload=%d", TripSave.getAllTripsToUpload().size()));
                } catch (Exception e) {
                    CloudEventManager.getInstance().trackCatch(e);
                    CloudLogger.getInstance().log(String.format("action=uploadAllMissingTripsException; error=%s", e.getMessage()));
                    checkTripsRemaining(activity);
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * With syncing false (a single upload), this posts UploadStartedEvent and later pairs it with
     * a finish event when the trip is skipped as a duplicate.
     */
    public static void callUploadTrip(final Context context, final TripSave tripSave, final Activity activity, final Boolean syncing) {
        // A record that fails validation is deleted for good rather than uploaded or kept for a
        // retry.
        if (PostTripValidator.isValid(tripSave) == false) {
            deleteTripSave(activity, tripSave);

            return;
        }

        if (syncing == false)
            postEvent(activity, new UploadStartedEvent());

        String polyline;
        long initialTime;
        long lastTime;

        // Two storage formats are handled: legacy records keep separate LocationSave rows, and
        // their polyline and times are rebuilt here; newer records store the polyline and times on
        // the TripSave itself.
        if (tripSave.isPolylineInvalid()) {
            CloudLogger.getInstance().log("Legacy trip upload, getting LocationSave items");

            List<LocationSave> locations = tripSave.getLocations();

            ArrayList<Point> coordinates = new ArrayList<Point>();

            for (LocationSave l : locations)
                coordinates.add(Point.fromLngLat(l.getLongitude(), l.getLatitude()));

            polyline = TripHelper.encodeLegacyPolyline(coordinates);
            // A null encoding is sent as an empty polyline instead of null.
            if (polyline == null)
                polyline = "";

            // Start and end times come from the first and last stored locations; an empty list
            // throws here, and in a batch run the per-trip catch logs that error.
            initialTime = locations.get(0).getTime();
            lastTime = locations.get(locations.size() - 1).getTime();
        } else {
            CloudLogger.getInstance().log("Polyline trip upload, no need to use LocationSave");

            polyline = tripSave.getPolyline();
            initialTime = tripSave.getInitialTime();
            lastTime = tripSave.getLastTime();
        }

        final Trip trip = new Trip((float) tripSave.getMiles(),
                true,
                tripSave.getFromAddress(),
                tripSave.getToAddress(),
                polyline,
                tripSave.getStartMethod(),
                tripSave.getStopMethod(),
                tripSave.getFromStreet(),
                tripSave.getFromSublocality(),
                tripSave.getFromCity(),
                tripSave.getFromSubstate(),
                tripSave.getFromState(),
                tripSave.getFromCountry(),
                tripSave.getFromPostalCode(),
                tripSave.getToStreet(),
                tripSave.getToSublocality(),
                tripSave.getToCity(),
                tripSave.getToSubstate(),
                tripSave.getToState(),
                tripSave.getToCountry(),
                tripSave.getToPostalCode(),
                tripSave.getTimerEndCoordinates());

        // The purpose comes from the auto-classify preference unless that feature is off, in which
        // case it is sent as null.
        if (UserPreferences.getInstance(context).autoClassifyStateIsOff(context) == false)
            trip.setPurpose(UserPreferences.getInstance(context).getAutoClassifyState());
        else
            trip.setPurpose(null);

        trip.setStartedAt(TimeHelper.longToTimeFormat(initialTime));
        trip.setEndedAt(TimeHelper.longToTimeFormat(lastTime));
        trip.setDate(TimeHelper.longToMediumTimeFormat(initialTime));

        GeneralHelper.setAndroidDataToTrip(context, trip);

        trip.setMiles(TripHelper.Companion.round2(trip.getMiles(), 1));

        // The dedupe key is the two formatted times joined, so startedAt "A" and endedAt "B" give
        // "AB"; two records with the same formatted start and end count as one trip.
        final String tripId = trip.getStartedAt() + trip.getEndedAt();
        if (uploadedTripsInSession.contains(tripId) == false) {
            uploadedTripsInSession.add(tripId);
            tripsPendingToSync.add(tripId);

            // A trip stopped with the stop button is marked for real-time snapping.
            if (trip.getStopMethod() != null &&
                    trip.getStopMethod().equals("StopButton"))
                trip.setSnapInRealtime(true);

            CloudEventManager cloudEvents = CloudEventManager.getInstance();

            String error = "startedAt=" + trip.getStartedAt() + " endedAt=" + trip.getEndedAt();
            cloudEvents.trackLog(error);
            CloudLogger.getInstance().log("StartUploadTrip:" + error);

            uploadTrip(context, tripSave, trip, tripId, cloudEvents, activity, syncing);
        } else {
            // A duplicate sends no request; for a single upload the finished event is still
            // posted, so the earlier started event gets its matching finish.
            CloudLogger.getInstance().log(String.format("action=callUploadTripFalse; message=didNotUploadTrip; tripId=%s; uploadedTripsInSession=%s", tripId, uploadedTripsInSession));

            if (syncing == false)
                postEvent(activity, new UploadFinishedEvent());
        }
    }

    /**
     * Deletes an invalid record and posts a sync-status event so listeners can refresh their
     * pending count.
     */
    private static void deleteTripSave(Activity activity, TripSave tripSave) {
        String error = String.format(
                Locale.US,
                "action=callUploadTrip; message=willDeleteTripSave tripSaveMiles=%f; validationMiles=%f",
                tripSave.getMiles(),
                tripSave.getValidationMiles());
        CloudLogger.getInstance().log(error);

        tripSave.delete();

        postEvent(activity, new SyncStatusUpdateEvent());
    }

    /**
     * Returns true (keep the trip) when the context, preferences or stored setting is missing;
     * otherwise parses the stored JSON with Gson and applies the rules below.
     */
    public static boolean shouldSaveTripBasedOnWorkHours(Context context, String startMethod, long startTripTime) {
        if (context == null)
            return true;

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences == null)
            return true;

        String workHourString = userPreferences.getValue("SOFT_DELETE_OUTSIDE_WORK_HOURS");
        if (workHourString == null || workHourString.isEmpty())
            return true;

        WorkHours workHours = RequestManager.getGson().fromJson(workHourString, WorkHours.class);

        return shouldSaveTripBasedOnWorkHours(workHours, startMethod, startTripTime);
    }

    /**
     * Shows the notification at most once per hour, and only when work hours are enabled with "Do
     * not track" outside them and the current time is within two hours before the start or after
     * the end.
     */
    public static boolean shouldShowIgnoredTripNotification(Context context) {
        if (context == null)
            return false;

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences == null)
            return false;

        // The default of 0 makes the first call pass the one-hour check.
        Long lastNotificationTimeMilliseconds = userPreferences.getLong("LAST_IGNORED_TRIP_NOTIFICATION_TIME", 0);
        Long notToExceed = 1 * ONE_HOUR_MILLISECONDS;

        long difference = System.currentTimeMillis() - lastNotificationTimeMilliseconds;

        if (difference < notToExceed)
            return false;

        String workHourString = userPreferences.getValue("SOFT_DELETE_OUTSIDE_WORK_HOURS");
        if (workHourString == null || workHourString.isEmpty())
            return false;

        WorkHours workHours = RequestManager.getGson().fromJson(workHourString, WorkHours.class);
        if (workHours.getEnabled() == false)
            return false;

        if ("Do not track".equals(workHours.getOutside()) == false)
            return false;

        // The timestamp is saved only when the method returns true, so a false result never starts
        // a new one-hour wait.
        if (isNearWorkHours(workHours)) {
            userPreferences.setLong("LAST_IGNORED_TRIP_NOTIFICATION_TIME", System.currentTimeMillis());

            return true;
        }

        return false;
    }

    /**
     * Uses today's entry, which must hold exactly two strings (start, end) that toHours can parse;
     * any other shape returns false.
     */
    static boolean isNearWorkHours(WorkHours workHours) {
        Calendar now = Calendar.getInstance();

        List<String> hours = getWorkHourByDay(workHours, now);
        if (hours == null || hours.isEmpty())
            return false;

        if (hours.size() != 2)
            return false;

        CloudLogger.getInstance().log("isNearWorkHours with work hours=" + hours);

        Calendar startTime = WorkHoursFragment.Companion.toHours(hours.get(0));
        Calendar endTime = WorkHoursFragment.Companion.toHours(hours.get(1));

        if (startTime == null || endTime == null)
            return false;

        // Copies are shifted so that startTime and endTime stay unchanged as the inner bounds;
        // every bound is exclusive, so exactly 07:00 or 09:00 for a 09:00 start does not count.
        Calendar startTimeWithTolerance = Calendar.getInstance();
        startTimeWithTolerance.setTime(startTime.getTime());
        startTimeWithTolerance.add(Calendar.HOUR, -NEAR_WORK_HOURS_WINDOW_HOURS);

        Calendar endTimeWithTolerance = Calendar.getInstance();
        endTimeWithTolerance.setTime(endTime.getTime());
        endTimeWithTolerance.add(Calendar.HOUR, NEAR_WORK_HOURS_WINDOW_HOURS);

        // "near start hours" is a time before the start time of the work hours window
        // startTimeWithTolerance < now < startTime
        if (startTimeWithTolerance.before(now) && now.before(startTime))
            return true;

        // "near end hours" is a time after the end time of the work hours window
        // endTime < now < endTimeWithTolerance
        if (endTime.before(now) && now.before(endTimeWithTolerance))
            return true;

        return false;
    }

    /**
     * Rules in order: a trip started with the start button is always kept, and so is any trip when
     * work hours are disabled or the outside mode is not "Do not track"; otherwise only trips that
     * start inside the day's hours are kept.
     */
    public static boolean shouldSaveTripBasedOnWorkHours(WorkHours workHours, String startMethod, long startTripTime) {
        CloudLogger.getInstance().log("shouldSaveTripBasedOnWorkHours called");

        if ("StartButton".equals(startMethod))
            return true;

        if (workHours.getEnabled() == false)
            return true;

        if ("Do not track".equals(workHours.getOutside()) == false)
            return true;

        Calendar startTripTimeCalendar = Calendar.getInstance();
        // A start time of 0 or below falls back to the current time.
        if (startTripTime > 0)
            startTripTimeCalendar.setTimeInMillis(startTripTime);

        List<String> hours = getWorkHourByDay(workHours, startTripTimeCalendar);
        // A day with no hours drops the trip, while a malformed entry (not two values, or
        // unparsable) below keeps it.
        if (hours == null || hours.isEmpty())
            return false;

        CloudLogger.getInstance().log("shouldSaveTripBasedOnWorkHours with work hours=" + hours);

        if (hours.size() != 2)
            return true;

        Calendar startTime = WorkHoursFragment.Companion.toHours(hours.get(0));
        Calendar endTime = WorkHoursFragment.Companion.toHours(hours.get(1));

        if (startTime == null || endTime == null)
            return true;

        // Both bounds are strict: with 09:00–17:00, a trip starting at 12:00 is kept, but one
        // starting exactly at 09:00 or 17:00 is not.
        return (startTime.before(startTripTimeCalendar) && startTripTimeCalendar.before(endTime) ? true : false);
    }

    /**
     * Maps the calendar's DAY_OF_WEEK to that day's list; returns null if the model has none.
     */
    private static List<String> getWorkHourByDay(WorkHours workHours, Calendar startTripTimeCalendar) {
        int day = startTripTimeCalendar.get(Calendar.DAY_OF_WEEK);

        List<String> hours = null;

        switch (day) {
            case Calendar.SUNDAY:
                hours = workHours.getSunday();

                break;

            case Calendar.MONDAY:
                hours = workHours.getMonday();

                break;

            case Calendar.TUESDAY:
                hours = workHours.getTuesday();

                break;

            case Calendar.WEDNESDAY:
                hours = workHours.getWednesday();

                break;

            case Calendar.THURSDAY:
                hours = workHours.getThursday();

                break;

            case Calendar.FRIDAY:
                hours = workHours.getFriday();

                break;

            case Calendar.SATURDAY:
                hours = workHours.getSaturday();

                break;
        }

        return hours;
    }

    private static void uploadTrip(final Context context, final TripSave tripSave, final Trip trip, final String tripId, final CloudEventManager cloudEvents, final Activity activity, final Boolean syncing) {
        final CloudLogger cloudLogger = CloudLogger.getInstance();
        final UserPreferences userPreferences = UserPreferences.getInstance(context);

        // A null stored value marks this as the first trip, and the result is written back through
        // setFirstTrip before the request.
        boolean isFirstTrip = userPreferences.isFirstTrip() == null;
        userPreferences.setFirstTrip(isFirstTrip);

        RemoteApi.getInstance().uploadTrip(trip, response -> {
            // Success and 422 are both treated as final: the local record is removed and not
            // retried.
            if (response.isSuccessful() == true || response.code() == HTTP_RESPONSE_CODE_CANNOT_PROCESS) {
                if (userPreferences.getBoolean("TRACKED_FIRST_TRIP", false) == false)
                    userPreferences.setBoolean("TRACKED_FIRST_TRIP", true);

                Timber.i("action=TripSavedRemotelySuccess %s", tripSave.getId());

                String error = "startedAt=" + trip.getStartedAt() + " endedAt=" + trip.getEndedAt();
                cloudEvents.trackLog(error);
                cloudEvents.trackCatch(new Exception("UploadTripRequestSucceeded"));

                cloudLogger.log("action=TripSavedRemotelySuccess");

                // For legacy records, the location rows are deleted before the trip record itself.
                if (tripSave.isPolylineInvalid())
                    tripSave.deleteLocations();

                tripSave.delete();

                JSONObject props = new JSONObject();
                props.put("trip id", trip.getTokenId());
                props.put("auto detect", trip.getAutoDetected());
                props.put("mileage_total", String.valueOf(trip.getMiles()));
                props.put("From City", tripSave.getFromCity());
                props.put("From State", tripSave.getFromState());
                props.put("From Country", tripSave.getFromCountry());
                props.put("method", "automatic");
                props.put("from", tripSave.getFromAddress());
                props.put("to", tripSave.getToAddress());
                props.put("Location Permission", GeneralHelper.getLocationPermissionState(context));
                props.put("Start Method", tripSave.getStartMethod());
                props.put("Stop Method", tripSave.getStopMethod());
                props.put("Timer End Coordinates", tripSave.getTimerEndCoordinates());

                // A 422 only tracks "Trip Ignored"; no TripCreatedEvent is posted, InstanceData is
                // not updated and no notification is sent.
                if (response.code() == HTTP_RESPONSE_CODE_CANNOT_PROCESS) {
                    cloudEvents.track("Trip Ignored", props);
                } else {
                    final Trip tripResponse = response.body();

                    if(tripResponse != null){
                        TripExtensionKt.trackMPEvents(tripResponse);
                    }

                    // The returned trip is inserted at index 0, and the event carries the index
                    // InstanceData reports for it.
                    InstanceData.AddTrip(tripResponse, 0);

                    Timber.i("action=notify UI %s", tripSave.getId());

                    postEvent(activity, new TripCreatedEvent(tripResponse, InstanceData.indexOf(tripResponse)));

                    cloudEvents.track("Trip Created", props);

                    NotificationHelper.sendTripNotifications(context, tripResponse);
                }
            } else {
                // Any other status keeps the local record and removes the id from the sent set, so
                // the next sync uploads it again.
                Timber.i("action=TripSavedRemotelyFailure %s", tripSave.getId());

                cloudEvents.trackLog("startedAt=" + trip.getStartedAt() + " endedAt=" + trip.getEndedAt() + " error=" + response.errorBody());
                cloudEvents.trackCatch(new Exception("UploadTripRequestFailed"));

                postEvent(activity, new TripUploadFailedEvent(trip));

                cloudLogger.log(String.format("action=TripSavedRemotelyFailure %d", response.code()));

                if (uploadedTripsInSession.contains(tripId)) {
                    uploadedTripsInSession.remove(tripId);
                }
            }

            // The pending id is removed for every response before the remaining-trips check, so
            // the count already reflects this trip.
            if (tripsPendingToSync.contains(tripId))
                tripsPendingToSync.remove(tripId);

            // check if other trips are waiting to be synced
            checkTripsRemaining(activity);
        }, e -> {
            // A transport error gets the same cleanup as a failed response, and the local record
            // is kept for a later sync.
            Timber.i("action=TripSavedRemotelyFailure %s", tripSave.getId());

            postEvent(activity, new TripUploadFailedEvent(trip));

            if (uploadedTripsInSession.contains(tripId)) {
                uploadedTripsInSession.remove(tripId);
            }

            if (tripsPendingToSync.contains(tripId)) {
                tripsPendingToSync.remove(tripId);
            }

            // check if other trips are waiting to be synced
            checkTripsRemaining(activity);

            // The trip may have no location list; it is counted as 0 in the log.
            int noOfLocations = trip.getLocations() != null ? trip.getLocations().size() : 0;

            String error = "startedAt=" + trip.getStartedAt() + " endedAt=" + trip.getEndedAt() + " no of locations=" + noOfLocations + " error=" + e + "errorMessage=" + e.getMessage();
            cloudEvents.trackLog(error);
            cloudEvents.trackCatch(new Exception("UploadTripRequestFailed"));

            cloudLogger.forceLog("action=TripSavedRemotelyFailure " + error);
        });

        // Runs right after the request is handed to RemoteApi, so the logged set may be logged
        // before or after a callback has removed this id.
        cloudLogger.log(String.format("action=callUploadTrip; tripId=%s; uploadedTripsInSession=%s", tripId, uploadedTripsInSession));
    }

    /**
     * A null activity or event is silently dropped; otherwise the post runs on the Activity's UI
     * thread on the application's main bus.
     */
    private static void postEvent(Activity activity, Object event) {
        if (activity != null && event != null) {
            activity.runOnUiThread(() -> GalsatixApplication.getMainBus().post(event));
        }
    }

    /**
     * Always posts a sync-status event, but clears the uploading flag only when no ids are
     * pending, so a single unanswered request keeps new sync runs blocked.
     */
    private static void checkTripsRemaining(Activity activity) {
        postEvent(activity, new SyncStatusUpdateEvent());

        int tripsRemaining = tripsPendingToSync.size();
        Timber.i("action=uploading trips tripsRemaining = " + tripsRemaining);

        if (tripsRemaining == 0) {
            Timber.i("action=all trips uploaded");
            RemoteApi.getInstance().setUploadingTrips(false);
        }
    }
}
