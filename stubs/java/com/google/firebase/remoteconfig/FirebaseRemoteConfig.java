// Stand-in for the remote settings service's FirebaseRemoteConfig: Remote Config is not served
// here. Nothing is fetched; every value is the in-app default set through setDefaultsAsync, and a
// key without a default reads as 0.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Read access to the app's remote settings, answered from the in-app defaults. */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Object> defaults = new ConcurrentHashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Sets the in-app defaults (keys absent from the map keep their earlier default). */
    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (e.getValue() != null) {
                defaults.put(e.getKey(), e.getValue());
            }
        }
        return Tasks.forResult(null);
    }

    /** The default for key as a number; 0 when unset or not numeric. */
    public double getDouble(String key) {
        Object value = defaults.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value != null) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException ignored) {
                // not a number: reads as 0, as the service does
            }
        }
        return 0d;
    }
}
