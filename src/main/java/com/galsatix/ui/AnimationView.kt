/*
 * Wraps a Lottie view behind PLYLottieInterface, so callers drive it only through setup, play and
 * stop. setup sets looping, scaling and failure logging, then starts playback itself. play and
 * stop map directly to Lottie's play and pause calls.
 */
package com.galsatix.ui

import android.content.Context
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import io.fenteno.views.presentation.interfaces.PLYLottieInterface
import timber.log.Timber

/**
 * Lottie view that can play an animation loaded from a URL.
 */
class AnimationView(context: Context) : LottieAnimationView(context), PLYLottieInterface {

    override fun setup(url: String, repeat: Boolean, scaleType: ImageView.ScaleType) {
        setAnimationFromUrl(url)
        enableMergePathsForKitKatAndAbove(true)
        repeatMode = LottieDrawable.RESTART
        // A repeatCount of 0 means no repeats, so passing false plays the animation once.
        repeatCount = if (repeat) LottieDrawable.INFINITE else 0
        this.scaleType = scaleType

        // Load failures are logged through Timber.
        setFailureListener { result ->
            Timber.e(result, "Unable to load Lottie animation")
        }

        play()
    }

    override fun play() {
        playAnimation()
    }

    override fun stop() {
        pauseAnimation()
    }
}
