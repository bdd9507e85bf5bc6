// Stand-in for the old Places API's PlaceBuffer: play-services-places is not served here. The
// places a lookup answered, with the lookup's status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/** An answered list of places and the status of the lookup that made it. */
public class PlaceBuffer implements Result {
    private final Status status;
    private final List<Place> places;

    public PlaceBuffer(Status status, List<Place> places) {
        this.status = status;
        this.places = places == null ? new ArrayList<>() : new ArrayList<>(places);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return places.size();
    }

    public Place get(int index) {
        return places.get(index);
    }

    /** Frees the buffer; its places are gone afterwards. */
    public void release() {
        places.clear();
    }
}
