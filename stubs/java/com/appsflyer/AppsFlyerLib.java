package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the attribution SDK's entry point: attribution is a service that cannot be reached
 * from here, so events are accepted and written to the log, and no conversion data ever arrives.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private final String uid = UUID.randomUUID().toString();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void start(Context context) {
        Log.d(TAG, "start");
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        Log.d(TAG, eventName + " " + values);
    }

    public void setCustomerUserId(String id) {
        Log.d(TAG, "user " + id);
    }

    public void setUserEmails(AppsFlyerProperties.EmailsCryptType cryptType, String... emails) {
        Log.d(TAG, "emails set, " + cryptType);
    }

    /** This install's id, made on this device. */
    public String getAppsFlyerUID(Context context) {
        return uid;
    }
}
