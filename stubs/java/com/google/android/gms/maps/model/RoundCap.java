// Stand-in for the Maps SDK's RoundCap (play-services-maps is not on the class path; see
// GoogleMap): a rounded polyline end.
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
}
