/*
 * Runs one process-wide AltBeacon region monitor for beacons whose first identifier is a fixed
 * UUID. `startMonitoring` stores the caller's `MonitorNotifier`, builds the region, and creates a
 * `RegionBootstrap` that forwards enter, exit and state callbacks to that notifier while logging
 * them. It then binds the `BeaconManager`, and once the library reports the service connected,
 * `onBeaconServiceConnect` registers the notifier and starts monitoring the region.
 * `stopMonitoring` reverses this. The `isMonitoring` flag, set in several places, makes repeated
 * starts no-ops.
 */
package com.galsatix.tracker;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.galsatix.GalsatixApplication;
import com.galsatix.manager.CloudLogger;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.RunningAverageRssiFilter;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;

public final class BeaconDetector implements BeaconConsumer {

    /**
     * Volatile so that double-checked locking in `getInstance` publishes a fully built detector.
     */
    private static volatile BeaconDetector instance;
    private BeaconManager beaconManager;
    private MonitorNotifier monitorNotifier;
    Region region;
    private RegionBootstrap regionBootstrap;

    private boolean isMonitoring = false;

    private BeaconDetector() {
        // The RSSI filter settings are static on the library, so they affect every `BeaconManager`
        // in the process. Readings are averaged over samples from the last 3000 ms.
        beaconManager = BeaconManager.getInstanceForApplication(GalsatixApplication.getInstance());
        BeaconManager.setRssiFilterImplClass(RunningAverageRssiFilter.class);
        RunningAverageRssiFilter.setSampleExpirationMilliseconds(3000l);
    }

    public static BeaconDetector getInstance() {
        if (instance == null) {
            synchronized (BeaconDetector.class) {
                if (instance == null) {
                    instance = new BeaconDetector();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing while `isMonitoring` is true, so a different notifier passed during monitoring
     * is ignored. Call `stopMonitoring` first to switch notifiers.
     */
    public void startMonitoring(final MonitorNotifier monitorNotifier_) {
        if (!isMonitoring) {
            this.monitorNotifier = monitorNotifier_;
            // The null second and third identifiers act as wildcards, so any beacon with this
            // first identifier is inside the region.
            region = new Region(
                    "com.galsatix.beacon",
                    Identifier.parse("2F234454-CF6D-4A0F-ADF2-F4911BA9FFA6"),
                    null,
                    null);

            regionBootstrap = new RegionBootstrap(new BootstrapNotifier() {
                @Override
                public Context getApplicationContext() {
                    return GalsatixApplication.getInstance();
                }

                @Override
                public void didEnterRegion(Region region) {
                    // Only the enter callback is guarded: a failure in the caller's notifier is
                    // logged instead of propagating into the library. The exit and state callbacks
                    // below are not guarded.
                    try {
                        monitorNotifier_.didEnterRegion(region);
                        CloudLogger.getInstance().log(String.format("action=EnterRegionBeaconDetector;"));
                    } catch (Exception e) {
                        CloudLogger.getInstance().log(String.format("action=EnterRegionBeaconDetectorException; error=%s", e.getMessage()));
                        e.printStackTrace();
                    }
                }

                @Override
                public void didExitRegion(Region region) {
                    monitorNotifier_.didExitRegion(region);
                    CloudLogger.getInstance().log(String.format("action=ExitRegionBeaconDetector;"));
                }

                @Override
                public void didDetermineStateForRegion(int i, Region region) {
                    monitorNotifier_.didDetermineStateForRegion(i, region);
                }
            }, region);

            // Binding completes asynchronously, and monitoring actually begins later in
            // `onBeaconServiceConnect`.
            beaconManager.bind(this);

            // The flag is set before the service connects, so a second `startMonitoring` call made
            // in that gap is still ignored.
            isMonitoring = true;
            CloudLogger.getInstance().log(String.format("action=startMonitoringBeacon;"));
        }
    }

    /**
     * If `startMonitoring` never ran, `region` and `regionBootstrap` are null. The resulting
     * exception is caught and logged, and the cleanup after the try block still runs.
     */
    public void stopMonitoring() {
        try {
            isMonitoring = false;
            beaconManager.stopMonitoringBeaconsInRegion(region);
            regionBootstrap.disable();
            CloudLogger.getInstance().log(String.format("action=stopMonitoringBeacon;"));
        } catch (Exception e) {
            e.printStackTrace();
            CloudLogger.getInstance().log(String.format("action=stopMonitoringBeaconException; error=%s", e.getMessage()));
        }

        // Kept outside the try so notifiers are removed and the manager unbound even when stopping
        // the region or bootstrap failed.
        beaconManager.removeAllMonitorNotifiers();
        beaconManager.unbind(this);

    }

    /**
     * Invoked by the library after `bind(this)`. It relies on `monitorNotifier` and `region`
     * having been set by `startMonitoring` beforehand. A `RemoteException` from starting the
     * region is only logged, leaving the flag true.
     */
    @Override
    public void onBeaconServiceConnect() {
        isMonitoring = true;
        beaconManager.addMonitorNotifier(monitorNotifier);
        try {
            beaconManager.startMonitoringBeaconsInRegion(region);
            CloudLogger.getInstance().log(String.format("action=startMonitoringBeaconsInRegion;"));
        } catch (RemoteException e) {
            e.printStackTrace();
            CloudLogger.getInstance().log(String.format("action=startMonitoringBeaconsInRegionException; error=%s", e.getMessage()));
        }
    }

    @Override
    public Context getApplicationContext() {
        return GalsatixApplication.getInstance();
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        isMonitoring = false;
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        return false;
    }
}
