// Stand-in for the Maps SDK's BitmapDescriptor (play-services-maps is not on the class path; see
// GoogleMap): the image a marker shows, by drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
