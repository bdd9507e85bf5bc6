/*
 * Sets up the tooltip for the work step, the only swipe tooltip among these three that plays
 * swipe_right.json.
 */
package com.galsatix.models

import com.galsatix.R

class SwipeRightTooltipItem : TooltipItem(R.string.swipe_right_to_classify_as_work) {

    override val title: Int = R.string.was_trip_for_work
    override val lottieAnimationFile: String = "swipe_right.json"
    override val onShowTrackEvent: String = "TeachToSwipe_Tooltip_Work_Shown"
    override val onNextTrackEvent: String = "TeachToSwipe_Tooltip_Work_Next_Clicked"

}
