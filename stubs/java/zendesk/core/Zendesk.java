// Stand-in for the support SDK's Zendesk singleton: the SDK is not served here. It only holds the
// identity the app sets, for the request screens to use; nothing is sent anywhere.
package zendesk.core;

/** The support SDK's process-wide holder, reached as Zendesk.INSTANCE. */
public enum Zendesk {
    INSTANCE;

    private Identity identity;

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public Identity getIdentity() {
        return identity;
    }
}
