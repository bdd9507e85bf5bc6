/*
 * Transaction tooltip giving the swipe-left-for-personal text its own Lottie animation file.
 */
package com.galsatix.models

import com.galsatix.R

class FullscreenTransactionTooltipPersonal : TooltipItem(
    R.string.tooltip_swipe_left_for_personal
) {
    override val lottieAnimationFile = "tooltip_swipe_transaction_personal.json"
}
