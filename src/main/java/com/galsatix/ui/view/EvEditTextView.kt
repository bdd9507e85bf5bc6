/*
 * Text field with an icon, whose hint and icon come from EvEditTextView styled attributes at
 * inflation. Text can be set from a string or a string resource and is read back from the inner
 * EditText. editTextView exposes that EditText so callers can attach listeners or change it
 * directly.
 */
package com.galsatix.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatix.R
import com.galsatix.databinding.GalsatixEditTextViewBinding

class EvEditTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: GalsatixEditTextViewBinding
    private var icon: Drawable? = null
    /**
     * Records only the last value passed to setText; the text getter reads the EditText, so it
     * reflects user edits instead.
     */
    private var textValue: String? = ""
    private var hint = "";

    init {
        binding = GalsatixEditTextViewBinding.inflate(LayoutInflater.from(context),
            this, true)
        context.obtainStyledAttributes(
            attrs,
            R.styleable.EvEditTextView,
            0,
            0
        ).apply {
            try {
                // Index 1 is the icon and 0 the hint; an absent drawable gives null, which leaves
                // the icon empty.
                icon = getDrawable(1)
                hint = "${getString(0)}"
            } finally {
                recycle()
            }
        }
        updateUI()
    }

    private fun updateUI(){
        binding.evEditTextView.hint =  hint
        binding.evIcon.setImageDrawable(icon)
    }
    fun setText(text:String?){
        textValue=text
        binding.evEditTextView.setText(textValue)
    }
    fun setText(text:Int){
        // The id must name a string resource, or getString throws Resources.NotFoundException.
        textValue=context.resources.getString(text)
        binding.evEditTextView.setText(textValue)
    }

    /**
     * Returns an empty string for an empty field, never null.
     */
    val text: String get() {
       return binding.evEditTextView.text.toString()
    }
    fun setHint(text:String?){
        binding.evEditTextView.hint =  text
    }
    fun setHint(text:Int){
        binding.evEditTextView.hint =  context.resources.getString(text)
    }
    val editTextView: EditText get() {
        return binding.evEditTextView
    }
}
