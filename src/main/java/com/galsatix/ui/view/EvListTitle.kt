/*
 * List header showing a title and an optional filter icon, both read from EvListTitle styled
 * attributes at inflation. setOnSelectFilter makes the icon open a popup menu and passes the
 * chosen filter to a callback.
 */
package com.galsatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatix.R
import com.galsatix.databinding.GalsatixListTitleBinding

class EvListTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Public, so callers can reach the header's child views directly.
     */
    val binding: GalsatixListTitleBinding
    private var title: String = ""
    private var showFilterIcon: Boolean = false

    init {
        binding = GalsatixListTitleBinding.inflate(
            LayoutInflater.from(context),
            this, true
        )
        context.obtainStyledAttributes(
            attrs,
            R.styleable.EvListTitle,
            0,
            0
        ).apply {
            try {
                title = "${getString(0)}"
                // Defaults to false, so the icon is GONE unless the layout sets the attribute.
                showFilterIcon = getBoolean(1, false)
            } finally {
                recycle()
            }
        }
        updateUI()
    }

    private fun updateUI() {
        binding.headerTitle.text = title
        binding.filterIcon.visibility = if (showFilterIcon) VISIBLE else GONE
    }

    /**
     * Each call replaces the icon's previous click listener; until the first call, tapping the
     * icon does nothing.
     */
    fun setOnSelectFilter(showNearby: Boolean, onSelectFilter: (filter: Int) -> Unit) {
        binding.filterIcon.setOnClickListener {
            // showNearby and the callback go unchanged to showPopupMenu on every tap.
            binding.filterIcon.showPopupMenu(showNearby, onSelectFilter)
        }
    }
}
