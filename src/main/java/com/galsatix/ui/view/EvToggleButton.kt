/*
 * Card-style toggle with an icon, a label and an inner switch, implementing Checkable on top of
 * its own mChecked flag. The icon and label come from the EvEditTextView styleable at
 * construction. setChecked mirrors the flag into the switch and repaints the card, icon and label
 * colors, and setEnabled repaints the card and icon for the enabled state. open and hide fade the
 * label and switch in or out over 500 ms.
 */
package com.galsatix.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galsatix.R
import com.galsatix.databinding.GalsatixToggleViewBinding

class EvToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Checkable {

    /**
     * Source of truth for isChecked and toggle. setChecked writes it into the inner switch, but
     * the switch state is never read back.
     */
    private var mChecked: Boolean = false

    private val binding: GalsatixToggleViewBinding = GalsatixToggleViewBinding.inflate(LayoutInflater.from(context), this, true)


    private var icon: Drawable? = null
    private var text: String = ""

    init {
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.EvEditTextView, 0, 0)

        icon = styledAttrs.getDrawable(1)
        text = styledAttrs.getString(4).orEmpty()

        styledAttrs.recycle()

        // updateStateUI is not called here, so the card, icon and label keep the layout's colors
        // until the first setChecked or setEnabled.
        updateUI()
    }

    private fun updateUI() {

        binding.apply {
            toggleIcon.setImageDrawable(icon)
            toggleText.text = text
        }

    }

    /**
     * Implemented through Checkable, so Kotlin callers can also use isChecked as a property.
     */
    override fun isChecked() = mChecked

    override fun setChecked(checked: Boolean) {
        mChecked = checked
        binding.apply {
            toggleSwitch.isChecked = mChecked
        }
        updateStateUI()
    }

    override fun setEnabled(enabled: Boolean) {
        // The card and icon colors set here do not depend on mChecked, and the label color is left
        // alone. A later setChecked repaints all three for the current state.
        super.setEnabled(enabled)
        binding.apply {
            toggleSwitch.isEnabled = enabled
            when {
                enabled -> {
                    cardBackground.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
                    toggleIcon.setColorFilter(ContextCompat.getColor(context, R.color.primary_text))
                }
                else -> {
                    cardBackground.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gray_1))
                    toggleIcon.setColorFilter(ContextCompat.getColor(context, R.color.gray_2))
                }
            }
        }
    }

    /**
     * Goes through setChecked so the switch and colors follow the flipped value. For example,
     * false becomes true with a colorPrimaryEv card and a white icon and text.
     */
    override fun toggle() = setChecked(!mChecked)

    fun open() {
        viewVisibleAnimator()
    }

    fun hide() {
        viewGoneAnimator()
    }


    private fun updateStateUI() {

        binding.apply {
            when {
                mChecked -> {
                    cardBackground.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryEv))
                    toggleIcon.setColorFilter(ContextCompat.getColor(context, R.color.white))
                    toggleText.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
                else -> {
                    cardBackground.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
                    toggleIcon.setColorFilter(ContextCompat.getColor(context, R.color.primary_text))
                    toggleText.setTextColor(ContextCompat.getColor(context, R.color.gray_4))
                }
            }
        }
    }

    private fun viewGoneAnimator() {
        // Fades to alpha 0 over 500 ms and only then sets GONE. A cancelled fade leaves visibility
        // unchanged at whatever alpha it reached.
        binding.toggleText.animate().alpha(0f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.toggleText.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {

            }
        })

        binding.toggleSwitch.animate().alpha(0f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.toggleSwitch.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {

            }
        })

    }

    private fun viewVisibleAnimator() {
        // Alpha rises to 1 over 500 ms, but visibility turns VISIBLE only when the fade ends, so a
        // view left GONE by hide reappears at the end of the fade.
        binding.toggleText.animate().alpha(1f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.toggleText.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {

            }
        })

        // setListener replaces any listener set by an earlier open or hide on this view's
        // animator.
        binding.toggleSwitch.animate().alpha(1f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.toggleSwitch.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {

            }
        })
    }

    /**
     * Changing the switch directly through this property does not update mChecked or the colors.
     */
    val toggleSwitch get() = binding.toggleSwitch

    val toggleTextView get() = binding.toggleText

}
