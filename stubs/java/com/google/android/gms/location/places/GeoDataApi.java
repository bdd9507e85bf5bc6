// Stand-in for the old Places API's GeoDataApi: play-services-places is not served here. Place
// lookups by id, as RevenueFragment and ExpenseFragment make them.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/** Looks places up by their ids. */
public interface GeoDataApi {
    PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds);
}
