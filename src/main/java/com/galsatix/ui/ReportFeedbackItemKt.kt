/*
 * Creates one FeedbackRadioButton for a TripFeedback item, with the passed id, the item's title as
 * label, and full-width, wrap-height RadioGroup layout params with zero margins.
 */
package com.galsatix.ui

import android.content.Context
import android.widget.RadioGroup
import com.galsatix.models.TripFeedback

internal fun createFeedbackRadioButton(
    context: Context,
    id: Int,
    feedbackItem: TripFeedback
): FeedbackRadioButton {
    val rb = FeedbackRadioButton(context, feedbackItem)
    rb.id = id
    rb.setText(feedbackItem.title)
    val params: RadioGroup.LayoutParams = RadioGroup.LayoutParams(
        RadioGroup.LayoutParams.MATCH_PARENT,
        RadioGroup.LayoutParams.WRAP_CONTENT)
    params.setMargins(0, 0, 0, 0)
    rb.layoutParams = params
    return rb
}
