// Stand-in for the Maps SDK's CameraUpdate: a camera move, applied by GoogleMap.moveCamera and
// animateCamera to the camera the map holds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        return move.apply(current, width, height);
    }
}
