// Stand-in for the support SDK's UiConfig: the SDK is not served here. A screen configuration
// handed from one support screen to the next (article screen -> request screen).
package zendesk.support;

/** Marker for the configuration of one support screen. */
public interface UiConfig {
}
