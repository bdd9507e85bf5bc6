/*
 * A button that swaps its label for a tinted spinner while work runs. setLoading hides the button
 * and its label, shows the progress bar and starts a looping alpha animator; clearing it reverses
 * this and restores full opacity. Only one animator exists at a time, and the window attach and
 * detach callbacks stop and restart it so it never runs while the view is off screen.
 */
package com.galsatix.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.galsatix.R

class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val button: AppCompatButton
    private val progressBar: ProgressBar
    private val textView: TextView
    /**
     * Null until loading first starts; cancelled but not cleared on stop.
     */
    private var animator: ValueAnimator? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.loading_button, this, true)
        button = view.findViewById(R.id.button)!!
        progressBar = view.findViewById(R.id.progressBar)!!
        textView = view.findViewById(R.id.tv_button)!!

        // Tints the spinner with the app colour so it does not use the default theme colour.
        progressBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(context, R.color.colorPrimaryEv),
            PorterDuff.Mode.SRC_IN
        )

        context.theme.obtainStyledAttributes(attrs, R.styleable.LoadingButton, 0, 0).apply {
            try {
                // Left icon of the label, taken from the first styleable attribute
                val iconResId = getResourceId(0, 0)
                textView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0)
            } finally {
                recycle()
            }
        }
    }

    var text: CharSequence
        get() = textView.text
        set(value) {
            textView.text = value
        }

    fun setButtonBackgroundColor(color: Int) {
        button.setBackgroundColor(color)
    }

    fun setLeftIconResource(resourceId: Int) {
        textView.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0)
    }

    /**
     * The button and the progress bar are always in opposite visibility states.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            button.visibility = GONE
            textView.visibility = GONE // Hide text and icon when loading
            progressBar.visibility = View.VISIBLE
            startAnimation()
        } else {
            button.visibility = View.VISIBLE
            textView.visibility = View.VISIBLE // Show text and icon again
            progressBar.visibility = GONE
            stopAnimation()
        }
    }

    private fun startAnimation() {
        // Cancels any running animator first, so repeated setLoading(true) calls never leave two
        // loops updating alpha.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val alpha = animation.animatedValue as Float
                // Maps progress 0 to 1 onto alpha 0.5 to 1; for example 0.4 gives 0.7. With
                // INFINITE repeats the cycle restarts every 300 ms, dropping back to 0.5.
                button.alpha = 0.5f + (alpha * 0.5f)
            }
        }
        animator?.start()
    }

    private fun stopAnimation() {
        animator?.cancel()
        button.alpha = 1f
    }

    /**
     * Clicks go to the inner button, so while it is GONE during loading it takes no touches and no
     * click arrives.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        button.setOnClickListener(l)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A GONE button means loading was on when the view was detached, so the animator cancelled
        // there is started again.
        if (button.visibility == GONE) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels the infinite animator so it stops updating alpha once the view leaves the
        // window.
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
