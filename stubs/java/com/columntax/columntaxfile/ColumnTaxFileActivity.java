// Stand-in for the tax-filing SDK's ColumnTaxFileActivity launcher: the SDK is not served here.
// start() opens nothing outside the app; the URL it was given is kept for inspection.
package com.columntax.columntaxfile;

import android.content.Context;

/** Opens the tax-filing page for a session URL, as TaxCenterFragment and the landing page call it. */
public class ColumnTaxFileActivity {
    private static volatile String lastStartedUrl;

    private final Context context;
    private final String url;

    public ColumnTaxFileActivity(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** The tax-filing page is not available here: records the URL instead of opening it. */
    public void start() {
        lastStartedUrl = url;
    }

    public String getUrl() {
        return url;
    }

    /** The URL of the last start() call, or null. */
    public static String getLastStartedUrl() {
        return lastStartedUrl;
    }
}
