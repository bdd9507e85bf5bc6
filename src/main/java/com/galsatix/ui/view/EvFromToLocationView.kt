/*
 * Compound view pairing a "from" and a "to" EvTextView. Each side has overloads that set it from a
 * String, a Spanned or a string resource, and a getter that returns its current text. Click
 * listeners attach to each side separately, and both inner views are exposed for direct access.
 */
package com.galsatix.ui.view

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatix.databinding.GalsatixFromToLocationViewBinding

class EvFromToLocationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: GalsatixFromToLocationViewBinding

    init {
        binding = GalsatixFromToLocationViewBinding.inflate(LayoutInflater.from(context),
            this, true)
    }

    fun setFromLocation(text: String?) {
        binding.fromLocation.setText(text)
    }
    fun setFromLocation(text: Spanned?) {
        binding.fromLocation.setText(text)
    }

    /**
     * The id must name a string resource, or getString throws Resources.NotFoundException.
     */
    fun setFromLocation(text: Int) {
        binding.fromLocation.setText(context.resources.getString(text))
    }
    fun getFromLocation() : String{
        // orEmpty turns null text into "", so callers always get a non-null string.
        return binding.fromLocation.text.orEmpty()
    }

    fun setToLocation(text: String?) {
        binding.toLocation.setText(text)
    }
    fun setToLocation(text: Spanned?) {
        binding.toLocation.setText(text)
    }

    /**
     * These return the live inner views, so changes made through them show immediately and are
     * what the getters read back.
     */
    val toLocationView: EvTextView get() {
        return binding.toLocation
    }
    val fromLocationView: EvTextView get() {
        return binding.fromLocation
    }
    fun setToLocation(text: Int) {
        binding.toLocation.setText(context.resources.getString(text))
    }
    fun getToLocation(): String{
        return binding.toLocation.text.orEmpty()
    }

    /**
     * The listener goes on the single row, not this container, so each side reports its own tap.
     */
    fun setFromLocationClickListener(listener: OnClickListener){
        binding.fromLocation.setOnClickListener(listener)
    }
    fun setToLocationClickListener(listener: OnClickListener){
        binding.toLocation.setOnClickListener(listener)
    }
}
