package com.galsatix.tracker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ServiceCompat;

import com.galsatix.manager.CloudLogger;
import com.galsatix.utils.PermissionUtil;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import timber.log.Timber;

/**
 * Records the trip in progress. ServiceHelper.startTrip starts it (after creating the local trip)
 * as a foreground service with the live trip notification, and it feeds every fused location fix
 * to DriveAlgorithm, which keeps the trip state and may itself stop the trip. ServiceHelper.stopTrip
 * (or the snooze worker) stops the service; the trip is uploaded there, not here.
 */
public class TripTrackingService extends Service {

    /** Id of the trip notification; TripNotificationHelper updates it under the same id. */
    public static final int FOREGROUND_ID = 4711;

    /** The channel TripNotificationHelper builds its notification on. */
    private static final String CHANNEL_ID = "galsatix_channel_trip";

    private static final long UPDATE_INTERVAL_MILLIS = 5000;
    private static final long FASTEST_UPDATE_INTERVAL_MILLIS = 2000;

    private FusedLocationProviderClient fusedLocationClient;

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            for (Location location : locationResult.getLocations()) {
                onNewLocation(location);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.i("action=TripTrackingService.onCreate");
        createNotificationChannel();
        // Must happen promptly after startForegroundService, before anything that can fail.
        ServiceCompat.startForeground(this, FOREGROUND_ID, TripNotificationHelper.Companion.buildNotification(this),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION : 0);

        // After the system restarted the service, the points recorded so far are read back from
        // the local trip, so distance and validity continue from there.
        CurrentTripState.getInstance().createOrRetrieveLocalTrip();

        startLocationUpdates();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system if killed; the trip continues from the saved local trip.
        return START_STICKY;
    }

    /** Without location permission there is nothing to record, so the service ends itself. */
    private void startLocationUpdates() {
        if (!PermissionUtil.checkLocationPermission(this)) {
            CloudLogger.getInstance().log("action=TripTrackingService; message=noLocationPermission");
            stopSelf();
            return;
        }
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL_MILLIS)
                .setMinUpdateIntervalMillis(FASTEST_UPDATE_INTERVAL_MILLIS)
                .build();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        fusedLocationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
        CloudLogger.getInstance().log("action=TripTrackingService; message=locationUpdatesRequested");
    }

    /**
     * The no-movement stop period follows the trip's start method (the TRACKER_OPTIONS of the
     * user or team, or the defaults), as for the location-based stop timer.
     */
    private void onNewLocation(Location location) {
        int fallbackStopSeconds = TrackerTimer.intervalFromMethodInSeconds(this,
                CurrentTripState.getInstance().getStartMethod(), "StopLastValidLocation");
        DriveAlgorithm.processNewLocation(this, location, fallbackStopSeconds);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager == null || manager.getNotificationChannel(CHANNEL_ID) != null) return;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Trip In Progress Alert",
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("We'll let you know when a trip is in progress.");
        manager.createNotificationChannel(channel);
    }

    @Override
    public void onDestroy() {
        Timber.i("action=TripTrackingService.onDestroy");
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
