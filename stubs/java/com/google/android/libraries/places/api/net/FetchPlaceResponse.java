// Stand-in for the new Places SDK's FetchPlaceResponse: the places SDK is not served here. The
// answer type of PlacesClient.fetchPlace; no lookup is ever answered here, so it carries nothing.
package com.google.android.libraries.places.api.net;

/** The answer to a FetchPlaceRequest. */
public final class FetchPlaceResponse {
    private FetchPlaceResponse() {
    }
}
