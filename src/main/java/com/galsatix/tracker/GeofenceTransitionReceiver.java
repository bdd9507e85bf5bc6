/*
 * Starts trip tracking when the device leaves a fenced area. Each early exit (missing intent or
 * event, an error, a transition other than exit) is reported through trackGeofenceMessage and ends
 * processing. For an exit, the triggering fences and the exit location are logged. Unless the
 * tracking service is already running, a trip is then started with start method ExitGeofence, a
 * trip-started broadcast is sent and MovementObserver.stopGeofence is called.
 */
package com.galsatix.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.CloudLogger;
import com.galsatix.utils.ServiceHelper;
import com.facebook.FacebookSdk;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;
import java.util.Locale;

public class GeofenceTransitionReceiver extends BroadcastReceiver {

    private static int FOREGROUND_ID = 1339;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            trackGeofenceMessage("action=Geo-fence event; intent is null");
            return;
        }

        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        if (geofencingEvent == null) {
            trackGeofenceMessage("action=Geo-fence event; geofencing event is null");
            return;
        }

        if (geofencingEvent.hasError()) {
            trackGeofenceMessage(String.format(Locale.getDefault(), "action=Geo-fence event; error=%d", geofencingEvent.getErrorCode()));
            return;
        }

        int geofenceTransition = geofencingEvent.getGeofenceTransition();

        // Only exits go on to start a trip; enter and dwell transitions are logged and dropped.
        if (geofenceTransition != Geofence.GEOFENCE_TRANSITION_EXIT) {
            trackGeofenceMessage(String.format(Locale.getDefault(), "action=Geo-fence event; not an exit=%d", geofenceTransition));
            return;
        }

        List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
        // This block only logs; a null list or a null exit location skips these lines but not the
        // trip start below.
        if (triggeringGeofences != null) {
            Location triggerLocation = geofencingEvent.getTriggeringLocation();
            for (Geofence triggeringGeofence : triggeringGeofences) {
                CloudEventManager.getInstance().trackLog("action=TriggeringGeofnce; " +
                        "Geofence on: " + triggeringGeofence.getLatitude() +
                        ", " + triggeringGeofence.getLongitude() +
                        ", with radius: " + triggeringGeofence.getRadius());
                if (triggerLocation != null) {
                    CloudEventManager.getInstance().trackLog("action=TriggeringGeofnce; -> With exit location: " + triggerLocation.getLatitude() +
                            ", " + triggerLocation.getLongitude() +
                            " - with accuracy: " + triggerLocation.getAccuracy() +
                            " and speed: " + triggerLocation.getSpeed());
                }
            }
        }

        // If the service is already running, the exit is only logged, so stopGeofence is not
        // called and the geofence is left as it is.
        if (ServiceHelper.isTripTrackingServiceRunning(TripTrackingService.class)) {
            trackGeofenceMessage(String.format("action=Trip tracking service already running; method=GeofenceTransitionReceiver.onReceive; startMethod=%s;", "ExitGeofence"));
            return;
        }

        trackGeofenceMessage(String.format("action=StartedTrip; startMethod=%s;", "ExitGeofence"));

        CloudEventManager.getInstance().trackLog("TripTrackingService, Starting service from GeofenceTransitionReceiver");
        // The trip is started first, then the trip-started broadcast is sent, then the geofence is
        // stopped. The last two use the application context held by FacebookSdk rather than the
        // receiver's context.
        ServiceHelper.startTrip(context, "ExitGeofence");

        ServiceHelper.broadcastStartTripIntent(FacebookSdk.getApplicationContext(), "com.galsatix.tracker.MovementObserver.TripStarted");
        MovementObserver.getInstance().stopGeofence(FacebookSdk.getApplicationContext());
    }

    /**
     * Every message, including the normal StartedTrip line, is wrapped in an Exception and sent to
     * trackCatch as well as written to CloudLogger.
     */
    private void trackGeofenceMessage(String message) {
        CloudEventManager.getInstance().trackCatch(new Exception(message));
        CloudLogger.getInstance().log(message);
    }

}
