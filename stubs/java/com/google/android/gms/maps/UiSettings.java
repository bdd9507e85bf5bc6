// Stand-in for the Maps SDK's UiSettings: the map's gesture and control switches, kept as set.
package com.google.android.gms.maps;

/**
 * Setters here only record the values, so the map's controls and gestures never change, unlike the
 * Maps SDK, whose setters change what the map shows and responds to.
 */
public final class UiSettings {
    private boolean zoomGestures = true;
    private boolean scrollGestures = true;
    private boolean tiltGestures = true;
    private boolean rotateGestures = true;
    private boolean mapToolbar = true;
    private boolean compass = true;
    private boolean zoomControls;
    private boolean myLocationButton = true;

    UiSettings(boolean compass, boolean mapToolbar) {
        this.compass = compass;
        this.mapToolbar = mapToolbar;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
        scrollGestures = enabled;
        tiltGestures = enabled;
        rotateGestures = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGestures;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
