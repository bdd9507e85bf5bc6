/*
 * Carries a picture's url, fixed at construction; uri and bitmap start null and can be set
 * afterwards.
 */
package com.galsatix.events;

import android.graphics.Bitmap;
import android.net.Uri;

public class PictureCapturedEvent {
    public final String url;
    public Uri uri;
    public Bitmap bitmap;

    public PictureCapturedEvent(String url) {
        this.url = url;
    }
}
