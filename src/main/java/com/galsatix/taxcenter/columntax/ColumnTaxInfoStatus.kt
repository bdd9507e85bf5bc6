/*
 * Compound layout that inflates its status view into itself and shows a header label, an optional
 * dot icon and a description. Each setter overwrites all three, so the last call decides what is
 * shown.
 */
package com.galsatix.taxcenter.columntax

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.galsatix.R
import com.galsatix.databinding.ColumnTaxInfoStatusBinding

class ColumnTaxInfoStatus @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ColumnTaxInfoStatusBinding = ColumnTaxInfoStatusBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Only this state shows the dot icon next to the fixed header text.
     */
    fun setActionRequired(description: String) {
        binding.taxHeaderLabel.text = resources.getString(R.string.action_required)
        binding.taxHeaderDotIcon.visibility = View.VISIBLE
        binding.taxDescriptionLabel.text = description
    }

    fun setPending(description: String) {
        binding.taxHeaderLabel.text = resources.getString(R.string.pending)
        binding.taxHeaderDotIcon.visibility = View.GONE
        binding.taxDescriptionLabel.text = description
    }

    /**
     * Takes header text from the caller and hides the dot, as the pending state does.
     */
    fun setStatus(title: String, description: String) {
        binding.taxHeaderLabel.text = title
        binding.taxHeaderDotIcon.visibility = View.GONE
        binding.taxDescriptionLabel.text = description
    }
}
