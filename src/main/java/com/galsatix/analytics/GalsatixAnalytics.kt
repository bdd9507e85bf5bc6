package com.galsatix.analytics

/**
 * Analytics as the newer code sees it: events with properties, handled exceptions, and log lines
 * attached to crash reports. Bound to GalsatixAnalyticsImpl for injection (di/ActivityModule);
 * code outside injection uses AnalyticsManager.analytics.
 */
interface GalsatixAnalytics {

    /**
     * Sends an event with its properties, given as name to value pairs.
     */
    fun track(eventName: String, vararg properties: Pair<String, Any?>)

    /**
     * Reports an exception that was caught and handled.
     */
    fun trackException(throwable: Throwable)

    /**
     * Adds a line to the log that accompanies crash reports.
     */
    fun trackLog(message: String)
}
