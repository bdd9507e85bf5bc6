// Stand-in for the new Places SDK's Place: the places SDK is not served here (only versions this
// build cannot use are). It carries the same details as the old API's Place and is one, because
// ExpenseFragment stores a place from MerchantSearchSelectedEvent (new type) in a field of the
// old type. Field names the details a request asks for.
package com.google.android.libraries.places.api.model;

/** A place with its details; see the old API's Place for the getters. */
public abstract class Place implements com.google.android.gms.location.places.Place {
    /** The details a request can ask for. */
    public enum Field {
        ID,
        NAME,
        ADDRESS,
        LAT_LNG
    }

    /** The place's address as one line, or null when the request did not ask for it. */
    public abstract String getAddress();
}
