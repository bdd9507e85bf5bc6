/*
 * Uses the same tooltip shape for the personal step, reusing swipe_left.json, which the far-left
 * tooltip also plays, with its own event names.
 */
package com.galsatix.models

import com.galsatix.R

class SwipeLeftTooltipItem : TooltipItem(R.string.swipe_left_to_classify_as_personal) {

    override val title: Int = R.string.was_trip_for_personal
    override val lottieAnimationFile: String = "swipe_left.json"
    override val onShowTrackEvent: String = "TeachToSwipe_Tooltip_Personal_Shown"
    override val onNextTrackEvent: String = "TeachToSwipe_Tooltip_Personal_Next_Clicked"

}
