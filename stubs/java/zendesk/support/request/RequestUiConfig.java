// Stand-in for the support SDK's request screen configuration and its builder: the SDK is not
// served here. Holds what the app put into a request (subject, tags, fields, prefilled request).
package zendesk.support.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import zendesk.support.CustomField;
import zendesk.support.Request;
import zendesk.support.UiConfig;

/** The finished configuration of a request screen. */
public final class RequestUiConfig implements UiConfig {
    private final String requestSubject;
    private final List<String> tags;
    private final List<CustomField> customFields;
    private final Request request;

    RequestUiConfig(String requestSubject, List<String> tags, List<CustomField> customFields, Request request) {
        this.requestSubject = requestSubject;
        this.tags = Collections.unmodifiableList(new ArrayList<>(tags));
        this.customFields = Collections.unmodifiableList(new ArrayList<>(customFields));
        this.request = request;
    }

    public String getRequestSubject() {
        return requestSubject;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<CustomField> getCustomFields() {
        return customFields;
    }

    public Request getRequest() {
        return request;
    }

    /** Filled by chained with* calls; config() freezes it, show() "opens" it. */
    public static final class Builder {
        private String requestSubject;
        private final List<String> tags = new ArrayList<>();
        private final List<CustomField> customFields = new ArrayList<>();
        private Request request;

        public Builder withRequestSubject(String subject) {
            this.requestSubject = subject;
            return this;
        }

        public Builder withTags(String... tags) {
            this.tags.clear();
            this.tags.addAll(Arrays.asList(tags));
            return this;
        }

        public Builder withCustomFields(List<CustomField> fields) {
            this.customFields.clear();
            if (fields != null) {
                this.customFields.addAll(fields);
            }
            return this;
        }

        public Builder withRequest(Request request) {
            this.request = request;
            return this;
        }

        public UiConfig config() {
            return new RequestUiConfig(requestSubject, tags, customFields, request);
        }

        /**
         * The request screen is not available here: nothing is started. The configuration is kept
         * as RequestActivity's last shown one so it can be inspected.
         */
        public void show(Context context, UiConfig... configs) {
            RequestActivity.lastShown = (RequestUiConfig) config();
        }
    }
}
