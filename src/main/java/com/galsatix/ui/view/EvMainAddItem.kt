/*
 * Row view with an icon, a title and a right-hand label. All three are read once from
 * EvMainAddItem styled attributes at inflation and have no setters, so the row's content is fixed
 * by its XML.
 */
package com.galsatix.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatix.R
import com.galsatix.databinding.GalsatixMainAddItemBinding

class EvMainAddItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: GalsatixMainAddItemBinding
    private var iconImage: Drawable? = null
    private var title: String = ""
    private var rightLabel: String = "";

    init {
        binding = GalsatixMainAddItemBinding.inflate(LayoutInflater.from(context),
            this, true)
        context.obtainStyledAttributes(
            attrs,
            R.styleable.EvMainAddItem,
            0,
            0
        ).apply {
            try {
                // Index 0 is the icon, 1 the title and 2 the label; an absent drawable gives null,
                // leaving the image empty.
                iconImage = getDrawable(0)
                title = "${getString(1)}"
                // The elvis operator makes a missing label attribute show as blank text.
                rightLabel = getString(2) ?: ""
            } finally {
                recycle()
            }
        }
        // Runs after recycle, using only the values already copied into the fields.
        updateUI()
    }

    private fun updateUI() {
        binding.iconImage.setImageDrawable(iconImage)
        binding.titleText.text = title
        binding.rightLabel.text = rightLabel
    }

}
