// Stand-in for the old Places API's Place: play-services-places is not served here. The details
// of one place as ExpenseFragment reads them.
package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/** A place: id, name, position, phone, website, rating and type codes. */
public interface Place {
    String getId();

    CharSequence getName();

    LatLng getLatLng();

    CharSequence getPhoneNumber();

    /** The place's type codes. */
    List<Integer> getPlaceTypes();

    /** Rating from 1 to 5, or a negative value when there is none. */
    float getRating();

    Uri getWebsiteUri();

    /** False once the place's data may no longer be read. */
    boolean isDataValid();
}
