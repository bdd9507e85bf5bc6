// Stand-in for the old Places API's autocomplete screen helper: play-services-places is not
// served here. No autocomplete screen exists to return a place, so the answer is null.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;

/** Reads the place an autocomplete screen returned. */
public final class PlaceAutocomplete {
    private PlaceAutocomplete() {
    }

    /** Always null: no autocomplete screen can have put a place into the result. */
    public static Place getPlace(Context context, Intent intent) {
        return null;
    }
}
