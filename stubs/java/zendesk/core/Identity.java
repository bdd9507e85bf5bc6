// Stand-in for the support SDK's Identity type: the SDK is not served here. Who a support request
// is from.
package zendesk.core;

/** The person support requests are filed for. */
public interface Identity {
}
