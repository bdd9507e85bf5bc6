/*
 * Carries a Places API Place chosen from a search; address starts null and can be set after
 * construction.
 */
package com.galsatix.events;

import com.google.android.libraries.places.api.model.Place;

public class MerchantSearchSelectedEvent {

    public final Place place;
    public String address;

    public MerchantSearchSelectedEvent(Place place) {
        this.place = place;
    }
}
