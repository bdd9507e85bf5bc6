/*
 * Writes the final money amount into a text view once a value animation ends, formatted with the
 * fragment's two-decimal money pattern. The start, cancel and repeat callbacks do nothing.
 */
package com.galsatix.filters

import android.animation.Animator
import android.animation.ValueAnimator
import android.widget.TextView

import com.galsatix.R
import com.galsatix.utils.TripHelper

/**
 * Listener that is added to the [android.animation.ValueAnimator] so that we know when the
 * animation is complete
 */
class TripDeductionAnimatorListener(
    private val textView: TextView, private val fragment: BaseListFiltersFragment, private val amount: Float,
    private val animator: ValueAnimator
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animationFirst: Animator) {
        // fragment.context is null while the fragment is detached; in that case a null pattern is
        // passed on to TripHelper.format.
        textView.text = TripHelper.format(
            fragment.context?.getString(R.string.money_format_pattern_two_decimal_points), amount
        )
        animator.cancel()
    }

    override fun onAnimationCancel(animationSecond: Animator) {}
    override fun onAnimationRepeat(animationThird: Animator) {}
}
