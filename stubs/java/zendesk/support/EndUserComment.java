// Stand-in for the support SDK's EndUserComment: the SDK is not served here. The prefilled text of
// a support request.
package zendesk.support;

/** A comment written by the app's user. */
public class EndUserComment {
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
