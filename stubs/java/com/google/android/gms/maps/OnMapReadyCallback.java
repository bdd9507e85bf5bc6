// Stand-in for the Maps SDK's OnMapReadyCallback (play-services-maps needs Google Play services,
// so its map never becomes ready here): told when a MapView or MapFragment has its map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
