/*
 * A header view that inflates its layout into itself and, when given values, loads a partner logo
 * from a URL with Glide and shows a description text.
 */
package com.galsatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.galsatix.databinding.PartnershipHeaderBinding

class HeaderPartnershipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = PartnershipHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A null argument leaves its view as it was, so a call can update only the logo or only the
     * text.
     */
    fun setPartnershipUI(partnerURL: String?, description: String?) {
        partnerURL?.let { Glide.with(this).load(it).into(binding.secondLogoImage) }
        description?.let {binding.txtDescription.text = description }
    }

}
