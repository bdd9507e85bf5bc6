/*
 * Handles taps on trip notification actions by dispatching on the intent's action string. The
 * actions stop the current trip, classify the latest trip or a batch of uncategorized trips
 * through RemoteApi, pause tracking until a chosen time, resume tracking, or dismiss. The classify
 * paths are asynchronous: their success callbacks update InstanceData and post notifications, and
 * the single-trip path chains getTrips into updateTrip. Pause and resume are linked, because the
 * stop-tracking branch schedules an exact alarm whose PendingIntent targets this same receiver
 * with the start action.
 */
package com.galsatix.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.TripEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.CloudLogger;
import com.galsatix.manager.RemoteApi;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.FilterParams;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Trip;
import com.galsatix.models.TripBatchesParams;
import com.galsatix.models.UpdateParams;
import com.galsatix.tracker.CurrentTripState;
import com.galsatix.tracker.MovementObserver;
import com.galsatix.utils.NotificationHelper;
import com.galsatix.utils.ServiceHelper;
import com.galsatix.utils.TripExtensionKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class NotificationActionsReceiver extends BroadcastReceiver {

    /**
     * Wait of 7 seconds, after a successful single-trip classification, before updateTrip clears
     * notification 999.
     */
    private static final int REMOVE_CONFIRMATION_NOTIFICATION_DELAY_MILLIS = 7000;



    @Override
    public void onReceive(final Context context, Intent intent) {
        Timber.d("onReceive called");

        String notificationAction = intent.getAction();
        // A null or empty action skips every branch, so the broadcast is ignored.
        if (!TextUtils.isEmpty(notificationAction)) {
            CloudLogger.getInstance().forceLog("onReceive notificationAction=" + notificationAction);

            if (notificationAction.equals("com.galsatix.trip.stop")) {
                // The event records the current trip distance as a string, read before
                // ServiceHelper.stopTrip is called.
                CloudEventManager.getInstance().track("Stopped Trip Manually", "distance"
                        , String.valueOf(CurrentTripState.getInstance().getTotalDistance()));
                ServiceHelper.stopTrip(context, "StopButton", null);
                NotificationHelper.clearStopReminderNotification(context);
                CloudEventManager.getInstance().track("Notification Selected Stop Trip");

            } else if (notificationAction.equals("com.galsatix.trip.classify")) {
                final String tripPurpose = intent.getStringExtra("CLASSIFICATION_PURPOSE");
                final String tripIncomeSource = intent.getStringExtra("CLASSIFICATION_INCOME_SOURCE");
                // Without a purpose there is nothing to classify, so this path reports an
                // exception to analytics and returns before any network call.
                if (tripPurpose == null || tripPurpose.isEmpty()) {
                    Timber.d("onReceive classify purpose=" + tripPurpose);
                    CloudEventManager.getInstance().trackCatch(new Exception("NotificationActionReceiverNoPurposeInClassifyAction"));
                    return;
                }
                // Fetches trips asynchronously and classifies only the first element of the
                // returned list, so the order the server returns decides which trip changes.
                RemoteApi.getInstance().getTrips(true, null, null, null, response -> {
                    if (response.isSuccessful()) {
                        Timber.d("onReceive classify get trips worked");
                        List<Trip> trips = new ArrayList<>(response.body());
                        if (trips.size() == 0) {
                            CloudEventManager.getInstance().trackCatch(new Exception("NotificationActionReceiverGet0TripsFailed"));
                            return;
                        }
                        Trip trip = trips.get(0);
                        trip.setPurpose(tripPurpose);
                        // Income source is optional; when the extra is absent or empty, the trip
                        // keeps whatever income source it already had.
                        if (tripIncomeSource != null && !tripIncomeSource.isEmpty()) {
                            trip.setIncomeSource(tripIncomeSource);
                        }
                        // updateTrip sends the change and handles its own result; the analytics
                        // events below are tracked at once, without waiting for that result.
                        updateTrip(context, trip);

                        // Any purpose other than the localized personal string is counted as Work,
                        // not only a work value.
                        if (tripPurpose.equals(context.getString(R.string.str_personal))) {
                            CloudEventManager.getInstance().track("Notification Selected Personal");

                        } else {
                            CloudEventManager.getInstance().track("Notification Selected Work");

                        }
                    } else {
                        Timber.d("onReceive classify get trips failed");
                        CloudEventManager.getInstance().trackCatch(new Exception("NotificationActionReceiverGetTripsFailed"));
                    }
                }, t -> {
                    // Covers the request failing outright, as opposed to the non-successful HTTP
                    // response handled in the else branch above.
                    Timber.d("onReceive classify get trips failed");
                    CloudEventManager.getInstance().trackCatch(new Exception("NotificationActionReceiverGetTripsNoInternet"));
                });
            }
            else if (notificationAction.equals("com.galsatix.trip.classify.all")) {
                final String tripPurpose = intent.getStringExtra("CLASSIFICATION_PURPOSE");
                // Unlike the single-trip branch, a missing purpose here is only force-logged and
                // not reported as an exception.
                if (tripPurpose == null || tripPurpose.isEmpty()) {
                    Timber.d("onReceive classify purpose=" + tripPurpose);
                    CloudLogger.getInstance().forceLog("NotificationActionReceiverNoPurposeInClassifyAction");
                    return;
                }
                final String tripStartDate = intent.getStringExtra("CLASSIFICATION_START_DATE");
                final String tripEndDate = intent.getStringExtra("CLASSIFICATION_END_DATE");
                final String tripIncomeSource = intent.getStringExtra("CLASSIFICATION_INCOME_SOURCE");


                // The raw extras are attached to the analytics event as they arrived, including
                // any null dates or income source.
                JSONObject params = new JSONObject();
                try {
                    params.put("CLASSIFICATION_START_DATE", tripStartDate);
                    params.put("CLASSIFICATION_END_DATE", tripEndDate);
                    params.put("CLASSIFICATION_INCOME_SOURCE", tripIncomeSource);
                    params.put("CLASSIFICATION_PURPOSE", tripPurpose);
                } catch (JSONException e) {
                    Timber.e(e,"NotificationActionReceiver");
                }
                CloudEventManager.getInstance().track("REMOTE_NOTIFICATION_CLASSIFY_ALL", params);
                // Notification 999 is cleared at once, before the batch request has completed.
                NotificationHelper.clearNotification(context,999);
                TripBatchesParams tripBatchesParams = new TripBatchesParams();
                // The filter selects only uncategorized trips between the start and end date
                // strings, which are passed through unchanged; the update then applies the chosen
                // purpose and income source to every match.
                FilterParams filterParams = new FilterParams();
                filterParams.setUncategorized(true);

                filterParams.setStartDate(tripStartDate);
                filterParams.setEndDate(tripEndDate);


                tripBatchesParams.setFilterParams(filterParams);


                UpdateParams updateParams = new UpdateParams();
                updateParams.setPurpose(tripPurpose);
                updateParams.setIncomeSource(tripIncomeSource);
                tripBatchesParams.setUpdateParams(updateParams);


                // The server applies the batch update and returns the changed trips. Their count
                // drives the plural confirmation text; for example, a count of 3 selects the
                // plural form for 3 and fills 3 into it.
                RemoteApi.getInstance().updateByTokenIds(tripBatchesParams,
                    response -> {
                        if (response.isSuccessful()) {
                            Timber.d("onReceive classify get trips worked");
                            List<Trip> trips = response.body();
                            int tripClassifiedCount = trips.size();

                            String remainingTripsText = context.getResources().getQuantityString(R.plurals.trips_classified_confirmation, tripClassifiedCount, tripClassifiedCount);
                            NotificationHelper.sendAndAutoDismissNotification(context,"galsatix_channel_7"
                                    , "Trips Batch Classified", "We will send you a notification every time you classify a trip from notification.",remainingTripsText, tripPurpose);


                            // Each returned trip is passed as both arguments to
                            // InstanceData.UpdateTrip, so local instance data takes the server's
                            // version of every changed trip.
                            for (Trip tripIt: trips) {
                                InstanceData.UpdateTrip(tripIt,tripIt);
                            }


                        } else {
                            Timber.d("onReceive classify get trips failed");
                            CloudLogger.getInstance().forceLog("NotificationActionReceiverClassifyAllFailed");
                        }
                    }, t -> {
                        Timber.d("onReceive classify get trips failed");
                        CloudLogger.getInstance().forceLog("NotificationActionReceiverClassifyAllNoInternet");
                    });
            } else if (notificationAction.equals("com.galsatix.tracking.stop")) {
                String tripStopTrackingPeriod = intent.getStringExtra("STOP_TRACKING_PERIOD");
                // With no period there is no resume time to compute, so nothing is stopped or
                // scheduled.
                if (tripStopTrackingPeriod == null || tripStopTrackingPeriod.isEmpty()) {
                    Timber.d("onReceive stop tracking period=" + tripStopTrackingPeriod);
                    CloudLogger.getInstance().forceLog("NotificationActionReceiverNoPeriodInStopTrackingAction");
                    return;
                }
                JSONObject params = new JSONObject();
                try {
                    params.put("STOP_TRACKING_PERIOD", tripStopTrackingPeriod);               } catch (JSONException e) {
                    Timber.e(e,"NotificationActionReceiver");
                }
                CloudEventManager.getInstance().track("REMOTE_NOTIFICATION_STOP_TRACKING", params);
                CloudLogger.getInstance().forceLog("REMOTE_NOTIFICATION_STOP_TRACKING " + tripStopTrackingPeriod);

                NotificationHelper.clearNotification(context,999);
                // The resume time starts as now. "24hrs" and "8hrs" add that many hours, and any
                // other non-empty value leaves it at the current time, which makes the alarm due
                // at once. For example, at 10:00 with "8hrs" the resume time is 18:00.
                Calendar c = Calendar.getInstance();
                switch (tripStopTrackingPeriod) {
                    case "24hrs":
                        c.add(Calendar.HOUR, 24);
                        break;
                    case "8hrs":
                        c.add(Calendar.HOUR, 8);
                        break;
                }
                // Stores the resume time as epoch milliseconds.
                UserPreferences.getInstance(context).setLong("START_TRACKING_TIME", c.getTimeInMillis());
                // Listening stops now; only the alarm scheduled below brings it back.
                MovementObserver.getInstance().stopListening(context);
                CloudLogger.getInstance().log(String.format("action=NotificationActionReceiverStopTrackingAction START;"));


                // The alarm targets this receiver with the start action, which is the branch that
                // resumes listening.
                Intent intentStart = new Intent(context, NotificationActionsReceiver.class);
                intentStart.setAction("com.galsatix.tracking.start");
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent. setExact with
                // the same PendingIntent replaces any earlier alarm, so a second pause moves the
                // resume time instead of adding a second alarm.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentStart, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                // Type 0 is AlarmManager.RTC_WAKEUP: wall-clock time that also wakes the device.
                alarmManager.setExact(0, c.getTimeInMillis(), pendingIntent);
            }
            else if (notificationAction.equals("com.galsatix.tracking.start")) {
                    NotificationHelper.clearNotification(context,999);
                    // Listening restarts with the application instance rather than the receiver's
                    // context.
                    MovementObserver.getInstance().startListening(GalsatixApplication.getInstance());
                    CloudEventManager.getInstance().track("REMOTE_NOTIFICATION_START_TRACKING");
                    CloudLogger.getInstance().forceLog("REMOTE_NOTIFICATION_START_TRACKING");
            } else if (notificationAction.equals("com.galsatix.cancel") ||
                    notificationAction.equals("com.galsatix.notification.dontshow")) {
                // Both cancel and don't-show only dismiss notification 999, and they track the
                // action string itself as the event name.
                NotificationHelper.clearNotification(context,999);
                CloudEventManager.getInstance().track(notificationAction);
            }

        }
    }

    /**
     * Sends the modified trip to the server under its token id. On success it merges the response
     * into InstanceData and posts a TripEvent only if UpdateTrip reports at least one update. It
     * then tracks events for the returned trip, swaps notification 555 for a classification
     * confirmation, and schedules notification 999 to be cleared after the delay.
     */
    private void updateTrip(Context context, Trip trip) {

        RemoteApi.getInstance().updateTrip(trip.getTokenId(), trip,
                response -> {
                    if (response.isSuccessful()) {
                        Timber.d("updateTrip classify update notification");
                        int updated = InstanceData.UpdateTrip(trip, response.body());
                        if (updated > 0) {
                            GalsatixApplication.getMainBus().post(new TripEvent(trip));
                        }
                        // Event tracking runs only when the server returned a trip body.
                        if(response.body() !=null){
                            TripExtensionKt.trackMPEvents(response.body());
                        }

                        NotificationHelper.clearNotification(context,555);

                        NotificationHelper.sendClassificationConfirmationNotification(context, trip.getPurpose());

                        // postDelayed returns whether the runnable was queued; that result is only
                        // logged.
                        boolean futureDismiss = new Handler().postDelayed(
                            () -> {
                                Timber.d("updateTrip classify update notification finished");
                                NotificationHelper.clearNotification(context,999);

                            }, REMOVE_CONFIRMATION_NOTIFICATION_DELAY_MILLIS);

                        Timber.d("updateTrip classify update notification finished b=" + futureDismiss);
                    } else {
                        Timber.d("updateTrip classify update trip failed");
                        // A non-successful response leaves the notifications as they are and only
                        // reports an exception.
                        CloudEventManager.getInstance().trackCatch(new Exception("NotificationActionReceiverUpdateTripFailed"));
                    }
                },
                t -> {
                    Timber.d("updateTrip classify update trip failed");
                    CloudEventManager.getInstance().trackCatch(new Exception("NotificationActionReceiverUpdateTripNoInternet"));
                });
    }
}
