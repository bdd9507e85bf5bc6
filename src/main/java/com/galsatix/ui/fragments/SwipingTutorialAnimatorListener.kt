/*
 * Reacts to the swiping tutorial animation by cancelling the trips fragment's fancyView when the
 * animation ends, is cancelled or repeats. Ending and cancelling also track their optional events,
 * with status "complete" or "skipped".
 */
package com.galsatix.ui.fragments

import android.animation.Animator
import com.galsatix.manager.CloudEventManager

class SwipingTutorialAnimatorListener(
    private val eventOnAnimationEnded: String?,
    private val tripsFragment: TripsFragment,
    private val eventOnAnimationCanceled: String?
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        eventOnAnimationEnded?.apply {
            CloudEventManager.getInstance().track(this, "status" to "complete")
        }
        tripsFragment.fancyView?.cancel(true)
    }

    override fun onAnimationCancel(animation: Animator) {
        eventOnAnimationCanceled?.apply {
            CloudEventManager.getInstance().track(this, "status" to "skipped")
        }
        tripsFragment.fancyView?.cancel(true)
    }

    /**
     * Cancelling on the first repeat means the tutorial is shown only once.
     */
    override fun onAnimationRepeat(animation: Animator) {
        tripsFragment.fancyView?.cancel(true)
    }
}
