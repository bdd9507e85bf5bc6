/*
 * Shows a labelled read-only value with an optional help icon, configured from attributes of the
 * EvSingleLine styleable. The constructor inflates the layout into itself, copies the label,
 * value, help-icon flag and placeholder from XML, and applies them through updateUI. Afterwards
 * callers change the content through setLabel, setFieldValue and hideHelpIcon.
 */
package com.galsatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatix.R
import com.galsatix.databinding.GalsatixSingleLineBinding

class EvSingleLine @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: GalsatixSingleLineBinding = GalsatixSingleLineBinding.inflate(LayoutInflater.from(context), this, true)

    private var showHelpIcon = false

    private var labelValue: String = ""
    private var textValue: String = ""
    private var emptyValue: String? = ""

    init {
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.EvSingleLine, 0, 0)

        labelValue = styledAttrs.getString(1).orEmpty()
        textValue = styledAttrs.getString(3).orEmpty()
        showHelpIcon = styledAttrs.getBoolean(2, false)
        emptyValue = styledAttrs.getString(0)

        // Recycled only after every attribute has been copied into fields, because the TypedArray
        // cannot be read once it is recycled.
        styledAttrs.recycle()

        updateUI()
    }

    private fun updateUI() {
        setLabel(labelValue)
        setFieldValue(textValue)
        binding.helpIcon.visibility = if (showHelpIcon) View.VISIBLE else View.GONE

    }

    fun getHelpIcon() = binding.helpIcon

    fun setLabel(label: String?) {
        binding.title.text = label
    }

    fun hideHelpIcon(){
        binding.helpIcon.visibility = View.GONE
    }

    fun setFieldValue(text: String?) {
        // Only null or "" count as empty. A value of "  " is shown as-is in primary_text, while ""
        // with emptyValue "  " shows "-" in grey_25.
        if (text.isNullOrEmpty()) {
            binding.fieldValue.text = if (emptyValue.isNullOrBlank()) "-" else emptyValue
            binding.fieldValue.setTextColor(context.resources.getColor(R.color.grey_25))
        } else {
            binding.fieldValue.text = text.toString()
            binding.fieldValue.setTextColor(context.resources.getColor(R.color.primary_text))
        }
    }
}
