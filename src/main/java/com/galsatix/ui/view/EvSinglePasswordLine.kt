/*
 * Same label/value row as EvSingleLine, reading the same EvSingleLine styleable indices but bound
 * to the password-line layout. Construction copies the label, value, help-icon flag and
 * placeholder from XML, recycles the attributes and applies them via updateUI. setFieldValue later
 * switches between the placeholder in grey_25 and the real text in primary_text.
 */
package com.galsatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatix.R
import com.galsatix.databinding.GalsatixSinglePasswordLineBinding

class EvSinglePasswordLine @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: GalsatixSinglePasswordLineBinding = GalsatixSinglePasswordLineBinding.inflate(LayoutInflater.from(context), this, true)

    private var showHelpIcon = false

    private var labelValue: String = ""
    private var textValue: String = ""
    private var emptyValue: String? = ""

    init {
        val styledAttrs =
            context.obtainStyledAttributes(attrs, R.styleable.EvSingleLine, 0, 0)

        labelValue = styledAttrs.getString(1).orEmpty()
        textValue = styledAttrs.getString(3).orEmpty()
        showHelpIcon = styledAttrs.getBoolean(2, false)
        emptyValue = styledAttrs.getString(0)

        styledAttrs.recycle()

        updateUI()
    }

    private fun updateUI() {
        setLabel(labelValue)
        setFieldValue(textValue)
        // The help icon is GONE, taking no layout space, unless attribute index 2 was true.
        binding.helpIcon.visibility = if (showHelpIcon) View.VISIBLE else View.GONE

    }

    fun getHelpIcon() = binding.helpIcon

    fun setLabel(label: String?) {
        binding.title.text = label
    }

    fun hideHelpIcon() {
        binding.helpIcon.visibility = View.GONE
    }

    fun setFieldValue(text: String?) {
        if (text.isNullOrEmpty()) {
            // fieldValue is filled through setText rather than the text property. Null or "" shows
            // emptyValue, or "-" when emptyValue is null or blank; for example, a null placeholder
            // with empty text gives "-".
            binding.fieldValue.setText(if (emptyValue.isNullOrBlank()) "-" else emptyValue)
            binding.fieldValue.setTextColor(context.resources.getColor(R.color.grey_25))
        } else {
            binding.fieldValue.setText(text.toString())
            binding.fieldValue.setTextColor(context.resources.getColor(R.color.primary_text))
        }
    }
}
