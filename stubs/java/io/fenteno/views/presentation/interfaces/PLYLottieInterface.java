// Stand-in for the paywall SDK's Lottie hook interface: the SDK is not served here. The app's
// AnimationView implements it so paywall screens can play animations loaded from a URL.
package io.fenteno.views.presentation.interfaces;

import android.widget.ImageView;

/** An animation view the paywall can drive: load from a URL, then play and stop. */
public interface PLYLottieInterface {
    void setup(String url, boolean repeat, ImageView.ScaleType scaleType);

    void play();

    void stop();
}
