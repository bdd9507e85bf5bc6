/*
 * Input row with an icon that switches between a hint-bearing create field and a tag list. The
 * icon and hint come from the EvEditTextView styleable at construction. Callers then call
 * updateTagsUI whenever the tag list changes, and reach the list and box views directly.
 */
package com.galsatix.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatix.R
import com.galsatix.databinding.GalsatixTagViewBinding

class EvTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: GalsatixTagViewBinding = GalsatixTagViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var icon: Drawable? = null

    private var hint: String = ""

    init {
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.EvEditTextView, 0, 0)

        icon = styledAttrs.getDrawable(1)
        hint = styledAttrs.getString(0).orEmpty()

        styledAttrs.recycle()

        updateUI()
    }

    private fun updateUI() {
        binding.apply {
            createTag.hint = hint
            evIcon.setImageDrawable(icon)
        }
    }

    fun updateTagsUI(listTag: List<String>?) {
        binding.apply {
            if (listTag.isNullOrEmpty()) {
                createTag.visibility = View.VISIBLE
                rvTags.visibility = View.GONE
            } else {
                // INVISIBLE rather than GONE keeps the create field's space in the layout while
                // the list is shown. For example, listOf("a") shows the list, while null or an
                // empty list shows the field.
                createTag.visibility = View.INVISIBLE
                rvTags.visibility = View.VISIBLE
            }
        }
    }

    val rvTags get() = binding.rvTags

    val box get() = binding.box

}
