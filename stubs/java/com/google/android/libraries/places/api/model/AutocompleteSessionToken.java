// Stand-in for the new Places SDK's AutocompleteSessionToken: the places SDK is not served here.
// Groups the autocomplete requests of one search session.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

/** A random id shared by the requests of one autocomplete session. */
public final class AutocompleteSessionToken {
    private final String id;

    private AutocompleteSessionToken(String id) {
        this.id = id;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID().toString());
    }

    @Override
    public String toString() {
        return id;
    }
}
