/*
 * Compound view that shows a distance value and a description. Both are read from
 * DistanceExplainItem styled attributes at inflation and can be replaced later with setValue and
 * setDescription.
 */
package com.galsatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatix.R
import com.galsatix.databinding.DistanceExplainItemBinding

class DistanceExplainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: DistanceExplainItemBinding
    private var distance = ""
    private var description = ""

    init {
        binding = DistanceExplainItemBinding.inflate(LayoutInflater.from(context),
            this, true)
        context.obtainStyledAttributes(
            attrs,
            R.styleable.DistanceExplainItem,
            0,
            0
        ).apply {
            try {
                // Index 1 is the distance and 0 the description, in the styleable's attribute
                // order.
                distance = "${getString(1)}"
                description = "${getString(0)}"
            } finally {
                // The recycle call sits in finally so the TypedArray is returned even if a read
                // throws.
                recycle()
            }
        }
        updateUI()
    }

    private fun updateUI(){
        binding.txtDistance.text = distance
        binding.txtDescription.text = description
    }
    /**
     * The setters write straight to the views, so the distance and description fields keep only
     * the XML values.
     */
    fun setValue(newValue:String){
        binding.txtDistance.text = newValue
    }

    fun setDescription(newValue:String){
        binding.txtDescription.text = newValue
    }
}
