// Stand-in for the paywall SDK's presentation types: the SDK is not served here. The app's
// PaywallUtils switches on these four values.
package io.fenteno.ext;

/** How a placement's paywall is to be shown: by the SDK, by the app itself, or not at all. */
public enum PLYPresentationType {
    /** The SDK draws the paywall configured for the placement. */
    NORMAL,
    /** The SDK draws its built-in fallback paywall. */
    FALLBACK,
    /** The app draws its own paywall and reports it through clientPresentationDisplayed/Closed. */
    CLIENT,
    /** No paywall is configured for the placement; the stand-in always answers this. */
    DEACTIVATED
}
