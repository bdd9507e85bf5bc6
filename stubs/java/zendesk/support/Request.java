// Stand-in for the support SDK's Request: the SDK is not served here. A support request the app
// prefills (HelpCenterActivity sets its first comment).
package zendesk.support;

/** A support request; only the comment is prefilled by the app. */
public class Request {
    private EndUserComment comment;

    public void setComment(EndUserComment comment) {
        this.comment = comment;
    }

    public EndUserComment getComment() {
        return comment;
    }
}
