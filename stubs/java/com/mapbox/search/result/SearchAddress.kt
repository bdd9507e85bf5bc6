// Stand-in for the place-search SDK's SearchAddress: the SDK is not served here. The address
// parts the app copies into its own Place (house number, street, locality, place, region, ...).
package com.mapbox.search.result

/** A postal address split into parts; [place] is the city, [locality] a part of it. */
data class SearchAddress(
    val houseNumber: String? = null,
    val street: String? = null,
    val locality: String? = null,
    val postcode: String? = null,
    val place: String? = null,
    val region: String? = null,
    val country: String? = null,
)
