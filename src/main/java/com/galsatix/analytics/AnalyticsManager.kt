package com.galsatix.analytics

/**
 * Holds the analytics for code that is not created through injection (views, extensions, the
 * tracker).
 */
object AnalyticsManager {
    val analytics: GalsatixAnalytics = GalsatixAnalyticsImpl()
}
