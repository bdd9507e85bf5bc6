/*
 * Configures one swipe tooltip with a message resource passed to TooltipItem, a title resource, an
 * animation file, and event names for show and next.
 */
package com.galsatix.models

import com.galsatix.R

class SwipeFarLeftTooltipItem : TooltipItem(R.string.swipe_far_left_to_classify_as_other) {

    override val title: Int = R.string.was_trip_for_something_else
    override val lottieAnimationFile: String = "swipe_left.json"
    override val onShowTrackEvent: String = "TeachToSwipe_Tooltip_Other_Shown"
    override val onNextTrackEvent: String = "TeachToSwipe_Tooltip_Done_Clicked"

}
