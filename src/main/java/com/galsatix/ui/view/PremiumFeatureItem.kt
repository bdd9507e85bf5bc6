/*
 * Custom ConstraintLayout that inflates its feature-row layout into itself when constructed and
 * shows one feature string, which callers set through setFeature.
 */
package com.galsatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatix.databinding.PremiumFeatureItemBinding

class PremiumFeatureItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: PremiumFeatureItemBinding = PremiumFeatureItemBinding.inflate(LayoutInflater.from(context), this, true)


    fun setFeature(feature: String) {
        binding.txtFeature.text = feature
    }

}
