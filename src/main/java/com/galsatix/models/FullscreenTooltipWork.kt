/*
 * Tooltip pairing the swipe-right-for-work text with a phone Lottie animation.
 */
package com.galsatix.models

import com.galsatix.R

class FullscreenTooltipWork : TooltipItem(
    R.string.tooltip_swipe_right_for_work
) {
    override val lottieAnimationFile = "tooltip_swipe_work_phone.json"
}
