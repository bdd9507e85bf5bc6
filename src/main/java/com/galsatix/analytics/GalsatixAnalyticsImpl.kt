package com.galsatix.analytics

import com.galsatix.manager.CloudEventManager

import javax.inject.Inject

/**
 * Sends everything through CloudEventManager, the app's single entry point for analytics, so
 * events from either side reach the same services.
 */
class GalsatixAnalyticsImpl @Inject constructor() : GalsatixAnalytics {

    override fun track(eventName: String, vararg properties: Pair<String, Any?>) {
        CloudEventManager.getInstance().track(eventName, *properties)
    }

    override fun trackException(throwable: Throwable) {
        CloudEventManager.getInstance().trackCatch(throwable)
    }

    override fun trackLog(message: String) {
        CloudEventManager.getInstance().trackLog(message)
    }
}
