/*
 * Lists subscription tiers, each paired with a displayName string; Subscription.segmentEnum picks
 * one.
 */
package com.galsatix.models

enum class SubscriptionSegment(val displayName: String) {
    SEGMENT_STARTER("Starter"),
    SEGMENT_PROFESSIONAL("Professional"),
    SEGMENT_TEAM("Team"),
    SEGMENT_UNKNOWN("Premium");
}
