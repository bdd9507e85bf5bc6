/*
 * Route with its encoded polyline, points and miles; isWayBack sits in the body, so equals,
 * hashCode and copy ignore it.
 */
package com.galsatix.models

import com.google.android.gms.maps.model.LatLng

data class MapRoute(
        val polyline: String,
        val locations: List<LatLng>,
        val miles: Double
) {
    var isWayBack = false
}
