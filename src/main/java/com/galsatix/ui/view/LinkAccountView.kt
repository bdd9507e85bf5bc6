/*
 * A compound view that shows a description, an icon and a link button, taking the first two from
 * XML attributes and letting code change any of the three later through updateUI.
 */
package com.galsatix.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatix.R
import com.galsatix.databinding.LinkAccountItemBinding

class LinkAccountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = LinkAccountItemBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Starts empty and is replaced in init by the styleable value.
     */
    private var description: String= ""
    private var icon: Drawable? = null

    init {
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.LinkAccountView, 0, 0)
        // A missing attribute becomes an empty string, which updateUI does write to the text view,
        // since only null is skipped.
        description = obtainStyledAttributes.getString(1) ?: ""
        icon = obtainStyledAttributes.getDrawable(0)

        // Recycled only after both reads, because the TypedArray must not be used after recycle.
        obtainStyledAttributes.recycle()
        // When the icon attribute is absent, icon is null and the layout's own image is kept.
        updateUI(description, icon)
    }

    /**
     * Every parameter defaults to null and null ones are skipped, so for example updateUI(btnText
     * = "Link") changes only the button label.
     */
    fun updateUI (description: String? = null, icon: Drawable? = null, btnText:String?=null) {
        description?.let {binding.txtDescription.text = it }
        icon?.let {binding.imgIcon.setImageDrawable(it)}
        btnText?.let { binding.btnLink.text = btnText }
    }

}
