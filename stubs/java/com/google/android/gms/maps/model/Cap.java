// Stand-in for the Maps SDK's Cap (play-services-maps is not on the class path; see GoogleMap):
// how a polyline's end is drawn.
package com.google.android.gms.maps.model;

public class Cap {
}
