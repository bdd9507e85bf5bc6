/*
 * Shows a start and an end time with an icon and an optional divider, reading the icon and divider
 * flag from the EvEditTextView styleable. Callers fill each time with a string or a string
 * resource id, read the times back as strings from the views, and attach a separate click listener
 * to each time view.
 */
package com.galsatix.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatix.R
import com.galsatix.databinding.GalsatixStartEndTimeViewBinding

class EvStartEndTime @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: GalsatixStartEndTimeViewBinding = GalsatixStartEndTimeViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var icon: Drawable? = null
    /**
     * Written by every start and end setter, so it holds whichever time was set last. The getters
     * read the views, not this field.
     */
    private var textValue: String? = ""

    private var showDivider: Boolean = true

    init {
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.EvEditTextView, 0, 0)

        icon = styledAttrs.getDrawable(1)
        // The divider defaults to visible when the attribute is absent.
        showDivider = styledAttrs.getBoolean(2, true)

        styledAttrs.recycle()

        updateUI()
    }

    private fun updateUI() {
        binding.evIcon.setImageDrawable(icon)
        binding.divider.visibility = if (showDivider) View.VISIBLE else View.GONE
    }

    fun setStartTime(text: String?) {
        textValue = text
        binding.evStartTime.text = textValue
    }

    fun setStartTime(id: Int) {
        textValue = context.resources.getString(id)
        binding.evStartTime.text = textValue
    }

    fun getStartTime(): String {
        // Returns "" rather than null when nothing was set, since the view's text is converted
        // with toString.
        return binding.evStartTime.text.toString()
    }


    fun setEndTime(text: String?) {
        textValue = text
        binding.evEndTime.text = textValue
    }

    fun setEndTime(id: Int) {
        textValue = context.resources.getString(id)
        binding.evEndTime.text = textValue
    }

    fun getEndTime(): String {
        return binding.evEndTime.text.toString()
    }

    fun setStartTimeClickListener(listener: View.OnClickListener) {
        binding.evStartTime.setOnClickListener(listener)
    }

    fun setEndTimeClickListener(listener: View.OnClickListener) {
        binding.evEndTime.setOnClickListener(listener)
    }
}
