/*
 * Radio button built in code for one TripFeedback item, which it exposes as feedbackItem. Its box
 * drawable, gray text, font and padding are all set in init.
 */
package com.galsatix.ui

import android.content.Context
import android.graphics.drawable.StateListDrawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.galsatix.R
import com.galsatix.models.TripFeedback

class FeedbackRadioButton(context: Context, val feedbackItem: TripFeedback) : AppCompatRadioButton(context) {
    init {
        // The drawable resource must be a state list: the cast throws if the resource is missing
        // or of another type.
        buttonDrawable = AppCompatResources.getDrawable(context, R.drawable.custom_checkbox_dark) as StateListDrawable
        setTextColor(ContextCompat.getColor(context, R.color.gray_4))
        typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
        // Only left padding of margin_small is set, spacing the text from the button drawable.
        setPadding(resources.getDimensionPixelSize(R.dimen.margin_small), 0, 0, 0)
    }
}
