// Stand-in for the old Places API's options type: play-services-places is not served here. The
// place APIs take no options; this type lets them be added with GoogleApiClient.Builder.addApi.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

/** The (empty) options of the place APIs. */
public final class PlacesOptions implements Api.ApiOptions.NotRequiredOptions {
    PlacesOptions() {
    }
}
