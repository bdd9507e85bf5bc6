// Stand-in for the new Places SDK's FindAutocompletePredictionsResponse: the places SDK is not
// served here. The answer type of PlacesClient.findAutocompletePredictions; never answered here.
package com.google.android.libraries.places.api.net;

/** The answer to a FindAutocompletePredictionsRequest. */
public final class FindAutocompletePredictionsResponse {
    private FindAutocompletePredictionsResponse() {
    }
}
