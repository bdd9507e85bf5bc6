/*
 * A selectable tab view that inflates its own layout, reads a title from XML attributes at
 * construction, and recolours its cards and labels when the host calls setSelected or
 * setUnselected. The darkMode flag is shared state that only affects colours on later calls.
 * setMode recolours just the title, so the host should call it before the selection methods to get
 * matching saving-label and card colours.
 */
package com.galsatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galsatix.R
import com.galsatix.databinding.TabPremiumItemBinding

class PremiumTabItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var title: String = ""
    private var savings: String? = null

    var darkMode = false
    /**
     * Kept in step by setSelected and setUnselected for callers to query.
     */
    var tabIsSelected = false

    private val binding = TabPremiumItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.TabPremiumItem,
            0, 0
        ).apply {

            title = getString(R.styleable.TabPremiumItem_itemTitle).toString()
            savings = getString(R.styleable.TabPremiumItem_itemSavings)

            recycle()
        }
        updateUI()
    }

    fun setMode(dark: Boolean) {
        darkMode = dark

        binding.txtTitle.setTextColor(
            ContextCompat.getColor(
                context,
                if (darkMode) R.color.white else R.color.colorPrimaryEv
            )
        )
    }

    fun showSavings(text: String) {
        binding.txtSaving.text = text
        // An empty string hides the label with GONE, so it takes no space in the layout; e.g.
        // showSavings("") collapses it while showSavings("Save 20%") shows it.
        binding.txtSaving.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun updateUI() {
        binding.txtTitle.text = title
    }

    fun setSelected() {
        // Selected text is gray_4 in dark mode because the second card turns white below, where
        // white text would not show; in light mode it stays colorPrimaryEv.
        val colorId = if (darkMode) R.color.gray_4 else R.color.colorPrimaryEv
        tabIsSelected = true
        binding.secondCardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
        binding.txtTitle.setTextColor(ContextCompat.getColor(context, colorId))
        binding.txtSaving.setTextColor(ContextCompat.getColor(context, colorId))
    }

    fun setUnselected() {
        val colorId = if (darkMode) R.color.white else R.color.colorPrimaryEv
        tabIsSelected = false
        // Both cards are cleared to transparent so the tab shows whatever lies behind it.
        binding.mainCardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        binding.secondCardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        binding.txtTitle.setTextColor(ContextCompat.getColor(context, colorId))
        binding.txtSaving.setTextColor(ContextCompat.getColor(context, colorId))
    }
}
