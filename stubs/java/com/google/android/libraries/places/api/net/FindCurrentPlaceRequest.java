// Stand-in for the new Places SDK's FindCurrentPlaceRequest: the places SDK is not served here.
// Asks which places the device is at, with the details wanted for each.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The details wanted for the places around the device. */
public final class FindCurrentPlaceRequest {
    private final List<Place.Field> placeFields;

    private FindCurrentPlaceRequest(List<Place.Field> placeFields) {
        this.placeFields = Collections.unmodifiableList(new ArrayList<>(placeFields));
    }

    public List<Place.Field> getPlaceFields() {
        return placeFields;
    }

    public static Builder builder(List<Place.Field> placeFields) {
        return new Builder(placeFields);
    }

    /** Makes the request. */
    public static final class Builder {
        private final List<Place.Field> placeFields;

        Builder(List<Place.Field> placeFields) {
            this.placeFields = placeFields;
        }

        public FindCurrentPlaceRequest build() {
            return new FindCurrentPlaceRequest(placeFields);
        }
    }
}
