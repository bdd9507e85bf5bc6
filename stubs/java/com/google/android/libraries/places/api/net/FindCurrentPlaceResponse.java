// Stand-in for the new Places SDK's FindCurrentPlaceResponse: the places SDK is not served here.
// The answer type of PlacesClient.findCurrentPlace; no lookup is ever answered here.
package com.google.android.libraries.places.api.net;

/** The answer to a FindCurrentPlaceRequest. */
public final class FindCurrentPlaceResponse {
    private FindCurrentPlaceResponse() {
    }
}
