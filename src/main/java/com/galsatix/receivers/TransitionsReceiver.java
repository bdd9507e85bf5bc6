/*
 * Turns activity-recognition transition results into trip start and stop decisions. Each result is
 * logged as a comma-joined list of activity and transition codes, and then only the last event
 * decides. Walking or still while the tracking service runs starts TrackerTimer once and tracks
 * Stop Detected. Vehicle or bicycle either starts a new trip when the service is not running or
 * stops a pending TrackerTimer when it is. Any other activity type is reported as an exception.
 */
package com.galsatix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.CloudLogger;
import com.galsatix.tracker.CurrentTripState;
import com.galsatix.tracker.TrackerTimer;
import com.galsatix.tracker.TripTrackingService;
import com.galsatix.utils.ServiceHelper;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.List;
import java.util.Locale;

public class TransitionsReceiver extends BroadcastReceiver {

    /**
     * Prefix written before every entry, so the logged string begins with a comma.
     */
    private static final char ARRAY_SEPARATOR = ',';

    @Override
    public void onReceive(Context context, Intent intent) {

        CloudLogger cloudLogger = CloudLogger.getInstance();
        cloudLogger.log("action=onReceiveActivityTransition;");
        if (ActivityTransitionResult.hasResult(intent)) {

            ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
            // dumping all transitions
            StringBuilder transitionSb = new StringBuilder();
            // Every event in the result is logged, not only the one acted on.
            List<ActivityTransitionEvent> transitionEvents = result.getTransitionEvents();
            for (ActivityTransitionEvent event : transitionEvents) {
                // Each entry is the activity type followed directly by the transition type. For
                // example, vehicle entry then still exit gives ",00,31".
                String activityAndTransition = String.format(Locale.getDefault(), "%d%d", event.getActivityType(), event.getTransitionType());
                transitionSb.append(ARRAY_SEPARATOR).append(activityAndTransition);
            }
            // Logging comes before the empty check, so an empty result is still logged, with an
            // empty list.
            cloudLogger.log(String.format("action=NewTransitionEvent-v2; transitionActivityAndType=%s", transitionSb));

            if (transitionEvents.size() == 0) {
                cloudLogger.log("action=onReceiveActivityTransition; empty transition events, ignoring this transition");
                return;
            }
            // Only the last event in the list is acted on; earlier transitions in the same result
            // are logged and otherwise dropped.
            ActivityTransitionEvent mostRecentActivityEvent = transitionEvents.get(transitionEvents.size() - 1);
            int detectedActivityType = mostRecentActivityEvent.getActivityType();

            // Stored for every type, including types that fall to the default branch.
            CurrentTripState.getInstance().lastKnownMotionType = detectedActivityType;

            switch (detectedActivityType) {
                case DetectedActivity.WALKING:
                case DetectedActivity.STILL:
                    String currentEvent = startStopMethodFromActivityType(detectedActivityType);
                    cloudLogger.log(String.format("action=NewTransitionEvent; event=%s", currentEvent));
                    // Stops are considered only while the tracking service runs; outside a trip,
                    // walking or still is only logged.
                    if (ServiceHelper.isTripTrackingServiceRunning(TripTrackingService.class)) {
                        cloudLogger.log(String.format("action=NewTransitionEvent; stoppingCondition=true event=%s", currentEvent));
                        String startMethod = CurrentTripState.getInstance().getStartMethod();
                        // A null start method becomes "default" before it is handed to
                        // TrackerTimer.
                        if (startMethod == null) startMethod = "default";

                        // An already-set timer is left alone, so repeated walking or still events
                        // neither restart it nor overwrite the ending location.
                        if (!TrackerTimer.isSet(context)) {
                            // The ending location is recorded before the timer starts.
                            CurrentTripState.getInstance().setEndingLocation();
                            TrackerTimer.start(context, startMethod, currentEvent);
                            CloudEventManager.getInstance().track("Stop Detected", "Method", currentEvent);
                        } else {
                            cloudLogger.log("action=NewTransitionEvent; message=TrackerTimer IS SET.");
                        }
                    }
                    break;
                case DetectedActivity.IN_VEHICLE:
                case DetectedActivity.ON_BICYCLE:
                    String currentStartEvent = startStopMethodFromActivityType(detectedActivityType);
                    cloudLogger.log(String.format("action=NewTransitionEvent; event=%s", currentStartEvent));
                    // A new trip starts only when the service is not already running; the start is
                    // then broadcast and tracked with the same method name.
                    if (!ServiceHelper.isTripTrackingServiceRunning(TripTrackingService.class)) {
                        cloudLogger.log(String.format("action=StartedTrip; startMethod=%s;", currentStartEvent));
                        CloudEventManager.getInstance().trackLog("TripTrackingService, Starting service from TransitionsReceiver");
                        ServiceHelper.startTrip(context, currentStartEvent);
                        ServiceHelper.broadcastStartTripIntent(context, "com.galsatix.tracker.MovementObserver.TripStarted");
                        CloudEventManager.getInstance().track("Start Detected", "Method", currentStartEvent);
                    } else {
                        // Moving again during a running trip stops a pending timer, which cancels
                        // the detected stop.
                        if (TrackerTimer.isSet(context)) {
                            CloudEventManager.getInstance().track("Move Detected", "Method", currentStartEvent);
                            TrackerTimer.stop(context);
                        } else {
                            cloudLogger.log("action=NewTransitionEvent; message=TrackerTimer NOT SET.");
                        }
                        cloudLogger.log("action=Trip tracking service already running; method=MovementTransitionsService.onHandleIntent; startMethod=TransitionAnyToInVehicle");
                    }
                    // Set on both the start path and the already-running path.
                    CurrentTripState.getInstance().setDidDetectInVehicle();
                    break;
                // Every other type, including RUNNING, lands here; only lastKnownMotionType has
                // changed, and the type is reported as an exception.
                default:
                    String errorMsg = "ActivityRecognition entered activity type: " + detectedActivityType;
                    cloudLogger.log(errorMsg);
                    CloudEventManager.getInstance().trackCatch(new Exception(errorMsg));
            }
        }
    }

    /**
     * Maps an activity type to the method name that is logged and passed on as the start or stop
     * method; unmapped types give "TransitionUnknown".
     */
    private String startStopMethodFromActivityType(int detectedActivityType) {
        switch (detectedActivityType) {
            case DetectedActivity.IN_VEHICLE:
                return "TransitionAnyToInVehicle";
            case DetectedActivity.ON_BICYCLE:
                return "TransitionAnyToOnBicycle";
            case DetectedActivity.WALKING:
                return "TransitionAnyToWalking";
            case DetectedActivity.RUNNING:
                return "TransitionAnyToRunning";
            case DetectedActivity.STILL:
                return "TransitionAnyToStill";
            default:
                return "TransitionUnknown";
        }
    }

}
