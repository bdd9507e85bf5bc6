/*
 * At the end of a fade, sets the rate box's visibility and the arrow icon from the alpha the fade
 * was aimed at.
 */
package com.galsatix.ui.fragments.reports

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.galsatix.R

class ReportFragmentAnimatorListener(private val fragment: ReportFragment, private val alphaValue: Float) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Only an alpha of exactly 0.0f hides the box; any other value leaves it visible.
        fragment.binding.ratebox.visibility = if (alphaValue == 0.0f) View.GONE else View.VISIBLE
        fragment.binding.arrowMoreData.setImageResource(if (alphaValue == 0.0f) R.drawable.ic_keyboard_arrow_down else R.drawable.ic_keyboard_arrow_up)
    }
}
