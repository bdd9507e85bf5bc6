package com.appsflyer;

/** Stand-in for the attribution SDK's event names. */
public final class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
}
