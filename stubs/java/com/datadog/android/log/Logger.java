// Stand-in for the log-collection SDK's Logger: the SDK is not served here. Nothing is sent
// anywhere; when logcat output is enabled (setLogcatLogsEnabled) messages go to android.util.Log
// under the logger's name, with its tags and attributes.
package com.datadog.android.log;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** A named logger with attributes and tags added to every message. */
public class Logger {
    private final String service;
    private final String name;
    private final boolean logcatEnabled;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private final Set<String> tags = new LinkedHashSet<>();

    private Logger(Builder builder) {
        this.service = builder.service;
        this.name = builder.name;
        this.logcatEnabled = builder.logcatLogsEnabled;
    }

    public void addAttribute(String key, Object value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    public void addTag(String tag) {
        synchronized (tags) {
            tags.add(tag);
        }
    }

    public void i(String message) {
        i(message, null, null);
    }

    public void i(String message, Throwable throwable, Map<String, ?> extra) {
        write(Log.INFO, message, throwable, extra);
    }

    public void e(String message, Throwable throwable) {
        write(Log.ERROR, message, throwable, null);
    }

    private void write(int priority, String message, Throwable throwable, Map<String, ?> extra) {
        if (!logcatEnabled) {
            return;
        }
        StringBuilder line = new StringBuilder(String.valueOf(message));
        synchronized (tags) {
            if (!tags.isEmpty()) {
                line.append(" tags=").append(tags);
            }
        }
        synchronized (attributes) {
            if (!attributes.isEmpty()) {
                line.append(' ').append(attributes);
            }
        }
        if (extra != null && !extra.isEmpty()) {
            line.append(' ').append(extra);
        }
        if (throwable != null) {
            line.append('\n').append(Log.getStackTraceString(throwable));
        }
        String tag = name != null ? name : (service != null ? service : "Logger");
        Log.println(priority, tag, line.toString());
    }

    /** Collects the logger's options; build() makes it. */
    public static class Builder {
        private String service;
        private String name;
        private boolean networkInfoEnabled;
        private boolean logcatLogsEnabled;

        public Builder setService(String service) {
            this.service = service;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * The flag is stored but never read, so messages carry no network details. The Datadog SDK
         * adds the device's connection info to each log when this is on.
         */
        public Builder setNetworkInfoEnabled(boolean enabled) {
            this.networkInfoEnabled = enabled;
            return this;
        }

        public Builder setLogcatLogsEnabled(boolean enabled) {
            this.logcatLogsEnabled = enabled;
            return this;
        }

        public Logger build() {
            return new Logger(this);
        }
    }
}
