/*
 * Process-wide static subscription state; only basePrice has a starting value, and the other
 * fields start null.
 */
package com.galsatix.ui.fragments;

import com.galsatix.models.Plan;

public class SubscriptionManager {
    public static String productIdentifier;
    public static Plan selectedPlan = null;
    public static Double basePrice = 60.0;
    public static String discountedPremiumCouponCode;
    public static String CobrandPremiumCouponCode;


}
