/*
 * Receives location intents and starts a trip when the device leaves a geofence or activity
 * recognition reports driving. A trip is started only when `TripTrackingService` is not already
 * running; otherwise the attempt is just logged. Each start goes through `ServiceHelper.startTrip`
 * with a start-method label and is followed by a broadcast of `ACTION`. On Android O and later the
 * service first promotes itself to the foreground with an ongoing notification, whose text
 * reflects the start method held in `CurrentTripState`. The latest detected activity type and
 * confidence are also written into that shared state.
 */
package com.galsatix.tracker;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.galsatix.R;
import com.galsatix.manager.CloudLogger;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.utils.ServiceHelper;
import com.galsatix.utils.TripHelper;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

public class MovementTransitionsService extends IntentService {

    public MovementTransitionsService() {
        // The name is used for the `IntentService` worker thread, which handles queued intents one
        // at a time.
        super(MovementTransitionsService.class.getName());
    }

    /**
     * The action string sent in the trip-start broadcast from both start paths.
     */
    public static final String ACTION = "com.galsatix.MovementTransitionsService.TripStarted";

    /**
     * A fixed id, so each `startForeground` call updates the same notification rather than adding
     * another.
     */
    private static int FOREGROUND_ID = 1339;

    /**
     * Builds the same tap target and text for both API paths. On O and later it also registers a
     * low-importance channel, since notifications there need one. Re-creating a channel with an
     * existing id does not duplicate it.
     */
    private Notification buildForegroundNotification() {

        String startedMethodString = "Open your app to classify your trip when you finish";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "galsatix_channel_trip";
            String channelName = "Trip In Progress Alert";
            // IMPORTANCE_LOW keeps the ongoing notification silent.
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.setDescription("We'll let you know when the trip is in progress.");
            mChannel.setLightColor(Color.BLUE);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.createNotificationChannel(mChannel);

            Intent notIntent = new Intent(this, GalsatixActivity.class);
            notIntent.putExtra("Type", "TripInProgress");
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(GalsatixActivity.class);
            stackBuilder.addNextIntent(notIntent);
            // Request code 0 with `FLAG_UPDATE_CURRENT` reuses one `PendingIntent` and replaces
            // its extras on each build.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    0, PendingIntent.FLAG_UPDATE_CURRENT);

            // The null check comes first because the start method may not be set yet. Any value
            // other than "EnterBeaconRegion" keeps the default text.
            if (CurrentTripState.getInstance().getStartMethod() != null && CurrentTripState.getInstance().getStartMethod().equals("EnterBeaconRegion")) {
                startedMethodString = "Trip started with Beacon";
            }

            return new NotificationCompat.Builder(this, channelId).
                    setOngoing(true).
                    setSmallIcon(R.drawable.ic_galsatix_logo).
                    setContentTitle("Galsatix Trip in Progress").
                    setContentText(startedMethodString).
                    setPriority(NotificationCompat.PRIORITY_HIGH).
                    setCategory(Notification.CATEGORY_SERVICE).
                    setTicker("...").
                    setContentIntent(resultPendingIntent).
                    build();
        }

        // Before O no channel exists, so the builder is created without a channel id and no
        // priority or category is set.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        Intent notIntent = new Intent(this, GalsatixActivity.class);
        notIntent.putExtra("Type", "TripInProgress");
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(GalsatixActivity.class);
        stackBuilder.addNextIntent(notIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0, PendingIntent.FLAG_UPDATE_CURRENT);

        if (CurrentTripState.getInstance().getStartMethod() != null && CurrentTripState.getInstance().getStartMethod().equals("EnterBeaconRegion")) {
            startedMethodString = "Trip started with Beacon";
        }

        builder.setOngoing(true).
                setContentTitle("Galsatix Trip in Progress").
                setContentText(startedMethodString).
                setSmallIcon(R.drawable.ic_galsatix_logo).
                setTicker("...").
                setContentIntent(resultPendingIntent);

        return builder.build();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later, a service started from the background must go to the foreground
                // promptly, so this runs before any other work.
                startForeground(FOREGROUND_ID, buildForegroundNotification());
            }

            final GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
            if (!geofencingEvent.hasError()) {
                int geofenceTransition = geofencingEvent.getGeofenceTransition();
                // Only exit transitions start a trip; enter and dwell transitions are ignored.
                if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                    // Check if trip recording service is running you do nothing
                    if (!ServiceHelper.isTripTrackingServiceRunning(TripTrackingService.class)) {
                        CloudLogger.getInstance().log(String.format("action=StartedTrip; startMethod=%s;", "ExitGeofence"));
                        // The label "ExitGeofence" records how the trip began. After the
                        // broadcast, the geofence is stopped once the trip has started.
                        ServiceHelper.startTrip(getApplicationContext(), "ExitGeofence");
                        // Broadcast intent
                        ServiceHelper.broadcastStartTripIntent(getApplicationContext(), ACTION);
                        // Stop geofence
                        MovementObserver.getInstance().stopGeofence(getApplicationContext());
                    } else {
                        CloudLogger.getInstance().log(String.format("action=Trip tracking service already running; method=MovementTransitionsService.onHandleIntent; startMethod=%s;", "ExitGeofence"));
                    }
                }
            }

            // Runs whether or not the intent also carried a geofencing event.
            if (ActivityRecognitionResult.hasResult(intent)) {

                ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
                DetectedActivity detectedActivity = result.getMostProbableActivity();

                // The most probable activity is stored on every result, even when it does not
                // count as driving.
                CurrentTripState.getInstance().setActivityType(detectedActivity.getType());
                CurrentTripState.getInstance().setActivityConfidence(detectedActivity.getConfidence());

                // Whether the type and confidence count as driving is decided by `TripHelper`.
                if (TripHelper.Companion.isUserDriving(detectedActivity.getType(), detectedActivity.getConfidence())) {

                    // Check if trip recording service is running you do nothing
                    if (!ServiceHelper.isTripTrackingServiceRunning(TripTrackingService.class)) {
                        // Start the trip
                        CloudLogger.getInstance().log(String.format("action=StartedTrip; startMethod=%s;", "AutomotiveMotion"));
                        // The same start sequence as the geofence path, labelled
                        // "AutomotiveMotion", but the geofence is left running.
                        ServiceHelper.startTrip(getApplicationContext(), "AutomotiveMotion");
                        // Broadcast intent
                        ServiceHelper.broadcastStartTripIntent(getApplicationContext(), ACTION);
                    } else
                        CloudLogger.getInstance().log(String.format("action=Trip tracking service already running; method=MovementTransitionsService.onHandleIntent; startMethod=%s;", "AutomotiveMotion"));

                }
            }
        }
    }

    /**
     * Posts a plain notification while holding a partial wake lock so the CPU stays awake during
     * posting. If getting the lock fails, the notification is still posted.
     */
    private void sendNotification(Context context, int id, String text, String title) {
        PowerManager.WakeLock wakeLock = null;
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // The tag string only identifies this lock in the system's wake-lock reporting.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.galsatix:DebugNotification");
            wakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // `setAutoCancel(false)` keeps the notification after the user taps it, and `DEFAULT_ALL`
        // applies the default sound, vibration and lights.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimaryEv))
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(false);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the earlier notification instead of adding
        // another.
        mNotificationManager.notify(id, mBuilder.build());

        // Release errors are caught so that an unheld or already-released lock does not crash the
        // caller.
        if (wakeLock != null) {
            try {
                wakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
