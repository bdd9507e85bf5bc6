// Stand-in for the support SDK's string helpers: the SDK is not served here. NotificationHelper
// uses isEmpty to choose between two map image URLs.
package com.zendesk.util;

/** String checks used by the app. */
public final class StringUtils {
    private StringUtils() {
    }

    /** True for null, "" and strings of only whitespace. */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
