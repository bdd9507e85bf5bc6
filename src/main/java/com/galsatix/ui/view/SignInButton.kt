/*
 * A sign-in button view that reads its title, icon and a style keyword from XML attributes once at
 * construction and applies them through updateUI. Only the keywords "light" and "border" change
 * its look. Any other value keeps the colours and shape from the inflated layout.
 */
package com.galsatix.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatix.R
import com.galsatix.databinding.SignInButtonBinding

class SignInButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var icon: Drawable? = null
    private var style: String = ""
    private var title: String = ""

    private val binding = SignInButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SignInButton, 0, 0).apply {
            title = getString(R.styleable.SignInButton_signInTitle).toString()
            icon = getDrawable(R.styleable.SignInButton_signInIcon)
            style = getString(R.styleable.SignInButton_signInStyle).toString()

            // recycle returns the TypedArray to its pool and must come after every read from it.
            recycle()
        }
        updateUI()
    }

    private fun updateUI() {
        binding.signInText.text = title
        binding.signInIcon.setImageDrawable(icon)

        // "border" uses the same colours as "light" and also makes the card flat, with a 4-pixel
        // corner radius.
        when (style) {
            "light" -> {
                binding.signInText.setTextColor(resources.getColor(R.color.text_secondary))
                binding.signInCardView.setCardBackgroundColor(resources.getColor(R.color.white))
            }

            "border" -> {
                binding.signInText.setTextColor(resources.getColor(R.color.text_secondary))
                binding.signInCardView.setCardBackgroundColor(resources.getColor(R.color.white))
                binding.signInCardView.radius = 4f
                binding.signInCardView.cardElevation = 0f
            }
        }
    }
}
