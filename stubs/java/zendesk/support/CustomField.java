// Stand-in for the support SDK's CustomField: the SDK is not served here. One ticket field, keyed
// by its numeric field id, as HelpCenterActivity and ContactSupportActivity build them.
package zendesk.support;

/** A ticket field id and the value to file under it. */
public class CustomField {
    private final Long id;
    private final Object value;

    public CustomField(Long id, Object value) {
        this.id = id;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return id + "=" + value;
    }
}
