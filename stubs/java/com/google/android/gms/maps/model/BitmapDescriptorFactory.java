// Stand-in for the Maps SDK's BitmapDescriptorFactory (play-services-maps is not on the class
// path; see GoogleMap): marker images from drawable resources.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
