// Stand-in for the new Places SDK's PlacesClient: the places SDK is not served here. The three
// lookups PlacesManager makes; the app never creates a client, so no implementation is given.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

/** Place lookups answered as tasks. */
public interface PlacesClient {
    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request);

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);
}
