// Stand-in for the paywall SDK's Fenteno entry point: the SDK is not served here; answers as not
// paid. Every placement is DEACTIVATED (so the app shows its own paywall), a login never
// transfers a subscription, and nothing leaves the process.
package io.fenteno.ext;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The paywall SDK's static API as the app calls it. State (user id, attributes, the presentation
 * on screen) is kept in memory only; answers arrive on the main looper like the SDK's do.
 */
public final class Fenteno {
    private static final Map<String, Object> userAttributes = new HashMap<>();
    private static String userId;
    private static boolean readyToOpenDeeplink;
    private static PLYPresentation displayedPresentation;

    private Fenteno() {
    }

    /**
     * Answers a DEACTIVATED presentation for the placement and no error: no paywall is configured
     * here, so callers fall back to the app's own paywall.
     */
    public static void fetchPresentation(String placementId,
                                         Function2<? super PLYPresentation, ? super Exception, Unit> completion) {
        final PLYPresentation presentation =
                new PLYPresentation("deactivated-" + placementId, placementId, PLYPresentationType.DEACTIVATED);
        onMain(() -> completion.invoke(presentation, null));
    }

    /** Remembers the user; no subscription exists to move, so the answer is always false. */
    public static void userLogin(String id, Function1<? super Boolean, Unit> completion) {
        userId = id;
        onMain(() -> completion.invoke(Boolean.FALSE));
    }

    /** Forgets the user and the attributes set for them. */
    public static void userLogout() {
        userId = null;
        userAttributes.clear();
    }

    public static void setUserAttribute(String key, String value) {
        userAttributes.put(key, value);
    }

    public static void setUserAttribute(String key, int value) {
        userAttributes.put(key, value);
    }

    public static void setUserAttribute(String key, boolean value) {
        userAttributes.put(key, value);
    }

    /** Nothing to reconcile: there are no purchases known to the stand-in. */
    public static void synchronize() {
    }

    public static void setReadyToOpenDeeplink(boolean ready) {
        readyToOpenDeeplink = ready;
    }

    /** Marks the app's own paywall for this presentation as on screen. */
    public static void clientPresentationDisplayed(PLYPresentation presentation) {
        displayedPresentation = presentation;
    }

    /** Posts an answer to the main looper, as the SDK delivers its callbacks there. */
    private static void onMain(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Marks the app's own paywall as closed again. */
    public static void clientPresentationClosed(PLYPresentation presentation) {
        if (displayedPresentation == presentation) {
            displayedPresentation = null;
        }
    }
}
