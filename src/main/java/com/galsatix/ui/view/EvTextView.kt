/*
 * Read-only text row with an icon and a hint, configured from EvEditTextView styleable indices 0
 * and 1. Text can be set from a String, a Spanned or a string resource id. All three write the
 * same inner view, which the text property reads back and textView exposes directly.
 */
package com.galsatix.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatix.R
import com.galsatix.databinding.GalsatixTextViewBinding

class EvTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: GalsatixTextViewBinding = GalsatixTextViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var icon: Drawable? = null

    private var hint: String = ""

    init {
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.EvEditTextView, 0, 0)

        icon = styledAttrs.getDrawable(1)
        // An absent hint is read as "", so updateUI writes "" over any hint set in the layout.
        hint = styledAttrs.getString(0).orEmpty()

        styledAttrs.recycle()

        updateUI()
    }

    private fun updateUI() {
        binding.apply {
            evTextView.hint = hint
            evIcon.setImageDrawable(icon)
        }
    }

    fun setText(text: String?) {
        binding.evTextView.text = text
    }

    fun setText(text: Spanned?) {
        // Spans stay on the inner view until the next setText.
        binding.evTextView.text = text
    }

    fun setText(id: Int) {
        // The resource is resolved at call time, so it follows the context's current
        // configuration.
        binding.evTextView.text = context.resources.getString(id)
    }

    /**
     * Returns "" when unset, never null. Any spans are dropped. Assigning goes through
     * setText(String?); the setter's JVM name keeps it apart from that overload.
     */
    var text: String? get() {
        return binding.evTextView.text.toString()
    }
    @JvmName("setTextValue") set(value) = setText(value)

    fun setHint(text: String?) {
        binding.evTextView.hint = text
    }

    fun setHint(id: Int) {
        binding.evTextView.hint = context.resources.getString(id)
    }

    val textView get() = binding.evTextView

}
