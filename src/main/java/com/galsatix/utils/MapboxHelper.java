package com.galsatix.utils;

import timber.log.Timber;

/**
 * Keeps the size of the map images shown on the trip cards. The cards report their size before
 * each image load; the largest one laid out is kept as the size map images are wanted at.
 */
public class MapboxHelper {

    private static int mapBoxWidth;
    private static int mapBoxHeight;

    /**
     * Records the size when the view is laid out (both sides above 0) and larger than the one
     * kept. Before layout the sizes are 0 and nothing changes.
     */
    public static synchronized void updateMapBoxSizeIfNeeded(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (width * height > mapBoxWidth * mapBoxHeight) {
            mapBoxWidth = width;
            mapBoxHeight = height;
            Timber.d("Map image size now %dx%d", width, height);
        }
    }
}
