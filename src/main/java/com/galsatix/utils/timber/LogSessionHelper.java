/*
 * Static helpers that tag Crashlytics crash reports with the user token, as the user id, and with
 * a "tripId" custom key. The clear methods write null for the same field or key. Each method first
 * checks isCrashlyticsEnabled and returns early when it is false.
 */
package com.galsatix.utils.timber;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class LogSessionHelper {

    public static void setUserToken(String token) {
        if (!isCrashlyticsEnabled()) return;

        FirebaseCrashlytics.getInstance().setUserId(token);
    }

    public static void clearUserToken() {
        if (!isCrashlyticsEnabled()) return;

        FirebaseCrashlytics.getInstance().setUserId(null);
    }

    public static void setTripId(String tripId) {
        if (!isCrashlyticsEnabled()) return;

        FirebaseCrashlytics.getInstance().setCustomKey("tripId", tripId);
    }

    public static void clearTripId() {
        if (!isCrashlyticsEnabled()) return;

        FirebaseCrashlytics.getInstance().setCustomKey("tripId", null);
    }

    /**
     * Returns the constant true, so none of the guards above ever skips the Crashlytics call.
     */
    public static boolean isCrashlyticsEnabled() {
        return true;
    }
}
