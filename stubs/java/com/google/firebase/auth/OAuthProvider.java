// Stand-in for the sign-in service's OAuthProvider: Firebase Auth is not served here. Describes
// the provider (e.g. "apple.com") and scopes AuthenticationFragment asks for.
package com.google.firebase.auth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A third-party sign-in provider and the scopes requested from it. */
public class OAuthProvider {
    private final String providerId;
    private final List<String> scopes;

    private OAuthProvider(String providerId, List<String> scopes) {
        this.providerId = providerId;
        this.scopes = Collections.unmodifiableList(new ArrayList<>(scopes));
    }

    public String getProviderId() {
        return providerId;
    }

    public List<String> getScopes() {
        return scopes;
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    /** Collects the provider id and scopes. */
    public static class Builder {
        private final String providerId;
        private List<String> scopes = new ArrayList<>();

        Builder(String providerId) {
            this.providerId = providerId;
        }

        public List<String> getScopes() {
            return scopes;
        }

        /** Written as a property from Kotlin (appleProvider.scopes = ...), hence void. */
        public void setScopes(List<String> scopes) {
            this.scopes = scopes == null ? new ArrayList<>() : new ArrayList<>(scopes);
        }

        public OAuthProvider build() {
            return new OAuthProvider(providerId, scopes);
        }
    }
}
