// Stand-in for the support SDK's request screen: the SDK is not served here. Opens nothing; the
// last configuration "shown" (directly, or through an article screen) is kept for inspection.
package zendesk.support.request;

/** Entry point for building a support request screen. */
public final class RequestActivity {
    /** The configuration of the last request screen that would have opened. */
    static volatile RequestUiConfig lastShown;

    private RequestActivity() {
    }

    public static RequestUiConfig.Builder builder() {
        return new RequestUiConfig.Builder();
    }

    /** The last request configuration shown, or null if none was. */
    public static RequestUiConfig getLastShownConfig() {
        return lastShown;
    }
}
