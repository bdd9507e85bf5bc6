/*
 * Trip tooltip pairing the swipe-left-for-personal text with the plain personal animation.
 */
package com.galsatix.models

import com.galsatix.R

class FullscreenTripTooltipPersonal : TooltipItem(
    R.string.tooltip_swipe_left_for_personal
) {
    override val lottieAnimationFile = "tooltip_swipe_personal.json"
}
