/*
 * Transaction tooltip giving the swipe-right-for-work text its own Lottie animation.
 */
package com.galsatix.models

import com.galsatix.R

class FullscreenTransactionTooltipWork : TooltipItem(
    R.string.tooltip_swipe_right_for_work
) {
    override val lottieAnimationFile = "tooltip_swipe_transaction_work.json"
}
