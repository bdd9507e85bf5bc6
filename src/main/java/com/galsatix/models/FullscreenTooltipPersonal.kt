/*
 * Tooltip pairing the swipe-left-for-personal text with a phone Lottie animation.
 */
package com.galsatix.models

import com.galsatix.R

class FullscreenTooltipPersonal : TooltipItem(
    R.string.tooltip_swipe_left_for_personal
) {
    override val lottieAnimationFile = "tooltip_swipe_personal_phone.json"
}
